/*
 * Shows a dialog with a themed layout that displays a name string and an image downloaded from a
 * second string, plus a close button and a copy control. Callers must call putArgs before the
 * dialog is shown, because getContentView reads the name, image string and game id from the
 * arguments bundle. Building the view also records a show time for that game id through
 * YJSharePreferences. Tapping copy puts the name on the clipboard and shows a toast, and tapping
 * close dismisses through the base class.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;

public class MHGzhDialogFragment extends YJBaseFragment implements View.OnClickListener {
    private static final String TAG = "YJMsgDialogFragment";
    private ImageView gzhImg,mCloseBtn;
    private TextView gzhName,copyGzh;
    private String wxGzhName = "";
    private String wxQRCode;
    private int gameId;

    private final static String GZH_NAME = "mh_gzh_name";
    private static final String GZH_QRCODE = "mh_gzh_qrcode";
    private static final String GAME_ID = "mh_game_id";
    private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Replaces any existing arguments bundle with a new one holding only these three values, so
     * call it before the dialog is shown.
     */
    public void putArgs(String gzhName, String qrcode, int gameId) {
        Bundle args = new Bundle();
        args.putString(GZH_NAME, gzhName);
        args.putString(GZH_QRCODE, qrcode);
        args.putInt(GAME_ID, gameId);
        setArguments(args);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(loadLayout(getSDKTheme().gzhLayout()), container);
        setTitleText(contentView, loadString("mh_title_gzh_text"));
        wxGzhName = getArguments().getString(GZH_NAME);
        wxQRCode = getArguments().getString(GZH_QRCODE);
        gameId = getArguments().getInt(GAME_ID);
        // Runs each time the view is built, so a rebuilt view records the time again.
        YJSharePreferences.updateLastShowMenuTime(getActivity(), gameId);
        // putArgs never stores KEY_BUTTON, so with its bundle the default RIGHT_BUTTON is used and
        // getCloseButton hides the left button.
        mCloseBtn = (ImageView) getCloseButton(contentView,
                getArguments(KEY_BUTTON, RIGHT_BUTTON));
        copyGzh = (TextView) contentView.findViewById(loadId("mh_gzh_copy"));
        gzhImg = (ImageView) contentView.findViewById(loadId("mh_gzh_img"));
        gzhName = (TextView) contentView.findViewById(loadId("mh_gzh_name"));
        copyGzh.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        // isHideLogo is true when the meta-data value is 1 or missing, so by default this passes
        // false, which hides the logo and shows the title.
        showLogo(contentView, !isHideLogo());
        Log.i(TAG, "onCreateView");
        gzhName.setText(wxGzhName);
        Utils.downLoadImage(getActivity(), wxQRCode,gzhImg, 0);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity against the two controls wired in getContentView.
        if (v == mCloseBtn) {
            dismiss();
        }else if(v==copyGzh){
            // Copies the name read from the arguments, not the text currently in the view.
            Utils.copyGzhClipBoard(getActivity(),wxGzhName);
            ToastUtils.toastShow(getActivity(),"已复制公众号至剪切板");
        }
    }



    /**
     * 设置视图大小
     */
    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
        Log.i(TAG, "setViewSize");
    }



    @Override
    public void close() {
        // MHGzhDialogFragment does not override dismiss, so this runs YJBaseFragment.dismiss,
        // which removes the dialog from ActionContainerSet and notifies the close listener.
        super.dismiss();
    }
}
