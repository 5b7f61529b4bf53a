/*
 * Runs once per process before any activity: it logs an app-open analytics event, creates the
 * app-open ad manager, initialises FastSave, fills EUGeneralHelper's ad unit ids from a string
 * returned by a native method, and stores whether the installer is one of six listed store
 * packages. The static block loads the native library before StringADMobCode can run.
 * FastSave.init must come before the saveBoolean calls. The stored installer flag decides in
 * FavouriteWordsActivity whether a banner is loaded.
 */
package com.king.hindi.spanish.translator;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FireBaseInitializeApp extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns null before that point.
     */
    private static FireBaseInitializeApp fire_base_app;

    AppOpenManager app_open_ad_manager;
    FirebaseAnalytics mFirebaseAnalytics;

    static {
        // The library loads when the class loads; if it is missing, UnsatisfiedLinkError stops the
        // app from starting.
        System.loadLibrary("native-lib");
    }

    /**
     * Installer package names that are compared case-insensitively in isInstalledVia.
     */
    private static String google_play_store_package = "com.android.vending";
    private static String samsung_store_package = "com.sec.android.app.samsungapps";
    private static String amazon_store_package = "com.amazon.venezia";
    private static String xiomi_store_package = "com.xiaomi.market";
    private static String oppo_store_package = "com.oppo.market";
    private static String vivo_store_package = "com.vivo.appstore";

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;
        app_open_ad_manager = new AppOpenManager(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "OpenApp");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "App Open");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);


        // This must run before any FastSave.getInstance() use below.
        FastSave.init(getApplicationContext());
        String all_codes = StringADMobCode();
        // The split needs at least 22 fields: "a::b" gives only two, so code[2] throws
        // ArrayIndexOutOfBoundsException and startup fails. split drops trailing empty fields, so
        // a string ending in empty entries also falls short. Fields past index 21 are ignored.
        String[] code = all_codes.split("::");

        //TODO: INIT ADMOB ADS IDS
        EUGeneralHelper.ad_mob_pub_id = code[0];
        EUGeneralHelper.ad_mob_app_id = code[1];
        EUGeneralHelper.ad_mob_banner_ad_id = code[2];
        EUGeneralHelper.ad_mob_banner_rectangle_ad_id = code[3];
        EUGeneralHelper.ad_mob_interstitial_ad_id = code[4];
        EUGeneralHelper.ad_mob_interstitial_ad_id_splash = code[5];
        EUGeneralHelper.ad_mob_interstitial_ad_id_home = code[6];
        EUGeneralHelper.ad_mob_interstitial_ad_id_info = code[7];
        EUGeneralHelper.ad_mob_interstitial_ad_id_daily_words = code[8];
        EUGeneralHelper.ad_mob_interstitial_ad_id_translator = code[9];
        EUGeneralHelper.ad_mob_interstitial_ad_id_dictionary = code[10];
        EUGeneralHelper.ad_mob_interstitial_ad_id_image_translator = code[11];
        EUGeneralHelper.ad_mob_interstitial_ad_id_learn_english = code[12];
        EUGeneralHelper.ad_mob_interstitial_ad_id_phrase_category = code[13];
        EUGeneralHelper.ad_mob_interstitial_ad_id_pronunciation = code[14];
        EUGeneralHelper.ad_mob_interstitial_ad_id_quiz = code[15];
        EUGeneralHelper.ad_mob_interstitial_ad_id_spell_checker = code[16];
        EUGeneralHelper.ad_mob_interstitial_ad_id_talk_category = code[17];
        EUGeneralHelper.ad_mob_native_ad_id = code[18];
        EUGeneralHelper.ad_mob_native_banner_ad_id = code[19];
        EUGeneralHelper.ad_mob_open_ads_ad_id = code[20];
        EUGeneralHelper.ad_mob_reward_interstitial_ad_id = code[21];


        try {
            boolean is_playstore_user = isInstalledViaGooglePlay(getApplicationContext());
            FastSave.getInstance().saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, is_playstore_user);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during detection stores true, so the banner path stays allowed.
            FastSave.getInstance().saveBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, true);
        }
    }

    public native String StringADMobCode();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed after the base context is attached and before onCreate.
        MultiDex.install(this);
    }

    /**
     * synchronized only guards this read; the field is written once, in onCreate.
     */
    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    /**
     * The result is true for any of the six listed installers, not only the first one.
     */
    public static boolean isInstalledViaGooglePlay(@NonNull Context context) {
        return isInstalledVia(context);
    }

    public static boolean isInstalledVia(@NonNull Context context) {
        String installerPackageName = getInstallerPackageName(context);
        // A null installer, meaning the system records none, counts as not from a store.
        if (installerPackageName == null) {
            return false;
        }
        return installerPackageName.equalsIgnoreCase(google_play_store_package) ||
                installerPackageName.equalsIgnoreCase(samsung_store_package) ||
                installerPackageName.equalsIgnoreCase(amazon_store_package) ||
                installerPackageName.equalsIgnoreCase(xiomi_store_package) ||
                installerPackageName.equalsIgnoreCase(oppo_store_package) ||
                installerPackageName.equalsIgnoreCase(vivo_store_package);
    }

    @Nullable
    private static String getInstallerPackageName(@NonNull Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();

            // API 30 and above query InstallSourceInfo; below that, or when it is null, the code
            // falls back to getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                @Nullable InstallSourceInfo installSourceInfo = packageManager.getInstallSourceInfo(packageName);
                if (installSourceInfo != null) {
                    return installSourceInfo.getInstallingPackageName();
                }
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // An empty string matches none of the six names, so isInstalledVia returns false when the
        // package is not found.
        return "";
    }

}
