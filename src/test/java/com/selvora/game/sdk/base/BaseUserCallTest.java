/*
 * Checks how BaseUser.call dispatches by name to an SDK method listed in getSupportMethods,
 * converting each argument to the parameter type. An unlisted name, or an extra argument, makes
 * call return null.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.YJUserExtraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseUserCallTest {

    @Test
    public void callTurnsArgumentsIntoTheMethodsTypes() {
        // BaseUser.call turns text arguments (and JSON's doubles) into the method's primitive types.
        final Sdk sdk = new Sdk();
        // An anonymous BaseUser that returns the recording Sdk and lists only "level", so no other
        // name passes its check.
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
        // Traced: "12" becomes int 12, and "12.5" becomes long 12 with the fraction dropped.
        // "true" becomes a boolean, the double 3.0 becomes short 3, and "yes" becomes its first
        // char 'y'.
        assertEquals("12 12 true 3 y", sdk.got);
        assertNull(user.call("notListed"));
        // One argument more than the method takes: invoke refuses it, and call returns null.
        assertNull(user.call("level", "12", "12.5", "true", 3.0, "yes", "extra"));
    }

    /**
     * The level method joins the converted values into one space-separated string so a single
     * assertion checks every conversion; the remaining ISDK methods do nothing.
     */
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
