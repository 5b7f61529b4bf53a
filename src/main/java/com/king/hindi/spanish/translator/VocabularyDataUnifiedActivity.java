/*
 * Shows the vocabulary entries of the selected category, either in a plain ListView or in a
 * RecyclerView that can carry native ads between rows. Creation opens the SQLite helper and starts
 * GetAllDataTask, which loads the rows off the main thread into the shared EUGeneralHelper lists
 * and then posts a message to listHandler. The handler picks the view and adapter from the stored
 * REMOVE_ADS, EEA_USER and ADS_CONSENT_SET flags and the network state. It may also start a chain
 * of native-ad requests that ends by splicing the ads into the ads list. onResume repeats the view
 * choice and may start the consent process, and leaving the screen stops shared speech output.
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.king.hindi.spanish.translator.adapter.VocabularyDataAdapter;
import com.king.hindi.spanish.translator.adapter.VocabularyDataUnifiedAdapter;
import com.king.hindi.spanish.translator.classes.VocabularyData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class VocabularyDataUnifiedActivity extends AppCompatActivity {

    String TAG = "VocabularyActivity ::";


    ActionBar actionBar;
    TextView txt_actionTitle;
    Typeface font_type;


    TextView txt_no_data;

    /**
     * Opened for reading in setview before the loading task starts, because doInBackground queries
     * it.
     */
    SQLiteLearningQueries sqlite_function_query;

    ListView vocabulary_data_list;
    VocabularyDataAdapter vocabulary_adapter;

    GetAllDataTask get_data_task;
    /**
     * Instance copies of the loaded lists; doInBackground also assigns these same list objects to
     * the EUGeneralHelper fields, which the rest of this class reads.
     */
    ArrayList<VocabularyData> array_vocabulary_data = new ArrayList<VocabularyData>();



    ArrayList<Object> array_vocabulary_data_ads = new ArrayList<Object>();

    RecyclerView mRecyclerView;
    /**
     * Static, so a count computed by loadNativeAds for one category carries over to later screens;
     * it stays 2 until a list of more than five rows replaces it.
     */
    public static int NUMBER_OF_ADS = 2;

    /**
     * Set in setview to the current instance and passed to the consent process in AdMobConsent.
     */
    public static Activity vocabulary_data_activity;


    /**
     * Replaced by a new loader at each step of the ad-request chain.
     */
    private AdLoader adLoader;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * handleMessage runs there and can touch views, which doInBackground must not. Message 0 means
     * the lists are loaded; 99 means loading threw.
     */
    private Handler listHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    // Ads come into play only when REMOVE_ADS is unset and the device is online;
                    // the two outer else branches below fall back to the plain ListView with the
                    // same empty-list handling.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        if (EUGeneralClass.isOnline(VocabularyDataUnifiedActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            vocabulary_adapter = new VocabularyDataAdapter(VocabularyDataUnifiedActivity.this, EUGeneralHelper.array_vocabulary_data);
                            vocabulary_data_list.setAdapter(vocabulary_adapter);
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    vocabulary_data_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);

                                    // In the EEA branch the views change only when consent is
                                    // already stored; without it only the ads list gets its
                                    // adapter, shown on a resume after consent, and the
                                    // indicator is still hidden below.
                                    if (EUGeneralHelper.array_vocabulary_data_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);
                                        vocabulary_adapter_ads = new VocabularyDataUnifiedAdapter(VocabularyDataUnifiedActivity.this, EUGeneralHelper.array_vocabulary_data_ads);
                                        mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                        // Native ads are fetched only when this flag is set;
                                        // without it the RecyclerView shows the rows with no ads
                                        // inserted.
                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                            loadNativeAds(0);
                                        }
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    vocabulary_adapter_ads = new VocabularyDataUnifiedAdapter(VocabularyDataUnifiedActivity.this, EUGeneralHelper.array_vocabulary_data_ads);
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                }
                            }   else {
                                // Users outside the EEA take the same path as EEA users with
                                // stored consent.
                                vocabulary_data_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                if (EUGeneralHelper.array_vocabulary_data_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);
                                    vocabulary_adapter_ads = new VocabularyDataUnifiedAdapter(VocabularyDataUnifiedActivity.this, EUGeneralHelper.array_vocabulary_data_ads);
                                    mRecyclerView.setAdapter(vocabulary_adapter_ads);
                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                        loadNativeAds(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            vocabulary_data_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                            if (EUGeneralHelper.array_vocabulary_data.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                vocabulary_adapter = new VocabularyDataAdapter(VocabularyDataUnifiedActivity.this, EUGeneralHelper.array_vocabulary_data);
                                vocabulary_data_list.setAdapter(vocabulary_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }
                            DismissProgressBar();
                        }
                    }   else {
                        vocabulary_data_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (EUGeneralHelper.array_vocabulary_data.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            vocabulary_adapter = new VocabularyDataAdapter(VocabularyDataUnifiedActivity.this, EUGeneralHelper.array_vocabulary_data);
                            vocabulary_data_list.setAdapter(vocabulary_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        DismissProgressBar();
                    }

                    // Runs on every success path, so the indicator is hidden here even while a
                    // native-ad chain started above is still loading; loadNativeAds hides it again
                    // when the chain ends.
                    DismissProgressBar();

                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                // Sent when doInBackground throws; only the indicator is hidden, and both views
                // stay as they were.
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };
    AVLoadingIndicatorView av_loadingview;


    /**
     * Rebuilt from EUGeneralHelper.array_vocabulary_data_ads in the handler and again once the ads
     * are spliced in.
     */
    RecyclerView.Adapter vocabulary_adapter_ads;
    /**
     * Ads collected by the request chain, in load order; insertAdsInMenuItems reads them but does
     * not clear them.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    /**
     * The font must exist before setUpActionBar and the empty-data label use it, and the query
     * helper must be open before the task starts because doInBackground reads from it.
     */
    private void setview() {
        setContentView(R.layout.activity_vocabulary_data_ads);

        vocabulary_data_activity = this;

        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.app_font_path);

        sqlite_function_query = new SQLiteLearningQueries(this);
        sqlite_function_query.openToRead();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        vocabulary_data_list = (ListView) findViewById(R.id.vocabulary_data_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.vocabulary_data_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);



        // Runs once per creation; results reach the UI only through listHandler, since
        // onPostExecute does nothing.
        get_data_task = new GetAllDataTask();
        get_data_task.execute();

    }


    /**
     * Requests native ads one at a time: each load or failure calls this method again with
     * adLoadCount + 1, so one request is made per step whatever its outcome. The call that reaches
     * NUMBER_OF_ADS splices the collected ads into the list, rebuilds the RecyclerView adapter and
     * hides the indicator.
     */
    private void loadNativeAds(final int adLoadCount) {
        // One ad for every five list items
        if (EUGeneralHelper.array_vocabulary_data_ads.size() > 5) {
            // Integer division, so 23 rows give 4 and calls 0 to 3 each request an ad while call 4
            // finishes; with five rows or fewer the static count keeps its earlier value.
            NUMBER_OF_ADS = EUGeneralHelper.array_vocabulary_data_ads.size() / 5;
        }

        if ( adLoadCount >= NUMBER_OF_ADS ) {
            insertAdsInMenuItems();
            if ( vocabulary_adapter_ads != null ) {
                vocabulary_adapter_ads = null;
            }
            // A new adapter over the same list, which now also holds the ads, makes the
            // RecyclerView bind to the grown list.
            vocabulary_adapter_ads = new VocabularyDataUnifiedAdapter(this, EUGeneralHelper.array_vocabulary_data_ads);
            mRecyclerView.setAdapter(vocabulary_adapter_ads);
            DismissProgressBar();
            return;
        }

        // Each step builds a fresh loader for one unified native ad with the shared native ad unit
        // id.
        AdLoader.Builder builder = new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mNativeAds.add(unifiedNativeAd);

                        // Continuing from inside the callback keeps the requests strictly
                        // sequential.
                        loadNativeAds(adLoadCount + 1);

                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                // A failure still advances the count, so a step that gets no ad leaves one fewer
                // ad to insert rather than retrying.
                loadNativeAds(adLoadCount + 1);
            }
        }).build();

        Bundle extras = new Bundle();



        // When non-personalized ads are the stored choice, the AdMob adapter extras carry npa=1,
        // which asks AdMob for non-personalized ads; otherwise a plain request is sent.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adLoader.loadAd(adRequest);
        }
        else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adLoader.loadAd(adRequest);
        }

    }

    /**
     * Spreads the collected ads evenly through the ads list in place, so the list ends up mixing
     * vocabulary rows and ad objects; nothing is inserted when no ad loaded.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        // With 20 rows and 4 ads the offset is 20 / 4 + 1 = 6, placing ads at indexes 0, 6, 12 and
        // 18 with five rows between ads and five after the last. Each insert index k times offset
        // never exceeds the list's size at that moment, so add stays in range.
        int offset = (EUGeneralHelper.array_vocabulary_data_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad: mNativeAds) {
            EUGeneralHelper.array_vocabulary_data_ads.add(index, ad);
            index = index + offset;
        }
    }

    /**
     * Shows the selected category name in the custom toolbar title, or a fixed label when the name
     * is empty; the built-in title is turned off so only that TextView shows text.
     */
    private void setUpActionBar() {

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        if (EUGeneralHelper.selected_vocabulary_category_name.length() >0) {
            txt_actionTitle.setText(EUGeneralHelper.selected_vocabulary_category_name);
        } else {
            txt_actionTitle.setText("Vocabulary Data");
        }


        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(tb);


        // Get a support ActionBar corresponding to this toolbar
        actionBar = getSupportActionBar();


        // Enable the Up button
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's Up button goes through onBackPressed, so it gets the same speech stop
            // and transition.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shown by the task's onPreExecute and hidden on every handler outcome and at the end of the
     * ad chain.
     */
    public void ShowProgressBar() {
        av_loadingview.setVisibility(View.VISIBLE);
    }
    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    /**
     * Runs the database reads off the main thread and reports back only through listHandler
     * messages.
     */
    public class GetAllDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... strings) {

            try {

                // All four lists are cleared before reloading, so opening the screen for another
                // category does not keep rows from the last one.
                EUGeneralHelper.array_vocabulary_data.clear();
                array_vocabulary_data.clear();
                EUGeneralHelper.array_vocabulary_data_ads.clear();
                array_vocabulary_data_ads.clear();
                // Right after the clears both size checks pass, so each run queries the database
                // twice, once per list.
                if (EUGeneralHelper.array_vocabulary_data.size() == 0) {
                    array_vocabulary_data = (ArrayList) sqlite_function_query.getVocabularyDataList(EUGeneralHelper.selected_vocabulary_category_id.trim());
                    EUGeneralHelper.array_vocabulary_data = array_vocabulary_data;
                }
                if (EUGeneralHelper.array_vocabulary_data_ads.size() == 0) {
                    array_vocabulary_data_ads = (ArrayList) sqlite_function_query.getVocabularyDataList(EUGeneralHelper.selected_vocabulary_category_id.trim());
                    EUGeneralHelper.array_vocabulary_data_ads = array_vocabulary_data_ads;
                }

                // Handled on the main thread, where the views are updated.
                listHandler.sendMessage(listHandler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Left empty; listHandler does the work a post-execute step would.
         */
        @Override
        protected void onPostExecute(String result) {

        }

    }


    /**
     * Runs after onCreate and on every return to the screen, so this view choice can happen before
     * the task has delivered its rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }



    /**
     * Repeats the handler's view choice without touching adapters. For EEA users with no stored
     * consent it starts the consent process in EUGeneralClass instead, passing both this and the
     * static reference set in setview.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        vocabulary_data_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else  {
                        EUGeneralClass.DoConsentProcess(this, vocabulary_data_activity);
                    }
                } else {
                    vocabulary_data_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                HideViews();
            }
        }  else {
            HideViews();
        }
    }

    /**
     * Shows the plain ListView and hides the RecyclerView; used when ads are removed or the device
     * is offline.
     */
    private void HideViews() {
        vocabulary_data_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Stops any speech from the text-to-speech manager shared through HomeActivity, skipping that
     * when it is null, then closes the screen with a fade transition.
     */
    private void BackScreen() {
        if (HomeActivity.ttsManager != null) {
            HomeActivity.ttsManager.stop();
        }
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
