/*
 * Shows the learning categories read from a local SQLite database, either in a plain ListView or
 * in a RecyclerView whose list can hold native ads among the rows. onCreate opens the query helper
 * and starts GetAllCategoriesTask, which fills the shared lists in EUGeneralHelper off the main
 * thread and posts a message to listHandler. The handler picks which view to show from saved flags
 * (ad removal, connectivity, EEA consent, store user) and may start a chain of native ad loads
 * that ends by splicing the ads into the list. onResume repeats the view choice and loads an
 * interstitial, which onBackPressed shows before the screen finishes. Tapping a plain-list row
 * saves the category id and name in EUGeneralHelper and opens LearnDataUnifiedActivity.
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.king.hindi.spanish.translator.adapter.LearnCategoryAdapter;
import com.king.hindi.spanish.translator.adapter.LearnCategoryUnifiedAdapter;
import com.king.hindi.spanish.translator.classes.LearnCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class LearnCategoryUnifiedActivity extends AppCompatActivity {

    /**
     * Opened for reading in onCreate; the background task queries it once for each of the two
     * category lists.
     */
    SQLiteLearningQueries sqlite_function_query;

    Typeface font_type;
    RecyclerView mRecyclerView;
    /**
     * Adapter over the mixed list of categories and native ads; loadNativeAds replaces it after
     * the ads are spliced in, so the RecyclerView shows the grown list.
     */
    RecyclerView.Adapter learn_adapter_ads;

    ArrayList<LearnCategoriesData> array_learn_category = new ArrayList<>();
    /**
     * Typed as Object because native ads are inserted among the category rows. After the task
     * runs, it is the same list object as EUGeneralHelper.array_learn_category_ads.
     */
    ArrayList<Object> array_learn_category_ads = new ArrayList<>();

    ListView learn_category_list;
    LearnCategoryAdapter learn_adapter;

    AVLoadingIndicatorView av_loadingview;
    TextView txt_no_data;

    GetAllCategoriesTask get_categories_task;
    /**
     * Static handle on the running screen, set in onCreate and passed to the consent process.
     */
    public static Activity learn_category_activity;
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    ActionBar actionBar;
    TextView txt_actionTitle;

    private AdLoader adLoader;
    /**
     * Filled one ad at a time by the loadNativeAds chain and read when the ads are spliced into
     * the list.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Target number of native ads. It is static, so a value computed for one list stays in place
     * for a later list of five or fewer rows.
     */
    public static int NUMBER_OF_ADS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_category_ads);

        learn_category_activity = this;

        // The custom font is loaded before setUpActionBar and the no-data label use it.
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.font_path);

        sqlite_function_query = new SQLiteLearningQueries(LearnCategoryUnifiedActivity.this);
        // The database must be open before the task below runs its queries.
        sqlite_function_query.openToRead();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        learn_category_list = (ListView) findViewById(R.id.learn_category_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.learn_category_recyclerview);
        // RecyclerView's own size does not depend on its adapter's contents, so item changes need
        // not trigger a new layout pass.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(LearnCategoryUnifiedActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The task starts only after the views are found, because onPreExecute shows the loading
        // view and the handler later switches the lists.
        get_categories_task = new GetAllCategoriesTask();
        get_categories_task.execute();

        learn_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes EUGeneralHelper.array_learn_category directly, which is the
                // same list the plain adapter shows, so the row and the data match. Only the
                // ListView has this listener; RecyclerView rows get no click handling here.
                EUGeneralHelper.selected_learn_category_id = EUGeneralHelper.array_learn_category.get(position).category_id.trim();
                EUGeneralHelper.selected_learn_category_name = EUGeneralHelper.array_learn_category.get(position).category_name_english.trim();

                LearnDataScreen();
            }
        });
    }

    private void setUpActionBar() {
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        // The toolbar's built-in title is turned off below, so this TextView, set in the custom
        // font, is the only title shown.
        txt_actionTitle.setText("Learn Category");

        setSupportActionBar(myToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow comes back as android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Built while the activity is constructed on the main thread, so messages sent from
     * doInBackground are handled on the UI thread, where views may be changed. Code 0 means the
     * lists are loaded and 99 means the load threw.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message noticeMsg) {
            switch (noticeMsg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // Removed ads, or no network, fall back to the plain ListView. Otherwise the
                    // RecyclerView with the ad-capable list is used. An EEA user without consent
                    // set gets the adapters here but no view change.
                    if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        learn_category_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        if (EUGeneralHelper.array_learn_category.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            learn_adapter = new LearnCategoryAdapter(LearnCategoryUnifiedActivity.this, EUGeneralHelper.array_learn_category);
                            learn_category_list.setAdapter(learn_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        DismissProgressBar();
                    } else {
                        if (!EUGeneralClass.isOnline(LearnCategoryUnifiedActivity.this)) {
                            learn_category_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            if (EUGeneralHelper.array_learn_category.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                learn_adapter = new LearnCategoryAdapter(LearnCategoryUnifiedActivity.this, EUGeneralHelper.array_learn_category);
                                learn_category_list.setAdapter(learn_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }
                            DismissProgressBar();
                        } else {
                            // The plain list gets the rows too, for a resume while offline.
                            learn_adapter = new LearnCategoryAdapter(LearnCategoryUnifiedActivity.this, EUGeneralHelper.array_learn_category);
                            learn_category_list.setAdapter(learn_adapter);
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    learn_category_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    if (EUGeneralHelper.array_learn_category_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);
                                        learn_adapter_ads = new LearnCategoryUnifiedAdapter(LearnCategoryUnifiedActivity.this, EUGeneralHelper.array_learn_category_ads);
                                        mRecyclerView.setAdapter(learn_adapter_ads);
                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                            // Starts the ad chain at count zero. Each load,
                                            // whether it succeeds or fails, raises the count, and
                                            // at NUMBER_OF_ADS the ads are spliced in and the
                                            // adapter is rebuilt.
                                            loadNativeAds(0);
                                        }
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    learn_adapter_ads = new LearnCategoryUnifiedAdapter(LearnCategoryUnifiedActivity.this, EUGeneralHelper.array_learn_category_ads);
                                    mRecyclerView.setAdapter(learn_adapter_ads);
                                }
                            } else {
                                learn_category_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                if (EUGeneralHelper.array_learn_category_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);
                                    learn_adapter_ads = new LearnCategoryUnifiedAdapter(LearnCategoryUnifiedActivity.this, EUGeneralHelper.array_learn_category_ads);
                                    mRecyclerView.setAdapter(learn_adapter_ads);
                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                        loadNativeAds(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // Runs on every success path, including those that already hid the loading
                    // view; hiding it again has no effect.
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                case 99:
                    DismissProgressBar();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Loads both category lists off the main thread. Results go back through listHandler, not
     * onPostExecute, which is empty.
     */
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        protected void onPostExecute(String result) {
        }

        /**
         * Returns null in every case; the outcome is given only by the message code sent to
         * listHandler.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                // Because both lists are cleared first, the size checks below always pass, so
                // every run queries twice and gets two separate lists. One stays plain and the
                // other may later receive ads.
                array_learn_category.clear();
                array_learn_category_ads.clear();
                EUGeneralHelper.array_learn_category.clear();
                EUGeneralHelper.array_learn_category_ads.clear();

                if (EUGeneralHelper.array_learn_category.size() == 0) {
                    array_learn_category = (ArrayList) sqlite_function_query.getLearnCategoryList();
                    // The shared helper field now points at this list, so the click handler and
                    // the adapters read what was just queried.
                    EUGeneralHelper.array_learn_category = array_learn_category;
                }

                if (EUGeneralHelper.array_learn_category_ads.size() == 0) {
                    array_learn_category_ads = (ArrayList) sqlite_function_query.getLearnCategoryList();
                    EUGeneralHelper.array_learn_category_ads = array_learn_category_ads;
                }

                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the handler only hides the loading view. The lists stay cleared
                // and the no-data label is not shown.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }
    }

    /**
     * Loads native ads one after another, each callback calling this method again with the count
     * raised by one, until the count reaches NUMBER_OF_ADS.
     */
    private void loadNativeAds(final int adLoadCount) {
        if (EUGeneralHelper.array_learn_category_ads.size() > 5) {
            // One ad per five rows, with integer division: 23 categories give 23 / 5 = 4 ads. With
            // five or fewer rows the current value is kept.
            NUMBER_OF_ADS = EUGeneralHelper.array_learn_category_ads.size() / 5;
        }
        if (adLoadCount >= NUMBER_OF_ADS) {
            // Runs once the chain reaches its target, even if every load failed. With no ads the
            // list is left unchanged, but the adapter is still rebuilt.
            insertAdsInMenuItems();
            if (learn_adapter_ads != null) {
                learn_adapter_ads = null;
            }
            learn_adapter_ads = new LearnCategoryUnifiedAdapter(LearnCategoryUnifiedActivity.this, EUGeneralHelper.array_learn_category_ads);
            mRecyclerView.setAdapter(learn_adapter_ads);
            DismissProgressBar();
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(LearnCategoryUnifiedActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mNativeAds.add(unifiedNativeAd);
                        // A success stores the ad and moves on to the next slot.
                        loadNativeAds(adLoadCount + 1);
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        // A failure also advances the count, so the chain always ends after
                        // NUMBER_OF_ADS attempts and never retries the same slot.
                        loadNativeAds(adLoadCount + 1);
                    }
                }).build();

        Bundle extras = new Bundle();
        // AdMob's npa=1 extra asks for non-personalized ads; the bundle is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        AdRequest adRequest;
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adLoader.loadAd(adRequest);
    }

    // Spread the loaded native ads evenly through the category list.
    private void insertAdsInMenuItems() {
        // With no ads loaded, the list is left as the query returned it.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // With 20 categories and 4 ads, offset = 20 / 4 + 1 = 6, so ads land at 0, 6, 12 and 18,
        // each followed by five categories. The last index never exceeds the grown list's size, so
        // add() stays in range.
        int offset = (EUGeneralHelper.array_learn_category_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            // Inserting at the head of each stride shifts later rows, which is why the offset is
            // one more than the rows per ad.
            EUGeneralHelper.array_learn_category_ads.add(index, ad);
            index = index + offset;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // There is no break, so control leaves the switch and the superclass call still runs
            // after onBackPressed.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void ShowProgressBar() {
        av_loadingview.setVisibility(View.VISIBLE);
    }

    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the data screen or the consent flow chooses the
        // view again and loads a fresh interstitial.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // With ads removed or no network, only the plain list is shown and no interstitial is
        // requested.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            HideViews();
        } else {
            if (EUGeneralClass.isOnline(LearnCategoryUnifiedActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        learn_category_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                            LoadAd();
                        }
                    } else {
                        // An EEA user with no consent recorded goes through the consent process.
                        // The views are left as they are, and no interstitial is loaded on this
                        // resume.
                        EUGeneralClass.DoConsentProcess(this, learn_category_activity);
                    }
                } else {
                    learn_category_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        LoadAd();
                    }
                }
            } else {
                HideViews();
            }
        }
    }

    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            learn_category_list.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            LoadAd();
        } else {
            HideViews();
        }
    }

    /**
     * Shows the plain ListView, which the handler always fills before showing the RecyclerView,
     * and hides the ad list.
     */
    private void HideViews() {
        learn_category_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds a new interstitial on each call, replacing the previous one. It uses the same
     * non-personalized extra as the native ads.
     */
    private void LoadAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }

        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);
        ad_mob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("AdMob", "Ad Loaded...");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("AdMob", "Ad Failed to Load...");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial is what finishes the screen after the ad was shown from
                // the back action.
                BackScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With ads removed the screen closes at once. Otherwise the interstitial is shown first if
        // one is ready.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            BackScreen();
        } else {
            ShowInterstitialAd();
        }
    }

    private void ShowInterstitialAd() {
        // Null until LoadAd has run, for example when the store-user flag is off or consent is
        // still pending. In that case, or when the ad has not finished loading, the screen just
        // closes.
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

    private void BackScreen() {
        finish();
        // The same fade pair is used for leaving this screen and for opening the data screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void LearnDataScreen() {
        // No extras are passed; the data screen gets the chosen category from the EUGeneralHelper
        // fields set by the row click.
        Intent in = new Intent(LearnCategoryUnifiedActivity.this, LearnDataUnifiedActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
