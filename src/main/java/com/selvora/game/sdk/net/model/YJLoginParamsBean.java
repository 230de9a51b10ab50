/*
 * Carries the six token-request parameters in the order given to its constructor. It has no
 * getters or setters, so its values live only in the fields.
 */
package com.selvora.game.sdk.net.model;

/**
 * The token request's parameters, sent as JSON.
 */
public class YJLoginParamsBean {
    private String uname;
    private String sessionid;
    private String deviceid;
    private String agentid;
    private String siteid;
    private String channelid;

    public YJLoginParamsBean(String uname, String sessionid, String deviceId, String agentId, String siteId, String channelId) {
        this.uname = uname;
        this.sessionid = sessionid;
        // The camel-case arguments land in lowercase fields, e.g. deviceId goes to deviceid.
        this.deviceid = deviceId;
        this.agentid = agentId;
        this.siteid = siteId;
        this.channelid = channelId;
    }
}
