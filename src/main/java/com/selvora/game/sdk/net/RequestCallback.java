/*
 * Callback contract for finished requests, plus the string flags that name each kind of request;
 * the flag passed to onRequestFinished tells one request apart from another.
 */
package com.selvora.game.sdk.net;

public interface RequestCallback {

	/**
	 * Each flag is implicitly public static final, and all the values in this interface are
	 * distinct, so a handler can branch on them with equals or a string switch.
	 */
	String REQUEST_FLAG_GET_TOKEN = "token";

	String REQUEST_FLAG_THIRD_PARTY_AUTO_LOGIN = "thirdPartyAutoLogin";

	String REQUEST_FLAG_UPDATE_MESSAGE_STATE = "updateMsgReadState";

	String REQUEST_FLAG_GET_ANNOUNCEMENT = "getAnnouncement";

	/**
	 * The order and pay flags are separate, with different values.
	 */
	String REQUEST_FLAG_ORDER = "order";

	String REQUEST_FLAG_GET_GIFT_CODE = "getGiftCode";

	String REQUEST_FLAG_GET_GIFT_INFO = "getGiftInfo";

	String REQUEST_FLAG_LOGIN_TYPE = "getLoginType";

	String REQUEST_FLAG_LOGIN = "login";

	String REQUEST_FLAG_REGISTER_VERIFICATION_CODE = "getRegisterVerificationCode";

	String REQUEST_FLAG_REGISTER_BY_ACCOUNT = "registerByAccount";

	String REQUEST_FLAG_FIND_PASSWORD = "findPassword";

	String REQUEST_FLAG_REALNAME_STATE = "getRealNameVerifiedState";

	String REQUEST_FLAG_REAL_NAME = "realName";

	String REQUEST_FLAG_GET_COIN_INFO = "getCoinInfo";

	String REQUEST_FLAG_GET_MESSAGE_INFO = "getMessageInfo";

	String REQUEST_FLAG_GET_BOUND_PHONE_ACCOUNT = "getBoundPhoneAccountList";

	String REQUEST_FLAG_GET_BIND_VERIFICATION_CODE = "getBindPhoneVerificationCode";

	String REQUEST_FLAG_BIND_PHONE = "bindPhone";

	String REQUEST_FLAG_MODIFY_PASSWORD = "modifyPassword";

	String REQUEST_FLAG_GET_FIND_PWD_VERIFICATION_CODE = "getFindPasswordVerificationCode";

	String REQUEST_FLAG_VERIFY_FIND_PWD_VERIFICATION_CODE = "verifyFindPasswordVerificationCode";

	String REQUEST_FLAG_SUBMIT_ACTIVITY_PARAM = "submitActivityParam";

	String REQUEST_FLAG_GET_ACTIVITY_APPLY = "getActivityApply";

	String REQUEST_FLAG_GET_ACTIVITY_INDEX = "getActivityIndex";

	String REQUEST_FLAG_GET_BBS = "getBBSAddress";

	String REQUEST_FLAG_GET_RANDOM_ACCOUNT = "getRandomAccount";

	/**
	 * The three upload flags differ only in the payment kind their value names.
	 */
	String REQUEST_FLAG_UPLOAD_WXPAY = "uploadsWechatInfo";

	String REQUEST_FLAG_UPLOAD_ALIPAY = "uploadsAlipayInfo";

	String REQUEST_FLAG_UPLOAD_UPMPPAY = "uploadsUpmpOrderInfo";

	String REQUEST_FLAG_PAY = "pay";

	String REQUEST_FLAG_HIDE_FLOAT_WIN = "hideFloatWin";

	String REQUEST_FLAG_SUBMIT_DATA = "submitData2Server";

	String REQUEST_FLAG_LOGOUT = "logout";

	String REQUEST_FLAG_SEND_CODE_TO_PHONE = "sendCode2Phone";

	String REQUEST_FLAG_CHECK_VERSION_UPDATE = "checkVersionUpdate";

	String REQUEST_FLAG_REPORT_LEVEL = "reportLevel";

	String REQUEST_FLAG_REPORT_PAY_LEVEL = "reportPayLevel";

	String REQUEST_FLAG_CHECK_PAY_STATE = "checkPayState";

	String REQUEST_FLAG_REGISTER_BY_PHONE = "registerByPhone";

	/**
	 * Receives the request's flag and the parsed result object, which may be null; DefaultCallback
	 * treats null as a network error and otherwise casts the object to a result bean.
	 */
	void onRequestFinished(String flag, Object object);
}
