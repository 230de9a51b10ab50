package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * when declare listener to view if the view is dialog or fragment,you must call {@link #notifyDataChanged(int, Object)}.
 * when some data has changed,you can call the method to notify listener and send action type.
 */
public interface IActionContainer {
    /**
     * These button ids are negative so they never collide with positive action codes.
     */
    int LEFT_BUTTON = -1;
    int RIGHT_BUTTON = -2;

    /**
     * The container type codes are distinct negatives, from -10 to -13.
     */
    int TYPE_ACTIVITY = -12;
    int TYPE_FRAGMENT = -11;
    int TYPE_DIALOG = -10;
    int TYPE_POPUP = -13;

    /**
     * get current container type, eg activity, fragment or dialog
     * every dialog or fragment does not real activity object although it's context is activity.
     * so we need return a identification to check the object's type.
     */
    int getType();

    /**
     * this interface to release resource
     */
    void close();

    /**
     * if can goto new activity?
     */
    boolean allowAccess();

    /**
     * if activity container is visible on screen.
     */
    boolean isShowing();

    /**
     * get current activity , we can to do something by activity.
     */
    Activity getActivity();

    void setParentContainer(IActionContainer container);

    IActionContainer getParentContainer();

    void notifyDataChanged(int action, Object data);

    /**
     * send action to parent container were declared
     * @param action
     * @param extra
     */
    void sendAction(int action, Bundle extra);
}
