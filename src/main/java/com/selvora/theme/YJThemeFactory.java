/*
 * Builds and holds the process-wide ITheme. create reads an asset properties file; if the file has
 * the YJ_THEME_NAME key, it instantiates the named class reflectively, and if that yields nothing
 * it falls back to the default ThemeController. get returns the stored theme and throws until
 * create has run, so create must be called first.
 */
package com.selvora.theme;

import android.content.Context;
import android.text.TextUtils;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class YJThemeFactory {


    private static final String THEME_FILE_NAME = "yj_theme_config.properties";
    private static final String THEME_KEY = "YJ_THEME_NAME";
    /**
     * Replaced on every create call that finds the key. get reads it without taking the class
     * lock.
     */
    private static ITheme singleton;

    public static ITheme create(IPresenter iPresenter, Context context) {
        // Locks on the class so that concurrent create calls cannot interleave the read-config,
        // reflect and fallback steps on the shared field.
        synchronized (YJThemeFactory.class) {
            Map<String, String> properties = Utils.getAssetPropConfig(context, THEME_FILE_NAME);
            if (properties != null && !properties.isEmpty() && properties.containsKey(THEME_KEY)) {
                // A failed reflective build stores null here, which the next check turns into the
                // default theme. A config without the key leaves whatever theme an earlier create
                // stored in place.
                singleton = createTheme(context, iPresenter, properties.get(THEME_KEY));
            }
            if (singleton == null) {
                singleton = new ThemeController(context, iPresenter);
            }
        }
        return singleton;
    }

    public static ITheme get() {
        if (singleton == null) {
            throw new IllegalArgumentException("YJThemeFactory must be create");
        }
        return singleton;
    }

    /**
     * className must be a fully qualified class with a public (Context, IPresenter) constructor.
     */
    private static ITheme createTheme(Context context, IPresenter iPresenter, String className) {
        // A null or empty class name returns null, which makes create fall back to
        // ThemeController.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        ITheme theme = null;
        try {
            Class<?> cls = Class.forName(className);  //获得一个字节码对象
            Constructor<?> constructor = cls.getConstructor(new Class[]{Context.class, IPresenter.class});
            Object[] args = new Object[]{context, iPresenter};
            // The cast is unchecked until it runs. A class that does not implement ITheme throws
            // ClassCastException, which none of the catches below handle, so it propagates out of
            // create.
            theme = (ITheme) constructor.newInstance(args);
        } catch (ClassNotFoundException e) {
            // Each reflective failure is printed and leaves theme null, so create then stores the
            // default ThemeController instead.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return theme;
    }
}
