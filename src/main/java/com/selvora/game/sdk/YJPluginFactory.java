package com.selvora.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.selvora.common.Log;
import com.selvora.game.sdk.base.IPlugin;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the asset yj_plugin_config.xml: the plugin class of each type (1 user, 2 pay, 3 push,
 * 4 share, 5 analytics, 6 download) and the server domains.
 */
public class YJPluginFactory {
    private static final String CONFIG_FILE = "yj_plugin_config.xml";

    /**
     * Created on first call. Its maps keep growing if the config is loaded twice.
     */
    private static YJPluginFactory instance;
    private final Map<Integer, String> plugins = new HashMap<>();
    private final Map<String, String> domains = new HashMap<>();

    private YJPluginFactory() {
    }

    public static YJPluginFactory getInstance() {
        if (instance == null) {
            instance = new YJPluginFactory();
        }
        return instance;
    }

    /**
     * A config that cannot be parsed is logged and leaves what was read so far.
     */
    public void loadPluginInfo(Context context) throws FileNotFoundException {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                // Only start tags are read. Elements other than plugin and domain are skipped.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    // A missing attribute gives null.
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if ("plugin".equals(parser.getName())) {
                        // A later entry of the same type replaces the earlier one. A missing or
                        // non-numeric type throws NumberFormatException, which ends parsing below
                        // with the earlier entries kept.
                        plugins.put(Integer.valueOf(parser.getAttributeValue(null, "type")), name);
                    } else if ("domain".equals(parser.getName())) {
                        // A repeated domain name keeps the last value. A missing value is stored
                        // as null.
                        domains.put(name, value);
                    }
                }
            } finally {
                // Closed even when parsing stops on an error.
                in.close();
            }
        } catch (FileNotFoundException e) {
            // Caught before IOException, which it extends. Otherwise a missing config would only
            // be logged.
            throw e;
        } catch (IOException | XmlPullParserException | NumberFormatException e) {
            Log.e("fail to parse " + CONFIG_FILE + ": " + e);
        }
    }

    public YJSDKParams getSDKConfig(Context context) {
        // A new, empty object on every call.
        return new YJSDKParams();
    }

    public YJSDKDomain getDomainConfig(Context context) {
        // Wraps this factory's map itself, so domains read by a later load show through it.
        return new YJSDKDomain(domains);
    }

    /**
     * The application's manifest meta-data; an empty bundle when there is none.
     */
    public Bundle getMetaData(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("no application info: " + e);
        }
        // Callers never get null.
        return metaData == null ? new Bundle() : metaData;
    }

    /**
     * Application-phase hook (Application.onCreate); the configured plugins need nothing here.
     */
    public void create(YJSDKParams params) {
    }

    /**
     * Application-phase hook (Application.attachBaseContext); the configured plugins need nothing
     * here.
     */
    public void attach(Context context) {
    }

    /**
     * A new instance of the plugin configured for the type, or null when none is configured or it
     * cannot be built.
     */
    public IPlugin initPlugin(int type) {
        String className = plugins.get(type);
        if (className == null) {
            return null;
        }
        try {
            // A new instance every call. The class needs a public no-argument constructor and must
            // implement IPlugin, or null is returned.
            return (IPlugin) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            Log.e("fail to create plugin " + className + ": " + e);
            return null;
        }
    }
}
