/*
 * Holds the game coin answer. Its values sit in fields on the bean itself beside ret and msg,
 * while data is typed Object, and every field can be both read and set.
 */
package com.selvora.game.sdk.net.model;

/**
 * Answer of the game coin request: coin name, exchange rate and the game's app info.
 */
public class CoinInfoResultBean extends BaseResultBean<Object> {
    /**
     * exchange_rate is kept as text, while rate below is a float; the two are separate fields with
     * no conversion between them.
     */
    private String exchange_rate;
    private String bname;
    private String name;
    private String appid;
    private String appkey;
    /**
     * rate is 0 when it was never set.
     */
    private float rate;

    public String getExchangeRate() {
        return exchange_rate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchange_rate = exchangeRate;
    }

    /**
     * getbName and setbName read and write the lowercase field bname.
     */
    public String getbName() {
        return bname;
    }

    public void setbName(String bName) {
        this.bname = bName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
