/*
 * Shows a list of daily words on a screen that rebuilds on every resume. It reads a JSON array of
 * integers from stored preferences and looks up one dictionary row per integer. The resulting list
 * is saved back to preferences as JSON, read again, and bound to a list adapter, or a no-data
 * label shows instead. Saved flags and connectivity decide whether a banner shows and an
 * interstitial is preloaded, and leaving the screen may show that interstitial before the activity
 * finishes. Static fields hold the list, adapter, label and activity, and shared flags in
 * EUGeneralHelper record navigation origin and whether an open ad may show.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.king.hindi.spanish.translator.adapter.DailyWordsAdapter;
import com.king.hindi.spanish.translator.classes.DailyWords;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DailyWordsActivity extends AppCompatActivity {
    /**
     * Set from SetView and FillWordsData, so these static views point at the most recently created
     * or resumed instance of this screen.
     */
    public static ListView daily_words_list;
    public static DailyWordsAdapter daily_word_adapter;
    public static TextView txt_no_data;
    public static Activity daily_words_activity;
    /**
     * Filled from the database on each resume; the adapter is built from the Gson-deserialized
     * copy in EUGeneralHelper, not from this list.
     */
    ArrayList<DailyWords> array_daily_words = new ArrayList<>();
    DailyWords daily_words;
    SQLiteDictionaryQueries SQLite_dictionary_query;
    LottieAnimationView lottie_progress_view;
    /**
     * Null until a load succeeds, and reset to null on load failure or once the ad is shown; a
     * null value makes back navigation finish directly.
     */
    InterstitialAd ad_mob_interstitial;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest, interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        // Only finds views here; the data and ads are filled in onResume, which runs after
        // onCreate, so the views already exist.
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_daily_words);

        daily_words_activity = this;
        // Allows the open ad while this screen is active; DisplayInterstitialAd clears the flag
        // and BackScreen sets it again.
        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        txt_no_data = findViewById(R.id.lbl_no_data);
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = findViewById(R.id.lottie_animation_view);
        lottie_progress_view.setVisibility(View.GONE);

        daily_words_list = findViewById(R.id.daily_word_list);
    }

    private void FillWordsData() {
        SQLite_dictionary_query = new SQLiteDictionaryQueries(this);
        SQLite_dictionary_query.openToWrite();
        Gson gson = new Gson();

        // The stored value is a JSON int array, for example "[4,17,9]", and each number is the key
        // for one dictionary lookup.
        String jsonString = StoredPreferencesValue.getRandomNumberArray(this);

        EUGeneralHelper.array_random_no = gson.fromJson(jsonString, int[].class);

        // Rebuilt on every resume, so start from an empty list
        array_daily_words.clear();
        for (int j = 0; j < EUGeneralHelper.array_random_no.length; j++) {
            int rand = EUGeneralHelper.array_random_no[j];

            // One lookup per stored number, in stored order: "[4,17,9]" gives three entries, and a
            // repeated number adds that lookup's result twice.
            daily_words = SQLite_dictionary_query.GetDailyWordsData(rand);

            array_daily_words.add(daily_words);
        }

        EUGeneralHelper.array_daily_words = array_daily_words;

        gson = new Gson();
        // Saving the list as JSON and reading it back gives the adapter a fresh list that Gson
        // built, rather than array_daily_words itself.
        String daily_words_json = gson.toJson(EUGeneralHelper.array_daily_words);
        StoredPreferencesValue.setDailyWordsArray(daily_words_json, this);

        jsonString = StoredPreferencesValue.getDailyWordsArray(this);
        gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic type List<DailyWords>, which Gson
        // needs because a plain List.class loses the element type.
        Type typeOfList = new TypeToken<List<DailyWords>>() {
        }.getType();

        EUGeneralHelper.array_daily_words = gson.fromJson(jsonString, typeOfList);

        // The size equals the number of stored integers, so the list is empty only when the stored
        // array was empty; then no adapter is set.
        if (EUGeneralHelper.array_daily_words.size() > 0) {

            txt_no_data.setVisibility(View.GONE);

            daily_word_adapter = new DailyWordsAdapter(this, EUGeneralHelper.array_daily_words);
            daily_words_list.setAdapter(daily_word_adapter);

        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getResources().getString(R.string.lbl_header_daily_words));

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The title is drawn in the custom toolbar_title view, so the default title is hidden, and
        // the up arrow arrives as android.R.id.home.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.daily_word_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.daily_action_favourite: {
                FavouritesScreen();
                break;
            }
        }
        // Both handled items still fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

    protected void FavouritesScreen() {
        // Shared flags record that the favourites screen was opened from this screen rather than
        // from home.
        EUGeneralHelper.is_come_from_home = false;
        EUGeneralHelper.is_come_from_daily_words = true;
        Intent onFavourites = new Intent(this, FavouriteWordsActivity.class);
        startActivity(onFavourites);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because this runs on each resume, returning from favourites rebuilds the list and
        // reloads the ads.
        FillWordsData();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Ads load only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USER_ONLY is true; every other case hides the ad container.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }

        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();

        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();

        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);

        // Clearing the container first means repeated resumes replace the banner instead of
        // stacking new ones.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        int screen_width_dp = getResources().getConfiguration().screenWidthDp;

        // The adaptive anchored size takes the screen width in dp and picks a banner height for
        // the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screen_width_dp);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id_daily_words, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Checks the same two flags as AdsProcess but not connectivity; when no interstitial has
        // loaded, ShowAdMobInterstitialAd simply finishes.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {

            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }

        } else {
            BackScreen();
        }
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // Shows the ad only while the app process is at least STARTED; in the background the
            // screen just finishes.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else
                BackScreen();
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {

            // Finishing is deferred to these callbacks, so the screen stays open until the ad is
            // dismissed or fails to show.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown, so a later back press finishes directly instead of
                    // reusing this ad object.
                    ad_mob_interstitial = null;
                }
            });
        }

        ad_mob_interstitial.show(this);
        // Suppresses the open ad while the interstitial is on screen; BackScreen re-enables it.
        EUGeneralHelper.is_show_open_ad = false;
    }

    private void BackScreen() {
        // Stops speech on HomeActivity's shared text-to-speech manager, when one exists, so audio
        // does not continue after this screen closes.
        if (HomeActivity.ttsManager != null)
            HomeActivity.ttsManager.stop();

        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // The exit transition is applied after finish so the closing animation matches the one
        // used in onCreate.
        AppConstants.overridePendingTransitionExit(this);
    }
}
