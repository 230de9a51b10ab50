package com.selvora.game.sdk.base;

/**
 * Share plugin. It is registered with plugin type 4.
 */
public interface IShare extends IPlugin {
}
