package com.selvora.game.sdk.net.model;

/**
 * Answer of the real-name state request.
 */
public class RealNameVerifiedResultBean extends BaseResultBean<RealNameVerifiedResultBean.VerifiedData> {

    public static class VerifiedData {
        /**
         * 1: verified
         */
        public int isVerified;
        /**
         * 1: the login time is limited (anti-addiction)
         */
        public int loginLimitTime;
        /**
         * The name must match the server's key, so keep its spelling.
         */
        public String brithday;
    }
}
