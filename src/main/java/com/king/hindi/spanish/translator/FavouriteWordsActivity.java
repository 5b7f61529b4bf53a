/*
 * Shows the saved favourite words in a list, or a no-data label when there are none, with an
 * optional adaptive banner underneath. onCreate plays the enter transition and then runs SetView,
 * which opens the dictionary and favourite query helpers, loads the favourites and binds them to
 * the list. onResume repeats the ad check every time the screen returns: a banner loads only when
 * ads are not removed, the device is online and the stored installer flag is true; otherwise the
 * ad container is hidden. onDestroy closes the two helpers that SetView opened. The activity, the
 * list, the label, the data and the adapter are public statics.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.king.hindi.spanish.translator.adapter.FavouriteWordsAdapter;
import com.king.hindi.spanish.translator.classes.FavouriteWords;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;
import com.king.hindi.spanish.translator.sqlite.SQLiteFavouriteQueries;

import java.util.ArrayList;

public class FavouriteWordsActivity extends AppCompatActivity {

    //TODO: USED TO CLOSE
    public static Activity favourite_words_activity;

    //TODO: IN-APP ADS
    RelativeLayout rel_ad_layout;
    /**
     * A new request is built on every LoadAdMobBannerAd call.
     */
    AdRequest banner_adRequest;


    //TODO: VIEWS
    public static ListView favourite_words_list;
    public static TextView txt_no_data;

    /**
     * Starts as an empty list and is replaced by the query result in SetView.
     */
    public static ArrayList<FavouriteWords> array_favourite_words = new ArrayList<FavouriteWords>();

    //TODO: DICTIONARY DATABASE
    SQLiteDictionaryQueries SQLite_dictionary_query;

    //TODO: FAVOURITE DATABASE
    SQLiteFavouriteQueries SQLite_favourite_queries;

    //TODO: FAVOURITE ADAPTER
    public static FavouriteWordsAdapter favourite_words_adapter;
    LottieAnimationView lottie_progress_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transition runs before the layout is set.
        AppConstants.overridePendingTransitionEnter(FavouriteWordsActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_favourite_words);

        favourite_words_activity = this;

        // Returning to this screen re-allows the app-open ad.
        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        //TODO: INIT DICTIONARY DATABASE
        SQLite_dictionary_query = new SQLiteDictionaryQueries(this);
        // Both helpers are opened for writing here and closed in onDestroy, so they stay open for
        // the activity's whole life.
        SQLite_dictionary_query.openToWrite();

        //TODO: INIT FAVOURITE DATABASE
        SQLite_favourite_queries = new SQLiteFavouriteQueries(this);
        SQLite_favourite_queries.openToWrite();

        txt_no_data = findViewById(R.id.lbl_no_data);
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = findViewById(R.id.lottie_animation_view);
        lottie_progress_view.setVisibility(View.GONE);

        favourite_words_list = findViewById(R.id.favourite_word_list);

        // The cast needs GetFavouriteWords to return an ArrayList; any other List type throws
        // ClassCastException here.
        array_favourite_words = (ArrayList<FavouriteWords>) SQLite_favourite_queries.GetFavouriteWords();

        // On an empty result no adapter is attached, so the list stays blank and the static
        // adapter keeps whatever value it held before.
        if (array_favourite_words.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            favourite_words_adapter = new FavouriteWordsAdapter(FavouriteWordsActivity.this, array_favourite_words);
            favourite_words_list.setAdapter(favourite_words_adapter);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_actionbar_title = findViewById(R.id.toolbar_title);

        txt_actionbar_title.setText(getResources().getString(R.string.lbl_header_favourite_words));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title comes from the toolbar's own TextView, so the default title is turned off; the
        // up arrow arrives as android.R.id.home.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    //TODO: DEFAULT ACTION BAR METHOD
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflter = getMenuInflater();
        inflter.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed, so it runs the same BackScreen cleanup as the
        // system back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    //TODO: RELOAD ADS ON RESUME
    @Override
    protected void onResume() {
        super.onResume();
        // The ad decision runs on every resume, not only on creation, so a change such as the
        // device going offline takes effect when the user returns.
        AdMobConsent();
    }

    //TODO: SHOW ADS IF NOT REMOVED AND DEVICE IS ONLINE
    private void AdMobConsent() {
        // The three outcomes are: ads removed leads to hidden, offline leads to hidden, and online
        // with ads not removed continues to the installer check.
        if (!FastSave.getInstance().getBoolean(EUGeneralHelper.REMOVE_ADS_KEY, false)) {
            if (EUGeneralClass.isOnline(FavouriteWordsActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // The flag is stored by FireBaseInitializeApp at startup and defaults to false if it was
        // never written.
        if (FastSave.getInstance().getBoolean(EUGeneralHelper.GOOGLE_PLAY_STORE_USER_KEY, false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    /**
     * The ad container is looked up again on each call, so this works even before
     * LoadAdMobBannerAd has run.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    //TODO: LOAD ADAPTIVE BANNER AD
    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        // Each resume builds a new AdView; removeAllViews drops the previous one before the new
        // one is added.
        AdView adview = new AdView(FavouriteWordsActivity.this);
        adview.setAdSize(getAdSize());
        adview.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adview.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adview);
    }

    private AdSize getAdSize() {
        // The width is the screen width in dp for the current orientation, so the banner height
        // follows the device's width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These close the helpers opened in SetView.
        SQLite_dictionary_query.close();
        SQLite_favourite_queries.close();
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first; BackScreen then stops any speech, re-enables the open ad
        // and plays the exit transition.
        super.onBackPressed();
        BackScreen();
    }
    private void BackScreen() {
        // HomeActivity's TTS manager may never have been created, so it is stopped only when it is
        // non-null.
        if (HomeActivity.ttsManager != null){
            HomeActivity.ttsManager.stop();
        }
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(FavouriteWordsActivity.this);
    }
}
