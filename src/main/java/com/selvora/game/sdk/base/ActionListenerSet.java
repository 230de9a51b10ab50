/*
 * Passes every action given to handleAction to each registered IActionListener in turn, with the
 * same arguments. Listeners are stored by name in a HashMap, so the order in which they run is not
 * fixed. A name already present is ignored, which keeps the first listener added under it.
 */
package com.selvora.game.sdk.base;

import android.os.Bundle;

import com.selvora.common.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class ActionListenerSet implements IActionListener {
    private Map<String, IActionListener> actionListeners;
    private static ActionListenerSet actionListenerSet;
    private String listenerName;

    private ActionListenerSet() {
        this.actionListeners = new HashMap<>();
    }

    static ActionListenerSet get() {
        synchronized(ActionListenerSet.class) {
            if(actionListenerSet == null) {
                actionListenerSet = new ActionListenerSet();
            }
        }

        return actionListenerSet;
    }

    /**
     * A duplicate key is skipped without any message; listenerName records the most recently added
     * new key.
     */
    void addActionListener(String key, IActionListener actionListener) {
        if(!this.actionListeners.containsKey(key)) {
            this.actionListeners.put(key, actionListener);
            Log.w("current actionListener:" + key);
            this.listenerName = key;
        }

    }

    @Override
    public void handleAction(int actionCode, IActionContainer actionContainer, Bundle args) {
        // With no listeners registered, the action is dropped without notice.
        if(this.actionListeners != null && this.actionListeners.size() > 0) {
            Iterator<Map.Entry<String, IActionListener>> iterator = this.actionListeners.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, IActionListener> item = iterator.next();
                if(item.getValue() != null) {
                    // Every listener gets the same Bundle, so a change made by one is seen by the
                    // listeners after it.
                    item.getValue().handleAction(actionCode, actionContainer, args);
                }
            }

        }
    }
}
