package com.selvora.game.sdk;

/**
 * The SDK parameters handed to a plugin's SDK at init; the shipped plugins read none.
 */
public class YJSDKParams {
}
