/*
 * Covers the round trip through ActionBroadcast. An action sent from an activity reaches every
 * registered listener once the main looper idles. A reply reaches the sender's callback only when
 * its args carry the broadcast's markers. The second test checks that, after the sending activity
 * is recreated, the reply reaches the newer instance's callback.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionBroadcastTest {

    @Test
    public void actionReachesEveryListenerAndReplyReachesSender() {
        ActionBroadcast broadcast = ActionBroadcast.create(RuntimeEnvironment.getApplication(), 77);
        final List<String> heard = new ArrayList<>();
        final Bundle[] received = new Bundle[1];
        // This listener keeps the Bundle it receives so the test can answer with it; that Bundle
        // carries whatever markers the broadcast added to the args.
        ActionListenerSet.get().addActionListener("first", (code, container, args) -> {
            heard.add("first " + code + " " + args.getString("k"));
            received[0] = args;
        });
        ActionListenerSet.get().addActionListener("second", (code, container, args) -> heard.add("second " + code));
        Activity sender = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> replies = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("k", "v");

        broadcast.sendAction(sender, 213, args, (code, data) -> replies.add(code + " " + data));
        // Broadcasts are delivered only when the main looper runs, so nothing is heard before this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Sorting makes the check independent of the order in which the two listeners are called.
        Collections.sort(heard);
        assertEquals(Arrays.asList("first 213 v", "second 213"), heard);

        // A reply whose args did not come through the broadcast goes nowhere.
        broadcast.onActionResponse(1, "done", args, true);
        assertTrue(replies.isEmpty());

        // Replying with the Bundle the listener received reaches the callback as "1 done", and the
        // sender activity is finishing afterwards.
        broadcast.onActionResponse(1, "done", received[0], true);
        assertEquals(Collections.singletonList("1 done"), replies);
        assertTrue(sender.isFinishing());
    }

    @Test
    public void replyReachesTheRecreatedSenderNotTheOldOne() {
        ActionBroadcast broadcast = ActionBroadcast.create(RuntimeEnvironment.getApplication(), 77);
        final List<String> replies = new ArrayList<>();
        // Game hashes to 1, so the instance created by recreate has the same hash as the old one.
        ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();
        broadcast.sendAction(game.get(), 213, null, (code, data) -> replies.add("old " + data));
        game.recreate();
        broadcast.sendAction(game.get(), 213, null, (code, data) -> replies.add("new " + data));
        // The two broadcasts go out here, not in another test.
        shadowOf(Looper.getMainLooper()).idle();
        // Built by hand with the two keys a broadcast reply carries: the marker that it came
        // through the broadcast, and the sender's class name. That name fits both the old and the
        // new Game instance.
        Bundle reply = new Bundle();
        reply.putBoolean("ActionCode.Argument.fromBroadcastAction", true);
        reply.putString("ActionCode.Argument.BroadcastReceiver.sender", Game.class.getName());

        broadcast.onActionResponse(1, "done", reply, false);
        // Only the callback registered from the recreated activity gets the reply; the old one
        // gets nothing.
        assertEquals(Collections.singletonList("new done"), replies);
    }

    /** One hash for every instance, so the listeners' map keeps its senders in the order they sent. */
    public static class Game extends Activity {
        @Override
        public int hashCode() {
            return 1;
        }
    }
}
