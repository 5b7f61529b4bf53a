/*
 * Shows the vocabulary rows of the selected learning category, either in a plain ListView or in a
 * RecyclerView that can mix native ads in among the rows. onCreate builds the views, opens the
 * learning database and starts GetAllDataTask. That task reads the rows on a background thread
 * into the shared EUGeneralHelper lists, then posts a message to listHandler. The handler picks
 * which list to show from saved flags for ad removal, connectivity, EEA status and consent. When
 * native ads apply, loadNativeAd chains its requests one after another, then insertAdsInMenuItems
 * spreads the loaded ads through the ad list before a fresh adapter is set; onResume repeats the
 * visibility choice and can start the consent process.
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
import com.king.hindi.spanish.translator.adapter.LearnDataAdapter;
import com.king.hindi.spanish.translator.adapter.LearnDataAdsAdapter;
import com.king.hindi.spanish.translator.classes.LearnData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class LearnDataAdsActivity extends AppCompatActivity {

    // TextView
    TextView txt_actionTitle, txt_no_data;

    // Initializing Typeface
    Typeface font_type;

    // Initializing ActionBar
    ActionBar actionBar;

    // initializing Progress bar
    AVLoadingIndicatorView av_loadingview;

    /**
     * Static handle to the current instance, assigned in setview and passed to
     * EUGeneralClass.DoConsentProcess from AdMobConsent.
     */
    public static Activity learn_data_activity;

    String TAG = "LearnActivity ::";

    // Initialing RecyclerView
    RecyclerView mRecyclerView;
    /**
     * Shown instead of mRecyclerView when ads are removed or the device is offline, so only one of
     * the two lists is visible at a time.
     */
    ListView learn_data_list;

    // Initialing DB Class
    SQLiteLearningQueries sqlite_function_query;

    // Initialing Adapter
    LearnDataAdapter learn_adapter;
    /**
     * Declared with the raw RecyclerView.Adapter type so it can hold a LearnDataAdsAdapter; it is
     * replaced whenever the ad list changes, including after native ads are inserted.
     */
    RecyclerView.Adapter learn_adapter_ads;

    GetAllDataTask get_data_task;

    // ArrayList
    ArrayList<LearnData> array_learn_data = new ArrayList<>();
    /**
     * Element type is Object because the ad list ends up holding both LearnData rows and NativeAd
     * objects once insertAdsInMenuItems has run.
     */
    ArrayList<Object> array_learn_data_ads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setview();
    }

    /**
     * The steps run in this order for a reason: the layout must be set before any findViewById,
     * the font before setUpActionBar and txt_no_data use it, and the database opened before the
     * task queries it.
     */
    private void setview() {
        setContentView(R.layout.activity_learn_data_ads);

        learn_data_activity = this;

        //Set Custom font
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.app_font_path);

        sqlite_function_query = new SQLiteLearningQueries(this);
        sqlite_function_query.openToRead();

        //Set Actionbar
        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        //Set RecyclerView and list
        learn_data_list = (ListView) findViewById(R.id.learn_data_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.learn_data_recyclerview);
        // Row size does not depend on the adapter's content, so RecyclerView can skip re-measuring
        // itself when items change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        get_data_task = new GetAllDataTask();
        // Runs asynchronously: onPreExecute shows the loading indicator, and the views are filled
        // later by listHandler once message 0 arrives.
        get_data_task.execute();
    }

    /**
     * Created on the main thread along with the activity, so handleMessage runs on the UI thread
     * where views may be touched. Message 0 means the rows were read, 99 means the read threw, and
     * 1 only logs a failure.
     */
    private Handler listHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // Ad-related branches run only while ads have not been removed; otherwise the
                    // else branch shows the plain list.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS",false))
                    {
                        if (EUGeneralClass.isOnline(LearnDataAdsActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            learn_adapter = new LearnDataAdapter(LearnDataAdsActivity.this, EUGeneralHelper.array_learn_data);
                            learn_data_list.setAdapter(learn_adapter);
                            // An EEA user without consent set sees neither list here. AdMobConsent
                            // in onResume starts the consent process for that case.
                            if (FastSave.getInstance().getBoolean("EEA_USER",false))
                            {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false))
                                {
                                    learn_data_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);

                                    // An empty ad list shows the no-data label instead of an
                                    // adapter.
                                    if (EUGeneralHelper.array_learn_data_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);

                                        learn_adapter_ads = new LearnDataAdsAdapter(LearnDataAdsActivity.this, EUGeneralHelper.array_learn_data_ads);
                                        mRecyclerView.setAdapter(learn_adapter_ads);

                                        // Native ads are requested only for this flag; without it
                                        // the recycler shows the rows alone.
                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false) == true)
                                        {
                                            loadNativeAd(0);
                                        }

                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    learn_adapter_ads = new LearnDataAdsAdapter(LearnDataAdsActivity.this, EUGeneralHelper.array_learn_data_ads);
                                    mRecyclerView.setAdapter(learn_adapter_ads);
                                }
                            } else {
                                learn_data_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                if (EUGeneralHelper.array_learn_data_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);

                                    learn_adapter_ads = new LearnDataAdsAdapter(LearnDataAdsActivity.this, EUGeneralHelper.array_learn_data_ads);
                                    mRecyclerView.setAdapter(learn_adapter_ads);

                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false) == true)
                                    {
                                        loadNativeAd(0);
                                    }

                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Offline: the plain ListView is shown, since native ads cannot be
                            // loaded without a connection.
                            learn_data_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                            if (EUGeneralHelper.array_learn_data.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);

                                learn_adapter = new LearnDataAdapter(LearnDataAdsActivity.this, EUGeneralHelper.array_learn_data);
                                learn_data_list.setAdapter(learn_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }

                            DismissProgressBar();
                        }
                    }
                    else
                    {
                        learn_data_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (EUGeneralHelper.array_learn_data.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);

                            learn_adapter = new LearnDataAdapter(LearnDataAdsActivity.this, EUGeneralHelper.array_learn_data);
                            learn_data_list.setAdapter(learn_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }

                        DismissProgressBar();
                    }

                    // Runs on every path of case 0, so the indicator is hidden as soon as the rows
                    // are shown, even while native ads are still loading.
                    DismissProgressBar();
                    break;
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

    /**
     * Collects the ads from each completed request in load order; insertAdsInMenuItems reads it
     * once the chain of requests has finished.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Target number of ad requests; stays 5 for lists of five rows or fewer.
     */
    int NUMBER_OF_ADS = 5;

    /**
     * Loads ads one at a time by recursion: every callback, whether it reports an app-install ad,
     * a content ad or a failure, calls this again with adLoadCount + 1. The chain therefore ends
     * after NUMBER_OF_ADS attempts whether or not each attempt succeeds.
     */
    private void loadNativeAd(final int adLoadCount) {
        // For longer lists the target becomes one ad per five rows, e.g. 23 rows gives 23 / 5 = 4
        // requests.
        if (EUGeneralHelper.array_learn_data_ads.size() > 5) {
            NUMBER_OF_ADS = EUGeneralHelper.array_learn_data_ads.size() / 5;
        }

        // End of the chain: the ads are merged into the list, then a fresh adapter is set so the
        // RecyclerView shows the inserted items.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();

            if (learn_adapter_ads != null)
            {
                learn_adapter_ads = null;
            }

            learn_adapter_ads = new LearnDataAdsAdapter(this, EUGeneralHelper.array_learn_data_ads);
            mRecyclerView.setAdapter(learn_adapter_ads);

            DismissProgressBar();
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);

        // One loader accepts either native format; whichever format is delivered is stored and
        // moves the chain on.
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAds.add(ad);
                loadNativeAd(adLoadCount + 1);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAds.add(ad);
                loadNativeAd(adLoadCount + 1);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure still advances the count, so one failed request does not stop the
                // chain from finishing.
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                loadNativeAd(adLoadCount + 1);
            }
        }).build();

        Bundle extras = new Bundle();
        // The AdMob "npa" = "1" extra requests non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        AdRequest adRequest = null;
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false) == true) {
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
     * Spreads the loaded ads evenly through EUGeneralHelper.array_learn_data_ads, starting at
     * position 0.
     */
    private void insertAdsInMenuItems() {
        // When no ad loaded, the list is left unchanged.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // The + 1 makes room for the ad inserted before each group of rows. Example: 20 rows and 4
        // ads gives 20 / 4 + 1 = 6, so ads go in at 0, 6, 12 and 18, each followed by 5 rows.
        int offset = (EUGeneralHelper.array_learn_data_ads.size() / (mNativeAds.size() )) + 1;
        int index = 0;
        for (NativeAd ad: mNativeAds) {
            EUGeneralHelper.array_learn_data_ads.add(index, ad);
            index = index + offset;
        }
    }

    /**
     * The toolbar shows the selected category name in a custom TextView, falling back to
     * "Vocabulary Data" when the name is empty.
     */
    private void setUpActionBar()
    {
        //ActionBar
        Toolbar mToolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        if (EUGeneralHelper.selected_learn_category_name.length() > 0)
        {
            txt_actionTitle.setText(EUGeneralHelper.selected_learn_category_name);
        }
        else
        {
            txt_actionTitle.setText("Vocabulary Data");
        }

        setSupportActionBar(mToolbar_actionbar);
        actionBar = getSupportActionBar();
        // The default title is hidden so it does not appear next to the custom title TextView.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow leaves the screen the same way the back button does.
        if (id == android.R.id.home)
        {
            BackScreen();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the category's rows off the UI thread and hands the result to listHandler instead of
     * returning it through onPostExecute.
     */
    public class GetAllDataTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... strings)
        {
            try
            {
                // Both the local and the shared lists are emptied first, so the size checks below
                // pass and both lists are read again from the database on every run.
                EUGeneralHelper.array_learn_data.clear();
                array_learn_data.clear();
                EUGeneralHelper.array_learn_data_ads.clear();
                array_learn_data_ads.clear();

                if (EUGeneralHelper.array_learn_data.size() == 0)
                {
                    // Rows are filtered by the trimmed id of the selected learning category.
                    array_learn_data = (ArrayList) sqlite_function_query.getLearnDataList(EUGeneralHelper.selected_learn_category_id.trim());

                    // Set List
                    EUGeneralHelper.array_learn_data = array_learn_data;
                }

                if (EUGeneralHelper.array_learn_data_ads.size() == 0)
                {
                    // The ad list is filled by its own query rather than by reusing the plain
                    // list; native ads are later inserted into this one.
                    array_learn_data_ads = (ArrayList) sqlite_function_query.getLearnDataList(EUGeneralHelper.selected_learn_category_id.trim());

                    // Set List
                    EUGeneralHelper.array_learn_data_ads = array_learn_data_ads;
                }

                // Signals success to the UI thread; views must not be touched from this background
                // thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any exception ends with message 99, which only hides the loading indicator and
                // leaves the lists unchanged.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Left empty because listHandler does all the UI work.
         */
        @Override
        protected void onPostExecute(String result) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, BackScreen stops shared speech and applies the fade
        // transition.
        BackScreen();
    }
    /**
     * Stops the text-to-speech held by HomeActivity, when present, so speech does not continue
     * after the screen closes.
     */
    private void BackScreen()
    {
        if(HomeActivity.ttsManager != null)
        {
            HomeActivity.ttsManager.stop();
        }

        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    public void ShowProgressBar()
    {
        av_loadingview.setVisibility(View.VISIBLE);
    }
    public void DismissProgressBar()
    {
        av_loadingview.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdMobConsent();
    }

    /**
     * Runs on every resume, including the first one after onCreate, so it only switches which list
     * is visible; the adapters themselves are set by listHandler. EEA users without consent set
     * are passed to the consent process.
     */
    private void AdMobConsent()
    {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS",false) == true)
        {
            HideViews();
        }
        else
        {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER",false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false))
                    {
                        learn_data_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                    } else {
                        EUGeneralClass.DoConsentProcess(this,learn_data_activity);
                    }
                } else {
                    learn_data_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                HideViews();
            }
        }
    }
    /**
     * Shows the plain ListView and hides the ad-capable RecyclerView; used when ads are removed or
     * the device is offline.
     */
    private void HideViews()
    {
        //Set RecyclerView
        learn_data_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
}
