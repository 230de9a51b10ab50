/*
 * Key names for request and response fields, kept as string constants so callers share one
 * spelling. Several keys name similar fields in different spellings, and only the exact string
 * decides a match.
 */
package com.selvora.game.sdk.net;

public interface ServiceConstants {

	/**
	 * Like all fields of an interface, these are implicitly public static final.
	 */
	String KEY_USERID = "userid";

	String KEY_HD = "hd";

	String KEY_CODE = "code";

	String KEY_CHANNELID = "channelid";

	String KEY_CORPSID = "corpsid";

	String KEY_CPLACE_ID = "cplaceid";

	String KEY_SERVERID = "serverid";

	String KEY_EXTENSION = "extension";

	String KEY_TIME = "time";

	String KEY_USERNAME = "username";

	/**
	 * gameid here and game_id in KEY_GAME_ID are different strings; use the one the target field
	 * expects.
	 */
	String KEY_GAMEID = "gameid";

	String KEY_ADID = "adid";

	String KEY_MONEY_NUM = "moneyNum";

	String KEY_UUID = "uuid";

	String KEY_SIGN = "sign";

	String KEY_PAY_MONEY = "paymoney";

	String KEY_SITEID = "siteid";

	String KEY_ORDERID = "orderid";

	String KEY_PLACE_ID = "placeid";

	String KEY_UNAME = "uname";

	/**
	 * role_id here, roleID in KEY_RID and roleId in KEY_ROLE_ID are three distinct keys.
	 */
	String KEY_UROLE_ID = "role_id";

	String KEY_TYPE = "type";

	String KEY_MTYPE = "mtype";

	String KEY_RID = "roleID";

	/**
	 * serverID here, serverid in KEY_SERVERID and server_id in KEY_SERVER_ID also differ, so the
	 * constant name alone does not show the casing.
	 */
	String KEY_SERID = "serverID";

	String KEY_ROLENAME = "role_name";

	String KEY_UROLE_LEVEL = "role_level";

	String KEY_DO = "do";

	String KEY_PHP_SESSID = "phpsessid";

	String KEY_DATA_TYPE = "dataType";

	String KEY_TRUE_NAME = "truename";

	String KEY_ID_CARD = "idcard";

	String KEY_ACTION = "action";

	String KEY_SERVER_NAME = "serverName";
	String KEY_ROLE_NAME = "roleName";
	String KEY_USER_NAME = "userName";
	String KEY_ROLE_LEVEL = "roleLevel";
	String KEY_GAMEVERSION = "gameVersion";
	String KEY_GAMENAME = "gameName";
	String KEY_EXT = "ext";
	String KEY_SDK_VERSION = "sdkVersionCode";

	String KEY_GAME_ID = "game_id";
	/**
	 * appID and appid differ only by case, which matters in any case-sensitive map or JSON lookup.
	 */
	String KEY_APP_ID = "appID";
	String KEY_APPID = "appid";
	String KEY_SERVER_ID = "server_id";
	String KEY_AGENT_ID = "agent_id";
	String KEY_DEVICE_ID = "device_id";
	String KEY_CORPS_ID = "corps_id";
	String KEY_CHANNEL_ID = "channelID";
	String KEY_OS = "os";
	String KEY_VERSION = "version";
	String KEY_PLATFORM = "platform";
	String KEY_IMEI = "imei";

	String KEY_FROM = "from";
	String KEY_AGENTID = "agentid";
	String KEY_ROLE_ID = "roleId";
	String KEY_UID = "uid";
	String KEY_SESSION_ID = "session_id";
	String KEY_IS_REALNAME = "is_realname";
	String KEY_LOGIN_FLAG = "login_flag";
	String KEY_NOTICE_ID = "notice_id";
	String KEY_PHONE = "phone";
	String KEY_PWD = "pwd";
	String KEY_NEW_PWD = "newpwd";
	String KEY_CHANNEL_KEY = "channelkey";
	/**
	 * KEY_USER_NAME_ and KEY_RUSER_NAME share the value user_name, so both name the same key; in a
	 * map, a second put with either replaces the first.
	 */
	String KEY_USER_NAME_ = "user_name";
	String KEY_GAME_VERSION = "game_version";
	String KEY_NETWORK_TYPE = "networkType";
	/**
	 * The value is used exactly as written, ipAdress, so it must not be re-spelled when matching.
	 */
	String KEY_IP_ADDRESS = "ipAdress";
	String KEY_REGISTER_TYPE = "reg_type";
	String KEY_REG_TIME = "reg_time";
	String KEY_TOTAL_MEMORY = "totalMemory";
	String KEY_ANDROID_VERSION = "androidVersion";
	String KEY_CPU_HZ = "cpuHz";
	String KEY_CPU_CORES = "cpuCores";
	String KEY_RUSER_NAME = "user_name";
	/**
	 * id_card here and idcard in KEY_ID_CARD are separate keys.
	 */
	String KEY_IDCARD = "id_card";
	String KEY_SITE_ID = "site_id";
	String KEY_YEAR_OF_BIRTH = "year_of_birth";
	String KEY_EMAIL = "email";
}
