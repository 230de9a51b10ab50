package com.selvora.game.sdk.base;

/**
 * Base of every plugin type (user, pay, push, share, analytics, download).
 */
public interface IPlugin {

    /**
     * @param methodName a method name, e.g. IUser.METHOD_EXIT
     * @return true if the plugin implements that method itself
     */
    boolean isSupportMethod(String methodName);
}
