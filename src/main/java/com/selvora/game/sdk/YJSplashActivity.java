/*
 * Shows a splash image that fades in over two seconds, then starts the game activity and closes
 * itself. onCreate loads the layout by resource name and reads the scale mode from meta-data.
 * appendAnimation then finds the ImageView and calls scaleImage. When a bitmap is found, the image
 * fades in and the fade's end listener opens the game; when none is found, the game opens at once.
 * The bitmap comes from a drawable resource, or else from a jpg or png in assets, and is scaled to
 * the screen width. It is cropped or given a scale type in a pre-draw listener, once the view has
 * been measured.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvora.common.CommonUtils;
import com.selvora.mobile.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 显示启动界面
 */
public class YJSplashActivity extends Activity {

    /**
     * Base name used to look up the layout, the drawable, the view ids yj_splash_img and
     * yj_splash_layout, and the assets yj_splash.jpg and yj_splash.png.
     */
    private static final String SPLASH_NAME = "yj_splash";
    /**
     * Length of the fade in milliseconds; the splash stays for this long because the game starts
     * when the fade ends.
     */
    private static final int SPLASH_DURATION = 2000;

    /**
     * Meta-data key whose value picks one of the modes below; a value matching none of them is
     * handled like "none".
     */
    private static final String META_DATA_SCALE_MODE = "YJSDK_SCALE_MODE";
    private static final String SCALE_TOP = "top";
    private static final String SCALE_BOTTOM = "bottom";
    private static final String SCALE_FIT = "fit";
    private static final String SCALE_CENTER = "center";
    private static final String SCALE_NONE = "none";

    /**
     * The default "none" makes the image stretch to the view with FIT_XY.
     */
    private String scaleMode = SCALE_NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is resolved by name at runtime, so a layout named yj_splash must exist in the
        // app's package.
        int layoutID = getResources().getIdentifier(SPLASH_NAME, "layout", getPackageName());

        setContentView(layoutID);

        String mode = Utils.getStringFromMetaData(this, META_DATA_SCALE_MODE);
        // A missing or empty meta-data value keeps the default mode.
        if (!TextUtils.isEmpty(mode)) {
            scaleMode = mode;
        }

        // Must run after setContentView, since it looks up views in the inflated layout.
        appendAnimation();
    }

    private void appendAnimation() {
        AlphaAnimation ani = new AlphaAnimation(0F, 1.0F);
        ani.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 means the fade plays once, so the REVERSE repeat mode never takes
        // effect.
        ani.setRepeatCount(0);
        ani.setDuration(SPLASH_DURATION);

        int imageViewId = getResources().getIdentifier(SPLASH_NAME + "_img", "id", getPackageName());
        ImageView image = (ImageView) findViewById(imageViewId);
        // When the layout has no "yj_splash_img" view, the first child of its "yj_splash_layout"
        // view on screen is used.
        if (image == null) {
            int relativeLayoutID = getResources().getIdentifier(SPLASH_NAME + "_layout", "id", getPackageName());
            RelativeLayout layout = (RelativeLayout) findViewById(relativeLayoutID);

            image = (ImageView) layout.getChildAt(0);
        }
        // False means no splash bitmap could be loaded, so the game starts at once with no fade.
        boolean result = scaleImage(image);
        if (!result) {
            startGameActivity();
        } else {
            // The animation starts when the view is next drawn, which is after the pre-draw
            // listener has set the image.
            image.setAnimation(ani);

            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The only place the game is launched while a splash is shown, so the splash
                    // stays exactly for the fade.
                    startGameActivity();
                }
            });
        }
    }

    private boolean scaleImage(final ImageView view) {
        Point outSize = new Point();
        // Size in pixels of the current orientation, so x is the screen width both in portrait and
        // in landscape.
        getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);

        boolean result = false;
        final Bitmap resourceBitmap = getBackgroundBitmap();

        if (resourceBitmap != null) {
            // Keeps the aspect ratio at full screen width; for example, a 1080-wide screen and a
            // 720x1280 bitmap give round(1080 * 1280 / 720) = 1920.
            int bitmapScaledHeight = Math.round(outSize.x * 1.0f * resourceBitmap.getHeight() / resourceBitmap.getWidth());
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, outSize.x, bitmapScaledHeight, false);

            // Measured view sizes only exist after layout, hence a pre-draw listener; it is never
            // removed, so it runs before every draw of the tree.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // After a crop has recycled scaledBitmap, later draws skip the work, and using
                    // a recycled bitmap is avoided.
                    if (scaledBitmap.isRecycled()) {
                        return true;
                    }

                    // Half the excess along the long side; for example, a scaled height of 1920 in
                    // a view measured at 1600 gives an offset of 160.
                    int offset = (scaledBitmap.getHeight() - view.getMeasuredHeight()) / 2;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        offset = (scaledBitmap.getWidth() - view.getMeasuredWidth()) / 2;
                    }

                    // The offset is negative when the image is smaller than the view; clamping to
                    // 0 keeps the whole image.
                    if (offset < 0) {
                        offset = 0;
                    }

                    // The fit and default modes draw the original bitmap and leave the sizing to
                    // the ImageView scale type.
                    Bitmap finallyBitmap = resourceBitmap;

                    // 只有“缩放+top center bottom”的时候才裁剪
                    if (scaleMode.equals(SCALE_TOP) || scaleMode.equals(SCALE_BOTTOM) || scaleMode.equals(SCALE_CENTER)) {
                        finallyBitmap = createBitmap(scaledBitmap, offset);

                        // 释放掉缩放后的图片
                        if (!finallyBitmap.equals(scaledBitmap)) {
                            scaledBitmap.recycle();
                        }
                    } else if (scaleMode.equals(SCALE_FIT)) {
                        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    } else {
                        // 默认填充
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    view.setImageDrawable(new BitmapDrawable(getResources(), finallyBitmap));

                    // Returning true lets the current draw go ahead.
                    return true;
                }
            });

            result = true;
        }

        return result;
    }

    /**
     * Removes 2 * offset pixels from the height in portrait, or from the width in landscape, and
     * keeps the other side whole; for example, a 1080x1920 bitmap with offset 160 becomes
     * 1080x1600.
     */
    private Bitmap createBitmap(Bitmap scaledBitmap, int offset) {
        int width = scaledBitmap.getWidth();
        int height = scaledBitmap.getHeight() - offset * 2;
        int startX = 0;
        int startY = getPosition(offset);

        // In landscape the crop runs along x instead, so the band start moves from startY to
        // startX.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = scaledBitmap.getWidth() - offset * 2;
            height = scaledBitmap.getHeight();
            startX = getPosition(offset);
            startY = 0;
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(scaledBitmap, startX, startY, width, height);
        } catch (Exception e) {
            bitmap = scaledBitmap;
        }

        return bitmap;
    }

    /**
     * Start of the kept band: top keeps the first pixels (0), bottom skips 2 * offset, and center
     * or any other mode skips offset; with offset 160 these give 0, 320 and 160.
     */
    private int getPosition(int offset) {
        int position;
        if (scaleMode.equals(SCALE_TOP)) {
            position = 0;
        } else if (scaleMode.equals(SCALE_BOTTOM)) {
            position = offset * 2;
        } else {
            position = offset;
        }

        return position;
    }

    private Bitmap getBackgroundBitmap() {
        int splashID = getResources().getIdentifier(SPLASH_NAME, "drawable", getPackageName());
        Bitmap bitmap;

        // getIdentifier returns 0 when no drawable of that name exists, and then the assets are
        // tried instead.
        if (splashID > 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), splashID);
        } else {
            bitmap = getAssetsBackgroundBitmap();
        }

        return bitmap;
    }

    private Bitmap getAssetsBackgroundBitmap() {
        // The jpg is tried first and the png only when no jpg stream could be opened; a null
        // stream counts as missing.
        InputStream ims = CommonUtils.getAssetsInputStream(this, SPLASH_NAME + ".jpg");
        if (ims == null) {
            ims = CommonUtils.getAssetsInputStream(this, SPLASH_NAME + ".png");
        }
        Bitmap bitmap = null;
        if (ims != null) {
            // decodeStream returns null for data it cannot decode, which makes scaleImage report
            // false.
            bitmap = BitmapFactory.decodeStream(ims);
            try {
                // A failed close is ignored, since the bitmap has already been decoded.
                ims.close();
            } catch (IOException e) {
            }
        }

        return bitmap;
    }

    private void startGameActivity() {
        try {
            // The game activity is loaded by class name at runtime; if loading fails, the
            // exception is printed and the splash is neither finished nor replaced.
            Class<?> cls = Class.forName("{YJSDK_Game_Activity}");
            Intent intent = new Intent(this, cls);

            startActivity(intent);

            // Finishing means Back from the game does not return to the splash.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
