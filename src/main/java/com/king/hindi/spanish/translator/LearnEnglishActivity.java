/*
 * Sets up six buttons, each starting one learning screen. On every resume it uses the saved
 * remove-ads and store-user flags and the network state to decide whether to show a banner and
 * preload an interstitial. Back checks the same flags: with a loaded ad and the app in the
 * foreground it shows the interstitial and finishes on dismissal or show failure, otherwise it
 * finishes at once. Every exit goes through BackScreen, which sets is_show_open_ad back to true.
 */
package com.king.hindi.spanish.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Learning hub opened from the home screen's learning tile. One button for each learning screen:
 * categories, vocabulary, idioms, proverbs, slang and daily words. Back shows the learn-english
 * interstitial when ads apply.
 */
public class LearnEnglishActivity extends AppCompatActivity {

    /**
     * Set by the load callback and cleared once the ad is on screen, so a loaded ad is shown at
     * most once. Null means back closes the screen directly.
     */
    InterstitialAd ad_mob_interstitial;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest, interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(LearnEnglishActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_learn_english);
        // Set on entry so the app-open ad may show if the user returns to the app while this
        // screen is open.
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        // The six screens need nothing set beforehand: the idiom, proverb and slang lists set
        // selected_word_type themselves when a row is tapped, and the category screens store the
        // selected category on tap.
        findViewById(R.id.learn_english_btn_learn_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LearnEnglishActivity.this, LearnCategoryActivity.class));
            }
        });
        findViewById(R.id.learn_english_btn_vocabulary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LearnEnglishActivity.this, VocabularyCategoryActivity.class));
            }
        });
        findViewById(R.id.learn_english_btn_idioms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LearnEnglishActivity.this, IdiomsActivity.class));
            }
        });
        findViewById(R.id.learn_english_btn_proverbs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LearnEnglishActivity.this, ProverbsActivity.class));
            }
        });
        findViewById(R.id.learn_english_btn_slang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LearnEnglishActivity.this, SLangActivity.class));
            }
        });
        findViewById(R.id.learn_english_btn_daily_words).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LearnEnglishActivity.this, DailyWordsActivity.class));
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_learn_english));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a learning screen reloads the banner and
        // fetches a new interstitial.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Ads need three things: ads not removed, the device online and a store user. A missing
        // saved value counts as ads not removed but also as not a store user, so without saved
        // values no ads load.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(LearnEnglishActivity.this)) {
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
        // The container is looked up here as well, because HideViews can run before
        // LoadAdMobBannerAd ever set rel_ad_layout.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        AdView adView = new AdView(LearnEnglishActivity.this);
        // An anchored adaptive size for the current width in dp, so the banner fills the width in
        // either orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LearnEnglishActivity.this,
                getResources().getConfiguration().screenWidthDp));
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        // Cleared first, so repeated resumes leave a single banner.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous. Until onAdLoaded runs, a back press finds null and closes
            // without an ad.
            InterstitialAd.load(LearnEnglishActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id_learn_english,
                    interstitial_adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load also drops any earlier ad, so back goes straight to
                            // BackScreen.
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed is not called: it would finish the screen at once, before the
     * interstitial is dismissed. BackScreen finishes it.
     */
    @Override
    public void onBackPressed() {
        // The network is not checked here; an ad loaded earlier is shown if one is present.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)
                && !FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // The process must be at least STARTED, so no ad is shown while the app is in the
        // background; in that case the screen simply closes.
        if (ad_mob_interstitial != null
                && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal and show failure both end in BackScreen, so the screen closes
                    // whether or not the ad appeared.
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once the ad is on screen, so the same ad is not shown twice.
                    ad_mob_interstitial = null;
                }
            });
            ad_mob_interstitial.show(LearnEnglishActivity.this);
            // Both flags are turned off while the interstitial is open, so the app-open ad is held
            // back; BackScreen sets is_show_open_ad back to true.
            EUGeneralHelper.is_show_open_ad = false;
            EUGeneralHelper.is_show_interstitial_ad = false;
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(LearnEnglishActivity.this);
    }
}
