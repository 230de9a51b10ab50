package com.selvora.mobile.web.activity;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvora.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.selvora.game.sdk.SdkTestCase.logged;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: the backend stand-in in-process, then H5Activity through the
 * manifest's Application as Android would. The SDK initialises, the shell asks for the login, and
 * what a player sees is printed. Run it with -Dtest=AppStart (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(18080);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            H5Activity activity = Robolectric.buildActivity(H5Activity.class).setup().get();
            idleUntil(() -> logged("init success") || logged("init fail"));
            System.out.println(logged("init success") ? "SDK initialised: onInitResult(0)" : "SDK init failed");

            idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("YJLoginDialog"));
            Dialog login = ShadowDialog.getLatestDialog();
            System.out.println("The player sees " + login.getClass().getSimpleName() + ":");
            print(login.getWindow().getDecorView(), "  ");
        } finally {
            backend.stop();
        }
    }

    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[field] " + field.getText() + " (" + field.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
