/*
 * Reads and writes typed values in one private preferences file: generic string and int accessors
 * plus three fixed boolean flags. Each save commits at once, and each read falls back to a default
 * when the key is absent.
 */
package com.brarerel.traveltomyhome.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地偏好设置的存取
 */
public class SharedPreferenceTools {
    private static final String SP_NAME = "traveltomyhome";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringSP(Context context, String key, String value) {
        // commit writes synchronously on the calling thread; its boolean result is not used.
        getSP(context).edit().putString(key, value).commit();
    }

    public static String getStringSP(Context context, String key) {
        // An absent key yields an empty string, not null.
        return getSP(context).getString(key, "");
    }

    public static void saveIntSP(Context context, String key, int value) {
        getSP(context).edit().putInt(key, value).commit();
    }

    public static int getIntSP(Context context, String key) {
        // An absent key yields 0, so a stored 0 cannot be told apart from no value.
        return getSP(context).getInt(key, 0);
    }

    /** 是否已看过引导页 */
    public static void saveBolWelcom(Context context, boolean value) {
        getSP(context).edit().putBoolean("welcom", value).commit();
    }

    public static boolean getBolWelcom(Context context) {
        return getSP(context).getBoolean("welcom", false);
    }

    /** 是否接收推送 */
    public static void saveBolTuisong(Context context, boolean value) {
        getSP(context).edit().putBoolean("tuisong", value).commit();
    }

    public static boolean getBolTuisong(Context context) {
        // Unlike the other flags, this one defaults to true until it is saved otherwise.
        return getSP(context).getBoolean("tuisong", true);
    }

    /** 是否已看过导游页的引导 */
    public static void saveChoiceGuid(Context context, boolean value) {
        getSP(context).edit().putBoolean("choice_guid", value).commit();
    }

    public static Boolean getChoicGuid(Context context) {
        // The primitive result is boxed, so this never returns null.
        return getSP(context).getBoolean("choice_guid", false);
    }
}
