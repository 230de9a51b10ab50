package com.selvora.game.sdk.base;

/**
 * Download plugin. It is registered with plugin type 6.
 */
public interface IDownload extends IPlugin {
}
