package com.selvora.game.sdk.net.model;

/**
 * Answer of the notice-image request: show 1 = show the image page instead of the login.
 */
public class ShowPopImgResultBean extends BaseResultBean<Object> {
    private int show;
    /**
     * The image to show when show is 1.
     */
    private String img;

    public int getShow() {
        return show;
    }

    public String getImg() {
        return img;
    }
}
