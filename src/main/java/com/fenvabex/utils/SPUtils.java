/*
 * Wraps a private SharedPreferences file, "fenvabex_sp" by default, with typed reads and writes.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; the framework keeps one SharedPreferences per file.
 */
public final class SPUtils {
    private static final String DEFAULT_NAME = "fenvabex_sp";

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = UtilsManager.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String name) {
        // A new wrapper on each call, yet wrappers of one name see each other's writes at once.
        return new SPUtils(name);
    }

    /**
     * -1 when the key is absent.
     */
    public long getLong(String key) {
        // A stored -1 can't be told from a missing key.
        return sp.getLong(key, -1L);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, long value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following read sees the value.
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
