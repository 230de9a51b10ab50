/*
 * Registers two backend accounts and logs in with the first. It then calls switchAccount, waits
 * for the game's logout event, and logs in with the second.
 */
package com.selvora.game.sdk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Switching account logs the player out, tells the game, and offers the login screen. */
public class SwitchAccountTest extends AccountSteps {

    @Test
    public void switchLogsOutAndLogsInAnother() {
        backend.addAccount("player01", "secret1");
        backend.addAccount("player02", "secret2");
        initGame();
        YJAPI.getInstance().login(game);
        logIn("player01", "secret1");
        awaitWelcome("player01");

        YJAPI.getInstance().switchAccount(game);
        waitFor(() -> calls.events.contains("logout 0"));
        assertFalse(YJAPI.getInstance().isLogged());
        logIn("player02", "secret2");
        waitFor(() -> "player02".equals(calls.token.getUsername()));
        // The event list must hold exactly init, the first login, the logout and the second login,
        // in that order, with no other callback between them.
        assertEquals("[init 0, login true, logout 0, login true]", calls.events.toString());
    }
}
