/*
 * Shows a gift list inside a dialog by hosting a child fragment in a container. getContentView
 * sizes the container from the screen, shows a progress bar and sends ACTION_REQUEST_GIFT_INFO.
 * When the answer arrives, notifyDataChanged hides the progress bar and hands the
 * YJChildGiftFragment instance the list, this dialog, the child fragment manager and the action
 * listener, then swaps it into the container. The child fragment manager is captured in onCreate
 * so that it is ready by then.
 */
package com.selvora.mobile.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvora.common.Log;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.mobile.fragment.personalcenter.YJChildGiftFragment;

import java.util.List;

public class YJGiftDialogFragment extends YJBaseFragment implements View.OnClickListener {
    private static final String TAG = "GrGiftDialog";
    private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private FragmentManager mFragManager;
    private ImageView mCloseBtn;
    private RelativeLayout mFragment;
    private LinearLayout mProgressBar;
    private List<GiftInfo> mGiftData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the child gift fragment and for the destroyed check before the commit.
        mFragManager = getChildFragmentManager();
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(loadLayout(this.getSDKTheme().giftLayout()), container);

        setTitleText(view, loadString("yj_title_gift_text"));
        Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Landscape builds the box from the height, so 1920x1080 gives 1080 by 756. Portrait fills
        // the width and uses 9/20 of the height, so 1080x1920 gives a height of 864. Integer
        // division truncates any fraction.
        if (screenWidth > screenHeight) {
            setViewSize(new RelativeLayout.LayoutParams(screenHeight, screenHeight * 7 / 10));
        } else {
            setViewSize(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 9 / 20));
        }

        // RIGHT_BUTTON is passed with KEY_BUTTON to choose the close button.
        mCloseBtn = (ImageView) getCloseButton(view, getArguments(KEY_BUTTON, RIGHT_BUTTON));
        mProgressBar = (LinearLayout) view.findViewById(loadId("gr_ll_login_progress"));
        mFragment = (RelativeLayout) view.findViewById(loadId("gr_personcenter_fragment"));
        // setViewSize must run first, since the container takes mLayoutParams at this point and
        // later changes to the field are not applied.
        mFragment.setLayoutParams(mLayoutParams);
        mProgressBar.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);

        showLogo(view, !isHideLogo());
        // The request is sent after the views exist, since notifyDataChanged touches mFragment and
        // mProgressBar.
        sendAction(ActionCode.ACTION_REQUEST_GIFT_INFO, null);
        Log.i(TAG, "onCreateView");
        applyDialogCompat();
        return view;
    }


    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        }
    }


    public void setViewSize(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        Log.i(TAG, "setViewSize");
    }


    @Override
    public void notifyDataChanged(int action, Object data) {
        // For any action, the container is shown and the progress bar hidden before the switch, so
        // even an unhandled action ends the loading state.
        mFragment.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        switch (action) {
            case ActionCode.ACTION_REQUEST_GIFT_INFO:
                BaseResultBean<List<GiftInfo>> gifts = (BaseResultBean<List<GiftInfo>>) data;
                // A null answer keeps the previous list, which is null before the first successful
                // answer, and that null is still passed to the child.
                if (gifts != null) {
                    mGiftData = gifts.data;
                }
                YJChildGiftFragment giftFragment = YJChildGiftFragment.getInstance();
                giftFragment.addDataToFragment(mGiftData);
                giftFragment.setParentContainer(this);
                giftFragment.setManager(mFragManager);
                giftFragment.setActionListener(actionListener);
                // The replace targets the same container id that was sized in getContentView.
                FragmentTransaction mTransaction = getChildFragmentManager().beginTransaction();
                mTransaction.replace(loadId("gr_personcenter_fragment"), giftFragment);
                // Skips commit once the child manager is destroyed, since committing then would
                // throw. The list comes from the answer, not saved state, so it is committed even
                // after the state was saved.
                if (mFragManager.isDestroyed()) {
                    Log.i("threadcontrol", "this activity has been destoryed but the thread is continue then don't commit");
                } else {
                    mTransaction.commitAllowingStateLoss();
                }
                break;
        }
    }
}
