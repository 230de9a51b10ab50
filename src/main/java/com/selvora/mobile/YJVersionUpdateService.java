/*
 * Keeps one shared instance that init fills with the activity, connector and listener, after which
 * checkUpdate asks the connector for version info. The answer decides the code handed to the
 * listener, and a forced update also raises a tip whose confirm button opens the given address.
 * init must run before checkUpdate, since checkUpdate uses the stored connector.
 */
package com.selvora.mobile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.dialog.YJMessageTipsDialog;
import com.selvora.mobile.utils.Utils;

import java.util.Map;

/**
 * Checks the game version before login. A forced update shows the update tip and answers -204,
 * which stops the login; anything else, a failed check included, answers 0.
 */
public class YJVersionUpdateService {
    private static YJVersionUpdateService sInstance;
    private Activity mActivity;
    private IConnector mConnector;
    private OnCallbackListener mListener;

    public static YJVersionUpdateService getInstance() {
        // Created on first use and then kept in the static field.
        if (sInstance == null) {
            sInstance = new YJVersionUpdateService();
        }
        return sInstance;
    }

    /**
     * Replaces any earlier values and returns this, so checkUpdate can be chained on it.
     */
    public YJVersionUpdateService init(Activity activity, IConnector connector, OnCallbackListener listener) {
        this.mActivity = activity;
        this.mConnector = connector;
        this.mListener = listener;
        return this;
    }

    public void checkUpdate() {
        // Copied to locals so the answer goes to the activity and listener set when this check
        // began, even if init runs again before it arrives.
        final Activity activity = mActivity;
        final OnCallbackListener listener = mListener;
        mConnector.checkVersionUpdate(new RequestCallback() {
            @Override
            public void onRequestFinished(String flag, Object object) {
                BaseResultBean<Map<String, Object>> result = (BaseResultBean<Map<String, Object>>) object;
                // Only ret 1 with force 1 blocks; a null answer, ret 0 or force 0 all give 0.
                // force is read as a Number, so an integer or a decimal value both work.
                if (result != null && result.ret == 1 && ((Number) result.data.get("force")).intValue() == 1) {
                    showUpdateTip(activity, (String) result.data.get("msg"), (String) result.data.get("url"));
                    // The tip is shown before -204 is reported.
                    listener.callback(-204);
                } else {
                    listener.callback(0);
                }
            }
        });
    }

    /**
     * The confirm button opens the download address.
     */
    private void showUpdateTip(final Activity activity, String msg, final String url) {
        // A null or empty message falls back to the yj_update_tips text.
        YJMessageTipsDialog dialog = new YJMessageTipsDialog(activity, ResLoader.getString(activity, "yj_update_title"),
                TextUtils.isEmpty(msg) ? ResLoader.getString(activity, "yj_update_tips") : msg,
                ResLoader.getString(activity, "yj_update_now_text"), null);
        dialog.showCheckBox(false);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.jumpUri(activity, url, null);
            }
        });
        dialog.show();
    }

    public interface OnCallbackListener {
        void callback(int code);
    }
}
