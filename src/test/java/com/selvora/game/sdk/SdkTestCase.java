package com.selvora.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvora.common.ResLoader;
import com.selvora.mobile.dialog.YJLoginDialog;
import com.selvora.stub.Backend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK as a game would: the manifest's Application, YJAPI, the real presenter and connector,
 * against the backend stand-in on the port the plugin config names. Each test class runs in its
 * own JVM (see the pom), because the SDK keeps its state in singletons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected Backend backend;
    protected Activity game;
    protected final Calls calls = new Calls();

    /** What the game hears through YJAPI.SDKCallBack, in order. */
    public static class Calls implements YJAPI.SDKCallBack {
        /**
         * Entries read like "init 0" or "login true", and tests compare the whole list, so an
         * extra callback breaks them.
         */
        public final List<String> events = new ArrayList<>();
        public YJToken token;

        @Override public void onInitResult(int code) { events.add("init " + code); }
        /**
         * Holds only the latest login's token; each login overwrites it.
         */
        @Override public void onLoginResult(YJToken t) { token = t; events.add("login " + t.isSuc()); }
        @Override public void onLogoutResult(int code) { events.add("logout " + code); }
        @Override public void onExit() { events.add("exit"); }
        @Override public void onPayResult(int code) { events.add("pay " + code); }
    }

    @Before
    public void startBackend() throws Exception {
        // The stand-in listens where the plugin config's domain points.
        backend = Backend.start(URI.create(SDKManager.getManager().getHost("DOMAIN")).getPort());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        // Every test starts a new backend on the same port, so the previous one has to be stopped
        // first.
        backend.stop();
    }

    /** Starts a plain game activity and initialises the SDK on it. */
    protected void initGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        YJAPI.getInstance().initSDK(game, calls);
        // Any init code other than 0 is never matched, so a failed init shows up as a 10 s
        // timeout.
        waitFor(() -> calls.events.contains("init 0"));
    }

    /** Idles the main looper until the condition holds, waiting for background requests; 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before the deadline, so one that holds on the last pass still
        // passes. The 20 ms sleep gives background requests time, since idle() runs only
        // main-looper work.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * For tests in which the float button shows: its pulse never ends, and Robolectric's idle() runs
     * frames for as long as an animation lasts. Once frames are paused, {@link #settle} waits by
     * moving the clock a frame at a time.
     */
    protected static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper 16 ms at a time, at least once, until the condition holds; 10 s at most. */
    protected static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The deadline is checked first and the condition last, so at least one 16 ms step always
        // runs, even when the condition already holds.
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // With frames paused, only moving the clock lets posted and delayed work run; 16 ms is
            // about one frame at 60 Hz.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!condition.getAsBoolean());
    }

    /** Like await, with frames paused. */
    protected static <T extends Dialog> T settleOn(Class<T> type) {
        settle(() -> shown(type) != null);
        return shown(type);
    }

    /** The last dialog of this type that is showing, or null. */
    protected static <T extends Dialog> T shown(Class<T> type) {
        // Keeps the last match, so the most recently shown dialog wins. Dialogs that were shown
        // and have since closed are skipped.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** Waits for a dialog of this type to show and returns it. */
    protected static <T extends Dialog> T await(Class<T> type) {
        waitFor(() -> shown(type) != null);
        return shown(type);
    }

    /** A view of the latest dialog, by resource name. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Dialog dialog, String name) {
        // The cast is unchecked, so a view of the wrong type fails at the caller's assignment, not
        // here.
        return (T) dialog.findViewById(ResLoader.get(dialog.getContext()).id(name));
    }

    protected static void type(Dialog dialog, String name, String text) {
        TextView field = view(dialog, name);
        field.setText(text);
    }

    protected static void click(Dialog dialog, String name) {
        View button = view(dialog, name);
        // performClick returns false when no click listener is set, so a button without one fails
        // here. The idle then runs whatever the click posted.
        assertTrue(name + " clickable", button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the account into the showing login dialog and taps login. */
    protected static void logIn(String name, String password) {
        attempt(await(YJLoginDialog.class), name, password);
    }

    /** Types the account into this login dialog and taps login. */
    protected static void attempt(Dialog login, String name, String password) {
        type(login, "gr_account_login_account", name);
        type(login, "gr_account_login_password", password);
        click(login, "gr_account_login_log");
    }

    /**
     * Waits for the welcome toast that greets this player once the checks after login are done
     * (logging out before that makes the failed real-name check log out a second time).
     */
    protected static void awaitWelcome(String name) {
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            // A toast without a custom view has no tips field and does not count.
            TextView tips = toast == null || toast.getView() == null ? null
                    : toast.getView().findViewById(ResLoader.get(toast.getView().getContext()).id("yj_login_welcome_tips"));
            // The full-width comma after the name keeps prefixes apart: awaitWelcome("player0")
            // does not match "player01，…".
            return tips != null && tips.getText().toString().startsWith(name + "，");
        });
    }

    /** Whether the SDK has logged this line. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the whole message matches, not a part of it.
            if (text.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /** Serves a small PNG as a picture host would, and returns its address. */
    protected static String picture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The bytes come from one of the SDK's own drawables, so they decode as a real image.
        byte[] png = app.getResources().openRawResource(ResLoader.get(app).drawable("hx_icon_floatview_red_packet")).readAllBytes();
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";
    }

    /** True once the image view shows a downloaded picture in place of its placeholder. */
    protected static boolean showsPicture(ImageView image) {
        Context context = image.getContext();
        // Drawables loaded from the same resource share a ConstantState, so a different state
        // means the placeholder has been replaced. The image must have a drawable set.
        return image.getDrawable().getConstantState()
                != context.getDrawable(ResLoader.get(context).drawable("yj_gzh_placeholder")).getConstantState();
    }
}
