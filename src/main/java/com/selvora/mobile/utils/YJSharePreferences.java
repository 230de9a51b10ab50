/*
 * Wraps SharedPreferences with typed save and get helpers and with accessors for game coin info,
 * the stored account, a once-a-day bind-phone reminder, a never-remind flag, a one-time
 * menu-dialog flag and a red-dot show counter. Everything uses the private file named by
 * SP_FILE_NAME unless a caller passes another name to the four-argument save or get. Per-account
 * keys join a base key and the account name with underscores. The menu and red-dot helpers take
 * that name from getAccount, so they fall back to defaults until an account is saved. Each write
 * ends with a synchronous commit.
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.CoinInfoResultBean;

import java.util.Date;

/**
 * 用于对数据进行存取的工具类
 */
public class YJSharePreferences {
    private static final String SP_FILE_NAME = "yjsdk.xml";
    /**
     * Base key; the red-dot helpers append an underscore and the account name, which gives one
     * count per account.
     */
    private static final String USERINFO_SHOW_REDPOINT_COUNT = "hx_userinfo_show_redpoint_count";    //首页我的账号显示红点次数

    private static final String SEPARATE = "_";

    private static final String GAME_KEY = "yj_game_key";
    private static final String GAME_ID = "yj_game_id";
    private static final String GAME_NAME = "yj_game_name";
    private static final String GAME_COIN_NAME = "yj_coin_name";
    private static final String GAME_COIN_EXCHANGE_RATE = "yj_exchange_rate";
    private static final String GAME_RATE = "yj_rate";

    public static final String IS_UPLOAD_SERVER = "yj_is_upload";
    public static final String IS_AUTO_LOGIN = "yj_is_auto_login";
    public static final String ACCOUNT_NAME = "yj_account_name";
    public static final String ACCOUNT_PWD = "yj_account_pwd";
    public static final String PHONE_BATTERY = "yj_phone_battery";
    public static final String DEVICE_ID = "yj_imei";
    public static final String PAY_PRICE = "yj_pay_price";

    // 客服热线
    public static final String CUSTOMER_SERVICE_PHONENUM = "yj_customer_phonenum";

    // 客服QQ
    public static final String CUSTOMER_SERVICE_QQ = "yj_customer_qq";
    public static final String CUSTOMER_SERVICE_URL = "yj_customer_url";
    public static final String HOTFIX_OPEN = "yj_hotfix_open";

    /**
     * 上次提醒绑定手机的日期（天数）
     */
    private static final String NOT_BIND_LAST_TIME = "yj_not_bind_last_time";
    private static final String IS_NEVER_REMINDER_BIND ="yj_is_never_reminder_bind"; // 不再提醒

    public static final String GAORE_ROLENAME = "game_role";
    public static final String GAORE_JUMP_FCM = "yj_jump_fcm"; //FCM 实名验证然后跳转跳转


    private static final String LAST_SHOW_MENU_DIALOG_TIME = "mh_last_show_menu_dialog_time";//显示菜单时间
    /**
     * The menu helpers add the game id and the account name to this key, so the dialog flag is
     * kept per game and per account.
     */
    private static final String LAST_SHOW_MENU_DIALOG_TIME_V2 = "mh_last_show_menu_dialog_time_v2";//是否已显示过菜单弹窗

    private static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, SP_FILE_NAME);
    }

    private static SharedPreferences getSharedPreferences(Context context, String FileName) {
        return context.getSharedPreferences(FileName, Context.MODE_PRIVATE);
    }

    public static <T> void save(Context context, String key, T value) {

        save(context, SP_FILE_NAME, key, value);
    }

    /**
     * Picks the putter from the runtime type of value. Any other type, including null, writes
     * nothing, though commit still runs.
     */
    public static <T> void save(Context context, String FileName, String key, T value) {

        SharedPreferences sp = getSharedPreferences(context, FileName);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        // A missing key gives an empty string, not null; isOverTime relies on this to spot a first
        // call.
        return sp.getString(key, "");

    }

    public static int getInt(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        // A missing key gives 0; a key stored with another type makes SharedPreferences throw
        // ClassCastException.
        return sp.getInt(key, 0);
    }

    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.getBoolean(key, false);
    }

    /**
     * 设置游戏币相关信息
     */
    public static void setCoinInfo(Context context, CoinInfoResultBean cbean) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // All six fields go through one editor and one commit, so they are stored together.
        editor.putString(GAME_COIN_EXCHANGE_RATE, cbean.getExchangeRate());
        editor.putString(GAME_COIN_NAME, cbean.getbName());
        editor.putString(GAME_NAME, cbean.getName());
        editor.putString(GAME_ID, cbean.getAppid());
        editor.putString(GAME_KEY, cbean.getAppkey());
        editor.putFloat(GAME_RATE, cbean.getRate());
        editor.commit();
    }

    /**
     * 获取游戏币相关信息
     */
    public static CoinInfoResultBean getCoinInfo(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        CoinInfoResultBean cbean = new CoinInfoResultBean();
        // Before setCoinInfo has run, every string comes back null and the rate comes back as 1,
        // so callers get a bean with null fields rather than null.
        cbean.setExchangeRate(sp.getString(GAME_COIN_EXCHANGE_RATE, null));
        cbean.setbName(sp.getString(GAME_COIN_NAME, null));
        cbean.setName(sp.getString(GAME_NAME, null));
        cbean.setAppid(sp.getString(GAME_ID, null));
        cbean.setAppkey(sp.getString(GAME_KEY, null));
        cbean.setRate(sp.getFloat(GAME_RATE, 1));
        return cbean;
    }


    /**
     * Null unless both name and password are non-empty; a name saved with an empty password counts
     * as no account.
     */
    public static AccountInfo getAccount(Context context) {
        AccountInfo accountEntity = null;
        SharedPreferences sp = getSharedPreferences(context);
        String accountName = sp.getString(ACCOUNT_NAME, null);
        String accountPwd = sp.getString(ACCOUNT_PWD, null);
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountPwd)) {
            accountEntity = new AccountInfo();
            accountEntity.setName(accountName);
            accountEntity.setPassword(accountPwd);
        }
        return accountEntity;
    }


    public static void saveAccount(Context context, AccountInfo a) {
        SharedPreferences sp = getSharedPreferences(context);
        // An unset IS_AUTO_LOGIN counts as true here, while getBoolean reports false for the same
        // missing key. Only a stored false makes this call change nothing.
        boolean is_auto = sp.getBoolean(IS_AUTO_LOGIN, true);
        if (is_auto) {
            SharedPreferences.Editor editor = sp.edit();
            // A null account removes both entries, after which getAccount returns null.
            if (a == null) {
                editor.remove(ACCOUNT_NAME);
                editor.remove(ACCOUNT_PWD);
            } else {
                editor.putString(ACCOUNT_NAME, a.getName());
                editor.putString(ACCOUNT_PWD, a.getPassword());
            }
            editor.commit();
        }
    }

    /**
     * 判断今天是否还未提醒过绑定手机号，是则记录今天并返回true
     */
    public static boolean isOverTime(Context context, String account) {
        boolean isOverTime = false;
        // With account abc the key is yj_not_bind_last_time_abc.
        String key = String.format("%s%s%s", NOT_BIND_LAST_TIME, SEPARATE, account);
        String last_time = YJSharePreferences.getString(context, key);
        // Counts whole days since the Unix epoch in UTC. Integer division drops the time of day,
        // so 1,700,000,000,000 ms is day 19675.
        String curr_time = "" + new Date().getTime() / (1000 * 60 * 60 * 24);
        // True on the first call for an account or once the day number has grown, and that day is
        // then saved so later calls on the same day return false. For example, a stored 19675 with
        // a current 19676 gives 1 > 0. A clock set back leaves the difference at or below zero, so
        // the call returns false and saves nothing.
        if (last_time.equals("") || (Long.valueOf(curr_time) - Long.valueOf(last_time) > 0)) {
            isOverTime = true;
            YJSharePreferences.save(context, key, curr_time);
        }

        return isOverTime;
    }


    public static boolean isNeverReminder(Context context,String account){
        String key = String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, account);
        return YJSharePreferences.getBoolean(context,key);
    }

    //设置后下次打开不再提醒
    public static void setNeverReminder(Context context,String account,boolean isNever){
        String key = String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, account);
        YJSharePreferences.save(context,key,isNever);
    }

    /**
     * True when the menu dialog has not been shown for this game and account. Also true when no
     * account is saved, because hasShown then stays false.
     */
    public static boolean getLastShowMenuTime(Context context,int gameId) {
        Boolean hasShown = false;
        if (getAccount(context) != null) {
            // Game 7 and account abc give the key mh_last_show_menu_dialog_time_v2_7_abc; each
            // getAccount call reads the file again for the name.
            hasShown = YJSharePreferences.get(context,String.format("%s_%s_%s",LAST_SHOW_MENU_DIALOG_TIME_V2,gameId,getAccount(context).getName()), false);
        }
        return !hasShown;
    }

    public static void updateLastShowMenuTime(Context context,int gameId) {
        if (getAccount(context)!=null){
            // With no saved account nothing is written, so getLastShowMenuTime keeps returning
            // true.
            YJSharePreferences.save(context, String.format("%s_%s_%s", LAST_SHOW_MENU_DIALOG_TIME_V2,gameId,getAccount(context).getName()), true);
        }
    }

    public static boolean isShowMyAccountRedP(Context context) {
        int showCount = 0;
        if (getAccount(context)!=null) {
            // An absent count reads as 1, so the dot shows while the stored count is 1, 2 or 3 and
            // stops at 4, after three updates. With no account, showCount stays 0 and the dot
            // shows.
            showCount = YJSharePreferences.get(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, getAccount(context).getName()), 1);
        }
        return showCount <= 3;
    }

    public static void updateShowMyAccountRedPCount(Context context) {
        if (getAccount(context)!=null) {
            // Reads with the same default of 1 and stores one more, so the first update saves 2.
            // The read and the write are separate calls rather than one atomic step.
            int showCount = YJSharePreferences.get(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, getAccount(context).getName()), 1);
            YJSharePreferences.save(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, getAccount(context).getName()), showCount + 1);
        }
    }

    public static <T> T get(Context context, String key, T defValue) {
        return get(context, SP_FILE_NAME, key, defValue);
    }

    /**
     * The runtime type of the default picks the getter, and the boxed result is cast back to T. A
     * null default or any other type returns the default unchanged without reading. A stored value
     * of a different type makes the getter throw ClassCastException.
     */
    public static <T> T get(Context context, String FileName, String key, T o) {
        SharedPreferences sp = getSharedPreferences(context, FileName);
        if (o instanceof Integer) {
            o = (T) Integer.valueOf(sp.getInt(key, (Integer) o));
        } else if (o instanceof Long) {
            o = (T) Long.valueOf(sp.getLong(key, (Long) o));
        } else if (o instanceof Boolean) {
            o = (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) o));
        } else if (o instanceof Float) {
            o = (T) Float.valueOf(sp.getFloat(key, (Float) o));
        } else if (o instanceof String) {
            o = (T) sp.getString(key, (String) o);
        }
        return o;
    }

    /**
     * Removes the key only from the default file; keys saved under another file name are
     * untouched.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }
}
