package com.selvora.game.sdk;

import java.util.Map;

/**
 * The server domains read from the plugin config, by key (DOMAIN, DOMAINS, DOMAIN_MSDK, ...).
 */
public class YJSDKDomain {
    private final Map<String, String> domains;

    public YJSDKDomain(Map<String, String> domains) {
        this.domains = domains;
    }

    public String get(String key, String def) {
        // A key stored with a null value also returns def.
        String value = domains.get(key);
        return value == null ? def : value;
    }
}
