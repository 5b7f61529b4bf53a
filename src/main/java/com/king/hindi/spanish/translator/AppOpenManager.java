/*
 * Registers itself for both activity and process lifecycle events. The activity callbacks keep
 * current_activity pointing at the screen most recently started or resumed, and each process
 * ON_START tries to show a cached app-open ad on that screen. When nothing is cached, a foreground
 * that passes every check only starts a load, so the ad can appear at a later foreground. After
 * dismissal the reference is dropped and a new load begins. app_open_ad and is_showing_ad carry
 * state between the show path and the ad callbacks.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes back to the foreground, if the current screen allows it
 * (EUGeneralHelper.is_show_open_ad), ads are not removed and the user is a store user.
 */
public class AppOpenManager implements LifecycleEventObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Used as the load context in FetchAd; an activity is needed only for show.
     */
    private final Application application;
    /**
     * Cached ad ready to show. It is null before any load finishes, after a load failure, after a
     * failed show and after dismissal, and ShowAdIfAvailable treats null as the signal to fetch.
     */
    private AppOpenAd app_open_ad;
    /**
     * Set when the ad reaches full screen and cleared on dismissal, so a foreground event while
     * the ad is up does not start a second show.
     */
    private boolean is_showing_ad = false;
    /**
     * Null before any activity starts and after the held activity is destroyed, which makes
     * ShowAdIfAvailable return early.
     */
    private Activity current_activity;

    public AppOpenManager(Application application) {
        this.application = application;
        // Each instance registers its own observers, so two instances would each try to show an ad
        // on the same foreground.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The process lifecycle sends ON_START when the app as a whole becomes visible, not on
        // each screen change, so the ad follows a return to the foreground.
        if (event == Lifecycle.Event.ON_START) {
            ShowAdIfAvailable();
        }
    }

    private void ShowAdIfAvailable() {
        // Any one of the five conditions stops the show. A missing saved value counts as ads not
        // removed but also as not a store user, so without saved values nothing shows.
        if (!EUGeneralHelper.is_show_open_ad || is_showing_ad || current_activity == null
                || FastSave.getInstance().getBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false)
                || !FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false)) {
            return;
        }
        // A fetch only starts on a foreground that passed every check above.
        if (app_open_ad == null) {
            FetchAd();
            return;
        }
        app_open_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                is_showing_ad = true;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Dropping the failed ad lets the next foreground fetch a fresh one.
                app_open_ad = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                app_open_ad = null;
                is_showing_ad = false;
                // Starts the next load right away, so an ad can be cached by the next foreground.
                FetchAd();
            }
        });
        // The callback is attached before show so the showing and dismissal events are caught.
        app_open_ad.show(current_activity);
    }

    private void FetchAd() {
        AppOpenAd.load(application, EUGeneralHelper.ad_mob_open_ads_ad_id, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // A loaded ad is only stored here; it is shown at the next ON_START that
                        // passes the checks.
                        app_open_ad = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        app_open_ad = null;
                    }
                });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both started and resumed update the reference, so the screen that came forward last is
        // used.
        current_activity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        current_activity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only if the destroyed activity is the one held, so destroying a background
        // screen keeps the foreground reference.
        if (current_activity == activity) {
            current_activity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
