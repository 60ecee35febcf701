/*
 * Exposes one private SharedPreferences file, "PrivacySharedPreferences", through static typed
 * putData and getData overloads. The Activity's onCreate opens the file and stores it with an
 * editor in static fields, so every static method needs an instance to have been created first.
 * Each put commits synchronously, and each get returns the given default when the key is absent.
 */
package demo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

public class UserLocalData extends Activity {
    private static SharedPreferences preferences;
    /**
     * One editor is shared by all puts, and each put commits its own change at once.
     */
    private static SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called for its side effect of caching the cutout flag that Utils.checkPhoneIsBangs
        // reads; the returned navigation-bar result is ignored.
        Utils.navigationBarExist2(this);
        preferences = getSharedPreferences("PrivacySharedPreferences", MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void putData(String key, int value) {
        // commit writes to disk before returning; its success flag is ignored.
        editor.putInt(key, value).commit();
    }

    public static void putData(String key, float value) {
        editor.putFloat(key, value).commit();
    }

    public static void putData(String key, long value) {
        editor.putLong(key, value).commit();
    }

    public static void putData(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public static void putData(String key, String value) {
        editor.putString(key, value).commit();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }

    public static int getData(String key, int defValue) {
        // The explicit check returns defValue for missing keys; a key stored under another type
        // still makes getInt throw ClassCastException, for example a boolean read as int.
        if (!preferences.contains(key)) {
            return defValue;
        }
        return preferences.getInt(key, defValue);
    }

    public static float getData(String key, float defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        return preferences.getFloat(key, defValue);
    }

    public static long getData(String key, long defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        return preferences.getLong(key, defValue);
    }

    public static boolean getData(String key, boolean defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }

    /**
     * defValue may be null, and it is then returned for a missing key.
     */
    public static String getData(String key, String defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        return preferences.getString(key, defValue);
    }
}
