package com.selvora.game.sdk.net.model;

/**
 * Answer of the float-window request: the H5 flag, the hide flag and the official account info.
 */
public class HideFloatWinResultBean extends BaseResultBean<Object> {
    /**
     * Public fields named after the server's keys.
     */
    public int h5Version;
    public int hidewindow;
    public String gzhQrcode;
    public String gzhName;
    public String title;
    public String quitImg;
}
