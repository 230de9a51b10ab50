/*
 * Keeps one shared record of the logged-in account: the token, a session id and the server's login
 * result. While no login result is held, the readers of uid, name, phone binding and verification
 * return an empty string or 0. The two setters write through to that result, and clear() empties
 * all three fields at once.
 */
package com.selvora.game.sdk;

import android.text.TextUtils;

import com.selvora.game.sdk.net.model.LoginResultBean;

/**
 * The logged-in account, in memory. The account fields are read from the login result.
 */
final class YJPassportData {
    /**
     * Built eagerly when the class loads; every getData() call returns this same object.
     */
    private static final YJPassportData data = new YJPassportData();

    private YJToken token;
    private String sessionId;
    private LoginResultBean info;

    private YJPassportData() {
    }

    static YJPassportData getData() {
        return data;
    }

    YJToken getToken() {
        return token;
    }

    void setToken(YJToken token) {
        this.token = token;
    }

    String getSessionId() {
        return sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    LoginResultBean getInfo() {
        return info;
    }

    void setInfo(LoginResultBean info) {
        this.info = info;
    }

    String getUid() {
        return info == null ? "" : info.getUid();
    }

    String getUname() {
        return info == null ? "" : info.getUname();
    }

    int getBindPhone() {
        return info == null ? 0 : info.getBindPhone();
    }

    void setBindPhone(int bindPhone) {
        // With no login result the value is dropped, so it only sticks if set after setInfo.
        if (info != null) {
            info.setBindPhone(bindPhone);
        }
    }

    int getCheckVerified() {
        return info == null ? 0 : info.getCheck_verified();
    }

    void setCheckVerified(int checkVerified) {
        if (info != null) {
            info.setCheck_verified(checkVerified);
        }
    }

    /**
     * Verified once a year of birth is known.
     */
    boolean isRealNameVerified() {
        return info != null && !TextUtils.isEmpty(info.getYearOfBirth());
    }

    void clear() {
        token = null;
        sessionId = null;
        info = null;
    }
}
