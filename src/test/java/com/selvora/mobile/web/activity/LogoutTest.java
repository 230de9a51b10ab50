package com.selvora.mobile.web.activity;

import com.selvora.game.sdk.AccountSteps;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.mobile.web.wk.view.WebViewJsInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The H5 shell: its page logs out through the bridge, and the shell asks for a login again. */
public class LogoutTest extends AccountSteps {

    @Test
    public void pageLogoutEndsSessionAndShowsLogin() {
        backend.addAccount("player01", "secret1");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
        WebViewJsInterface page = h5.getAndroidCallBack();
        waitFor(() -> PluginEventHandler.start() != null);
        logIn("player01", "secret1");
        awaitWelcome("player01");
        assertEquals("player01", YJState.get().getUname());

        page.mhLogout();
        waitFor(() -> !YJAPI.getInstance().isLogged());
        await(YJLoginDialog.class);
        logIn("player01", "secret1");
        waitFor(() -> YJAPI.getInstance().isLogged());
    }
}
