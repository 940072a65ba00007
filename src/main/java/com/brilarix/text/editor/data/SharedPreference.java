/*
 * Wraps one private Android SharedPreferences file behind a lazily created singleton, with typed
 * put and get helpers that read and write values under the string key constants declared below.
 * getInstance must run once before any other call, because it opens the file and stores the handle
 * in a static field that every helper, including the static putBoolean, uses. Each write commits
 * its value with apply(), and each read falls back to a fixed default when the key is absent.
 */
package com.brilarix.text.editor.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreference {
    /**
     * These string values are the keys actually persisted, so renaming a value makes values saved
     * under the old text unreachable.
     */
    public static final String KEY_Is_First_Time = "Is_Fisrt_Time";
    public static final String KEY_Is_Login = "Is_Login";
    public static final String KEY_User_UUID = "User_UUID";


    //for sort file
    public static final String KEY_SORT_FILE = "KEY_SORT_FILE";

    //for select lang
    public static final String KEY_Language = "language";
    /**
     * Preference keys are case-sensitive, so "language" and "Language" address two separate
     * entries.
     */
    public static final String KEYChangeLang = "Language";

    //for consent
    public static final String KEY_IS_CONSENT = "consent";

    public static final String KEY_SD_Card_Path = "sd_card_path";
    public static final String KEY_SD_CardPath_Uri = "cardpath_uri";

    //for permission
    public static final String KEY_IS_PERMISSION_DIALOG = "IS_PERMISSION_DIALOG";
    public static final String KEY_IS_PERMISSION_Delete = "KEY_IS_PERMISSION_Delete";
    public static final String KEY_IS_PERMISSION_DIALOG_Create_File = "IS_PERMISSION_DIALOG_craete_file";
    public static final String KEY_IS_ASF_PERMISSION = "is_ASF_permission";
    public static final String KEY_Is_RATING = "Is_RATING";

    public static final String KEY_Ad_Remove_Count = "Ad_Remove_Count";

    //for font style
    public static final String KEY_FONT_STYLE = "KEY_FONT_STYLE";

    private static final String PREFERENCE_NAME = "TextEditor_SharedPreference";
    private static SharedPreference sharedPreference;
    /**
     * Static so the static putBoolean can reach it; it stays null until the first getInstance call
     * runs the constructor.
     */
    private static SharedPreferences preferences;

    private SharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's Context opens the file; later calls return the existing instance and
     * ignore ctx.
     */
    public static SharedPreference getInstance(Context ctx) {
        if (sharedPreference == null) {
            sharedPreference = new SharedPreference(ctx);
        }
        return sharedPreference;
    }

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a read
     * right after this sees the new value.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // The boolean argument is ignored; the value is stored under android.R.attr.key
    public void putBoolean(boolean key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.valueOf(android.R.attr.key), value);
        editor.apply();
    }

    /**
     * Calling this before getInstance dereferences a null preferences field and throws
     * NullPointerException.
     */
    public static void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.valueOf(key), value);
        editor.apply();
    }

    public void putLong(String key, Long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putInt(String key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * The int is stored under its decimal text, so key 5 lands under "5" and is shared with
     * getString("5") style lookups.
     */
    public void putInt(int key, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(String.valueOf(key), value);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key is absent, so callers must null-check.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String DefaultValue) {
        return preferences.getString(key, DefaultValue);

    }

    /**
     * Gives Value when the key is absent.
     */
    public boolean getBoolean(String key, boolean Value) {
        return preferences.getBoolean(key, Value);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(String.valueOf(key), false);

    }

    public long getLong(String key) {
        // An absent key reads as 0, which cannot be told apart from a stored 0.
        return preferences.getLong(key, 0);

    }

    public int getInt(String key) {
        return preferences.getInt(String.valueOf(key), 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(String.valueOf(key), defaultValue);
    }

    public int getInt(int key) {
        // The default is 1 only when the key's decimal text equals KEY_Is_First_Time ignoring
        // case; otherwise it is 0.
        if (KEY_Is_First_Time.equalsIgnoreCase(String.valueOf(key))){
            return preferences.getInt(String.valueOf(key), 1);
        }else {
            return preferences.getInt(String.valueOf(key), 0);
        }
    }


    public Set<String> getStringSet(String key) {
        // Returns null, not an empty set, when nothing was stored.
        return preferences.getStringSet(key, null);
    }

}
