/*
 * Stores and reads integers in the private SharedPreferences file app_center. putInt commits
 * synchronously, and getInt returns 0 for a key that was never stored.
 */
package com.torvavel.funny.jokes.pictures.newimage.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static String prefsName = "app_center";

    public static String keyScreenHeight = "category";
    public static String keyScreenWidth = "language";

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putInt(Context ctx, String key, int value) {
        getPrefs(ctx).edit().putInt(key, value).commit();
    }

    public static int getInt(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 0);
    }

}
