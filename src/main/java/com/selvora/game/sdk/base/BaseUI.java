/*
 * Default IUI implementation that turns SDK UI requests into dialogs, fragments, toasts and
 * float-view calls. Each dialog is built fresh on every call and given the shared
 * ActionListenerSet as its action listener, which is the same object that addActionListener fills.
 * Float-view calls go to whatever IFloatView YJThemeFactory returns at the moment of the call. The
 * only state kept here is the progress dialog, so showProgress and dismissProgress pair up around
 * one instance, plus the presenter, which this class reads only for the game id.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.mobile.dialog.YJKeFuDialog;
import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.dialog.progress.CustProgressDialog;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.fragment.IDismissListener;
import com.selvora.mobile.fragment.MHGzhDialogFragment;
import com.selvora.mobile.fragment.YJExitDialogFragment;
import com.selvora.mobile.fragment.YJGiftDialogFragment;
import com.selvora.mobile.fragment.YJHomeDialogFragment;
import com.selvora.mobile.fragment.YJMsgDialogFragment;
import com.selvora.mobile.fragment.YJOnlineServiceDialogFragment;
import com.selvora.mobile.fragment.YJTipDialogFragment;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.web.activity.YJOnlineActivity;
import com.selvora.theme.YJThemeFactory;

public class BaseUI implements IUI {

    /**
     * Single loading dialog shared by showProgress and dismissProgress; null means none is kept,
     * and dismissProgress sets it back to null so the next showProgress builds a new one.
     */
    private CustProgressDialog mProgressDialog;
    /**
     * Protected so subclasses can use it; in this class it only supplies the game id for the
     * official-account dialog.
     */
    protected IPresenter iPresenter;

    public BaseUI(IPresenter presenter) {
        this.iPresenter = presenter;
    }

    @Override
    public void showHomeDialog(Activity activity) {
        YJHomeDialogFragment homeDialogFragment = new YJHomeDialogFragment();
        // Dialogs get the shared listener set instead of a caller-supplied listener, so listeners
        // registered through addActionListener sit in the same object the dialog reports to.
        homeDialogFragment.setActionListener(getOwnerActionListener());
        homeDialogFragment.show(activity);
    }

    @Override
    public void showMailDialog(Activity activity) {
        YJMsgDialogFragment msgDialogFragment = new YJMsgDialogFragment();
        msgDialogFragment.setActionListener(getOwnerActionListener());
        msgDialogFragment.show(activity);
    }

    @Override
    public void showWxGzhDialog(Activity activity, String gzhName, String qrcode) {
        MHGzhDialogFragment gzhDialogFragment = new MHGzhDialogFragment();
        gzhDialogFragment.setActionListener(getOwnerActionListener());
        // The game id is read from the presenter at show time and passed alongside the account
        // name and QR-code value given by the caller.
        gzhDialogFragment.putArgs(gzhName, qrcode, iPresenter.getGameId());
        gzhDialogFragment.show(activity);
    }

    @Override
    public void showGiftDialog(Activity activity) {
        YJGiftDialogFragment giftDialogFragment = new YJGiftDialogFragment();
        giftDialogFragment.setActionListener(getOwnerActionListener());
        giftDialogFragment.show(activity);
    }

    @Override
    public void showCustomerServiceDialog(Activity activity) {
        // Unlike the fragment-based dialogs, this is a plain dialog constructed on the activity
        // and shown directly.
        YJKeFuDialog dialog = new YJKeFuDialog(activity);
        dialog.setActionListener(getOwnerActionListener());
        dialog.show();
    }

    /**
     * YJOnlineActivity 当前界面需要适配横竖屏，根据当前屏幕的旋转角度判断打开哪个界面。
     *
     * @param activity
     * @param type
     */
    @Override
    public void gotoOnlineCustomerService(Activity activity, int type) {
        WindowManager mgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // getRotation is the display's turn away from its natural orientation. A quarter turn
        // either way (90 or 270) opens the full activity, while 0 and 180 use the dialog fragment;
        // on a device whose natural orientation is portrait, 90 or 270 means landscape.
        int rotation = mgr.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            Intent intent = new Intent(activity, YJOnlineActivity.class);
            // The service type travels as the "serviceType" intent extra here, and through
            // putArguments in the fragment branch.
            intent.putExtra("serviceType", type);
            activity.startActivity(intent);
        } else {
            YJOnlineServiceDialogFragment onlineServiceDialogFragment = new YJOnlineServiceDialogFragment();
            onlineServiceDialogFragment.putArguments(type);
            onlineServiceDialogFragment.show(activity);
        }
    }

    @Override
    public void showToast(Context ctx, String msg) {
        // Null or empty text shows nothing instead of a blank toast; the resource-id overload
        // below has no such check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.toastShow(ctx, msg);
    }

    @Override
    public void showToast(Context ctx, int resId) {
        ToastUtils.toastShow(ctx, resId);
    }

    @Override
    public void showProgress(Activity activity, String msg) {
        try {
            // The dialog is created and shown while none is kept; one whose show throws is not
            // kept. Later calls reuse it and only replace its text, even if a different activity
            // is passed.
            if (mProgressDialog == null) {
                CustProgressDialog dialog = new CustProgressDialog(activity, ResLoader.get(activity).style("yj_LoginDialog"), msg);
                dialog.show();
                mProgressDialog = dialog;
            }
            mProgressDialog.updateView(msg);
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissProgress() {
        // Any exception from the dialog calls is swallowed, so callers never see a failure from
        // dismissing.
        try {
            if (mProgressDialog != null) {
                final Activity activity = mProgressDialog.getOwnerActivity();
                // When the owner activity is gone or closing, dismiss is called without the
                // isShowing check and the reference is dropped, so a later showProgress creates a
                // new dialog.
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                    return;
                }
                // For a live owner, only a dialog that is showing is dismissed; in both cases the
                // field is cleared afterwards.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void createFloatView(final Activity activity) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so this may be called from a worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFloatView().startFloatView(activity, getOwnerActionListener());
            }
        });
    }

    @Override
    public final void changeFloatViewState(boolean isRemove, int position) {
        // Codes 10017 and 10002 also resume or pause the float view before the state change is
        // forwarded with the same arguments; every other code is only forwarded. The method is
        // final, so subclasses cannot alter this mapping.
        if (position == 10017) {
            getFloatView().resume();
        }
        if (position == 10002) {
            getFloatView().pause();
        }
        getFloatView().changeFloatViewState(isRemove, position);
    }

    @Override
    public void hideFloatView() {
        getFloatView().onDestroyFloatView();
    }

    @Override
    public void updateFloatViewMenuStatus(int id, boolean enable) {
        getFloatView().changeMenuStatus(id, enable);
    }

    @Override
    public void setFloatViewMenuVisible(int id, boolean show) {
        getFloatView().setMenuVisible(id, show);
    }

    /**
     * just only save this method in BaseUI class.
     */
    protected IFloatView getFloatView() {
        // Looked up on every call, so the float view in use is whatever the theme factory
        // currently provides; subclasses may override this to supply another one.
        return YJThemeFactory.get().getFloatView();
    }

    @Override
    public final void addActionListener(String listenerKey, IActionListener listener) {
        ActionListenerSet.get().addActionListener(listenerKey, listener);
    }

    @Override
    public void showDefaultDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener onClickListener) {
        // No negative text is passed, so showDialog hides the negative button and shows one button
        // labelled with the yj_show_ensure string.
        showDialog(activity, title, msg, ResLoader.getString(activity, "yj_show_ensure"), onClickListener, null, null, null);
    }

    @Override
    public void showDialog(Activity activity, String title, String msg, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener, IDismissListener listener) {
        YJTipDialogFragment tipDialog = new YJTipDialogFragment();
        tipDialog.setDialogArguments(title, msg, positiveText, negativeText);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the negative button;
        // the click and close listeners are set even when they are null.
        if (TextUtils.isEmpty(negativeText)) {
            tipDialog.hideNegativeButton(true);
        }
        tipDialog.setPositiveClickListener(positiveListener);
        tipDialog.setCancelClickListener(negativeListener);
        tipDialog.setCloseListener(listener);
        tipDialog.show(activity);
    }

    @Override
    public YJMessageTipsDialog createMsgDialog(Activity activity, String title, String msg, String confirmText, String cancelText) {
        return new YJMessageTipsDialog(activity, title, msg, confirmText, cancelText);
    }

    @Override
    public void showLoginWelcomeToast(Activity activity, String account) {
        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        // Anchored at the top centre and shifted down by 10 dp, converted to pixels for the device
        // density.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, Utils.dip2px(activity, 10));
        // The layout name comes from the current theme, so each theme supplies its own welcome
        // view; when the template contains %s, that view must hold the yj_login_welcome_tips text
        // view looked up below.
        View view = LayoutInflater.from(activity).inflate(ResLoader.get(activity).layout(YJThemeFactory.get().loginWelcomeLayout()), null);
        String tips = ResLoader.getString(activity, "yj_login_welcome_account_text");
        // start is the position of %s in the unformatted template, and after String.format the
        // account begins at that same index, so the span runs from start to start plus the account
        // length. For example, "Welcome %s" with account "abc" gives start 8 and a span from 8 to
        // 11.
        int start = tips.indexOf("%s");
        // Without %s nothing is set on the text view, so the toast shows the inflated layout as it
        // is.
        if (start > -1) {
            SpannableString spannableString = new SpannableString(String.format(tips, account));
            // Two spans over the same range colour the account with the theme default color and
            // make it bold.
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResLoader.get(activity).color("yj_theme_default_color"))), start, account.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, account.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvTips = view.findViewById(ResLoader.get(activity).id("yj_login_welcome_tips"));
            tvTips.setText(spannableString);
        }
        toast.setView(view);
        toast.show();
    }

    @Override
    public void updateFloatViewTip(boolean show) {
        getFloatView().setRedPoint(show);
    }

    @Override
    public boolean getFloatViewTipStatus() {
        return getFloatView().isShowRedPoint();
    }

    @Override
    public void notifyFloatViewMenuChanged(int id, boolean change, boolean enable) {
        getFloatView().notifyMenuItemChanged(id, change, enable);
    }

    @Override
    public void setFloatViewExtension(Bundle extra) {
        getFloatView().setExtension(extra);
    }

    public void showDefaultExitDialog(Activity activity, Bundle extra, YJExitDialogFragment.OnExitListener onExitListener) {
        YJExitDialogFragment fragment = new YJExitDialogFragment();
        fragment.setExtra(extra);
        fragment.setOnExitListener(onExitListener);
        // Uses the platform FragmentManager with the tag "exitFragment"; this method is not
        // declared in IUI, so callers need a BaseUI reference to reach it.
        fragment.show(activity.getFragmentManager(), "exitFragment");
    }

    protected final IActionListener getOwnerActionListener() {
        // Returns the ActionListenerSet instance that addActionListener also writes to; it is
        // final, so subclasses cannot hand dialogs a different listener.
        return ActionListenerSet.get();
    }
}
