/*
 * Base handler for request results: it checks the raw result for null and for its ret code, toasts
 * a tip when needed, dispatches to onFailed or onSuccess, and then calls onResult with the same
 * flag and result. Subclasses implement onResult and may override the hooks or tip methods.
 */
package com.selvora.game.sdk.net;

import android.content.Context;

import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.BaseResultBean;

public abstract class DefaultCallback<T extends BaseResultBean> implements RequestCallback {

	/**
	 * Application context taken from YJState at construction, so YJState must already hold it when
	 * a callback is created; used for toasts and resource lookup.
	 */
	private Context mContext;

	public DefaultCallback() {
		mContext = YJState.get().getApplicationContext();
	}

	@Override
	public final void onRequestFinished(String flag, Object object) {
		// A null result shows only the network-error tip; neither onFailed nor onSuccess runs, and
		// onResult still receives null.
		if (object == null) {
			ToastUtils.toastShow(mContext, getNullTips());
		}
		if (object != null) {
			// Any ret other than 1 is a failure, for example ret 0 goes to onFailed; the object
			// must be a BaseResultBean or the cast throws.
			if (((BaseResultBean) object).ret != 1) {
				onFailed((T) object);
			} else {
				onSuccess((T) object);
			}
		}
		// Runs after the success or failure hook in every case.
		onResult(flag, (T) object);
	}

	/**
	 * Toasts the result's msg unless isShowErrorTip is overridden to return false.
	 */
	public void onFailed(T result) {
		if (isShowErrorTip()) {
			ToastUtils.toastShow(mContext, result.msg);
		}
	}

	public void onSuccess(T result) {

	}

	public abstract void onResult(String flag, T result);

	public boolean isShowErrorTip() {
		return true;
	}

	public String getNullTips() {
		return ResLoader.get(mContext).getString("yj_network_error");
	}
}
