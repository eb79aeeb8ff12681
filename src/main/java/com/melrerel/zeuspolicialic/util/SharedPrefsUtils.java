/*
 * Static wrappers that read and write single String, float, long, int and boolean values in the
 * app's default SharedPreferences. Each getter falls back to a default, null for strings, and each
 * setter writes one key and returns the result of a synchronous commit(). Every setter returns
 * false if the preferences object is null; only setStringPreference also refuses an empty key.
 */
package com.melrerel.zeuspolicialic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class SharedPrefsUtils {
    /**
     * Private constructor prevents instances; all members are static.
     */
    private SharedPrefsUtils() {
    }

    public static String getStringPreference(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String res = null;
        if(preferences != null){
            // A missing key yields null, so callers must null-check; a key stored under another
            // type makes getString throw ClassCastException.
            res = preferences.getString(key, null);
        }
        return res;
    }

    public static boolean setStringPreference(Context context, String key, String data) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean res = false;
        // A null or empty key returns false without writing, e.g. setStringPreference(ctx, null,
        // "x") is false. A null data value removes the key instead of storing anything.
        if (preferences != null && !TextUtils.isEmpty(key)) {
            Editor edit = preferences.edit();
            edit.putString(key, data);
            // commit() writes to disk on the calling thread and returns whether it succeeded, so
            // this call blocks until the write finishes.
            res = edit.commit();
        }
        return res;
    }

    public static float getFloatPreference(Context context, String key, float valueDefault) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        float data = valueDefault;
        if (preferences != null) {
            // valueDefault comes back only when the key is absent; a key stored as another type
            // throws ClassCastException instead.
            data = preferences.getFloat(key, valueDefault);
        }
        return data;
    }

    public static boolean setFloatPreference(Context context, String key, float data) {
        boolean res = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return res;
        }
        // Unlike the string setter, the key is not checked, so an empty key is written as-is.
        Editor edit = preferences.edit();
        edit.putFloat(key, data);
        res = edit.commit();
        return res;
    }

    public static long getLongPreference(Context context, String key, long valueDefault) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long data = valueDefault;
        if (preferences != null) {
            // Same pattern as the float getter: e.g. an absent key with valueDefault 0L returns
            // 0L.
            data = preferences.getLong(key, valueDefault);
        }
        return data;
    }

    public static boolean setLongPreference(Context context, String key, long data) {
        boolean res = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return res;
        }
        Editor edit = preferences.edit();
        edit.putLong(key, data);
        res = edit.commit();
        return res;
    }

    public static int getIntegerPreference(Context context, String key, int valueDefault) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int data = valueDefault;
        if (preferences != null) {
            // An int stored earlier with setLongPreference is not readable here; getInt throws
            // ClassCastException for a long.
            data = preferences.getInt(key, valueDefault);
        }
        return data;
    }

    public static boolean setIntegerPreference(Context context, String key, int data) {
        boolean res = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return res;
        }
        Editor edit = preferences.edit();
        edit.putInt(key, data);
        res = edit.commit();
        return res;
    }

    public static boolean getBooleanPreference(Context context, String key, boolean valueDefault) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean data = valueDefault;
        if (preferences != null) {
            // For an absent key with valueDefault false, the result is false, the same as a stored
            // false, so the two cases cannot be told apart.
            data = preferences.getBoolean(key, valueDefault);
        }
        return data;
    }

    public static boolean setBooleanPreference(Context context, String key, boolean data) {
        boolean res = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences == null) {
            return res;
        }
        Editor edit = preferences.edit();
        edit.putBoolean(key, data);
        // False here means the disk write failed, even though the in-memory value may already be
        // updated.
        res = edit.commit();
        return res;
    }
}
