/*
 * Fetches an announcement through the connector and, when one arrives, shows its HTML in a
 * bulletin dialog and then reports to the listener. init() must follow getAnnouncementManager()
 * and come before checkAnnouncement(), because the activity, connector and listener it stores are
 * used there. The state passed to checkAnnouncement() is sent with the request, decides whether
 * confirming the dialog ends the process, and is echoed to the listener.
 */
package com.selvora.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.AnnouncementInfoBean;
import com.selvora.mobile.dialog.YJBulletinDialog;

public class AnnouncementManager {
    private Activity mContext = null;
    private OnCallbackListener mListener;

    //网络请求相关
    private AnnouncementInfoBean mBean;
    private IConnector mConnector;
    private static AnnouncementManager sAnnouncementManager;
    //拦截标志
    private boolean interceptFlag;

    /**
     * 在打开app的时候调用，以下值为checkAnnouncement(int )的参数
     */
    public static final int sBeforeLogin = 1;
    /**
     * 在登陆成功的时候调用
     */
    public static final int sAfterLogin = 2;
    private static final int DIALOG_TYPE_LATEST = 0;
    private static final int DIALOG_TYPE_FAIL = 1;

    private Dialog noticeDialog;


    /**
     * Lazily creates the single instance and clears interceptFlag on every call.
     */
    public static AnnouncementManager getAnnouncementManager() {
        if (sAnnouncementManager == null)
            sAnnouncementManager = new AnnouncementManager();
        sAnnouncementManager.interceptFlag = false;
        return sAnnouncementManager;
    }

    public AnnouncementManager init(Activity context, IConnector connector, OnCallbackListener onCallbackListener) {
        this.mContext = context;
        this.mListener = onCallbackListener;
        this.mConnector = connector;
        return this;
    }

    /**
     * A missing bean, ret other than 1, or missing data gives callback(0), which is
     * DIALOG_TYPE_LATEST. Otherwise the dialog is shown first and callback(state) follows at once,
     * without waiting for the user.
     */
    public void checkAnnouncement(final int state) {
        mConnector.getAnnouncement(new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object response) {
                mBean = (AnnouncementInfoBean) response;
                //如果获取到的公告失败，或公告内容为空，则执行回调
                if (mBean == null || mBean.ret != 1 || mBean.data == null) {
                    if (mListener != null) {
                        mListener.callback(DIALOG_TYPE_LATEST);
                    }
                } else {
                    showNoticeDialog(mBean.data, state);
                    if (mListener != null) {
                        mListener.callback(state);
                    }
                }

            }
        }, state);
    }

    /**
     * Builds the content view from named resources, renders data.content as HTML in its WebView
     * with no base URL, and wraps it in a dialog titled data.title that a touch outside does not
     * cancel.
     */
    private void showNoticeDialog(AnnouncementInfoBean.AnnouncementData data, final int type) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(
                ResLoader.get(mContext).layout("yj_annouce_content_view"),
                null);
        WebView webview = (WebView) v.findViewById(ResLoader.get(mContext).id("yj_webview_test"));
        webview.setBackgroundColor(0); // 设置背景色
        webview.requestFocus();
        webview.setVerticalScrollBarEnabled(true);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setJavaScriptEnabled(true); // 设置支持js
        String detailHtml = data.content;
        webview.loadDataWithBaseURL(null,
                detailHtml, "text/html", "UTF-8", null);

        YJBulletinDialog updateTip = new YJBulletinDialog(mContext, v, data.title);
        updateTip.setCanceledOnTouchOutside(false);
        updateTip.setOnConfirmListener(new YJBulletinDialog.OnConfirmListener() {

            @Override
            public void onConfirm(View contentView) {
                try {
                    // type is the state given to checkAnnouncement(). So sBeforeLogin (1) equals
                    // DIALOG_TYPE_FAIL and confirming kills the process, while sAfterLogin (2)
                    // does nothing in this listener.
                    boolean isNeedExitApp = (type == DIALOG_TYPE_FAIL);
                    if (isNeedExitApp) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateTip.show();
    }

    /**
     * Receives 0 when no announcement was shown, otherwise the state that was checked.
     */
    public interface OnCallbackListener {
        void callback(int type);
    }
}
