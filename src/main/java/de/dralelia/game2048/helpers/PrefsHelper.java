/*
 * Stores the app's flags and the special offer start time in one private SharedPreferences file,
 * PREFS_2048, reached through a static application Context. The typed getters and setters wrap
 * fixed keys around the generic getBoolean, getLong, putBoolean and putLong. setAppContext must
 * run before any other call, because every method dereferences appContext and a null one throws
 * NullPointerException.
 */
package de.dralelia.game2048.helpers;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("unused")
public abstract class PrefsHelper {

    private static Context appContext;

    public static boolean shouldShowRateDialog() {
        // Defaults to true, so the dialog counts as wanted until setShowRateDialog(false) has been
        // stored.
        return getBoolean("de.dralelia.brainstorm.show_rate_dialog", true);
    }

    public static boolean getBoolean(final String name, final boolean defValue) {
        return appContext.getSharedPreferences("PREFS_2048", Context.MODE_PRIVATE).getBoolean(name, defValue);
    }

    public static long getLong(final String name) {
        // A missing key reads as 0, so getSpecialOfferStartTime returns 0 until a start time has
        // been stored.
        return appContext.getSharedPreferences("PREFS_2048", Context.MODE_PRIVATE).getLong(name, 0);
    }

    public static long getSpecialOfferStartTime() {
        return getLong("de.dralelia.game_2048.special_offer_start_time");
    }

    public static boolean isAdsDisabled() {
        return getBoolean("is_disabled_ads", false);
    }

    public static boolean isNightMode() {
        return getBoolean("de.dralelia.night_mode", false);
    }

    public static void putBoolean(final String name, final boolean value) {
        SharedPreferences.Editor edit = appContext.getSharedPreferences("PREFS_2048", Context.MODE_PRIVATE).edit();
        edit.putBoolean(name, value);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // following get already sees the new value.
        edit.apply();
    }

    public static void setAppContext(Context context) {
        PrefsHelper.appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAdsDisabled(boolean isAdsDisabled) {
        PrefsHelper.putBoolean("is_disabled_ads", isAdsDisabled);
    }

    public static void putLong(final String name, final long value) {
        SharedPreferences.Editor edit = appContext.getSharedPreferences("PREFS_2048", Context.MODE_PRIVATE).edit();
        edit.putLong(name, value);
        edit.apply();
    }

    public static void setNightMode(boolean enable) {
        putBoolean("de.dralelia.night_mode", enable);
    }

    public static void setShowRateDialog(boolean value) {
        PrefsHelper.putBoolean("de.dralelia.brainstorm.show_rate_dialog", value);
    }

    public static void setSpecialOfferStartTime(long time) {
        PrefsHelper.putLong("de.dralelia.game_2048.special_offer_start_time", time);
    }
}
