/*
 * Promotion variant of the SDK UI. It supplies the shared promotion floating view and opens wallet
 * pages by handing a URL to whatever activity handles it.
 */
package com.selvora.sdk.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.sdk.IPromotionUI;
import com.selvora.sdk.floatView.YJPromotionFloatView;

public class YJPromotionUI extends YJSDKUIImpl implements IPromotionUI {

    public YJPromotionUI(IPresenter presenter) {
        super(presenter);
    }

    @Override
    protected YJPromotionFloatView getFloatView() {
        return YJPromotionFloatView.getInstance();
    }

    @Override
    public void showWallet(Activity activity, String url, Bundle bundle) {
        // A null or empty URL shows an error toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            showToast(activity, "跳转路径有误");
            return;
        }
        try {
            // ACTION_VIEW lets the system pick a handler for the URL. When none exists,
            // startActivity throws ActivityNotFoundException, which is caught below and shown as a
            // failure toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, "跳转失败");
        }
    }
}
