/*
 * Shows the vocabulary rows of the selected category, read from SQLite in a background task,
 * either in a plain ListView or in a RecyclerView whose list can also hold native ads.
 * GetAllDataTask fills the shared lists in EUGeneralHelper and posts message 0, or 99 if an
 * exception occurs, to listHandler. The handler picks a list from the REMOVE_ADS, network,
 * EEA_USER and ADS_CONSENT_SET flags stored in FastSave. When the Play Store flag is set,
 * loadNativeAd requests ads one after another and then inserts them into the ads list. onResume
 * repeats the list choice through AdMobConsent, which also starts the consent process for an EEA
 * user with no stored consent.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.king.hindi.spanish.translator.adapter.VocabularyDataAdapter;
import com.king.hindi.spanish.translator.adapter.VocabularyDataAdsAdapter;
import com.king.hindi.spanish.translator.classes.VocabularyData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class VocabularyDataAdsActivity extends AppCompatActivity {

    String TAG = "VocabularyActivity ::";

    ActionBar actionBar;                    // ActionBar
    Typeface font_type;                     // Font Type Face Variable
    TextView txt_actionTitle,txt_no_data;   // Toolbar title and no-data TextViews
    /**
     * Set to this instance in setview and passed to EUGeneralClass.DoConsentProcess as its
     * activity argument.
     */
    public static Activity vocabulary_data_activity;
    SQLiteLearningQueries sqlite_function_query;

    VocabularyDataAdapter vocabulary_adapter;
    RecyclerView.Adapter vocabulary_adapter_ads;
    ListView vocabulary_data_list;

    RecyclerView mRecyclerView;

    /**
     * doInBackground replaces this with the query result and assigns the same object to
     * EUGeneralHelper.array_vocabulary_data, so both names then refer to one list.
     */
    ArrayList<VocabularyData> array_vocabulary_data = new ArrayList<>();
    /**
     * Typed as Object because, after insertAdsInMenuItems, the shared list holds NativeAd objects
     * mixed in with VocabularyData rows.
     */
    ArrayList<Object> array_vocabulary_data_ads = new ArrayList<Object>();

    AVLoadingIndicatorView av_loadingview;                    // Loading View

    GetAllDataTask get_data_task;

    boolean is_show_ads;

    // Listview Handler to get Message from other Threads when finish its work
    private Handler listHandler = new Handler() {
        // Runs on the thread that created the handler, the activity's UI thread, so view changes
        // are allowed here. Code 0 means the task loaded the lists, code 99 means it caught an
        // exception, and code 1 only dismisses the loader.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Data loaded successfully
                    Log.e("List Handler Download:-", "Download Success !");

                    // With ads removed, the plain list is shown whether or not the device is
                    // online.
                    if(FastSave.getInstance().getBoolean("REMOVE_ADS",false))
                    {
                        vocabulary_data_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        if (EUGeneralHelper.array_vocabulary_data.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);

                            vocabulary_adapter = new VocabularyDataAdapter(VocabularyDataAdsActivity.this, EUGeneralHelper.array_vocabulary_data);
                            vocabulary_data_list.setAdapter(vocabulary_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }

                        // After execution dismiss ProgressBar
                        DismissProgressBar();
                    }
                    else {
                        // Online and ads allowed: the RecyclerView is normally the visible list,
                        // fed from the ads copy of the data.
                        if (EUGeneralClass.isOnline(VocabularyDataAdsActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            vocabulary_adapter = new VocabularyDataAdapter(VocabularyDataAdsActivity.this, EUGeneralHelper.array_vocabulary_data);
                            vocabulary_data_list.setAdapter(vocabulary_adapter);
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                // An EEA user without consent gets no view change here, only the
                                // ads list's adapter. onResume starts the consent process for that
                                // case and shows that list once consent is stored.
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    vocabulary_data_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);

                                    // An empty category shows the no-data label instead of an
                                    // adapter.
                                    if (EUGeneralHelper.array_vocabulary_data_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);

                                        vocabulary_adapter_ads = new VocabularyDataAdsAdapter(VocabularyDataAdsActivity.this, EUGeneralHelper.array_vocabulary_data_ads);
                                        mRecyclerView.setAdapter(vocabulary_adapter_ads);

                                        // loadNativeAd(0) starts the chain of ad requests; when
                                        // that chain ends it rebinds the RecyclerView with the ads
                                        // inserted.
                                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false))
                                        {
                                            loadNativeAd(0);
                                        }
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    vocabulary_adapter_ads = new VocabularyDataAdsAdapter(VocabularyDataAdsActivity.this, EUGeneralHelper.array_vocabulary_data_ads);
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                }
                            } else {
                                // A non-EEA user is treated like an EEA user who has already given
                                // consent.
                                vocabulary_data_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                if (EUGeneralHelper.array_vocabulary_data_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);

                                    vocabulary_adapter_ads = new VocabularyDataAdsAdapter(VocabularyDataAdsActivity.this, EUGeneralHelper.array_vocabulary_data_ads);
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);

                                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false))
                                    {
                                        loadNativeAd(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Offline: ads cannot load, so the plain rows are shown.
                            vocabulary_data_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            if (EUGeneralHelper.array_vocabulary_data.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);

                                vocabulary_adapter = new VocabularyDataAdapter(VocabularyDataAdsActivity.this, EUGeneralHelper.array_vocabulary_data);
                                vocabulary_data_list.setAdapter(vocabulary_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }

                            // After execution dismiss ProgressBar
                            DismissProgressBar();
                        }

                        // After execution dismiss ProgressBar
                        DismissProgressBar();
                    }
                    break;

                case 1:
                    // Loading data failed
                    Log.e("List Handler Download:-", "Download Failed !");
                    // Dismiss progressbar so it does not keep showing
                    DismissProgressBar();
                    break;

                // Posted by doInBackground when the query throws; no lists are bound.
                case 99:
                    // Unable to load data, dismiss progressbar
                    DismissProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up layout and views
        setview();
    }

    // Initialize Application Views control variables and add click event
    private void setview() {

        setContentView(R.layout.activity_vocabulary_data_ads);

        vocabulary_data_activity = this;
        // The same font is applied to the title and the no-data label.
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.app_font_path);

        sqlite_function_query = new SQLiteLearningQueries(this);
        // The database must be open for reading before GetAllDataTask queries it through this
        // object.
        sqlite_function_query.openToRead();

        // Toolbar setup
        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        // Hidden until the handler knows whether the category has rows.
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        vocabulary_data_list = (ListView) findViewById(R.id.vocabulary_data_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.vocabulary_data_recyclerview);
        // Rows do not change the RecyclerView's size, so layout can skip resizing it when the
        // adapter changes.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Load vocabulary data from the database in background
        get_data_task=new GetAllDataTask();
        // The query runs off the UI thread, and its results reach the views only through
        // listHandler.
        get_data_task.execute();
    }

    /*
     * Loads native ads one after another, then inserts them into the list.
     */
    int NUMBER_OF_ADS = 5;
    /**
     * Collects every ad that loads during the chain; insertAdsInMenuItems reads it once the chain
     * ends.
     */
    private List<NativeAd> mNativeAds = new ArrayList();
    /**
     * Each request's callback, whether it loaded an ad or failed, calls this again with the count
     * plus one, so the chain stops after NUMBER_OF_ADS attempts even if every ad fails. For
     * example, 23 rows give 23/5 = 4, so counts 0 to 3 each request one ad and count 4 inserts
     * them.
     */
    private void loadNativeAd(final int adLoadCount) {
        // With five rows or fewer the count keeps its current value, which starts at 5.
        if (EUGeneralHelper.array_vocabulary_data_ads.size() > 5) {
            // One ad per five items
            NUMBER_OF_ADS = EUGeneralHelper.array_vocabulary_data_ads.size()/5;
        }

        // End of the chain: put the collected ads into the list, rebind, and stop the loading
        // animation.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();

            if(vocabulary_adapter_ads!=null)
            {
                vocabulary_adapter_ads=null;
            }

            // A new adapter is built over the list that now includes the ads.
            vocabulary_adapter_ads = new VocabularyDataAdsAdapter(VocabularyDataAdsActivity.this, EUGeneralHelper.array_vocabulary_data_ads);
            mRecyclerView.setAdapter(vocabulary_adapter_ads);

            DismissProgressBar();

            return;
        }

        // Uses the app's native ad unit id; either an app-install ad or a content ad counts as one
        // loaded ad.
        AdLoader.Builder builder =
                new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);
        AdLoader adLoader =
                builder.forAppInstallAd(
                        new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public void onAppInstallAdLoaded(
                                    NativeAppInstallAd NativeAppInstallAd) {

                                mNativeAds.add(NativeAppInstallAd);
                                loadNativeAd(adLoadCount + 1);
                            }
                        })
                        .forContentAd(
                                new NativeContentAd.OnContentAdLoadedListener() {
                                    @Override
                                    public void onContentAdLoaded(NativeContentAd NativeContentAd) {
                                        mNativeAds.add(NativeContentAd);
                                        loadNativeAd(adLoadCount + 1);
                                    }
                                })
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                                + " load another.");
                                        loadNativeAd(adLoadCount + 1);
                                    }
                                })
                        .build();

        Bundle extras = new Bundle();

        // "npa" set to "1" asks AdMob for non-personalized ads.
        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false))
        {
            extras.putString("npa", "1");
        }

        // The extras bundle is attached only when the non-personalized flag is set; otherwise a
        // plain request is sent.
        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
            adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());
        }
        else{
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Spreads the ads evenly through the shared ads list. For example, 20 rows and 4 ads give
     * offset 20/4+1 = 6, so ads go in at 0, 6, 12 and 18. Each insert shifts the later rows, which
     * leaves five rows between ads. With no ads loaded the list is left as it is.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (EUGeneralHelper.array_vocabulary_data_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            EUGeneralHelper.array_vocabulary_data_ads.add(index, ad);
            index = index + offset;
        }
    }

    // Application ActionBar Setup by adding custom layout to it
    private void setUpActionBar() {

        // ActionBar Initialization
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        // Set selected category name to title
        if(EUGeneralHelper.selected_vocabulary_category_name.length() > 0) {
            txt_actionTitle.setText(EUGeneralHelper.selected_vocabulary_category_name);
        }
        else
        {
            txt_actionTitle.setText("Vocabulary Data");
        }

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The built-in title is hidden because the toolbar's own TextView shows the title.
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up behaves like the back key, including stopping speech and the fade transition.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Show loading animation
    public void ShowProgressBar() {
        av_loadingview.setVisibility(View.VISIBLE);
    }

    // Dismiss loading animation
    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, which can come before the task has posted its
        // result. The handler sets the views again when that result arrives.
        AdMobConsent();
    }

    private void AdMobConsent() {
        if(FastSave.getInstance().getBoolean("REMOVE_ADS",false))
        {
            HideViews();
        }
        else {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        vocabulary_data_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // Consent is requested here, and the list stays as it is until the flags
                        // change.
                        EUGeneralClass.DoConsentProcess(this, vocabulary_data_activity);
                    }
                } else {
                    vocabulary_data_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                HideViews();
            }
        }
    }

    /**
     * Shows the plain list and hides the ads list.
     */
    private void HideViews() {
        vocabulary_data_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // On Back Press
        super.onBackPressed();
        // Runs after the default back handling to stop speech, finish the activity and set the
        // fade animation.
        BackScreen();
    }

    private void BackScreen() {

        // The speech engine is a static shared with HomeActivity; stopping it keeps a word from
        // being spoken after this screen closes.
        if (HomeActivity.ttsManager != null) {
            HomeActivity.ttsManager.stop();
        }

        finish();
        // Animate Activity or Fragment Transition with our custom animation
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Reads the category's rows twice, once into the plain list and once into the ads list, then
     * reports to listHandler.
     */
    public class GetAllDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Show loading animation
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            // Nothing assigns this, so the result is null and onPostExecute does not use it.
            String data = null;

            try {
                // The old lists are cleared so a category opened earlier does not leave rows
                // behind.
                EUGeneralHelper.array_vocabulary_data.clear();
                array_vocabulary_data.clear();
                EUGeneralHelper.array_vocabulary_data_ads.clear();
                array_vocabulary_data_ads.clear();

                // The list was just cleared, so this check holds and the query runs.
                if (EUGeneralHelper.array_vocabulary_data.size() == 0) {
                    array_vocabulary_data = (ArrayList) sqlite_function_query.getVocabularyDataList(EUGeneralHelper.selected_vocabulary_category_id.trim());
                    EUGeneralHelper.array_vocabulary_data = array_vocabulary_data;
                }

                if (EUGeneralHelper.array_vocabulary_data_ads.size() == 0) {
                    // A second query gives the ads list its own object, so inserting ads does not
                    // change the plain list's rows.
                    array_vocabulary_data_ads = (ArrayList) sqlite_function_query.getVocabularyDataList(EUGeneralHelper.selected_vocabulary_category_id.trim());
                    EUGeneralHelper.array_vocabulary_data_ads = array_vocabulary_data_ads;
                }

                // Posting to the handler hands the UI work back to the main thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));      // Success
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure during the queries is reported as code 99, so the handler dismisses
                // the loader.
                listHandler.sendMessage(listHandler.obtainMessage(99));     // Unable to complete Request
            }

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
