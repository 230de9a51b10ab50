package com.selvora.game.sdk.net.model;

/**
 * Answer of the activity index request: the wallet page in data.index.
 */
public class ActivityIndexBean extends BaseResultBean<ActivityIndexBean.IndexData> {

    public static class IndexData {
        /**
         * The wallet page, as the server sends it in data.index.
         */
        public String index;
    }
}
