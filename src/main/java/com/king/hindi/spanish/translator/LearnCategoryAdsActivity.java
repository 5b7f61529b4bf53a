/*
 * Loads the learning categories from SQLite on a background task and shows them either in a plain
 * ListView or in a RecyclerView that can mix AdMob native ads between the rows.
 * GetAllCategoriesTask fills two separate category lists, stores them in the static fields of
 * EUGeneralHelper, and posts a message to listHandler, which picks the visible list from the
 * FastSave flags for ad removal, connectivity, EEA status, stored consent and Play Store builds.
 * Native ads are then loaded one after another and spliced into the ad list before its adapter is
 * rebuilt. On each resume an interstitial is prepared, and going back shows it first when it has
 * loaded, finishing the screen once it closes.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.king.hindi.spanish.translator.adapter.LearnCategoryAdapter;
import com.king.hindi.spanish.translator.adapter.LearnCategoryAdsAdapter;
import com.king.hindi.spanish.translator.classes.LearnCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class LearnCategoryAdsActivity extends AppCompatActivity {

    /**
     * Static handle to the running screen, set in onCreate and passed as the second argument to
     * the consent process.
     */
    public static Activity learn_category_activity;
    Typeface font_type;
    SQLiteLearningQueries sqlite_function_query;
    ActionBar actionBar;
    TextView txt_actionTitle, txt_no_data;
    //Define Progress bar
    AVLoadingIndicatorView av_loadingview;
    ListView learn_category_list;
    /**
     * Instance copies of the lists the task reads from SQLite; the task also assigns them to the
     * static fields that the adapters and the item click read.
     */
    ArrayList<LearnCategoriesData> array_learn_category = new ArrayList<LearnCategoriesData>();
    ArrayList<Object> array_learn_category_ads = new ArrayList<Object>();
    LearnCategoryAdapter learn_adapter;
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    GetAllCategoriesTask get_categories_task;
    //Define RecyclerView
    RecyclerView mRecyclerView;
    /**
     * Adapter over the ad-mixed list, replaced with a new one once native ads have been inserted
     * into that list.
     */
    RecyclerView.Adapter learn_adapter_ads;
    //Define List Thread Handler For Adapter
    private Handler listHandler = new Handler() {
        // Created as a field with the default Handler constructor, so it is bound to the main
        // looper and the view work below runs on the UI thread even though messages are sent from
        // doInBackground.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 0 means both lists were read; the ads branches set adapters on both views,
                // while the no-ads and offline branches show only the plain list.
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    // With ads removed, the plain ListView is used, as in the offline branch
                    // below.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        if (EUGeneralClass.isOnline(LearnCategoryAdsActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            learn_adapter = new LearnCategoryAdapter(LearnCategoryAdsActivity.this, EUGeneralHelper.array_learn_category);
                            learn_category_list.setAdapter(learn_adapter);
                            // EEA users get the ad-mixed RecyclerView only after consent is
                            // stored. Without consent, only the adapters are set here and the
                            // progress bar is dismissed below.
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    learn_category_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // An empty ad list shows the no-data label instead of an
                                    // adapter; native ads are requested only when the Play Store
                                    // flag is set.
                                    if (EUGeneralHelper.array_learn_category_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);
                                        learn_adapter_ads = new LearnCategoryAdsAdapter(LearnCategoryAdsActivity.this, EUGeneralHelper.array_learn_category_ads);
                                        mRecyclerView.setAdapter(learn_adapter_ads);
                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                                            loadNativeAd(0);
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    learn_adapter_ads = new LearnCategoryAdsAdapter(LearnCategoryAdsActivity.this, EUGeneralHelper.array_learn_category_ads);
                                    mRecyclerView.setAdapter(learn_adapter_ads);
                                }
                            } else {
                                // Users outside the EEA need no consent, so the ad-mixed
                                // RecyclerView is shown at once.
                                learn_category_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                if (EUGeneralHelper.array_learn_category_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);
                                    learn_adapter_ads = new LearnCategoryAdsAdapter(LearnCategoryAdsActivity.this, EUGeneralHelper.array_learn_category_ads);
                                    mRecyclerView.setAdapter(learn_adapter_ads);
                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                                        loadNativeAd(0);
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Offline, no ads can be loaded, so only the plain list is shown.
                            learn_category_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                            if (EUGeneralHelper.array_learn_category.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                learn_adapter = new LearnCategoryAdapter(LearnCategoryAdsActivity.this, EUGeneralHelper.array_learn_category);
                                learn_category_list.setAdapter(learn_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }
                            DismissProgressBar();
                        }
                    } else {
                        learn_category_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (EUGeneralHelper.array_learn_category.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            learn_adapter = new LearnCategoryAdapter(LearnCategoryAdsActivity.this, EUGeneralHelper.array_learn_category);
                            learn_category_list.setAdapter(learn_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        DismissProgressBar();
                    }
                    // Reached on every code 0 path, so the progress bar is hidden here even when a
                    // native ad chain is still loading.
                    DismissProgressBar();
                    break;
                // Code 1 logs a failed read; code 99 is sent from the task's catch block when
                // reading the lists throws.
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };
    //Define Native Items List
    int NUMBER_OF_ADS = 2;
    /**
     * The native ads.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_category_ads);
        learn_category_activity = LearnCategoryAdsActivity.this;
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.font_path);
        sqlite_function_query = new SQLiteLearningQueries(this);
        // The database is opened for reading before the task starts, because doInBackground
        // queries it straight away.
        sqlite_function_query.openToRead();
        setUpActionBar();
        //Define Empty List TextView
        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);
        //Define Progress bar
        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);
        //Define List View
        learn_category_list = (ListView) findViewById(R.id.learn_category_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.learn_category_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        //Use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //Start Background Thread for List Handler
        get_categories_task = new GetAllCategoriesTask();
        // Shows the progress bar in onPreExecute and fills the lists off the main thread.
        get_categories_task.execute();

        learn_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the plain category list, which is what the ListView adapter
                // is built from, so no ad objects can sit at that index.
                EUGeneralHelper.selected_learn_category_id = EUGeneralHelper.array_learn_category.get(position).category_id.trim();
                EUGeneralHelper.selected_learn_category_name = EUGeneralHelper.array_learn_category.get(position).category_name_english.trim();
                // The chosen id and English name are kept in shared static fields before the data
                // screen is opened.
                LearnDataScreen();
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Learn Category");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Load native ads in the adapter .
     *
     * @param index once index reaches the number of ads, the loaded ads are added to the list
     */
    private void loadNativeAd(final int index) {

        // One ad per five rows when there are more than five, otherwise the default of two; for
        // example 23 rows give 23 / 5 = 4 ads.
        if (EUGeneralHelper.array_learn_category_ads.size() > 5) {
            NUMBER_OF_ADS = EUGeneralHelper.array_learn_category_ads.size() / 5;
        }
        // Ends the chain: the collected ads are spliced in, a new adapter is built over the grown
        // list and the progress bar is hidden.
        if (index >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();
            if (learn_adapter_ads != null) {
                learn_adapter_ads = null;
            }
            learn_adapter_ads = new LearnCategoryAdsAdapter(LearnCategoryAdsActivity.this, EUGeneralHelper.array_learn_category_ads);
            mRecyclerView.setAdapter(learn_adapter_ads);
            DismissProgressBar();
            return;
        }

        //Create AdMob Native Ad
        AdLoader adLoader = new AdLoader.Builder(LearnCategoryAdsActivity.this, EUGeneralHelper.ad_mob_native_ad_id)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Keep the app install ad and load the next one.
                        mNativeAds.add(ad);
                        // Each loaded ad is kept and the next index requested, so ads load one at
                        // a time rather than in parallel.
                        loadNativeAd(index + 1);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        // Keep the content ad and load the next one.
                        mNativeAds.add(contentAd);
                        loadNativeAd(index + 1);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        // A failed load also moves on to the next index, so the chain still
                        // reaches NUMBER_OF_ADS and the list is rebuilt even if no ad loads.
                        loadNativeAd(index + 1);
                    }
                })
                .build();

        // Load the Native ads.
        Bundle extras = new Bundle();
        // The AdMob "npa" extra set to "1" asks for non-personalized ads; it is attached only when
        // that preference is stored.
        extras.putString("npa", "1");
        AdRequest adRequest;
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        adLoader.loadAd(adRequest);
    }

    /**
     * Insert the Ads data objects into the Items ArrayList.
     */
    private void insertAdsInMenuItems() {
        // With no loaded ads there is nothing to insert, and returning here also keeps the
        // division below from using a zero divisor.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spreads the ads evenly: with 20 rows and 4 ads the offset is 20 / 4 + 1 = 6, so ads go
        // in at 0, 6, 12 and 18, each insert shifting the later rows down by one.
        int offset = (EUGeneralHelper.array_learn_category_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            EUGeneralHelper.array_learn_category_ads.add(index, ad);
            index = index + offset;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow goes through onBackPressed so it gets the same interstitial
        // handling as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //Progress Bar Show / Dismiss
    public void ShowProgressBar() {
        // Shown by the task's onPreExecute and hidden by the handler or at the end of the native
        // ad chain.
        av_loadingview.setVisibility(View.VISIBLE);
    }

    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    /**
     * Runs on every return to the screen, so the interstitial is reloaded and consent is rechecked
     * each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Mirrors the handler's flag checks: shows the RecyclerView and loads an interstitial when ads
     * are allowed, starts the consent process for an EEA user without stored consent, and
     * otherwise falls back to the plain list.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(LearnCategoryAdsActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    // Interstitial loading is further limited to builds flagged as Play Store
                    // only.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        learn_category_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                            LoadAd();
                    } else {
                        // Without stored consent no ad is requested here; the consent process
                        // receives this activity both as context and as the static screen handle.
                        EUGeneralClass.DoConsentProcess(LearnCategoryAdsActivity.this, learn_category_activity);
                    }
                } else {
                    learn_category_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
                        LoadAd();
                }
            } else {
                // Offline or with ads removed, the plain ListView is shown and the RecyclerView
                // hidden.
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Shows the RecyclerView and loads an interstitial for Play Store builds, otherwise shows the
     * plain list.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            learn_category_list.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            LoadAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        learn_category_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds the request with the same non-personalized extra rule as the native ads and stores
     * the interstitial in a field so onBackPressed can check whether it has loaded.
     */
    private void LoadAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder()
                    .build();
        }
        ad_mob_interstitial = new InterstitialAd(LearnCategoryAdsActivity.this);
        ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);
        ad_mob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("AdMob", "Ad Loaded...");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AdMob", "Ad Failed to Load...");
            }

            // Closing the shown interstitial is what finishes the screen, so leaving waits until
            // the ad is dismissed.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                BackScreen();
            }
        });
    }

    /**
     * Back never finishes directly while ads are enabled; it goes through the interstitial check
     * first.
     */
    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Falls back to closing the screen at once when no interstitial was created, as happens
     * offline or before consent, or when it has not finished loading.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Finishes with the same fade animations used when opening the data screen.
     */
    private void BackScreen() {
        LearnCategoryAdsActivity.this.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void LearnDataScreen() {
        startActivity(new Intent(LearnCategoryAdsActivity.this, LearnDataAdsActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    //Use This Background Thread To Fetch Data From SQLite
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on the main thread before doInBackground, so the progress bar is visible while the
         * database is read.
         */
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... arg0) {
            try {
                // The instance and static lists are emptied first, so each run reloads both lists
                // from the database.
                array_learn_category.clear();
                array_learn_category_ads.clear();
                EUGeneralHelper.array_learn_category.clear();
                EUGeneralHelper.array_learn_category_ads.clear();

                //First Get Information From SQLite
                if (EUGeneralHelper.array_learn_category.size() == 0) {
                    // The same query fills the plain list and, separately, the ad list, so ad
                    // objects inserted later go only into the ad list and never into the one used
                    // for item clicks.
                    array_learn_category = (ArrayList) sqlite_function_query.getLearnCategoryList();
                    EUGeneralHelper.array_learn_category = array_learn_category;
                }
                if (EUGeneralHelper.array_learn_category_ads.size() == 0) {
                    array_learn_category_ads = (ArrayList) sqlite_function_query.getLearnCategoryList();
                    EUGeneralHelper.array_learn_category_ads = array_learn_category_ads;
                }
                //Set Handler Message
                listHandler.sendMessage(listHandler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading is reported as code 99, which only hides the
                // progress bar and leaves both lists without a new adapter.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
