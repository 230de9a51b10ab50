/*
 * Builds the launcher activity under Robolectric and inspects its picture view. The tests cover
 * the scale type, the drawable's bitmap size under the "top" and "fit" modes, and the fade
 * animation, stepped by hand. scaleMode writes YJSDK_SCALE_MODE into the package's metadata before
 * an activity is built. The Splash subclass strips the picture's id to show that the activity then
 * falls back to the layout's first child.
 */
package com.selvora.game.sdk;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.selvora.common.ResLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the yj_splash picture, scaled as YJSDK_SCALE_MODE says, fading in.
 */
@RunWith(RobolectricTestRunner.class)
public class YJSplashActivityTest {

    @Test
    public void fillsTheScreenAndFadesIn() {
        // The fade is played below frame by frame, not by Robolectric's own runner.
        ShadowView.setUseRealViewAnimations(true);
        YJSplashActivity splash = Robolectric.buildActivity(YJSplashActivity.class).setup().get();
        ImageView image = image(splash);
        // This test puts no YJSDK_SCALE_MODE, so the mode comes from the manifest's own metadata
        // and the picture stretches with FIT_XY.
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        Animation fade = image.getAnimation();
        assertTrue(fade instanceof AlphaAnimation);
        Transformation frame = new Transformation();
        // On an animation with no start time yet, the first getTransformation call fixes the start
        // at 1000 ms. The later calls at 2000 and 3000 ms then show the fade half done after one
        // second and finished after two.
        fade.getTransformation(1000, frame);
        assertEquals(0f, frame.getAlpha(), 0.01f);
        fade.getTransformation(2000, frame);
        assertTrue(frame.getAlpha() > 0f && frame.getAlpha() < 1f);
        fade.getTransformation(3000, frame);
        assertEquals(1f, frame.getAlpha(), 0.01f);
        assertTrue(fade.hasEnded());
        // "{YJSDK_Game_Activity}" is replaced only when a game is packaged: nothing starts, the splash stays.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void scaleModesCropToTheScreenOrFitInside() {
        // The mode is set before the activity is built, because it is read from the metadata when
        // the activity sets up its picture.
        scaleMode("top");
        YJSplashActivity top = Robolectric.buildActivity(YJSplashActivity.class).setup().get();
        Point screen = new Point();
        top.getWindowManager().getDefaultDisplay().getSize(screen);
        // In "top" mode the picture is rescaled into a bitmap exactly as wide as the screen.
        assertEquals(screen.x, ((BitmapDrawable) image(top).getDrawable()).getBitmap().getWidth());

        scaleMode("fit");
        YJSplashActivity fit = Robolectric.buildActivity(YJSplashActivity.class).setup().get();
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, image(fit).getScaleType());
        // In "fit" mode the bitmap stays narrower than the screen and the ImageView fits it inside
        // with CENTER_INSIDE.
        assertTrue(((BitmapDrawable) image(fit).getDrawable()).getBitmap().getWidth() < screen.x);
    }

    @Test
    public void layoutWithoutTheImageIdShowsItsFirstChild() {
        // The subclass has already removed the picture's id, yet the image is found as the first
        // child of yj_splash_layout and still holds a bitmap.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ViewGroup layout = splash.findViewById(ResLoader.get(splash).id("yj_splash_layout"));
        ImageView image = (ImageView) layout.getChildAt(0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    /** A game's splash layout whose picture has no "yj_splash_img" id. */
    public static class Splash extends YJSplashActivity {
        @Override
        public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            // This runs as soon as the layout is inflated, so any later lookup of yj_splash_img in
            // this activity finds nothing.
            findViewById(ResLoader.get(this).id("yj_splash_img")).setId(View.NO_ID);
        }
    }

    private static ImageView image(YJSplashActivity splash) {
        return splash.findViewById(ResLoader.get(splash).id("yj_splash_img"));
    }

    /**
     * Puts the mode into the metadata Bundle that Robolectric's package manager keeps for this
     * package. Only activities built after this call see the new value.
     */
    private static void scaleMode(String mode) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("YJSDK_SCALE_MODE", mode);
    }
}
