/*
 * Receives the local broadcasts sent by ActionBroadcast and hands each action code and its
 * arguments to the shared ActionListenerSet, with a null container. The game id given at creation
 * rebuilds the action name, so only this game's broadcasts are handled.
 */
package com.selvora.game.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActionBroadcastReceiver extends BroadcastReceiver {
    private IActionListener actionListener = ActionListenerSet.get();
    private int gameId;

    ActionBroadcastReceiver(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Uses the same format as ActionBroadcast; a broadcast for another game id is ignored.
        if(action.equals(String.format("%s-%s", "ActionCode.Argument.ActionBroadcastReceiver.sendAction", this.gameId))) {
            // A missing code reads as 0, which ActionCode does not define.
            int actionCode = intent.getIntExtra("ActionCode.Argument.ActionBroadcastReceiver.actionCode", 0);
            Bundle args = intent.getExtras();
            // The marker and the sender name are what let ActionBroadcast.onActionResponse match a
            // reply to its sender.
            args.putBoolean("ActionCode.Argument.fromBroadcastAction", true);
            args.putString("ActionCode.Argument.BroadcastReceiver.sender", intent.getStringExtra("ActionCode.Argument.BroadcastReceiver.sender"));
            if(this.actionListener != null) {
                this.actionListener.handleAction(actionCode, null, args);
            }
        }

    }
}
