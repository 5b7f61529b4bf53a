/*
 * Shows a list of vocabulary categories loaded from SQLite, with or without AdMob ads, and opens
 * the data screen for a tapped category. GetAllCategoriesTask queries the database off the main
 * thread and fills the static lists in EUGeneralHelper. It then posts a message to listHandler,
 * which picks the plain ListView or the RecyclerView from stored FastSave flags (REMOVE_ADS,
 * EEA_USER, ADS_CONSENT_SET) and the connection state. On the RecyclerView path it may chain
 * native ad requests through loadNativeAds and interleave the results into the list. Separately,
 * onResume loads an interstitial that the back action shows, and closing that ad finishes the
 * screen.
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
import com.king.hindi.spanish.translator.adapter.VocabularyCategoryAdapter;
import com.king.hindi.spanish.translator.adapter.VocabularyCategoryUnifiedAdapter;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class VocabularyCategoryUnifiedActivity extends AppCompatActivity {

    //Set Vocabulary Category
    TextView txt_no_data, txt_actionTitle;
    ListView vocabulary_category_list;
    
    //Recycler View
    RecyclerView mRecyclerView;
    
    Activity vocabulary_category_activity = null;
    VocabularyCategoryAdapter vocabulary_category_adapter;
    
    //Create ArrayList For Category.
    ArrayList<VocabularyCategoriesData> array_vocabulary_category = new ArrayList<>();
    ArrayList<Object> array_vocabulary_category_ads = new ArrayList<>();
    
    //ListView Loading Process.
    AVLoadingIndicatorView av_loadingview;

    //Set ActionBar
    ActionBar actionBar;

    //Set Font Type
    Typeface font_type;

    //Sqlite Class
    SQLiteLearningQueries sqlite_function_query;

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main thread's Looper; this lets the background task hand results back to code that may touch
     * views. Code 0 means the lists were filled, 99 is sent when the query threw, and 1 only logs
     * and hides the progress bar.
     */
    private Handler listHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    
                    // These branches follow the same rules as AdMobConsent. With ads removed or no
                    // connection, the plain ListView is used. Otherwise the RecyclerView shows the
                    // list that can hold native ads. An EEA user without consent gets the lists
                    // filled, neither shown, and loses the progress bar.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        // Connectivity is checked when the message is handled, not when the task
                        // started, so the chosen view reflects the state at that moment.
                        if (EUGeneralClass.isOnline(VocabularyCategoryUnifiedActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            vocabulary_category_adapter = new VocabularyCategoryAdapter(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.array_vocabulary_category);
                            vocabulary_category_list.setAdapter(vocabulary_category_adapter);
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    vocabulary_category_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    
                                    if (EUGeneralHelper.array_vocabulary_category_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);
                                        vocabulary_adapter_ads =
                                                new VocabularyCategoryUnifiedAdapter(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.array_vocabulary_category_ads);

                                        mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                        
                                        // Native ads are only requested when this flag is set;
                                        // otherwise the RecyclerView shows the categories without
                                        // ads.
                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                            loadNativeAds(0);
                                        }
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Here the RecyclerView gets an adapter but its visibility is
                                    // not changed, so what shows depends on the visibility set
                                    // earlier in AdMobConsent.
                                    vocabulary_adapter_ads = new VocabularyCategoryUnifiedAdapter(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.array_vocabulary_category_ads);
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                }
                            } else {
                                vocabulary_category_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
    
                                // An empty ad-capable list shows the "no data" label instead of an
                                // empty RecyclerView.
                                if (EUGeneralHelper.array_vocabulary_category_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);
                                    vocabulary_adapter_ads =
                                            new VocabularyCategoryUnifiedAdapter(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.array_vocabulary_category_ads);
                                    
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);
    
                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                        loadNativeAds(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            vocabulary_category_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            
                            // The offline path falls back to the plain categories list, because no
                            // ads can be fetched.
                            if (EUGeneralHelper.array_vocabulary_category.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                vocabulary_category_adapter =
                                        new VocabularyCategoryAdapter(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.array_vocabulary_category);
    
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
                            vocabulary_category_adapter =
                                    new VocabularyCategoryAdapter(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.array_vocabulary_category);
    
                            vocabulary_category_list.setAdapter(vocabulary_category_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
    
                        DismissProgressBar();
                    }
                    
                    // The progress bar is dismissed on every path, including the
                    // EEA-without-consent path, which shows no list.
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                // Sent by doInBackground's catch block; it only hides the progress bar, so the "no
                // data" label stays hidden after a failed query.
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };

    //Set Up ADMob
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    
    //Set Up ADMob Native Advance
    private AdLoader adLoader;
    /**
     * Receives one ad per successful load callback; insertAdsInMenuItems reads the whole list when
     * the request chain ends.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Declared with the base Adapter type because both the initial list and the ad-interleaved
     * list are shown through a fresh VocabularyCategoryUnifiedAdapter assigned here.
     */
    RecyclerView.Adapter vocabulary_adapter_ads;
    
    /**
     * A static target count of native ad requests, starting at 2. loadNativeAds recomputes it from
     * the list size, and because it is static a value set by one instance carries into the next
     * instance until it is recomputed.
     */
    public static int NUMBER_OF_ADS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_category_ads);

        vocabulary_category_activity = this;
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.font_path);

        setUpActionBar();

        // The database is opened for reading before the task starts, because doInBackground
        // queries it right away.
        sqlite_function_query = new SQLiteLearningQueries(this);
        sqlite_function_query.openToRead();

        //Get Controller Id
        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        //List View
        vocabulary_category_list = (ListView) findViewById(R.id.vocabulary_category_list);
        
        //RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.vocabulary_category_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        
        //set the layoutManager on mRecyclerView
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Started only after every view has been looked up, because listHandler touches those
        // views as soon as the task posts its result.
        get_categories_task = new GetAllCategoriesTask();
        get_categories_task.execute();

        //Item Click Listener
        vocabulary_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                // Position i indexes EUGeneralHelper.array_vocabulary_category, the same list the
                // ListView adapter was built from, so the tapped row and the stored id match. The
                // selection reaches the next screen only through these static fields.
                EUGeneralHelper.selected_vocabulary_category_id = EUGeneralHelper.array_vocabulary_category.get(i).category_id.trim();
                EUGeneralHelper.selected_vocabulary_category_name = EUGeneralHelper.array_vocabulary_category.get(i).category_name_english.trim();

                // Move Screen to Vocabulary Data Screen.
                VocabularyDataScreen();
            }
        });

    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Vocabulary Category");

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Requests native ads one at a time. Each callback, loaded or failed, calls this again with
     * adLoadCount + 1, so the chain always ends after NUMBER_OF_ADS attempts. At that point the
     * collected ads are inserted and a new adapter is set.
     */
    private void loadNativeAds(int adLoadCount) {
        // One ad per five entries, recomputed from the list as it stands. For example, 23
        // categories give 23 / 5 = 4 requests. For five or fewer entries the previous value is
        // kept.
        if (EUGeneralHelper.array_vocabulary_category_ads.size() > 5) {
            NUMBER_OF_ADS = EUGeneralHelper.array_vocabulary_category_ads.size() / 5;
        }

        // The list is not modified until this final step, so NUMBER_OF_ADS stays the same for
        // every call in one chain.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();

            if (vocabulary_adapter_ads != null) {
                vocabulary_adapter_ads = null;
            }

            // A new adapter replaces the old one rather than notifying it, so the RecyclerView
            // rebinds the list that now contains the ad objects.
            vocabulary_adapter_ads =
                    new VocabularyCategoryUnifiedAdapter(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.array_vocabulary_category_ads);

            mRecyclerView.setAdapter(vocabulary_adapter_ads);
            // Hides the progress bar once the chain ends; the handler has usually hidden it
            // already, and setting GONE again has no further effect.
            DismissProgressBar();
            return;
        }

        adLoader = new AdLoader.Builder(VocabularyCategoryUnifiedActivity.this, EUGeneralHelper.ad_mob_native_ad_id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        mNativeAds.add(unifiedNativeAd);
                        loadNativeAds(adLoadCount + 1);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        loadNativeAds(adLoadCount + 1);
                    }
                })
                .build();

        // The "npa" = "1" network extra is the AdMob convention for non-personalized ads. It is
        // attached only when SHOW_NON_PERSONALIZE_ADS is set.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        AdRequest adRequest;

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adLoader.loadAd(adRequest);
    }

    /**
     * Spreads the loaded ads through the shared category list in place. Later inserts land in a
     * list that has already grown.
     */
    private void insertAdsInMenuItems() {
        // Returning when no ad loaded also avoids a division by zero in the offset below.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Ads go at indexes 0, offset, 2·offset and so on. For example, with 10 categories and 2
        // ads the offset is 10 / 2 + 1 = 6: the first ad goes at 0, which gives 11 entries, and
        // the second at 6, leaving five categories between the two ads.
        int offset = (EUGeneralHelper.array_vocabulary_category_ads.size() / mNativeAds.size()) + 1;
        int index = 0;

        for (UnifiedNativeAd ad : mNativeAds) {
            EUGeneralHelper.array_vocabulary_category_ads.add(index, ad);
            index = index + offset;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.blank_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same interstitial
        // handling as the back key.
        if (item.getItemId() == android.R.id.home) onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    //Show Progress Bar Till Data Loading.
    public void ShowProgressBar() {
        av_loadingview.setVisibility(View.VISIBLE);
    }

    //Dismiss Progrss Bar When Data Not Loading.
    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs every time the screen comes to the foreground, so visibility is re-evaluated and a
        // new interstitial request may be made on each resume.
        AdMobConsent();
    }

    /**
     * Sets view visibility and loads the interstitial using the same flag order as listHandler:
     * REMOVE_ADS, then online, then EEA_USER, then ADS_CONSENT_SET.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        vocabulary_category_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                            LoadAd();
                        }
                    } else {
                        // An EEA user without stored consent is handed to
                        // EUGeneralClass.DoConsentProcess; neither view's visibility is changed
                        // here.
                        EUGeneralClass.DoConsentProcess(this, vocabulary_category_activity);
                    }
                } else {
                    vocabulary_category_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        LoadAd();
                    }
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Despite its name, this shows the plain ListView and hides only the ad-capable RecyclerView.
     */
    private void HideViews() {
        vocabulary_category_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Each call replaces ad_mob_interstitial with a new instance, so only the interstitial from
     * the latest resume can be shown.
     */
    private void LoadAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }

        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(EUGeneralHelper.ad_mob_interstitial_ad_id);
        ad_mob_interstitial.loadAd(interstitial_adRequest);

        // The listener is attached after loadAd is called. Its onAdClosed finishes the screen, so
        // dismissing the ad completes the back navigation.
        ad_mob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("AdMob", "Ad Loaded...");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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
        // When ads are not removed, back goes through the interstitial. If no ad was created or
        // loaded, ShowInterstitialAd leaves immediately instead.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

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

    private void BackScreen() {
        // The transition is overridden right after finish so the closing screen fades rather than
        // using the default animation.
        finish();

        //Set FadeIn FadeOut Effect
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Sends no extras; VocabularyDataUnifiedActivity has to rely on the static selection fields
     * set in the click listener.
     */
    private void VocabularyDataScreen() {

        //Move To Vocabulary Data Screen.
        Intent fireVocabularyDataPage = new Intent(this, VocabularyDataUnifiedActivity.class);
        startActivity(fireVocabularyDataPage);

        //Set FadeIn FadeOut Effect
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    // AsyncTask Call For Load All Categories !
    GetAllCategoriesTask get_categories_task;

    /**
     * The result string is unused and onPostExecute is empty; results reach the UI only through
     * listHandler messages.
     */
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... arg0) {
            try {
                // Both the activity's lists and the static lists are cleared first, so a repeated
                // run starts from an empty state.
                array_vocabulary_category.clear();
                array_vocabulary_category_ads.clear();
    
                EUGeneralHelper.array_vocabulary_category.clear();
                EUGeneralHelper.array_vocabulary_category_ads.clear();

                // Because the list was cleared just above, this condition holds and the query runs
                // on every execution.
                if (EUGeneralHelper.array_vocabulary_category.size() == 0) {
                    // If the query result is not an ArrayList, the cast throws, and the catch
                    // block sends message 99.
                    array_vocabulary_category = (ArrayList<VocabularyCategoriesData>) sqlite_function_query.getVocabularyCategoryList();
    
                    // From here the static field and the activity field refer to the same list
                    // object.
                    EUGeneralHelper.array_vocabulary_category = array_vocabulary_category;
                }
                
                if (EUGeneralHelper.array_vocabulary_category_ads.size() == 0) {
                    // A second query result is cast to a list of Object so native ads can be
                    // inserted among the categories. Because of erasure the cast checks no element
                    // types.
                    array_vocabulary_category_ads =
                            (ArrayList<Object>) sqlite_function_query.getVocabularyCategoryList();
    
                    EUGeneralHelper.array_vocabulary_category_ads = array_vocabulary_category_ads;
                }
                
                // Posted from the worker thread; listHandler runs the view changes on the main
                // thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
                
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception, from the query or from a cast, ends here. Only the progress bar
                // is dismissed, and neither list view is updated.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

}
