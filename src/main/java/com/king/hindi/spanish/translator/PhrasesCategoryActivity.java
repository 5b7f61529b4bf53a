/*
 * Shows the list of phrase categories read from SQLite, and on a tap stores the chosen category's
 * id and English name in static fields of EUGeneralHelper before opening PhrasesDataActivity.
 * Loading runs in an AsyncTask whose background step replaces array_phrases_category and posts a
 * message to a main-looper Handler. That Handler builds the adapter or shows the empty-data label,
 * then hides the Lottie progress view. Each onResume re-reads stored flags and connectivity to
 * either load a banner plus an interstitial or hide the ad container. Back and toolbar-home
 * presses may first show the loaded interstitial, and each of their paths reaches BackScreen,
 * directly or from the ad's dismiss or show-failure callback.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.king.hindi.spanish.translator.adapter.PhrasesCategoryAdapter;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLitePhrasesQueries;

import java.util.ArrayList;

public class PhrasesCategoryActivity extends AppCompatActivity {
    ListView phrases_category_list;
    TextView txt_no_data;
    LottieAnimationView lottie_progress_view;
    Activity phrases_category_activity = null;
    SQLitePhrasesQueries SQLite_function_query;
    PhrasesCategoryAdapter phrases_adapter;
    GetAllCategoriesTask get_categories_task;
    /**
     * Reassigned on the background thread to the list returned by the query; item clicks index it
     * by list position, so it must stay in the same order as the adapter built from it.
     */
    ArrayList<PhrasesCategoriesData> array_phrases_category = new ArrayList<>();
    //--------------- Admob Init ---------------
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    /**
     * Null until the load callback delivers an ad, reset to null on load failure and again once
     * the ad is showing, so a consumed ad is never shown twice.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    //--------------- END ---------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the enter transition before the layout is set.
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_phrases_category);
        phrases_category_activity = this;
        // Re-enables the shared open-ad flag that DisplayInterstitialAd clears while an
        // interstitial is up.
        EUGeneralHelper.is_show_open_ad = true;
        //---------- SQLite Query ----------
        SQLite_function_query = new SQLitePhrasesQueries(this);
        // The helper is opened here before the background task is started, because the task
        // queries it.
        SQLite_function_query.openToWrite();
        //---------- SQLite Query ----------
        setUpActionBar();
        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        txt_no_data.setVisibility(View.GONE);
        //---------- Lottie Progressbar ----------
        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        lottie_progress_view.setVisibility(View.GONE);
        //---------- Lottie Progressbar ----------
        phrases_category_list = (ListView) findViewById(R.id.phrase_category_list);
        get_categories_task = new GetAllCategoriesTask();
        // The list has no adapter until the Handler sets one, so clicks cannot arrive before the
        // data exists even though the listener is attached after the task starts.
        get_categories_task.execute();
        phrases_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PhrasesDataActivity reads these two statics for its query and its toolbar title,
                // so they must be set before PhrasesDataScreen starts it.
                EUGeneralHelper.selected_phrase_category_id = array_phrases_category.get(position).category_id.trim();
                EUGeneralHelper.selected_phrase_category_name = array_phrases_category.get(position).category_name_english.trim();
                PhrasesDataScreen();
            }
        });
    }

    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(final String... args) {
            try {
                // After clear the size check passes, so the field is always reassigned to the
                // query result; if that result is not an ArrayList the cast throws and the catch
                // posts message 99.
                array_phrases_category.clear();
                if (array_phrases_category.size() == 0) {
                    array_phrases_category = (ArrayList<PhrasesCategoriesData>) SQLite_function_query.getPhrasesCategoryList();
                }
                // Results go through the Handler rather than the empty onPostExecute; it runs on
                // the main looper, so views are only touched on the UI thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                // Message 99 only hides the progress view, leaving the list and the no-data label
                // as they were.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {

        }
    }

    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    phrases_category_list.setVisibility(View.VISIBLE);
                    // For example, a query returning zero rows shows the no-data label and sets no
                    // adapter, while three rows bind an adapter over those three entries.
                    if (array_phrases_category.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);
                        phrases_adapter = new PhrasesCategoryAdapter(PhrasesCategoryActivity.this, array_phrases_category);
                        phrases_category_list.setAdapter(phrases_adapter);
                    } else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    DismissProgressBar();
                    break;
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };

    private void setUpActionBar() {
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_phrases_category));
        setSupportActionBar(actionBar);
        ActionBar action = getSupportActionBar();
        // The built-in title is hidden because the custom toolbar_title TextView already carries
        // the header text.
        action.setDisplayShowTitleEnabled(false);
        action.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the toolbar home arrow through onBackPressed so it follows the same
                // interstitial logic as the hardware back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void ShowProgressBar() {
        if (lottie_progress_view != null) {
            lottie_progress_view.setVisibility(View.VISIBLE);
        }
    }

    public void DismissProgressBar() {
        if (lottie_progress_view != null) {
            lottie_progress_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // With REMOVE_ADS true the ad container is hidden whatever the connectivity or consent
        // flag.
        boolean hide_ad_for_subscription = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!hide_ad_for_subscription) {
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
        // For example, REMOVE_ADS false, online, and GOOGLE_PLAY_STORE_USER_ONLY true loads both
        // ads; the same state with the flag false hides the container.
        boolean user_accept_to_show_ad = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (user_accept_to_show_ad) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // Looked up on each call because SetView never assigns this field.
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        // A new AdView is built on every onResume; removeAllViews below drops the previous one so
        // the container holds a single banner.
        AdView ad_mob_view = new AdView(this);
        ad_mob_view.setAdSize(getAdSize());
        ad_mob_view.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        ad_mob_view.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(ad_mob_view);
    }

    private AdSize getAdSize() {
        // Sizes the anchored adaptive banner to the current screen width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                getResources().getConfiguration().screenWidthDp);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous: a back press before onAdLoaded fires still sees a null
            // field and exits without an ad.
            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id_phrase_category, interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Online state is not re-checked here; if no interstitial was loaded,
        // ShowAdMobInterstitialAd simply falls through to BackScreen.
        boolean user_accept_to_show_ad = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (user_accept_to_show_ad) {
            boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if (!remove_ads) {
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
            // Shows the ad only while the whole app process is at least STARTED; otherwise it
            // leaves without it.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The callbacks defer BackScreen until the ad is dismissed or fails to show, so the
            // screen closes after the ad rather than under it.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad = false;
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ad_mob_interstitial = null;
                }
            });
        }
        // show is called after the callback is attached so dismissal and failure events reach it.
        ad_mob_interstitial.show(this);
        // Both shared flags are cleared while the interstitial is on screen; BackScreen sets
        // is_show_open_ad back to true.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        // The exit transition is applied after finish so it animates this screen's departure.
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    private void PhrasesDataScreen() {
        Intent intent = new Intent(this, PhrasesDataActivity.class);
        // This screen is not finished, so backing out of the phrase list returns here.
        startActivity(intent);
    }
}
