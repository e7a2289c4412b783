/*
 * Keeps the app's settings in one private SharedPreferences file that every Pref instance opens
 * under the same name, so a value written through one instance is read back through any other.
 * Setters write through edit() and apply(), which updates the in-memory values at once and saves
 * to disk in the background. Getters fall back to defaults for missing keys: false for the
 * language and session flags, "" for strings and configs, true for the notification switches, and
 * the caller's value for text size. Configs live under a fixed key per language; most other values
 * use whatever key the caller passes.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the language flag (true is Hindi), the config fetched for each
 * language, the signed-in profile, notification choices and the article text size.
 */
public class Pref {

    /**
     * Every instance opens the file by this name, so changing it makes all previously saved
     * settings unreachable.
     */
    private static final String NAME = "indiatv_pref";
    private final SharedPreferences preferences;

    public Pref(Context context) {
        // Taking the application context keeps this object from holding on to an Activity passed
        // as the context.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getLanguage(String key) {
        // A missing key reads as false, which means English until Hindi has been chosen.
        return preferences.getBoolean(key, false);
    }

    public void setLanguage(String key, boolean hindi) {
        preferences.edit().putBoolean(key, hindi).apply();
    }

    /** True once a language has been chosen. */
    public boolean isLanguageSet() {
        // Only the key "language" is checked, so values stored by setLanguage under any other key
        // leave this false.
        return preferences.contains("language");
    }

    /** The config stored for a language, or "" when none is stored. */
    public String getConfig(boolean hindi) {
        return preferences.getString(configKey(hindi), "");
    }

    public void setConfig(boolean hindi, String config) {
        preferences.edit().putString(configKey(hindi), config).apply();
    }

    public void deleteConfig() {
        // Both configs are removed in one edit, so afterwards getConfig returns "" for either
        // language.
        preferences.edit().remove(configKey(true)).remove(configKey(false)).apply();
    }

    private static String configKey(boolean hindi) {
        // For example, true maps to "config_hi" and false to "config_en", the keys used by
        // getConfig, setConfig and deleteConfig.
        return hindi ? "config_hi" : "config_en";
    }

    public void setProbingid(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setTimeStamp(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getStrData(String key) {
        return preferences.getString(key, "");
    }

    public boolean isSessionOpen() {
        return preferences.getBoolean("session", false);
    }

    public void setSession(boolean open) {
        preferences.edit().putBoolean("session", open).apply();
    }

    /** Notifications are on until turned off. */
    public boolean getNotifStatus(String key) {
        // Defaults to true, so a switch that was never saved counts as on; the sound and vibration
        // getters below follow the same rule.
        return preferences.getBoolean(key, true);
    }

    public void setNotifStatus(String key, boolean on) {
        preferences.edit().putBoolean(key, on).apply();
    }

    public boolean getNotifSound(String key) {
        return preferences.getBoolean(key, true);
    }

    public void setNotifSound(String key, boolean on) {
        preferences.edit().putBoolean(key, on).apply();
    }

    public boolean getNotification_vibration(String key) {
        return preferences.getBoolean(key, true);
    }

    public void setNotificationVibration(String key, boolean on) {
        preferences.edit().putBoolean(key, on).apply();
    }

    public int getTextSize(String key, int defaultSize) {
        // Returns the caller's default, not a fixed one, when no size has been saved under the
        // key.
        return preferences.getInt(key, defaultSize);
    }

    public void setTextSize(String key, int size) {
        preferences.edit().putInt(key, size).apply();
    }

    public String getConTentNewsDetail(String key) {
        return preferences.getString(key, "");
    }

    public void setConTentNewsDetail(String key, String content) {
        preferences.edit().putString(key, content).apply();
    }
}
