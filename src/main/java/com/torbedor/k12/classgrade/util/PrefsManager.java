package com.torbedor.k12.classgrade.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.WidgetListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple Manager for {@link SharedPreferences}.
 */
public final class PrefsManager {

    /**
     * Name of the backing {@link SharedPreferences} file.
     */
    static final String PREFS_NAME = "com.torbedor.k12.class.SharedPreferences";

    /**
     * The preferences and the editor are created lazily on first use, and they are created once,
     * by init or by ensurePrefs, whichever runs first.
     */
    private SharedPreferences prefs;
    private Editor editor;

    /**
     * Synchronized because it can be reached from more than one thread; here it is only cleared.
     */
    private Map<String, Object> memoryCache;

    private List<WidgetListener> observers;

    private static final PrefsManager instance = new PrefsManager();

    /**
     * Singleton helper method.
     */
    public static PrefsManager getInstance() {
        return instance;
    }

    /**
     * Manager should only be instantiated once.
     */
    private PrefsManager() {
        prefs = null;
        editor = null;
        // Building this instance does no I/O, so the eager singleton is cheap to create when the
        // class loads.
        memoryCache = Collections.synchronizedMap(new HashMap<String, Object>());
        observers = new ArrayList<WidgetListener>();
    }

    /**
     * Loads the {@link SharedPreferences} from the application context if not loaded yet.
     */
    public final void init() {
        ensurePrefs();
    }

    /**
     * A later call with a different context has no effect once the preferences are loaded.
     */
    public final void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void ensurePrefs() {
        if (prefs == null) {
            prefs = PluginRely.getAppContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /**
     * Returns the String value of this key or the default value if this key is
     * not present on the {@link SharedPreferences}.
     */
    public final synchronized String getString(final String key, final String defaultValue) {
        ensurePrefs();

        return prefs.getString(key, defaultValue);
    }

    /**
     * Associates a String value to the given key.
     */
    public final synchronized void setString(final String key, final String value) {
        ensurePrefs();

        editor.putString(key, value);
        // commit() writes synchronously, so every setter blocks until the value is on disk.
        editor.commit();
    }

    /**
     * Returns the int value of this key or the default value if this key is not
     * present on the {@link SharedPreferences}.
     */
    public final synchronized int getInt(final String key, final int defaultValue) {
        ensurePrefs();

        return prefs.getInt(key, defaultValue);
    }

    /**
     * Associates a int value to the given key.
     */
    public final synchronized void setInt(final String key, final int value) {
        ensurePrefs();

        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns the long value of this key or the default value if this key is
     * not present on the {@link SharedPreferences}.
     */
    public final synchronized long getLong(final String key, final long defaultValue) {
        ensurePrefs();

        return prefs.getLong(key, defaultValue);
    }

    /**
     * Associates a long value to the given key.
     */
    public final synchronized void setLong(final String key, final long value) {
        ensurePrefs();

        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns the float value of this key or the default value if this key is
     * not present on the {@link SharedPreferences}.
     */
    public final synchronized float getFloat(final String key, final float defaultValue) {
        ensurePrefs();

        return prefs.getFloat(key, defaultValue);
    }

    /**
     * Associates a float value to the given key.
     */
    public final synchronized void seFloat(final String key, final float value) {
        ensurePrefs();

        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Returns the boolean value of this key or the default value if this key is
     * not present on the {@link SharedPreferences}.
     */
    public final synchronized boolean getBoolean(final String key, final boolean defaultValue) {
        ensurePrefs();

        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Associates a boolean value to the given key.
     */
    public final synchronized void setBoolean(final String key, final boolean value) {
        ensurePrefs();

        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * clear all
     */
    public final boolean clear() {
        memoryCache.clear();
        ensurePrefs();
        return editor.clear().commit();
    }

    /**
     * 注册数据变化的观察者
     */
    public final void registerDataPrefObserver(WidgetListener observer) {
        synchronized (observers) {
            // Null and duplicate observers are ignored, so each observer is registered at most
            // once.
            if (observer != null && !observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * 去掉注册数据变化的观察者
     */
    public final void unregisterDataPrefObserver(WidgetListener observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * Not synchronized, unlike the typed setters, so it does not hold the instance lock while
     * editing.
     */
    public final void removeKey(String key) {
        ensurePrefs();
        editor.remove(key);
        editor.commit();
    }
}
