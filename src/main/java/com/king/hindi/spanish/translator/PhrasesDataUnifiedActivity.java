/*
 * Shows the phrases of the category picked elsewhere (EUGeneralHelper.selected_phrase_category_id)
 * as a list that may be mixed with AdMob native ads. On create it opens the phrases database and
 * builds the toolbar and views. GetAllDataTask then reads the rows off the main thread into the
 * static lists in EUGeneralHelper and posts message 0 to listHandler. The handler uses stored
 * FastSave flags and network state to pick either the plain ListView with PhrasesDataAdapter or
 * the RecyclerView with PhrasesDataUnifiedAdapter, and may start loadNativeAds, which loads ads
 * one by one and then splices them into the list. onResume applies the same visibility choice
 * again and may start the consent process.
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
import android.view.MenuInflater;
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
import com.king.hindi.spanish.translator.adapter.PhrasesDataAdapter;
import com.king.hindi.spanish.translator.adapter.PhrasesDataUnifiedAdapter;
import com.king.hindi.spanish.translator.classes.PhrasesData;
import com.king.hindi.spanish.translator.sqlite.SQLitePhrasesQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PhrasesDataUnifiedActivity extends AppCompatActivity {

    GetAllDataTask get_data_task;
    ActionBar actionBar;
    TextView txt_actionTitle, txt_no_data;
    AVLoadingIndicatorView av_loadingview;
    RecyclerView mRecyclerView;
    ListView phrases_data_list;
    SQLitePhrasesQueries sqlite_function_query;
    PhrasesDataAdapter phrases_adapter;
    /**
     * Set in setview so that other code can reach the running screen; it is passed to
     * EUGeneralClass.DoConsentProcess as the second activity.
     */
    public static Activity phrases_data_activity;

    String TAG = "PhrasesActivity ::";
    /**
     * Replaced by GetAllDataTask with the query result and shared with
     * EUGeneralHelper.array_phrases_data, so both names point to one list.
     */
    ArrayList<PhrasesData> array_phrases_data = new ArrayList<PhrasesData>();

    private AdLoader adLoader;
    RecyclerView.Adapter phrases_adapter_ads;
    /**
     * Static, so a count computed on one visit carries over to later visits when the list is too
     * short to recompute it.
     */
    public static int NUMBER_OF_ADS = 2;
    /**
     * Ads collect here across the chain of loadNativeAds calls and are spliced into the rows only
     * once the chain ends.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();
    /**
     * After the task runs, this is the same list object as EUGeneralHelper.array_phrases_data_ads,
     * and it is the only list that gets ads inserted.
     */
    ArrayList<Object> array_phrases_data_ads = new ArrayList<Object>();
    Typeface font_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setview();
    }

    private void setview(){

        // The steps below run in this order because font_type must exist before setUpActionBar and
        // the no-data label use it, and the database must be open before the task queries it.
        setContentView(R.layout.activity_phrases_data_ads);

        phrases_data_activity = PhrasesDataUnifiedActivity.this;
        font_type= Typeface.createFromAsset(getAssets(), EUGeneralHelper.app_font_path);

        sqlite_function_query = new SQLitePhrasesQueries(PhrasesDataUnifiedActivity.this);
        sqlite_function_query.openToRead();

        this.setUpActionBar();

        txt_no_data = (TextView)findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);
        av_loadingview = (AVLoadingIndicatorView)findViewById(R.id.av_loading);
        // Hidden at first; onPreExecute shows it and the handler or the ad chain hides it again.
        av_loadingview.setVisibility(View.GONE);
        phrases_data_list = (ListView)findViewById(R.id.phrases_data_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.phrases_data_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        get_data_task = new GetAllDataTask();
        get_data_task.execute();

    }

    /**
     * Loads one native ad per call and, on success or failure alike, calls itself with adLoadCount
     * + 1, so at most NUMBER_OF_ADS requests run one after another before the ads are inserted and
     * the adapter is rebuilt.
     */
    private void loadNativeAds(final int adLoadCount) {

        // One ad per five rows: for example 23 rows give 23 / 5 = 4 ads; with 5 rows or fewer the
        // previous value, initially 2, stays.
        if(EUGeneralHelper.array_phrases_data_ads.size()>5){
            NUMBER_OF_ADS = EUGeneralHelper.array_phrases_data_ads.size()/5;
        }

        // Exit of the chain: every request has finished, so the collected ads are placed and the
        // RecyclerView gets a new adapter over the combined list.
        if (adLoadCount >= NUMBER_OF_ADS) {
            // Inserting ads into the list data
            insertAdsInMenuItems();

            if (phrases_adapter_ads != null) {
                phrases_adapter_ads = null;
            }

            phrases_adapter_ads = new PhrasesDataUnifiedAdapter(PhrasesDataUnifiedActivity.this, EUGeneralHelper.array_phrases_data_ads);
            mRecyclerView.setAdapter(phrases_adapter_ads);
            DismissProgressBar();
            return;
        }

        adLoader = new AdLoader.Builder(PhrasesDataUnifiedActivity.this, EUGeneralHelper.ad_mob_native_ad_id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mNativeAds.add(unifiedNativeAd);
                        loadNativeAds(adLoadCount + 1);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        loadNativeAds(adLoadCount + 1);
                    }
                })
                .build();

        Bundle extras = new Bundle();
        // The "npa" extra marks the request as non-personalized in the AdMob adapter; it is only
        // attached when the SHOW_NON_PERSONALIZE_ADS flag is stored as true.
        extras.putString("npa", "1");

        AdRequest adRequest = null;
        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        else{
            adRequest = new AdRequest.Builder().build();
        }

        adLoader.loadAd(adRequest);
    }

    /**
     * Spreads the loaded ads evenly through the rows, with the first ad at the top of the list.
     */
    private void insertAdsInMenuItems() {
        // With no ads loaded, the rows stay as they are and the rebuilt adapter shows only
        // phrases.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // For example 20 rows and 2 ads give an offset of 20 / 2 + 1 = 11, so the ads land at
        // positions 0 and 11; the +1 accounts for the ad already inserted before each later
        // position.
        int offset = (EUGeneralHelper.array_phrases_data_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            EUGeneralHelper.array_phrases_data_ads.add(index, ad);
            index = index + offset;
        }
    }



    /**
     * The toolbar has its own title TextView, so the built-in title is turned off and the Up arrow
     * is routed to BackScreen through onOptionsItemSelected.
     */
    private void setUpActionBar() {

        Toolbar actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);

        // Falls back to a fixed title when no category name was stored; the name must not be null
        // here.
        if(EUGeneralHelper.selected_phrase_category_name.length()>0){
            txt_actionTitle.setText(EUGeneralHelper.selected_phrase_category_name);
        }
        else{
            txt_actionTitle.setText("Phrases Data");
        }

        setSupportActionBar(actionbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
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

    public void ShowProgressBar(){
        av_loadingview.setVisibility(View.VISIBLE);
    }

    public void DismissProgressBar(){
        av_loadingview.setVisibility(View.GONE);
    }

    /**
     * Runs the database read on a background thread and reports to listHandler, which updates the
     * views on the main thread.
     */
    public class GetAllDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {

                // Both lists are emptied first, so the size checks below always pass and the
                // category is queried twice, giving two separate lists: the plain one and the one
                // ads are inserted into, so inserting ads leaves the plain list unchanged.
                EUGeneralHelper.array_phrases_data.clear();
                array_phrases_data.clear();

                EUGeneralHelper.array_phrases_data_ads.clear();
                array_phrases_data_ads.clear();

                if (EUGeneralHelper.array_phrases_data.size() == 0) {
                    array_phrases_data = (ArrayList) sqlite_function_query.getPhrasesDataList(EUGeneralHelper.selected_phrase_category_id.trim());
                    EUGeneralHelper.array_phrases_data = array_phrases_data;
                }

                if (EUGeneralHelper.array_phrases_data_ads.size() == 0) {
                    array_phrases_data_ads = (ArrayList) sqlite_function_query.getPhrasesDataList(EUGeneralHelper.selected_phrase_category_id.trim());
                    EUGeneralHelper.array_phrases_data_ads = array_phrases_data_ads;
                }

                // Message 0 tells the handler the rows are ready; any exception sends 99 instead,
                // which only hides the loading indicator.
                listHandler.sendMessage(listHandler.obtainMessage(0));

            } catch (Exception ex) {
                ex.printStackTrace();
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    //----------------------------- HANDLER ------------------------------
    private Handler listHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
                        if (EUGeneralClass.isOnline(PhrasesDataUnifiedActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            phrases_adapter = new PhrasesDataAdapter(PhrasesDataUnifiedActivity.this, EUGeneralHelper.array_phrases_data);
                            phrases_data_list.setAdapter(phrases_adapter);
                            if(FastSave.getInstance().getBoolean("EEA_USER",false)) {
                                // An EEA user without stored consent sees no list here;
                                // AdMobConsent in onResume starts the consent process.
                                if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
                                    phrases_data_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    if (EUGeneralHelper.array_phrases_data_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);
                                        phrases_adapter_ads = new PhrasesDataUnifiedAdapter(PhrasesDataUnifiedActivity.this, array_phrases_data_ads);
                                        mRecyclerView.setAdapter(phrases_adapter_ads);
                                        // Native ads are requested only for users flagged
                                        // GOOGLE_PLAY_STORE_USER_ONLY; everyone else sees the
                                        // RecyclerView with phrases only.
                                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)){
                                            loadNativeAds(0);
                                        }
                                    }
                                    else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Without consent, the adapter is attached but visibility is
                                    // left as it is; onResume decides which list is shown.
                                    phrases_adapter_ads = new PhrasesDataUnifiedAdapter(PhrasesDataUnifiedActivity.this, array_phrases_data_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);
                                }
                            }
                            else{
                                phrases_data_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                if (EUGeneralHelper.array_phrases_data_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);
                                    phrases_adapter_ads = new PhrasesDataUnifiedAdapter(PhrasesDataUnifiedActivity.this, array_phrases_data_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);
                                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY",false)){
                                        loadNativeAds(0);
                                    }
                                }
                                else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {

                            // Offline: the plain ListView replaces the RecyclerView, because ad
                            // rows cannot be filled without a network.
                            phrases_data_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                            if (EUGeneralHelper.array_phrases_data.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                phrases_adapter = new PhrasesDataAdapter(PhrasesDataUnifiedActivity.this, EUGeneralHelper.array_phrases_data);
                                phrases_data_list.setAdapter(phrases_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }
                            DismissProgressBar();
                        }
                    }
                    else{

                        phrases_data_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (EUGeneralHelper.array_phrases_data.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            phrases_adapter = new PhrasesDataAdapter(PhrasesDataUnifiedActivity.this, EUGeneralHelper.array_phrases_data);
                            phrases_data_list.setAdapter(phrases_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }
                        DismissProgressBar();
                    }

                    // Reached on every path of message 0, so the indicator is hidden even when the
                    // ad chain is still running; loadNativeAds hides it again when the chain ends.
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


    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, including before the task has finished, so the view choice follows
        // flags or network state that may have changed while the screen was paused.
        AdMobConsent();

    }

    /**
     * Follows the same decision tree as message 0 in listHandler, but only switches visibility; an
     * EEA user without stored consent is handed to EUGeneralClass.DoConsentProcess instead.
     */
    private void AdMobConsent() {
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
            if (EUGeneralClass.isOnline(PhrasesDataUnifiedActivity.this)) {
                if(FastSave.getInstance().getBoolean("EEA_USER",false)) {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false)) {
                        phrases_data_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    else{
                        EUGeneralClass.DoConsentProcess(PhrasesDataUnifiedActivity.this, phrases_data_activity);
                    }
                }
                else{
                    phrases_data_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            else{
                HideViews();
            }
        }
        else{
            HideViews();
        }
    }

    /**
     * Shows the plain ListView and hides the RecyclerView, used when ads are removed or the device
     * is offline.
     */
    private void HideViews(){
        phrases_data_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in setview, once the activity is being destroyed.
        sqlite_function_query.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Stops speech started from HomeActivity, if any, so it does not continue after this screen
     * closes, then closes the screen with a fade animation.
     */
    private void BackScreen() {

        if(HomeActivity.ttsManager!=null) {
            HomeActivity.ttsManager.stop();
        }

        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

}
