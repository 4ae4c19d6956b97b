/*
 * Wraps one private SharedPreferences file. Getters return the given default when a key is absent,
 * and each put and Remove uses apply, which changes the in-memory values at once and writes to
 * disk in the background.
 */
package cn.valvovik.utils.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the application's SharedPreferences. MyApplication calls Init once
 * before anything reads or writes; every other caller uses the static getters and setters.
 */
public class SetMgr {
    private static final String SETTING_NAME = "valvovik_setting";
    /**
     * Null until Init runs; any getter or setter called before that throws NullPointerException.
     */
    private static SharedPreferences m_preferences;

    public static void Init(Context ctx) {
        // Uses the application context, so the static field never holds an activity.
        m_preferences = ctx.getApplicationContext().getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
    }

    public static String GetString(String szKey, String szDefault) {
        return m_preferences.getString(szKey, szDefault);
    }

    public static void PutString(String szKey, String szValue) {
        m_preferences.edit().putString(szKey, szValue).apply();
    }

    public static boolean GetBoolean(String szKey, boolean bDefault) {
        return m_preferences.getBoolean(szKey, bDefault);
    }

    public static void PutBoolean(String szKey, boolean bValue) {
        m_preferences.edit().putBoolean(szKey, bValue).apply();
    }

    public static int GetInt(String szKey, int nDefault) {
        return m_preferences.getInt(szKey, nDefault);
    }

    public static void PutInt(String szKey, int nValue) {
        m_preferences.edit().putInt(szKey, nValue).apply();
    }

    public static long GetLong(String szKey, long ulDefault) {
        return m_preferences.getLong(szKey, ulDefault);
    }

    public static void PutLong(String szKey, long ulValue) {
        m_preferences.edit().putLong(szKey, ulValue).apply();
    }

    public static void Remove(String szKey) {
        m_preferences.edit().remove(szKey).apply();
    }
}
