package com.selvora.game.sdk.base;

/**
 * Push plugin. It is registered with plugin type 3.
 */
public interface IPush extends IPlugin {

    void addAlias(String alias);

    /**
     * Takes the same string that was passed to addAlias.
     */
    void removeAlias(String alias);

    void startPush();
}
