package com.selvora.common;

import android.content.Context;

/**
 * Finds resources by name in the host package. A missing name gives 0.
 */
public final class ResLoader {
    private final Context context;

    private ResLoader(Context context) {
        this.context = context;
    }

    public static ResLoader get(Context context) {
        // A new loader on every call; nothing is cached, so each lookup runs getIdentifier again.
        return new ResLoader(context);
    }

    /**
     * @return the string's raw text, or "" when no string has that name
     */
    public static String getString(Context context, String name) {
        return get(context).getString(name);
    }

    public int layout(String name) {
        return find(name, "layout");
    }

    public int id(String name) {
        return find(name, "id");
    }

    public int drawable(String name) {
        return find(name, "drawable");
    }

    public int style(String name) {
        return find(name, "style");
    }

    public int color(String name) {
        return find(name, "color");
    }

    public int dimen(String name) {
        return find(name, "dimen");
    }

    public int anim(String name) {
        return find(name, "anim");
    }

    public int string(String name) {
        return find(name, "string");
    }

    /**
     * @return the string's raw text, or "" when no string has that name
     */
    public String getString(String name) {
        int id = string(name);
        // Resource id 0 is never valid, so it marks a missing name here.
        return id == 0 ? "" : context.getString(id);
    }

    private int find(String name, String type) {
        // Searches only the host's own package, so resources must be merged into the app. 0 means
        // no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
