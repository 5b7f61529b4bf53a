/*
 * Static accessors that keep small values across app runs in the default SharedPreferences: two
 * date strings, two JSON array strings, a translated-character count, a maximum character count
 * and a reward-ad flag. Each setter writes with apply(), which updates the in-memory preferences
 * at once and writes to disk in the background. Several methods take the key as a parameter so
 * callers can store values under keys of their own. The keyless overloads use the constants below.
 */
package com.king.hindi.spanish.translator;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Values kept between runs in the default shared preferences. Each getter reads the key its
 * setter writes.
 */
public class StoredPreferencesValue {

    /**
     * Preference keys; TODAY_DATE stores under "CURRENT_DATE", so it is the key strings, not the
     * constant names, that must stay unchanged for saved values to be found again.
     */
    private static final String LAST_SAVED_DATE = "LAST_SAVED_DATE";
    private static final String TODAY_DATE = "CURRENT_DATE";
    private static final String RANDOM_NUMBER_ARRAY = "RANDOM_NUMBER_ARRAY";
    private static final String DAILY_WORDS_ARRAY = "DAILY_WORDS_ARRAY";
    private static final String TRANSLATE_CHARACTER_COUNT = "TRANSLATE_CHARACTER_COUNT";
    private static final String MAX_CHARACTER_COUNT = "MAX_CHARACTER_COUNT";
    private static final String IS_SHOW_REWARD_AD = "IS_SHOW_REWARD_AD";

    /**
     * Every accessor fetches the default preferences for the given Context on each call; no
     * instance is kept here.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getLastSavedDate(Context context) {
        return getLastSavedDate(LAST_SAVED_DATE, context);
    }

    public static void setLastSavedDate(String date, Context context) {
        setLastSavedDate(LAST_SAVED_DATE, date, context);
    }

    /**
     * Returns an empty string when the key has never been written.
     */
    public static String getLastSavedDate(String key, Context context) {
        return preferences(context).getString(key, "");
    }

    public static void setLastSavedDate(String key, String date, Context context) {
        preferences(context).edit().putString(key, date).apply();
    }

    public static String getTodayDate(Context context) {
        return preferences(context).getString(TODAY_DATE, "");
    }

    public static void setTodayDate(String date, Context context) {
        preferences(context).edit().putString(TODAY_DATE, date).apply();
    }

    /**
     * Defaults to "[]", so the first read gives an empty JSON array rather than null.
     */
    public static String getRandomNumberArray(Context context) {
        return preferences(context).getString(RANDOM_NUMBER_ARRAY, "[]");
    }

    public static void setRandomNumberArray(String json, Context context) {
        preferences(context).edit().putString(RANDOM_NUMBER_ARRAY, json).apply();
    }

    public static String getDailyWordsArray(Context context) {
        return preferences(context).getString(DAILY_WORDS_ARRAY, "[]");
    }

    public static void setDailyWordsArray(String json, Context context) {
        preferences(context).edit().putString(DAILY_WORDS_ARRAY, json).apply();
    }

    /**
     * No keyless getter pairs with this, so reading the count back means passing the same key
     * string to getTranslateCharecterCount.
     */
    public static void setDailyTranslateCharacterCount(int count, Context context) {
        setTranslateCharecterCount(TRANSLATE_CHARACTER_COUNT, count, context);
    }

    /**
     * A key that was never written reads as 0.
     */
    public static int getTranslateCharecterCount(String key, Context context) {
        return preferences(context).getInt(key, 0);
    }

    public static void setTranslateCharecterCount(String key, int count, Context context) {
        preferences(context).edit().putInt(key, count).apply();
    }

    public static int getMaxCharacterTranslate(Context context) {
        return getMaxCharecterTranslate(MAX_CHARACTER_COUNT, context);
    }

    public static int getMaxCharecterTranslate(String key, Context context) {
        // An unset key falls back to EUGeneralHelper.default_max_character_translate, read at call
        // time, so changing that static field changes what unset readers get.
        return preferences(context).getInt(key, EUGeneralHelper.default_max_character_translate);
    }

    public static void setMaxCharecterTranslate(String key, int max_count, Context context) {
        preferences(context).edit().putInt(key, max_count).apply();
    }

    public static boolean GetIsShowRewardAd(Context context) {
        // Reads false until SetIsShowRewardAd stores a value.
        return preferences(context).getBoolean(IS_SHOW_REWARD_AD, false);
    }

    public static void SetIsShowRewardAd(boolean is_show, Context context) {
        preferences(context).edit().putBoolean(IS_SHOW_REWARD_AD, is_show).apply();
    }
}
