package com.selvora.game.sdk;

import java.util.Map;

/**
 * The SDK parameters read from the plugin config.
 */
public class YJSDKParams {
    private final Map<String, String> params;

    public YJSDKParams(Map<String, String> params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.get(key);
    }
}
