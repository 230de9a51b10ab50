/*
 * Holds the login answer, adding the account id, name, session id, real-name flag, register time,
 * bound-phone flag and birth year to the base ret, msg and data. Only check_verified, bindphone
 * and year_of_birth have setters, so only those can be changed after it is filled.
 */
package com.selvora.game.sdk.net.model;

/**
 * Answer of the login request: the logged-in account.
 */
public class LoginResultBean extends LoginBaseResultBean {
    private String uid;
    private String uname;
    private String sessionid;
    /**
     * 1 or 2: the account must pass real-name verification
     */
    private int check_verified;
    private String reg_time;
    /**
     * 1: a phone is bound
     */
    private int bindphone;
    private String year_of_birth;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getCheck_verified() {
        return check_verified;
    }

    public void setCheck_verified(int check_verified) {
        this.check_verified = check_verified;
    }

    public String getReg_time() {
        return reg_time;
    }

    /**
     * The int flags read 0 when the answer left them out, so an unset bindphone reads as no phone
     * bound.
     */
    public int getBindPhone() {
        return bindphone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindphone = bindPhone;
    }

    public String getYearOfBirth() {
        return year_of_birth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.year_of_birth = yearOfBirth;
    }
}
