/*
 * Shows the phrases of the category chosen in EUGeneralHelper, read from SQLite by a background
 * task, either in a plain ListView or in a RecyclerView whose list mixes phrases with native ads.
 * The task reloads two separate copies of the phrase list into EUGeneralHelper's static lists and
 * posts message 0 to listHandler. listHandler runs on the main thread and picks the view from the
 * saved flags REMOVE_ADS, EEA_USER and ADS_CONSENT_SET and from the network state. loadNativeAd
 * then fetches ads one at a time, each callback starting the next, and at the end
 * insertAdsInMenuItems spreads them through the ads list before a fresh adapter is set. onResume
 * repeats the view choice and starts the consent process for an EEA user without consent.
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
import com.king.hindi.spanish.translator.adapter.PhrasesDataAdapter;
import com.king.hindi.spanish.translator.adapter.PhrasesDataAdsAdapter;
import com.king.hindi.spanish.translator.classes.PhrasesData;
import com.king.hindi.spanish.translator.sqlite.SQLitePhrasesQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PhrasesDataAdsActivity extends AppCompatActivity {

    ActionBar actionBar;
    TextView txt_actionTitle;
    Typeface font_type;
    String TAG = "PhrasesActivity ::";

    TextView txt_no_data;
    ListView phrases_data_list;
    PhrasesDataAdapter phrases_adapter;
    ArrayList<PhrasesData> array_phrases_data = new ArrayList<PhrasesData>();

    RecyclerView mRecyclerView;
    RecyclerView.Adapter phrases_adapter_ads;
    /**
     * Holds PhrasesData rows and, once ads are inserted, NativeAd objects, hence the Object
     * element type; after the task runs it is the same list object as
     * EUGeneralHelper.array_phrases_data_ads.
     */
    ArrayList<Object> array_phrases_data_ads = new ArrayList<Object>();

    AVLoadingIndicatorView av_loadingview;
    GetAllDataTask get_data_task;
    SQLitePhrasesQueries sqlite_function_query;
    /**
     * Static reference to the running instance, set in setview and handed to
     * EUGeneralClass.DoConsentProcess in AdMobConsent.
     */
    public static Activity phrases_data_activity;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main thread's looper and lets the background task hand results back for the UI changes
     * below. Message 0 means the lists were loaded, 99 that loading threw, and 1 only logs and
     * hides the spinner.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // The ads path is taken only when REMOVE_ADS is not set and the device is
                    // online; otherwise the phrases go to the plain ListView from
                    // EUGeneralHelper.array_phrases_data.
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        if (EUGeneralClass.isOnline(PhrasesDataAdsActivity.this)) {
                            // The plain ListView gets the phrases too, for a resume while offline.
                            phrases_adapter = new PhrasesDataAdapter(PhrasesDataAdsActivity.this, EUGeneralHelper.array_phrases_data);
                            phrases_data_list.setAdapter(phrases_adapter);
                            // For an EEA user without consent, only the ads list's adapter is
                            // set here; onResume starts the consent process.
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    phrases_data_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);

                                    // The ads list is empty when the category has no phrases; in
                                    // that case the no-data label is shown and no ads are
                                    // requested.
                                    if (EUGeneralHelper.array_phrases_data_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);

                                        phrases_adapter_ads = new PhrasesDataAdsAdapter(PhrasesDataAdsActivity.this, array_phrases_data_ads);
                                        mRecyclerView.setAdapter(phrases_adapter_ads);

                                        // Ads are requested only when GOOGLE_PLAY_STORE_USER_ONLY
                                        // is saved as true; loading starts at count 0 and ends by
                                        // setting its own adapter.
                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                            loadNativeAd(0);
                                        }
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // No ads are requested on this path, so the list holds only
                                    // phrases.
                                    phrases_adapter_ads = new PhrasesDataAdsAdapter(PhrasesDataAdsActivity.this, array_phrases_data_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);
                                }
                            } else {
                                // Non-EEA users go straight to the RecyclerView, with the same
                                // empty check and ad loading as the consented EEA case.
                                phrases_data_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                if (EUGeneralHelper.array_phrases_data_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);

                                    phrases_adapter_ads = new PhrasesDataAdsAdapter(PhrasesDataAdsActivity.this, array_phrases_data_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);

                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                        loadNativeAd(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Offline, ads cannot load, so the phrases show in the ListView and
                            // the RecyclerView is hidden.
                            phrases_data_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                            if (EUGeneralHelper.array_phrases_data.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);

                                phrases_adapter = new PhrasesDataAdapter(PhrasesDataAdsActivity.this, EUGeneralHelper.array_phrases_data);
                                phrases_data_list.setAdapter(phrases_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }

                            DismissProgressBar();
                        }
                    } else {
                        phrases_data_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (EUGeneralHelper.array_phrases_data.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);

                            phrases_adapter = new PhrasesDataAdapter(PhrasesDataAdsActivity.this, EUGeneralHelper.array_phrases_data);
                            phrases_data_list.setAdapter(phrases_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }

                        DismissProgressBar();
                    }

                    // Reached on every case 0 path, so the spinner is hidden as soon as the lists
                    // are shown, while native ads may still be loading.
                    DismissProgressBar();

                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");

                    DismissProgressBar();

                    break;
                // Sent from the catch in doInBackground; only the spinner is hidden and no adapter
                // is set.
                case 99:
                    DismissProgressBar();

                    break;
            }
        }
    };

    /**
     * Target count of native ads; loadNativeAd replaces it with one ad per five phrases when there
     * are more than five phrases.
     */
    int NUMBER_OF_ADS = 5;
    /**
     * Ads collected by the load callbacks and later inserted into the ads list by
     * insertAdsInMenuItems.
     */
    private List<NativeAd> mNativeAds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setview();
    }

    /**
     * Order matters: the database is opened and every view is looked up before the task starts,
     * because the task queries the database and listHandler touches these views.
     */
    private void setview() {
        setContentView(R.layout.activity_phrases_data_ads);

        phrases_data_activity = PhrasesDataAdsActivity.this;

        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.app_font_path);
        sqlite_function_query = new SQLitePhrasesQueries(this);
        sqlite_function_query.openToRead();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        phrases_data_list = (ListView) findViewById(R.id.phrases_data_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.phrases_data_recyclerview);
        // The RecyclerView's size does not depend on its content, so adapter changes need no
        // relayout of the view itself.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        get_data_task = new GetAllDataTask();
        get_data_task.execute();
    }

    /**
     * Loads native ads one after another: each request's success or failure callback calls this
     * again with adLoadCount plus one, so requests go out in sequence, one per count from 0 up to
     * NUMBER_OF_ADS minus one. Example: 23 phrases give NUMBER_OF_ADS 23 / 5 = 4, so calls with
     * counts 0 to 3 each send a request and the call with count 4 merges the ads and sets the
     * adapter; with 3 phrases the target stays 5.
     */
    private void loadNativeAd(final int adLoadCount) {
        if (EUGeneralHelper.array_phrases_data_ads.size() > 5) {
            NUMBER_OF_ADS = EUGeneralHelper.array_phrases_data_ads.size() / 5;
        }

        // Once the count reaches the target, failed requests included, the collected ads are
        // merged and the RecyclerView gets a new adapter over
        // EUGeneralHelper.array_phrases_data_ads, so the inserted ads become visible.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();

            if (phrases_adapter_ads != null) {
                phrases_adapter_ads = null;
            }
            phrases_adapter_ads = new PhrasesDataAdsAdapter(PhrasesDataAdsActivity.this, EUGeneralHelper.array_phrases_data_ads);
            mRecyclerView.setAdapter(phrases_adapter_ads);

            DismissProgressBar();

            return;
        }

        // One AdLoader per request, using the native ad unit id from EUGeneralHelper; it accepts
        // both app-install and content formats, and either one counts toward the target.
        AdLoader.Builder builder = new AdLoader.Builder(PhrasesDataAdsActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                //Add the Ad object into the list
                mNativeAds.add(ad);
                //Keep loading the next native ad
                loadNativeAd(adLoadCount + 1);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                //Add the Ad object into the list
                mNativeAds.add(ad);
                //Keep loading the next native ad
                loadNativeAd(adLoadCount + 1);
            }
        }).withAdListener(new AdListener() {

            // A failure still advances the count, so the chain ends after the set number of
            // attempts instead of retrying the same slot.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting"
                        + " to load another.");
                //Keep loading the next native ad, even though the last Ad failed to load
                loadNativeAd(adLoadCount + 1);
            }
        }).build();

        // npa set to 1 is the AdMob extra for non-personalized ads; the bundle is attached only in
        // the first branch below.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // Request non-personalized ads when that setting is on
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
     * Spreads the ads evenly through the ads list, each followed by a run of phrases. Example: 20
     * phrases and 4 ads give offset 20 / 4 + 1 = 6, so ads go in at 0, 6, 12 and 18; because each
     * insert shifts later rows, every ad is followed by five phrases, giving 24 rows.
     */
    private void insertAdsInMenuItems() {
        // With no ads loaded the list stays phrases only; this also keeps the division below from
        // dividing by zero.
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (EUGeneralHelper.array_phrases_data_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            EUGeneralHelper.array_phrases_data_ads.add(index, ad);
            index = index + offset;
        }
    }

    /**
     * The custom title view shows the category name, or the fallback text when the name is empty;
     * the built-in title is turned off so only the custom one shows, and the up arrow is handled
     * in onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        if (EUGeneralHelper.selected_phrase_category_name.length() > 0) {
            txt_actionTitle.setText(EUGeneralHelper.selected_phrase_category_name);
        } else {
            txt_actionTitle.setText("Phrases Data");
        }

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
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
            case android.R.id.home:
                BackScreen();

                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner helpers, shown when the task starts and hidden at each end of loading.
     */
    public void ShowProgressBar() {
        av_loadingview.setVisibility(View.VISIBLE);
    }

    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    /**
     * Fetches the phrase lists off the main thread and reports through listHandler; onPostExecute
     * is left empty.
     */
    public class GetAllDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... param) {
            try {
                // Both the static and the activity lists are cleared first, so the size checks
                // below always pass and every run reloads from the database.
                EUGeneralHelper.array_phrases_data.clear();
                array_phrases_data.clear();

                EUGeneralHelper.array_phrases_data_ads.clear();
                array_phrases_data_ads.clear();

                if (EUGeneralHelper.array_phrases_data.size() == 0) {
                    // Two separate queries give two independent lists, so inserting ads into the
                    // ads list leaves the ListView's data untouched; each result is also stored in
                    // EUGeneralHelper, where the handler and ad code read it.
                    array_phrases_data = (ArrayList) sqlite_function_query.getPhrasesDataList(EUGeneralHelper.selected_phrase_category_id.trim());
                    EUGeneralHelper.array_phrases_data = array_phrases_data;
                }

                if (EUGeneralHelper.array_phrases_data_ads.size() == 0) {
                    array_phrases_data_ads = (ArrayList) sqlite_function_query.getPhrasesDataList(EUGeneralHelper.selected_phrase_category_id.trim());
                    EUGeneralHelper.array_phrases_data_ads = array_phrases_data_ads;
                }

                // sendMessage queues the UI work on the main thread, since views must not be
                // touched from this background thread.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the screen, so visibility follows the current
        // flags and network state; on first start it can run before the data arrives and then only
        // sets visibility.
        AdMobConsent();
    }

    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(PhrasesDataAdsActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        phrases_data_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // EEA user without saved consent: the consent flow gets this activity and
                        // the static instance, and the views keep their current visibility.
                        EUGeneralClass.DoConsentProcess(PhrasesDataAdsActivity.this, phrases_data_activity);
                    }
                } else {
                    phrases_data_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Falls back to the ad-free ListView when ads are removed or the device is offline.
     */
    private void HideViews() {
        phrases_data_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        BackScreen();
    }

    /**
     * Stops any speech from the shared TTS manager in HomeActivity before closing, so reading does
     * not go on after leaving; the fade animations replace the default transition.
     */
    private void BackScreen() {
        if (HomeActivity.ttsManager != null) {
            HomeActivity.ttsManager.stop();
        }

        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
