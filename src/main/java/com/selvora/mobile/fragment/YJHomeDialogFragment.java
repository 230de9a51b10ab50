/*
 * Shows an account panel with the current account name, a version label, and rows for changing the
 * password, binding a phone and real-name verification, plus logout and close buttons. Each row or
 * button becomes an action sent through sendAction. notifyDataChanged answers a finished logout by
 * sending ACTION_LOGIN. Every constructor call stores the new object in a static field, so other
 * dialogs, such as the real-name one, can reach the latest home dialog and refresh its status rows
 * through updateBindPhoneView and updateRealNameVerifyView.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.utils.YJSharePreferences;

public class YJHomeDialogFragment extends YJBaseFragment implements View.OnClickListener{
    private static final String TAG = "YJHomeDialogFragment";
    private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private ImageView mCloseBtn;
    private Button mLogoutBtn;
    private LinearLayout mChangePwdLayout;
    private LinearLayout mBindPhoneLayout;
    private LinearLayout mFcmLayout;
    private TextView mBindPhoneStatus,mFcmStatus;
	private TextView tvVersion;
	
    /**
     * Holds the most recently constructed instance whether or not it is showing, so callers also
     * check isShowing.
     */
    private static YJHomeDialogFragment instance;

    public static YJHomeDialogFragment getInstance() {
        return instance;
    }

    public YJHomeDialogFragment() {
        instance = this;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        View view = inflater.inflate(loadLayout(this.getSDKTheme().homeLayout()), container);

        setTitleText(view, loadString("yj_title_home_text"));
        mCloseBtn = (ImageView) getCloseButton(view, getArguments(KEY_BUTTON, RIGHT_BUTTON));
        mLogoutBtn = (Button) view.findViewById(loadId("gr_logout_account"));
        TextView mAccountText = (TextView) view.findViewById(loadId("gr_current_account"));
        mAccountText.setText(YJState.get().getUname());
        mChangePwdLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_changepwd_layout"));
        // The listeners are attached before updateBindPhoneView and updateRealNameVerifyView run,
        // because setOnClickListener makes a view clickable again. The reverse order would undo
        // setClickable(false) for rows that are already bound or verified.
        mChangePwdLayout.setOnClickListener(this);
        mBindPhoneLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_changebindphone_layout"));
        mBindPhoneLayout.setOnClickListener(this);
        mFcmLayout = (LinearLayout) view.findViewById(loadId("gr_personal_center_fcm_layout"));
        mFcmLayout.setOnClickListener(this);
        mBindPhoneStatus = (TextView) view.findViewById(loadId("gr_personal_center_changebindphone_status"));
        mFcmStatus = (TextView) view.findViewById(loadId("gr_personal_center_fcm_status"));
		tvVersion = (TextView) view.findViewById(loadId("hx_rbtn_version_name"));
		// The label joins A and the plugin name, a fixed string and the theme name with hyphens.
		tvVersion.setText(String.format("A%s-%s-%s", YJState.get().getPluginName(),"1.7.4",YJState.get().getThemeName()));
        // Only a bind value of exactly 1 counts as bound.
        updateBindPhoneView(YJState.get().getBindPhone()==1);
        updateRealNameVerifyView(YJState.get().isRealNameVerified());
        updateLabel(view);
        mCloseBtn.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        showLogo(view, !isHideLogo());
        applyDialogCompat();
        Log.i(TAG, "onCreateView");
        // The flag is cleared right after the update, so the preference count changes once each
        // time the flag is set.
        if (YJState.get().isLoggedFirstOpenHome) {
            YJSharePreferences.updateShowMyAccountRedPCount(getActivity());
            YJState.get().isLoggedFirstOpenHome = false;
        }
        return view;
    }

    private void updateLabel(View view){

        String bindText = getString("yj_personal_center_bindphone");
        String tips = getString("hx_bingding_award");
        SpannableString spannableString = new SpannableString(String.format("%s%s", bindText, tips));
        // Only the appended tips part is colored. With a 4-character label and 6-character tips,
        // the span covers indices 4 to 10, with the end exclusive.
        spannableString.setSpan(
                new ForegroundColorSpan(getActivity().getResources().getColor(this.loadColor("yj_theme_default_color"))),
                bindText.length(), bindText.length() + tips.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView  tvBindLabel = (TextView) view.findViewById(ResLoader.get(getActivity()).id("hx_tv_home_bind_phone_label"));
        tvBindLabel.setText(spannableString);
    }
    public void updateBindPhoneView(boolean isBind){
        // Does nothing until getContentView has found the views, so calls that other dialogs make
        // before that are ignored.
        if(mBindPhoneStatus!= null && mBindPhoneLayout != null){
            if (isBind){
                mBindPhoneStatus.setText("已绑定");
                mBindPhoneLayout.setClickable(false);
                mBindPhoneStatus.setTextColor(getResources().getColor(this.loadColor("yj_theme_disable_color")));
            }else{
                mBindPhoneStatus.setTextColor(getResources().getColor(this.loadColor("yj_theme_default_color")));
                mBindPhoneStatus.setText("未绑定");
                String uid = YJState.get().getUname();
                // For an unbound account, the tip dialog appears only when the preferences report
                // isOverTime for the current user name.
                boolean isOverTime = YJSharePreferences.isOverTime(getActivity(), uid);
                if (isOverTime) {
                    dialog(getActivity(), getString("yj_bind_phone_tips_text"));
                }
            }
        }

    }

    public void updateRealNameVerifyView(boolean isAuth){
        if(mFcmStatus!= null && mFcmLayout != null){
            if (isAuth){
                mFcmStatus.setTextColor(getResources().getColor(this.loadColor("yj_theme_disable_color")));
                mFcmStatus.setText("已认证");
                // Verified rows stop responding to clicks; the unverified branch leaves
                // clickability as it is.
                mFcmLayout.setClickable(false);
            }else{
                mFcmStatus.setTextColor(getResources().getColor(this.loadColor("yj_theme_default_color")));
                mFcmStatus.setText("未认证");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        } else if (v == mLogoutBtn) {
            sendAction(ActionCode.ACTION_LOGOUT, null);
        } else if (v == mChangePwdLayout) {
            sendAction(ActionCode.ACTION_SHOW_MODIFY_PASSWORD, null);
        } else if (v == mBindPhoneLayout) {
            sendAction(ActionCode.ACTION_SHOW_BIND_PHONE, null);
        } else if (v == mFcmLayout) {
            sendAction(ActionCode.ACTION_SHOW_REALNAME_VERIFY, null);
        }
    }


    public void setViewSize(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        Log.i(TAG, "setViewSize");
    }

    private void dialog(Activity act, String msg) {
        YJTipDialogFragment tipDialog = new YJTipDialogFragment();
        // Only the message and the fifth argument, loaded from hx_ggh_binding_phone_tip, are
        // passed; the other arguments are null.
        tipDialog.setDialogArguments(null, msg, null, null, YJHomeDialogFragment.this.getString("hx_ggh_binding_phone_tip"));
        tipDialog.setPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tip's positive button opens the bind phone screen through the action
                // listener, with this dialog as the source. Without a listener, the button does
                // nothing.
                if (actionListener != null) {
                    actionListener.handleAction(ActionCode.ACTION_SHOW_BIND_PHONE, YJHomeDialogFragment.this, null);
                }
            }
        });
        tipDialog.show(act);
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        switch (action) {
            // A finished logout is followed straight away by a login request; every other action
            // is ignored.
            case ActionCode.ACTION_LOGOUT:
                sendAction(ActionCode.ACTION_LOGIN, null);
                break;
        }
    }
}
