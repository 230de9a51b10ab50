package com.selvora.game.sdk;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests in which the float button shows: its pulse never ends, and Robolectric's idle() runs frames
 * for as long as an animation lasts. With frames paused, these wait by moving the clock a frame at a time.
 */
final class PausedFrames {

    private PausedFrames() {
    }

    /** Call once the SDK is initialised. */
    static void pause() {
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper until the condition holds; 10 s at most. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Dialog> T await(Class<T> type) {
        waitFor(() -> SdkTestCase.shown(type) != null);
        return SdkTestCase.shown(type);
    }
}
