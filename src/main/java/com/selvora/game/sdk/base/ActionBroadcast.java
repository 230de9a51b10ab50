/*
 * Routes actions from activities through a local broadcast and returns the results to the activity
 * that sent them. create builds the one instance on the application context and registers an
 * ActionBroadcastReceiver for an action name that ends in the game id; getInstance returns null
 * until create has run. sendAction tags the intent with the action code and the sender's class
 * name, and stores the sender's response listener. The receiver hands each action to the listener
 * set. onActionResponse later matches the sender name to a stored activity, calls its listener and
 * can finish that activity.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.selvora.common.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActionBroadcast {
    private Context context;
    private int gameId;
    private String sendAction;
    private ActionBroadcastReceiver broadcastReceiver;
    private static ActionBroadcast instance;
    /**
     * Response listeners keyed by the activity that sent the action.
     */
    private Map<Activity, ActionBroadcast.OnActionResponseListener> listeners;

    private ActionBroadcast(Context context, int gameId) {
        this.context = context;
        this.gameId = gameId;
        this.listeners = new HashMap<>();
        // For example, gameId 5 gives "ActionCode.Argument.ActionBroadcastReceiver.sendAction-5";
        // the receiver rebuilds the same string to filter, so both sides must stay in step.
        this.sendAction = String.format("%s-%s", "ActionCode.Argument.ActionBroadcastReceiver.sendAction", gameId);
        this.registerReceiver();
    }

    /**
     * Only the first call's context and gameId are used; later calls return the existing instance
     * even when given another id.
     */
    static ActionBroadcast create(Context context, int gameId) {
        if(instance == null) {
            instance = new ActionBroadcast(context.getApplicationContext(), gameId);
        }

        return instance;
    }

    public static ActionBroadcast getInstance() {
        return instance;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.sendAction);
        // The receiver is created and registered at most once for the instance.
        if(this.broadcastReceiver == null) {
            this.broadcastReceiver = new ActionBroadcastReceiver(this.gameId);
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.broadcastReceiver, filter);
        }

    }

    public void sendAction(Activity activity, int actionCode, Bundle args) {
        this.sendAction(activity, actionCode, args, null);
    }

    public void sendAction(Activity activity, int actionCode, Bundle args, ActionBroadcast.OnActionResponseListener listener) {
        Intent intent = new Intent(this.sendAction);
        intent.putExtra("ActionCode.Argument.ActionBroadcastReceiver.actionCode", actionCode);
        // The sender is recorded by class name, not by instance, so replies are matched on the
        // class only.
        intent.putExtra("ActionCode.Argument.BroadcastReceiver.sender", activity.getClass().getName());
        if(args != null) {
            // The caller's args are merged in last, so a key equal to the code or sender key would
            // replace those values.
            intent.putExtras(args);
        }

        // Entries of finished activities are dropped first, so the map holds only live senders and a
        // reply reaches the live one. Only the first listener for each activity is kept.
        Iterator<Activity> senders = this.listeners.keySet().iterator();
        while(senders.hasNext()) {
            Activity act = senders.next();
            if(act.isFinishing() || act.isDestroyed()) {
                senders.remove();
            }
        }

        // A null listener adds no entry, and then no reply can reach this activity.
        if(listener != null && !this.listeners.containsKey(activity)) {
            this.listeners.put(activity, listener);
        }

        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    /**
     * The field is not cleared, and registerReceiver runs only from the constructor, so this
     * instance receives no more actions after this call.
     */
    void unregisterReceiver() {
        if(this.broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.broadcastReceiver);
        }

    }

    /**
     * Acts only on args the receiver marked as coming from a broadcast. The first stored activity
     * whose class name equals the sender gets the result, and finishSender closes it if it is
     * still alive; other args are ignored.
     */
    void onActionResponse(int result, Object data, Bundle args, boolean finishSender) {
        if(args != null && args.getBoolean("ActionCode.Argument.fromBroadcastAction", false)) {
            String sender = args.getString("ActionCode.Argument.BroadcastReceiver.sender");
            if(this.listeners != null) {
                Iterator<Map.Entry<Activity, ActionBroadcast.OnActionResponseListener>> iterator = this.listeners.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<Activity, ActionBroadcast.OnActionResponseListener> item = iterator.next();
                    Activity act = item.getKey();
                    if(sender.equals(act.getClass().getName())) {
                        Log.d("current sender==" + sender);
                        ActionBroadcast.OnActionResponseListener listener = item.getValue();
                        if(listener != null) {
                            listener.onResponse(result, data);
                        }

                        if(finishSender && act != null && !act.isFinishing() && !act.isDestroyed()) {
                            act.finish();
                        }
                        break;
                    }
                }

            }
        }
    }

    public interface OnActionResponseListener {
        void onResponse(int code, Object data);
    }
}
