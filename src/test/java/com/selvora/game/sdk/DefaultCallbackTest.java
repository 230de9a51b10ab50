/*
 * Checks how DefaultCallback.onRequestFinished routes a response. A ret of 1 goes to onSuccess,
 * any other ret goes to onFailed with the message as a toast, and null gives a network-error
 * toast; each case then ends in onResult with the request flag. The recording callback appends one
 * line per hook to calls, so the order can be asserted. A last test pins the signed
 * register-agreement URL built from YJState's domain.
 */
package com.selvora.game.sdk;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DefaultCallbackTest {

    /**
     * Hook calls in the order they ran; JUnit makes a new test object per test, so each test
     * starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Gives YJState the Robolectric application as its context before each test, which the
        // toast and resource checks need.
        YJState.get().appContext = RuntimeEnvironment.getApplication();
    }

    private DefaultCallback<BaseResultBean<String>> callback() {
        return new DefaultCallback<BaseResultBean<String>>() {
            @Override
            public void onSuccess(BaseResultBean<String> result) {
                calls.add("success " + result.data);
            }

            @Override
            public void onFailed(BaseResultBean<String> result) {
                // Runs the default onFailed first; the failure test expects it to show the message
                // toast.
                super.onFailed(result);
                calls.add("failed " + result.msg);
            }

            @Override
            public void onResult(String flag, BaseResultBean<String> result) {
                // result can be null, so ret is logged as null instead of being dereferenced.
                calls.add("result " + flag + " " + (result == null ? null : result.ret));
            }
        };
    }

    private static BaseResultBean<String> bean(int ret, String msg, String data) {
        BaseResultBean<String> bean = new BaseResultBean<>();
        bean.ret = ret;
        bean.msg = msg;
        bean.data = data;
        return bean;
    }

    @Test
    public void retOneIsSuccess() {
        callback().onRequestFinished("login", bean(1, "ok", "token"));
        assertEquals(Arrays.asList("success token", "result login 1"), calls);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherRetIsFailureWithMessageToast() {
        callback().onRequestFinished("login", bean(0, "密码错误", null));
        assertEquals(Arrays.asList("failed 密码错误", "result login 0"), calls);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nullShowsNetworkTipAndStillGivesResult() {
        callback().onRequestFinished("login", null);
        // For a null result neither onSuccess nor onFailed runs; only onResult is called, with
        // null.
        assertEquals(Arrays.asList("result login null"), calls);
        assertEquals(ResLoader.getString(RuntimeEnvironment.getApplication(), "yj_network_error"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerAgreementUrlSignsGameIdAndVersion() {
        YJState.get().domain = "http://host";
        // The expected sign is pinned for gameid 12 and gameversion 1.0, so any change in how it
        // is computed fails here.
        assertEquals("http://host/user_protocol.php?gameid=12&gameversion=1.0&sign=ed61ed29772c8f03164136f6e9367223",
                YJState.get().getRegisterAgreementUrl(12, "1.0"));
    }
}
