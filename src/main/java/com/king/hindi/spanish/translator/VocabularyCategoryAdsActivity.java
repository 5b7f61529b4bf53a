/*
 * Shows the vocabulary categories read from a local SQLite query, either in a plain ListView or in
 * a RecyclerView whose rows are mixed with native AdMob ads, chosen from stored FastSave flags and
 * whether the device is online. onCreate starts GetAllCategoriesTask, which fills two category
 * lists, kept both in this activity and in EUGeneralHelper statics, then posts a message to
 * listHandler so the view choice runs on the main thread. On the ads path, loadNativeAd loads ads
 * one at a time through its callbacks, then splices them into the ads list and rebuilds the
 * adapter. onResume repeats the flag checks to set view visibility and load an interstitial, which
 * onBackPressed shows before the activity finishes. Tapping a plain-list row stores the category
 * in EUGeneralHelper statics and opens VocabularyDataAdsActivity.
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
import com.king.hindi.spanish.translator.adapter.VocabularyCategoryAdapter;
import com.king.hindi.spanish.translator.adapter.VocabularyCategoryAdsAdapter;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class VocabularyCategoryAdsActivity extends AppCompatActivity {
    /**
     * Kept so it can be passed as the activity argument to EUGeneralClass.DoConsentProcess.
     */
    Activity vocabulary_category_activity = null;
    ListView vocabulary_category_list;
    /**
     * After a load this field and EUGeneralHelper.array_vocabulary_category refer to the same list
     * object, because of the assignment in doInBackground.
     */
    ArrayList<VocabularyCategoriesData> array_vocabulary_category = new ArrayList<>();
    /**
     * Typed as Object so one list can hold both category rows and NativeAd objects. After a load
     * it is the same object as EUGeneralHelper.array_vocabulary_category_ads, so ads inserted into
     * the static list appear here too.
     */
    ArrayList<Object> array_vocabulary_category_ads = new ArrayList<>();
    VocabularyCategoryAdapter vocabulary_category_adapter;
    AVLoadingIndicatorView av_loadingview;
    GetAllCategoriesTask get_categories_task;
    SQLiteLearningQueries sqlite_function_query;
    Typeface font_type;
    ActionBar actionBar;
    TextView txt_no_data;

    //AdMob Interstitial Ads...
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    //RecyclerView For Ads...
    RecyclerView mRecyclerView;
    RecyclerView.Adapter vocabulary_adapter_ads;
    TextView txt_actionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_category_ads);
        vocabulary_category_activity = this;
        // The typeface is loaded before setUpActionBar, which applies it to the toolbar title.
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.font_path);
        setUpActionBar();
        sqlite_function_query = new SQLiteLearningQueries(this);
        // The database is opened for reading before the task below queries it.
        sqlite_function_query.openToRead();
        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);
        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);
        vocabulary_category_list = (ListView) findViewById(R.id.vocabulary_category_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.vocabulary_category_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The category query runs off the main thread; the task reports back through listHandler
        // rather than through onPostExecute.
        get_categories_task = new GetAllCategoriesTask();
        get_categories_task.execute();
        vocabulary_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position indexes the static plain list, the same list its adapter
                // is built from, so ads inserted into the ads list do not shift it. The values are
                // trimmed before being stored.
                EUGeneralHelper.selected_vocabulary_category_id = EUGeneralHelper.array_vocabulary_category.get(position).category_id.trim();
                EUGeneralHelper.selected_vocabulary_category_name = EUGeneralHelper.array_vocabulary_category.get(position).category_name_english.trim();
                // The next screen gets no extras; it relies on the two statics set just above.
                VocabularyDataScreen();
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        // The title goes on the toolbar's own TextView; the default title is switched off below so
        // only this one shows. Up navigation is enabled so that the home item reaches
        // onOptionsItemSelected.
        txt_actionTitle.setText("Vocabulary Category");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The String type arguments and the result go unused: args are ignored and null is returned.
     * All the result handling happens through listHandler messages.
     */
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... args) {
            try {
                // Both local and static lists are emptied first, so a rerun does not keep rows or
                // inserted ads from an earlier load.
                array_vocabulary_category.clear();
                array_vocabulary_category_ads.clear();
                EUGeneralHelper.array_vocabulary_category.clear();
                EUGeneralHelper.array_vocabulary_category_ads.clear();
                // Right after the clear above this size is 0, so each run reloads from the
                // database.
                if (EUGeneralHelper.array_vocabulary_category.size() == 0) {
                    array_vocabulary_category = (ArrayList<VocabularyCategoriesData>) sqlite_function_query.getVocabularyCategoryList();
                    // The static now refers to the same list, so other screens can read the
                    // categories.
                    EUGeneralHelper.array_vocabulary_category = array_vocabulary_category;
                }
                if (EUGeneralHelper.array_vocabulary_category_ads.size() == 0) {
                    // The ads list comes from its own query call and is not pointed at the plain
                    // list. insertAdsInMenuItems adds NativeAd objects only to this list, while
                    // the click handler indexes the plain one.
                    array_vocabulary_category_ads = (ArrayList) sqlite_function_query.getVocabularyCategoryList();
                    EUGeneralHelper.array_vocabulary_category_ads = array_vocabulary_category_ads;
                }
                // Message 0 means success. Message 99 comes from the catch below and only hides
                // the spinner, leaving the list views and the no-data label as they were.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
        }
    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * creates it. This activity field is set up on the main thread, so handleMessage can touch
     * views although sendMessage is called from doInBackground.
     */
    private Handler listHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    // Removed ads or no connection shows the plain ListView. Online users outside
                    // the EEA, or EEA users who have set consent, get the RecyclerView with ads.
                    // EEA users without consent get the lists filled but not shown here;
                    // AdMobConsent in onResume starts the consent process for them.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        if (EUGeneralClass.isOnline(VocabularyCategoryAdsActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            vocabulary_category_adapter = new VocabularyCategoryAdapter(VocabularyCategoryAdsActivity.this, EUGeneralHelper.array_vocabulary_category);
                            vocabulary_category_list.setAdapter(vocabulary_category_adapter);
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    vocabulary_category_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    if (EUGeneralHelper.array_vocabulary_category_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);
                                        vocabulary_adapter_ads = new VocabularyCategoryAdsAdapter(VocabularyCategoryAdsActivity.this, EUGeneralHelper.array_vocabulary_category_ads);
                                        mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                        // Native ads are only requested when this flag is set.
                                        // Otherwise the RecyclerView shows the category rows
                                        // alone.
                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                            loadNativeAd(0);
                                        }
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    vocabulary_adapter_ads = new VocabularyCategoryAdsAdapter(VocabularyCategoryAdsActivity.this, EUGeneralHelper.array_vocabulary_category_ads);
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                }
                            } else {
                                vocabulary_category_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                if (EUGeneralHelper.array_vocabulary_category_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);
                                    vocabulary_adapter_ads = new VocabularyCategoryAdsAdapter(VocabularyCategoryAdsActivity.this, EUGeneralHelper.array_vocabulary_category_ads);
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                        loadNativeAd(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            vocabulary_category_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            if (EUGeneralHelper.array_vocabulary_category.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                vocabulary_category_adapter = new VocabularyCategoryAdapter(VocabularyCategoryAdsActivity.this, EUGeneralHelper.array_vocabulary_category);
                                vocabulary_category_list.setAdapter(vocabulary_category_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }
                            DismissProgressBar();
                        }
                    } else {
                        vocabulary_category_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (EUGeneralHelper.array_vocabulary_category.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            vocabulary_category_adapter = new VocabularyCategoryAdapter(VocabularyCategoryAdsActivity.this, EUGeneralHelper.array_vocabulary_category);
                            vocabulary_category_list.setAdapter(vocabulary_category_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        DismissProgressBar();
                    }

                    // This runs for every case-0 branch, so on the ads path the spinner is hidden
                    // before the native ad chain ends.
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
     * Holds 5 until loadNativeAd replaces it with the ads-list size divided by 5. For example,
     * with 23 categories 23 / 5 = 4 ads. With 5 or fewer rows the value stays as it was.
     */
    int NUMBER_OF_ADS = 5;               // Number of Ads to Show

    /**
     * Collects the ads loaded across the whole callback chain; insertAdsInMenuItems reads it once
     * the chain stops.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    /**
     * Each call requests one native ad and is called again from that ad's callback with
     * adLoadCount + 1, so requests run one after another. When the count reaches NUMBER_OF_ADS,
     * the collected ads are inserted and a new adapter replaces the one set by the handler.
     */
    private void loadNativeAd(final int adLoadCount) {
        if (EUGeneralHelper.array_vocabulary_category_ads.size() > 5) {
            NUMBER_OF_ADS = EUGeneralHelper.array_vocabulary_category_ads.size() / 5;
        }
        // Both success and failure callbacks advance the count, so the chain stops after
        // NUMBER_OF_ADS attempts even if every load fails. In that case mNativeAds may hold fewer
        // ads than attempts.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();
            if (vocabulary_adapter_ads != null) {
                vocabulary_adapter_ads = null;
            }
            vocabulary_adapter_ads = new VocabularyCategoryAdsAdapter(this, EUGeneralHelper.array_vocabulary_category_ads);
            mRecyclerView.setAdapter(vocabulary_adapter_ads);
            DismissProgressBar();
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);
        // Either an app-install or a content ad is accepted; whichever format arrives is stored
        // and the next load starts.
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                mNativeAds.add(appInstallAd);
                loadNativeAd(adLoadCount + 1);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                mNativeAds.add(contentAd);
                loadNativeAd(adLoadCount + 1);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load still counts as one attempt, which keeps the chain from retrying
                // without end.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                loadNativeAd(adLoadCount + 1);
            }
        }).build();
        Bundle extras = new Bundle();
        // With AdMobAdapter, the "npa" extra set to "1" asks AdMob for non-personalized ads. It is
        // only attached when SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");
        AdRequest adRequest = null;
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        adLoader.loadAd(adRequest);
    }

    private void insertAdsInMenuItems() {
        // With no loaded ads the list is left unchanged, and loadNativeAd still rebuilds the
        // adapter.
        if (mNativeAds.size() <= 0) {
            return;
        }
        // The offset adds 1 because each insert shifts the later rows down by one. For example, 20
        // rows and 4 ads give offset 20 / 4 + 1 = 6, so ads land at 0, 6, 12 and 18, with five
        // category rows between each pair.
        int offset = (EUGeneralHelper.array_vocabulary_category_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            EUGeneralHelper.array_vocabulary_category_ads.add(index, ad);
            index = index + offset;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it gets the same
        // interstitial-then-finish behaviour as the back key.
        if (item.getItemId() == android.R.id.home) {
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
        AdMobConsent();
    }

    /**
     * Uses the same flag order as the list handler: REMOVE_ADS, then online, then EEA_USER, then
     * ADS_CONSENT_SET. Here the result only toggles views and loads the interstitial; it does not
     * touch adapters.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(VocabularyCategoryAdsActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        vocabulary_category_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                            LoadAd();
                        }
                    } else {
                        // The activity is passed both as context and as the stored activity
                        // reference.
                        EUGeneralClass.DoConsentProcess(VocabularyCategoryAdsActivity.this, vocabulary_category_activity);
                    }
                } else {
                    vocabulary_category_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        LoadAd();
                    }
                }
            } else {
                // Offline, and also when ads are removed, the plain ListView is shown.
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Despite the name, this makes the plain ListView visible and hides only the RecyclerView.
     */
    private void HideViews() {
        vocabulary_category_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new InterstitialAd and replaces the one in ad_mob_interstitial, so only
     * the most recent load can be shown.
     */
    private void LoadAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }
        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);
        // Closing the ad finishes the activity, so a back press that showed the ad still leaves
        // the screen once the ad is dismissed.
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
                BackScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With ads removed, the screen closes at once. Otherwise ShowInterstitialAd decides
        // whether the ad is shown first.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // The interstitial is null when LoadAd never ran, for example offline or without consent.
        // In that case, or while the ad is still loading, the screen closes without one.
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
     * The fade transition is set right after finish so it applies to this exit.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void VocabularyDataScreen() {
        Intent intent = new Intent(VocabularyCategoryAdsActivity.this, VocabularyDataAdsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
