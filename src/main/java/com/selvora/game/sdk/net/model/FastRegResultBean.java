package com.selvora.game.sdk.net.model;

/**
 * Answer of the random (guest) account request.
 */
public class FastRegResultBean extends BaseResultBean<Object> {
    /**
     * Read-only: the server fills both fields, and there are no setters.
     */
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
