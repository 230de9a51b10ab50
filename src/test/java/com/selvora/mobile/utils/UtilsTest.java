package com.selvora.mobile.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvora.common.StringUtils;
import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;
import com.selvora.game.sdk.base.BaseUser;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.base.ISDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void urlParamsAreEncodedAndNullIsEmpty() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("uname", "a b&c=d");
        params.put("imei", null);
        params.put("appid", 1001);
        params.put("name", "玩家");
        assertEquals("uname=a+b%26c%3Dd&imei=&appid=1001&name=%E7%8E%A9%E5%AE%B6", Utils.getUrlParamsByMap(params));
    }

    @Test
    public void jsonRoundTripAndMalformedIsNull() {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("method", "level");
        call.put("args", "[3,\"x\"]");
        Map<String, Object> back = Utils.fromJson(Utils.toJson(call), type);
        assertEquals(call, back);
        Object[] args = Utils.fromJson((String) back.get("args"), new TypeToken<Object[]>() {
        }.getType());
        assertEquals(3.0, args[0]);
        assertEquals("x", args[1]);
        assertNull(Utils.fromJson("{\"method\":", type));
        assertNull(Utils.fromJson("{method level}", type));
    }

    @Test
    public void metaDataWithAndWithoutKey() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1001, Utils.getIntFromMateData(context, "YJSDK_GAME_ID"));
        assertEquals("1001", Utils.getStringFromMateData(context, "YJSDK_GAME_ID"));
        assertEquals("MHSDK", Utils.getStringFromMateData(context, "YJSDK_CHANNEL_KEY"));
        assertEquals(1, Utils.getIntFromMateData(context, "YJSDK_NO_SUCH_KEY", 1));
        assertEquals(0, Utils.getIntFromMateData(context, "YJSDK_NO_SUCH_KEY"));
        assertNull(Utils.getStringFromMateData(context, "YJSDK_NO_SUCH_KEY"));
    }

    @Test
    public void stringNumbersAsWebAndCallUseThem() {
        assertEquals(12, StringUtils.string2Num("12.5", 0).intValue());
        assertEquals(7, StringUtils.string2Num("seven", 7));
        assertEquals(0, StringUtils.string2Num(null, 0));
        assertEquals(0, StringUtils.string2Type("x", "int"));
        // BaseUser.call turns text arguments (and JSON's doubles) into the method's primitive types.
        final Sdk sdk = new Sdk();
        BaseUser user = new BaseUser() {
            @Override
            protected ISDK getSDK() {
                return sdk;
            }

            @Override
            protected String[] getSupportMethods() {
                return new String[]{"level"};
            }
        };
        user.call("level", "12", "12.5", "true", 3.0, "yes");
        assertEquals("12 12 true 3 y", sdk.got);
        assertNull(user.call("notListed"));
    }

    public static class Sdk implements ISDK {
        String got;

        public void level(int level, long exp, boolean vip, short rank, char grade) {
            got = level + " " + exp + " " + vip + " " + rank + " " + grade;
        }

        @Override public void init(IPresenter presenter, IConnector connector) { }
        @Override public void reset() { }
        @Override public void login(Activity activity) { }
        @Override public void switchAccount(Activity activity) { }
        @Override public void logout(Activity activity) { }
        @Override public void exit(Activity activity) { }
        @Override public void pay(Activity activity, YJPayParams params) { }
        @Override public void submitExtraData(Activity activity, YJUserExtraData extra) { }
    }
}
