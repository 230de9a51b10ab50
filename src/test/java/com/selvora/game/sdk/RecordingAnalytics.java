package com.selvora.game.sdk;

import com.selvora.game.sdk.base.IAnalytics;
import com.selvora.game.sdk.net.model.LoginResultBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An analytics plugin as a game hands one in (plugin type 5); it records the register events it hears. */
public class RecordingAnalytics implements IAnalytics {

    /** "account status" of each register event, in order. */
    static final List<String> registers = new ArrayList<>();

    /** Names this class for plugin type 5, as a line in the game's plugin config does; call before init. */
    @SuppressWarnings("unchecked")
    static void install() {
        try {
            // "plugins" maps plugin type to class name. Putting this class under 5 makes the
            // factory create it.
            Field plugins = YJPluginFactory.class.getDeclaredField("plugins");
            plugins.setAccessible(true);
            ((Map<Integer, String>) plugins.get(YJPluginFactory.getInstance())).put(5, RecordingAnalytics.class.getName());
        } catch (ReflectiveOperationException e) {
            // A reflective failure fails the test instead of letting it run without the plugin.
            throw new AssertionError(e);
        }
    }

    /**
     * Only register records anything, as "uid status". The other callbacks do nothing.
     */
    @Override public void register(String uid, int status) { registers.add(uid + " " + status); }
    /**
     * This returns false for every method name.
     */
    @Override public boolean isSupportMethod(String methodName) { return false; }
    @Override public void login(String userId, LoginResultBean result) { }
    @Override public void logout() { }
    @Override public void exit() { }
    @Override public void pay(int price, String productName, int buyNum) { }
    @Override public void createPayOrder(YJPayParams payParams) { }
    @Override public void uploadData(YJUserExtraData extraData) { }
}
