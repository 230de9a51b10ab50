package com.selvora.game.sdk.net.model;

/**
 * One gift of the gift list; code is the player's gift code once received.
 */
public class GiftInfo {
    /**
     * Filled from the server's answer; there are no setters.
     */
    private String id;
    private String name;
    private String content;
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }
}
