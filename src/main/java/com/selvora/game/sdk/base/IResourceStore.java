package com.selvora.game.sdk.base;

/**
 * Looks up a resource id, or a string's text, by name.
 */
public interface IResourceStore {

    /**
     * Each load method returns the resource id of its type for the given name.
     */
    int loadLayout(String name);

    int loadId(String name);

    int loadDrawable(String name);

    int loadStyle(String name);

    int loadString(String name);

    int loadColor(String name);

    int loadDimen(String name);

    int loadAnim(String name);

    /**
     * The text itself, where loadString gives only the id.
     */
    String getString(String name);
}
