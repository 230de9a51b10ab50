package com.selvora.game.sdk;

import android.app.Dialog;

import com.selvora.mobile.dialog.YJLoginDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends SdkTestCase {

    @Test
    public void accountLoginGivesToken() {
        backend.addAccount("player01", "secret1");
        initGame();
        YJAPI.getInstance().login(game);
        Dialog login = await(YJLoginDialog.class);
        type(login, "gr_account_login_account", "player01");
        type(login, "gr_account_login_password", "secret1");
        click(login, "gr_account_login_log");
        waitFor(() -> calls.token != null);
        assertEquals("player01", calls.token.getUsername());
    }
}
