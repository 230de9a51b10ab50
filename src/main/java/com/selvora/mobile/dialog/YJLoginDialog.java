/*
 * Shows a login form with account and password fields, an auto-login check box, a drop-down of
 * saved accounts, and links that hand off to the register, find-password, guest-login and customer
 * flows through sendAction. Callers set the list, register option, buffered texts and size before
 * the view is built, because setupView reads those fields once; the setters that touch views also
 * update them if they already exist. Pressing login validates the input and passes it to the
 * OnClickLoginListener, after which onClick ignores clicks until hideProgress is called. One
 * static instance is kept per Context and cleared on dismiss. When there are no saved accounts and
 * both fields are filled, the dialog requests a storage permission and, once notifyDataChanged
 * reports it, saves a screenshot of itself.
 */
package com.selvora.mobile.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.mobile.utils.ScreenUtils;

import java.util.List;

/**
 * 登录dialog
 * 
 */
public class YJLoginDialog extends YJBaseDialog implements View.OnClickListener {

    /**
     * Receives the input only after it passes checkLoginInputText; the implementer must call
     * hideProgress on the passed dialog to make the buttons respond again.
     */
    public interface OnClickLoginListener {

        /**
         * 点击登陆回调事件
         * 
         * @param userName
         *            账号
         * @param password
         *            密码
         * @param autoLogin
         *            是否自动登陆
         * @param loginDialog
         *            登陆界面dialog
         */
        public void onClick(String userName, String password, boolean autoLogin, YJLoginDialog loginDialog);

    }

    private static final String TAG = "YJLoginDialog";
    /**
     * Sent as the permission key with the request and compared in notifyDataChanged to recognise
     * the reply as the screenshot request.
     */
    private static final String KEY_SNAP_SCREEN = "snapScreen";

    /**
     * Register patterns are passed through to the register action unchanged; this class does not
     * interpret them.
     */
    public static final int REG_PATTERN_BY_ACCOUNT = 100;
    public static final int REG_PATTERN_BY_PHONE = 101;

    /**
     * Used by getInstance; each constructor call overwrites it, so the last dialog built becomes
     * the shared one until dismiss resets it to null.
     */
    private static YJLoginDialog instance;

    private EditText etAccount;
    private EditText etPassword;
    private ImageView ivDeleteAccount;
    private ImageView ivDeletePassword;
    private CheckBox cbAutoLogin;
    private CheckBox cbShowPassWord;
    private ImageView btnClose;
    private Button btnLogin;
    private View registerView;
    private View ivLoginMore;
    private TextView tvForgetPassword;
    private View footerView;
    private OnClickLoginListener onClickLoginListener;
    private View viewGuestLogin;// 游客登录
    private View tvCustomer;
    /**
     * isAuto is the initial auto-login state; canRegister decides in setupView whether the footer
     * with the register link is shown.
     */
    private boolean isAuto = true;
    private boolean canRegister = true;
    /**
     * Set when the login button is accepted and cleared by a failed validation or by hideProgress;
     * while it is true onClick returns at once.
     */
    private boolean isLogining = false;

    private boolean isShow = false;// 下拉框是否显示

    private LoginHistoryAdapter mAdapter;
    /**
     * Saved accounts. A non-empty list enables the drop-down, hides the forget-password row,
     * leaves the show-password box unwired and suppresses the screenshot.
     */
    private List<AccountInfo> mLoginInfoList;
    /**
     * Created lazily in clickLoginMore and set back to null by closePopWindow, so the next open
     * builds a new popup at the layout's current width.
     */
    private PopupWindow pop;
    private View mLayout;
    private ListView mListView;

    /**
     * Hold texts set before the view exists; setupView copies them into the fields.
     */
    private String mAccountText;
    private String mPasswordText;

    private int regPattern = REG_PATTERN_BY_PHONE;
    /**
     * Once set, later focus gains skip the screenshot check.
     */
    private boolean isSnapShot = false;

    /**
     * Starts with the base default and is replaced by setViewSize.
     */
    private ViewGroup.LayoutParams mLayoutParams = getDefaultLayoutParams();

    public YJLoginDialog(Context context) {
        super(context);
        instance = this;
    }

    /**
     * Context is compared by reference: the cached dialog is reused only for the same Context
     * object, otherwise, or after dismiss has cleared it, a new dialog is built.
     */
    public static YJLoginDialog getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            instance = new YJLoginDialog(context);
        }
        return instance;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().loginLayout());
    }

    @Override
    protected void setupView(View contentView) {
        // The close button goes on the right when the dialog stands alone and on the left when it
        // is hosted in a parent container.
        int closeButtonPosition;

        if (getParentContainer() == null) {
            closeButtonPosition = RIGHT_BUTTON;
        } else {
            closeButtonPosition = LEFT_BUTTON;
        }

        btnClose = (ImageView) getCloseButton(contentView, closeButtonPosition);

        btnClose.setOnClickListener(this);

        setTitleText(loadString("yj_title_login_text"));

        showLogo(!isHideLogo());
        etAccount = (EditText) contentView.findViewById(loadId("gr_account_login_account"));
        etPassword = (EditText) contentView.findViewById(loadId("gr_account_login_password"));
        btnLogin = (Button) contentView.findViewById(loadId("gr_account_login_log"));
        btnLogin.setOnClickListener(this);
        registerView = contentView.findViewById(loadId("gr_account_login_reg"));
        registerView.setOnClickListener(this);
        footerView = contentView.findViewById(loadId("yj_login_footer"));
        if (canRegister) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        ivLoginMore = contentView.findViewById(loadId("gr_account_login_more"));
        ivLoginMore.setOnClickListener(this);
        tvForgetPassword = (TextView) contentView.findViewById(loadId("gr_login_forget_password"));
        tvForgetPassword.setOnClickListener(this);
        cbAutoLogin = (CheckBox) contentView.findViewById(loadId("gr_cb_autologin"));
        viewGuestLogin = contentView.findViewById(loadId("yj_tv_login_guest_tip"));
        viewGuestLogin.setOnClickListener(this);
        tvCustomer = contentView.findViewById(loadId("yj_login_customer"));
        tvCustomer.setOnClickListener(this);
        mLayout = contentView.findViewById(loadId("gr_account_layout"));

        // Null buffers leave the fields empty, since a TextView shows null text as an empty
        // string.
        etAccount.setText(mAccountText);
        etPassword.setText(mPasswordText);
        cbAutoLogin.setChecked(isAuto);

        ivDeleteAccount = (ImageView) contentView.findViewById(loadId("gr_login_del_account"));
        ivDeleteAccount.setOnClickListener(this);

        ivDeletePassword = (ImageView) contentView.findViewById(loadId("gr_login_del_password"));
        ivDeletePassword.setOnClickListener(this);

        // The delete icon is shown only while the field has focus and is non-empty; losing focus
        // hides it, and any focus change closes the drop-down.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String account = etAccount.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (account == null || account.equals("")) {
                    } else {
                        ivDeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String password = etPassword.getText().toString();
                closePopWindow();

                if (hasFocus) {
                    if (password == null || password.equals("")) {
                    } else {
                        ivDeletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivDeletePassword.setVisibility(View.GONE);
                }
            }
        });

        // INVISIBLE keeps the forget-password row's space in the layout. Without saved accounts
        // the show-password box toggles between visible and masked password input.
        if (mLoginInfoList != null && mLoginInfoList.size() >= 1) {
            View forgetpassword = contentView.findViewById(loadId("gr_forget_password_layout"));
            forgetpassword.setVisibility(View.INVISIBLE);
        } else {
            cbShowPassWord = (CheckBox) contentView.findViewById(loadId("gr_cbox_showpwd"));
            cbShowPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
            });
            // The listener only fires on later changes, so a box that starts checked in the layout
            // is applied here.
            if (cbShowPassWord.isChecked()) {
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
        Log.i(TAG, "onCreate");

        applyDialogCompat();
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * 设置加载登录列表
     * 
     * @param list
     *            列表
     */
    public void setList(List<AccountInfo> list) {
        // The list is read in setupView to choose the layout branch and again at click time by
        // clickLoginMore and the adapter, so it should be set before the view is built.
        this.mLoginInfoList = list;
    }

    /**
     * 设置界面大小， 大小横竖屏都一样
     * 
     * @param params
     *            ViewGroup.LayoutParams
     */
    public void setViewSize(ViewGroup.LayoutParams params) {
        this.mLayoutParams = params;
    }

    public void setOnClickLogin(OnClickLoginListener onClickLoginListener) {
        this.onClickLoginListener = onClickLoginListener;
    }

    /**
     * Read only in setupView, so it has no effect once the view exists.
     */
    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setDefaultRegPattern(int pattern) {
        regPattern = pattern;
    }

    @Override
    public void onClick(View v) {
        if (isLogining)
            return;
        if (v == btnClose) {
            dismiss();
        } else if (v == btnLogin) {
            // 正在登录
            isLogining = true;
            String userName = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            closePopWindow();
            // On a failed check the flag is cleared at once so the user can retry; on success it
            // stays set until hideProgress.
            if (checkLoginInputText(userName, password)) {
                if (onClickLoginListener != null) {
                    onClickLoginListener.onClick(userName, password, cbAutoLogin.isChecked(), this);
                }
            } else {
                // 回复可登录状态
                isLogining = false;
            }
        } else if (v == registerView) {
            Bundle pArgs = new Bundle();
            // Carries regPattern, which is REG_PATTERN_BY_PHONE unless setDefaultRegPattern
            // changed it.
            pArgs.putInt("ActionCode.Argument.regPattern", regPattern);
            sendAction(ActionCode.ACTION_SHOW_REGISTER_DIALOG, pArgs);
        } else if (v == ivLoginMore) {
            clickLoginMore();
        } else if (v == tvForgetPassword) {
            sendAction(ActionCode.ACTION_SHOW_FIND_PASSWORD_DIALOG, null);
        } else if (v == ivDeleteAccount) {
            // 删除帐号时，密码也需要删除
            etAccount.setText("");
            etPassword.setText("");
            ivDeleteAccount.setVisibility(View.GONE);
        } else if (v == ivDeletePassword) {
            etPassword.setText("");
            ivDeletePassword.setVisibility(View.GONE);
        } else if (v == viewGuestLogin) {
            // 游客登录
            close();
            // The dialog and its parent container are closed before the guest-login action is
            // sent.
            sendAction(ActionCode.ACTION_GUEST_LOGIN, null);
        } else if (v == tvCustomer) {
            sendAction(ActionCode.ACTION_SHOW_CUSTOMER_DIALOG, null);
        } else {
            Log.i(TAG, "handleAction default");
        }
    }

    /**
     * Toggles the saved-account drop-down and does nothing for a null or empty list. The adapter
     * and ListView are built once; the PopupWindow is built when pop is null and otherwise hidden
     * or shown again according to isShow.
     */
    private void clickLoginMore() {
        if (mLoginInfoList != null && mLoginInfoList.size() >= 1) {
            if (pop == null) {
                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                    mListView = new ListView(mContext);
                    mListView.setAdapter(mAdapter);
                }

                pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.showAsDropDown(mLayout); // 显示在mLayout下面
                isShow = true;
            } else {
                if (isShow) {
                    pop.dismiss();
                    isShow = false;
                } else {
                    if (!isShow) {
                        pop.showAsDropDown(mLayout);
                        isShow = true;
                    }
                }
            }
        }
    }

    /**
     * 检查用户输入登陆输入有效性
     * 
     * @param userName
     * @param password
     * @return
     */
    public boolean checkLoginInputText(String userName, String password) {
        // The account must be 6 to 20 characters and the password at least 6, and only the first
        // failure is shown. Example: account "abc12" (5) fails the account check; "player01" with
        // password "12345" fails the password check.
        boolean checkFlag = true;
        int iCheckNamePasswordLength = 6;

        if (userName == null || userName.length() < 6 || userName.length() > 20) {
            String error = getString("yj_grAcount_check");
            // The message format takes the minimum and maximum account length.
            String strError = String.format(error, iCheckNamePasswordLength, 20);
            ToastUtils.toastShow(getContext(), strError);
            checkFlag = false;
        } else if (password == null || password.length() < 6) {
            String error = getString("yj_password_null");
            String strError = String.format(error, iCheckNamePasswordLength);
            ToastUtils.toastShow(getContext(), strError);
            checkFlag = false;
        }

        return checkFlag;
    }

    /**
     * A null account is ignored and the previous text kept; the field is updated only if the view
     * has been built.
     */
    public void setAccountText(String account) {
        if (account != null) {
            mAccountText = account;
            if (etAccount != null) {
                etAccount.setText(mAccountText);
            }
        }
    }

    public void setPasswordText(String password) {
        if (password != null) {
            mPasswordText = password;
            if (etPassword != null) {
                etPassword.setText(mPasswordText);
            }
        }
    }

    public void setAuto(boolean isAuto) {
        this.isAuto = isAuto;
        if (cbAutoLogin != null) {
            cbAutoLogin.setChecked(this.isAuto);
        }
    }

    /**
     * Only clears the login flag so onClick responds to clicks again.
     */
    public void hideProgress() {
        isLogining = false;
    }

    @Override
    public void dismiss() {
        // The popup is closed first so it does not stay on screen after the dialog is gone.
        closePopWindow();
        super.dismiss();
        // 防止再次实例化的时候不能弹窗
        instance = null;
    }

    /**
     * Acts only while the popup is shown; a popup hidden by the toggle or by picking a row keeps
     * its object and is shown again by the next toggle.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    public void close() {

        // Closing also closes the hosting container before the dialog itself.
        if (getParentContainer() != null) {
            getParentContainer().close();
        }
        super.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitLogin() {
    }

    /**
     * Rows read mLoginInfoList directly, so the row count follows the list's size at each refresh;
     * the constructor reads the size, so the list must be non-null, which clickLoginMore checks.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            super();
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.i(TAG, "mLoginInfoList size:" + mLoginInfoList.size());
        }

        @Override
        public int getCount() {
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String name = mLoginInfoList.get(position).getName();
            final String password = mLoginInfoList.get(position).getPassword();
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(loadLayout("yj_login_history_popup"), null);
                holder = new Holder();
                holder.view = (TextView) convertView.findViewById(loadId("gr_history_account"));
                holder.image = (ImageView) convertView.findViewById(loadId("gr_account_is_select"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // Both the row and its child views take the row position as their view id.
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // The check mark appears on the row whose name equals the current account text.
                if (name.equals(etAccount.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking a row fills both fields, clears their focus and hides the popup
                        // without nulling it; notifyDataSetChanged moves the check mark to the
                        // chosen account.
                        pop.dismiss();
                        etAccount.setText(name);
                        etAccount.clearFocus();

                        etPassword.setText(password);
                        etPassword.clearFocus();
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int position) {
                view.setId(position);
                image.setId(position);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The screenshot is requested only when the window gains focus, the check has not run,
        // there are no saved accounts and both fields are non-empty.
        if (!hasFocus) {
            // 没有获取焦点
            return;
        }
        if (isSnapShot) {
            return;
        }
        // 是否快照屏幕
        if (mLoginInfoList != null && mLoginInfoList.size() != 0) {
            return;
        }
        // The flag is set before the empty-field test, so a first qualifying focus with an empty
        // field disables the screenshot for this dialog object.
        isSnapShot = true;
        if (TextUtils.isEmpty(etAccount.getText()) || TextUtils.isEmpty(etPassword.getText())) {
            // 帐号或密码为空
            return;
        }
        // Posting to the decor view sends the permission request on a later pass of the UI
        // thread's message queue.
        getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                Bundle pArgs = new Bundle();
                pArgs.putString("ActionCode.Argument.permissionKey", KEY_SNAP_SCREEN);
                pArgs.putString("ActionCode.Argument.permissionName", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                sendAction(ActionCode.ACTION_REQUEST_PERMISSION, pArgs);
            }
        });
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        switch (action) {
            case ActionCode.ACTION_REQUEST_PERMISSION:
                // data is cast to String; the screenshot is saved only for the snapshot key and
                // only while the dialog is still showing.
                if (((String) data).equals(KEY_SNAP_SCREEN) && isShowing()) {
                    // 保存
                    Bitmap bmp = ScreenUtils.snapShotDialog(mContext, instance);
                    ScreenUtils.saveBitmap(mContext, bmp);
                    ToastUtils.toastShow(mContext, "系统将自动为你保存你的帐号和密码到相册里，请注意查看");
                }
                break;
            default:
                break;
        }
    }

}
