/*
 * Base activity that sends action codes with a Bundle through the shared ActionBroadcast, using
 * itself as context, and resolves resources by name. The two-argument form sends no response
 * listener.
 */
package com.selvora.mobile.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.ActionBroadcast;

public class ActionActivity extends Activity {
	protected final void sendAction(int actionCode, Bundle argument) {
		this.sendAction(actionCode, argument, null);
	}
	protected final void sendAction(int actionCode, Bundle argument, ActionBroadcast.OnActionResponseListener listener) {
		ActionBroadcast.getInstance().sendAction(this, actionCode, argument, listener);
	}
	protected ResLoader getRes() {
		return ResLoader.get(this);
	}
}
