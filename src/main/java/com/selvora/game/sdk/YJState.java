/*
 * Holds, in one process-wide instance, the SDK configuration and the session flags: screen
 * orientation, server domains, theme and plugin names, app context, main activity, and the login
 * and order flags. Fields without modifiers are package-private, so they are only set from this
 * package, while other code reads them through the getters. Account details such as the user name,
 * phone binding and real-name verification are not stored here; those calls are passed on to
 * YJPassportData. reset clears the session flags and keeps the configuration.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.selvora.game.sdk.net.utils.MD5;

public final class YJState {
	
	/* 开启竖屏请返回ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
     * 开启横屏请返回ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
     * 开启旋转屏幕请返回ActivityInfo.SCREEN_ORIENTATION_SENSOR */
	int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	String domain, domains, msdkDomain, tjDomain, payDomain, h5Domain, callbackDomain;
	String themeName, pluginName;

	public boolean isRestartWhenSwitchAccount = false;
	public boolean isPayCallback = false;
	private static YJState instance = null;
	Context appContext = null;
	Activity mainActivity = null;

	public int pageIndex = 0;
	public boolean isUserFirstOpenCustomer = true;//用户是否第一次开启客服中心
	public boolean isLoggedFirstOpenHome = true;//第一次登录打开账户信息页面

	YJUserExtraData userExtraData = null;

	boolean isLogged = false;
	boolean isDoLogin = false;
	boolean isCreateOrder = false;

	/**
	 * 单例
	 */
	private YJState() {
	}

	/**
	 * Clears the login, order and pay-callback flags and the extra data, and restores both
	 * first-open flags; domains, context, activity, orientation, pageIndex and
	 * isRestartWhenSwitchAccount are kept.
	 */
	void reset() {
		isPayCallback = false;
		isUserFirstOpenCustomer = true;
		userExtraData = null;
		isLogged = false;
		isDoLogin = false;
		isCreateOrder = false;
		isLoggedFirstOpenHome = true;
	}

	public static YJState get() {
		// The lock makes concurrent first calls create a single instance.
		synchronized (YJState.class) {
			if (instance == null) {
				instance = new YJState();
			}
		}
		return instance;
	}

	public Context getApplicationContext() {
		return this.appContext;
	}

	public Activity getMainActivity() {
		return this.mainActivity;
	}

	public String getDomain() {
		return this.domain;
	}

    public String getDomains() {
        return this.domains;
    }

	public String getMsdkDomain() {
		return this.msdkDomain;
	}

	public String getTjDomain() {
		return this.tjDomain;
	}

    public String getPayDomain(){
	    return payDomain;
    }

	public String getH5Domain() {
		return h5Domain;
	}

	public String getCallbackDomain() {
		return callbackDomain;
	}

	public String getUname() {
		return YJPassportData.getData().getUname();
	}

	public int getBindPhone() {
		return YJPassportData.getData().getBindPhone();
	}

	public void setBindPhone(int bindPhone) {
        YJPassportData.getData().setBindPhone(bindPhone);
	}

	public int getCheckVerified() {
		return YJPassportData.getData().getCheckVerified();
	}

    public void setCheckVerified(int check_verified) {
        YJPassportData.getData().setCheckVerified(check_verified);
    }

	public boolean isRealNameVerified() {
		return YJPassportData.getData().isRealNameVerified();
	}

	public YJUserExtraData getUserExtraData() {
		return this.userExtraData;
	}

	public boolean isLogged() {
		return this.isLogged;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	//注册协议url
	public String getRegisterAgreementUrl(int gameId, String gameVersion) {
		// The sign is the MD5 of gameId and gameVersion joined as one string; for example, gameId
		// 12 and version "1.0" hash the text "121.0".
		String sign = MD5.getMD5String(gameId + gameVersion);
		return getDomain() + "/user_protocol.php?gameid=" + gameId + "&gameversion=" + gameVersion + "&sign=" + sign;
	}

	public String getThemeName() {
		return this.themeName;
	}

	public String getPluginName() {
		return this.pluginName;
	}
}
