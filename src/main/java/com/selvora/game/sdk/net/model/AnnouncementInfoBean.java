/*
 * Holds the announcement answer, whose data carries a title and HTML content.
 */
package com.selvora.game.sdk.net.model;

/**
 * Answer of the announcement request.
 */
public class AnnouncementInfoBean extends BaseResultBean<AnnouncementInfoBean.AnnouncementData> {

    public static class AnnouncementData {
        public String title;
        /**
         * HTML
         */
        public String content;
    }
}
