/*
 * Checks ads for a user flagged Play Store only: after a pause and resume each listed screen holds
 * exactly one view in its ad container, and on back a screen shows its loaded interstitial and
 * stays open until the ad reports back. Two InterstitialAd subclasses, one per ads API, are put
 * into each screen's ad field by reflection and only record the show call. home() prepares the
 * process lifecycle and the flag, and screens() starts the rest from the home screen.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** A Play Store user's ads on each screen: the banner on every resume, the interstitial on back. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdsTest {

    /** A loaded interstitial, as the ads service hands one over; it records its showing. */
    private static final class LoadedInterstitial extends InterstitialAd {
        /**
         * Holds the callback the screen registers, so the test can later report a failed show
         * through it.
         */
        FullScreenContentCallback callback;
        boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        /**
         * Records the call and draws nothing.
         */
        @Override
        public void show(Activity activity) {
            shown = true;
        }
    }

    /** The same for the older interstitial API of the Ads/Unified screens. */
    private static final class LoadedOldInterstitial extends com.google.android.gms.ads.InterstitialAd {
        boolean shown;

        LoadedOldInterstitial(Context context) {
            super(context);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown = true;
        }
    }

    /**
     * HomeActivity in the list maps to the given home instead of a new start, so order is kept;
     * every other class starts from an intent built on home, and asSubclass throws for a class
     * that is not an activity.
     */
    private static List<Activity> screens(HomeActivity home, Class<?>... types) {
        Activity[] out = new Activity[types.length];
        for (int i = 0; i < types.length; i++) {
            out[i] = types[i] == HomeActivity.class ? home
                    : AppDriver.start(new Intent(home, types[i].asSubclass(Activity.class)));
        }
        return Arrays.asList(out);
    }

    private static HomeActivity home() {
        // The manifest's process-lifecycle provider, which Android starts with the app and
        // Robolectric leaves out (once a JVM: the owner is static): the screens show an
        // interstitial only while the app is started.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
        HomeActivity home = AppDriver.launchToHome();
        // Saved after launch, so the pause and resume below take home through onResume again with
        // the flag set.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true);
        AppDriver.controller(home).pause().resume();
        return home;
    }

    @Test
    public void everyResumeLeavesOneBanner() {
        HomeActivity home = home();
        for (Activity screen : screens(home, HomeActivity.class, DailyWordsActivity.class, DictionarySearchActivity.class,
                TranslatorActivity.class, PronunciationActivity.class, ImageTranslatorActivity.class, IdiomsActivity.class,
                ProverbsActivity.class, SLangActivity.class, LearnCategoryActivity.class, LearnDataActivity.class,
                VocabularyCategoryActivity.class, PhrasesCategoryActivity.class, PhrasesDataActivity.class,
                TalkCategoryActivity.class, TalkConversationHeaderActivity.class, TalkConversationActivity.class,
                SpanishTranslatorActivity.class, InAppPurchaseActivity.class)) {
            // A second resume on each screen: exactly one child shows the banner is replaced or
            // kept, not added again.
            AppDriver.controller(screen).pause().resume();
            ViewGroup ad_layout = screen.findViewById(R.id.ad_layout);
            assertEquals(screen.getClass().getSimpleName(), 1, ad_layout.getChildCount());
        }
    }

    @Test
    public void backWaitsForTheLoadedInterstitialAndLeavesIfItCannotShow() {
        HomeActivity home = home();
        for (Activity screen : screens(home, DailyWordsActivity.class, DictionarySearchActivity.class, TranslatorActivity.class,
                PronunciationActivity.class, ImageTranslatorActivity.class, PhrasesCategoryActivity.class,
                TalkCategoryActivity.class, QuizActivity.class, HomeActivity.class)) {
            String name = screen.getClass().getSimpleName();
            // The stand-in's posted "no fill" arrives first, so it cannot clear the loaded ad.
            shadowOf(Looper.getMainLooper()).idle();
            LoadedInterstitial ad = new LoadedInterstitial();
            // Replaces whatever ad the screen holds; each listed class needs a field of this name
            // or reflection throws.
            ReflectionHelpers.setField(screen, "ad_mob_interstitial", ad);
            // Static, so it is raised again for each screen before its back press.
            EUGeneralHelper.is_show_interstitial_ad = true;
            screen.onBackPressed();
            assertTrue(name, ad.shown);
            assertFalse(name + " waits for the ad", screen.isFinishing());
            // Reporting a failed show through the screen's own callback must let it finish.
            ad.callback.onAdFailedToShowFullScreenContent(new AdError(1, "Internal error."));
            assertTrue(name, screen.isFinishing());
        }
        // Old-API screens: only the show and the wait are checked, as this ad has no callback to
        // drive.
        for (Activity screen : screens(home, LearnCategoryAdsActivity.class, LearnCategoryUnifiedActivity.class,
                VocabularyCategoryAdsActivity.class, VocabularyCategoryUnifiedActivity.class)) {
            // The old API's constructor needs a context; the screen serves.
            LoadedOldInterstitial ad = new LoadedOldInterstitial(screen);
            ReflectionHelpers.setField(screen, "ad_mob_interstitial", ad);
            screen.onBackPressed();
            assertTrue(ad.shown);
            assertFalse(screen.getClass().getSimpleName() + " waits for the ad", screen.isFinishing());
        }
    }
}
