/*
 * Shows the phrase categories from the local SQLite database, either in a plain ListView or in a
 * RecyclerView whose rows are mixed with AdMob native ads. onCreate starts GetAllCategoriesTask,
 * which loads two category lists off the main thread into instance fields and static
 * EUGeneralHelper fields, then posts a message to listHandler. The handler picks the view and
 * adapter from FastSave flags and the connection, and may start a chain of native ad loads. When
 * the chain ends, insertAdsInMenuItems spreads the ads through the ads list and the RecyclerView
 * adapter is rebuilt. Tapping a category stores it in EUGeneralHelper and opens
 * PhrasesDataUnifiedActivity.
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.king.hindi.spanish.translator.adapter.PhrasesCategoryAdapter;
import com.king.hindi.spanish.translator.adapter.PhrasesCategoryUnifiedAdapter;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLitePhrasesQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PhrasesCategoryUnifiedActivity extends AppCompatActivity {

    SQLitePhrasesQueries sqlite_function_query;

    /**
     * Holds this activity; passed as the second argument of EUGeneralClass.DoConsentProcess.
     */
    Activity  phrases_category_activity = null;

    /**
     * Category rows for the plain ListView; the click listener indexes it by list position, so it
     * must match that adapter's rows.
     */
    ArrayList<PhrasesCategoriesData> array_phrases_category = new ArrayList<PhrasesCategoriesData>();

    /**
     * Category rows that native ads get inserted into, so it can hold both PhrasesCategoriesData
     * and UnifiedNativeAd objects.
     */
    ArrayList<Object> array_phrases_category_ads = new ArrayList<Object>();

    PhrasesCategoryAdapter phrases_adapter;

    RecyclerView mRecyclerView;

    ListView phrases_category_list;

    Typeface  font_type;
    AVLoadingIndicatorView av_loadingview;

    GetAllCategoriesTask   get_categories_task;

    TextView   txt_no_data;

    ActionBar actionBar;

    TextView txt_actionTitle;


    /**
     * Static, so it is shared by every instance and kept within one process: 2 until loadNativeAds
     * finds more than 5 categories and sets it to the category count divided by 5.
     */
    public static int NUMBER_OF_ADS = 2;
    private AdLoader adLoader;
    /**
     * Ads collected by the loader chain, in load order; failed loads add nothing, so it can end
     * with fewer than NUMBER_OF_ADS entries.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    RecyclerView.Adapter phrases_adapter_ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrases_category_ads);

        phrases_category_activity = this;

        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.font_path);

        sqlite_function_query = new SQLitePhrasesQueries(this);
        // Opened before the task starts, since doInBackground queries it.
        sqlite_function_query.openToRead();

        setUpActionBar();

        txt_no_data = (TextView)findViewById(R.id.lbl_nodata);
        // Both the label and the loading view start hidden; onPreExecute shows the loading view
        // and listHandler decides the label.
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView)findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        phrases_category_list = (ListView)findViewById(R.id.phrase_category_list);

        mRecyclerView = (RecyclerView) findViewById(R.id.phrase_category_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // Use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        get_categories_task = new GetAllCategoriesTask();
        // Loading runs off the main thread, and its result reaches the UI only through
        // listHandler, not onPostExecute.
        get_categories_task.execute();

        phrases_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes array_phrases_category, the list without ads, so it lines up
                // with the ListView rows.
                EUGeneralHelper.selected_phrase_category_id = array_phrases_category.get(position).category_id.trim();
                EUGeneralHelper.selected_phrase_category_name = array_phrases_category.get(position).category_name_english.trim();

                // The next screen reads the chosen category from these static fields rather than
                // from Intent extras.
                PhrasesDataScreen();
            }
        });

    }

    /**
     * Uses the toolbar's own TextView for the title in the custom font, so the default title is
     * switched off; font_type must already be set, which onCreate does first.
     */
    private void setUpActionBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Phrases Category");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // The up arrow is handled as back in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Runs on the main thread, because the handler is created while the activity is constructed; 0
     * and 99 only hide the loading view, while 1 binds the loaded lists.
     */
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DismissProgressBar();
                    break;

                case 1:
                    Log.e("List Handler Download:-", "Download Success !");

                    // The ads path needs ads not removed and a connection; otherwise the plain
                    // list is shown.
                    if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
                        if (EUGeneralClass.isOnline(PhrasesCategoryUnifiedActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            phrases_adapter = new PhrasesCategoryAdapter(PhrasesCategoryUnifiedActivity.this, EUGeneralHelper.array_phrases_category);
                            phrases_category_list.setAdapter(phrases_adapter);
                            // EEA users see the ad mix only once consent is recorded; without
                            // consent the adapter is still set, but visibility is left unchanged
                            // here.
                            if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    phrases_category_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);

                                    if (EUGeneralHelper.array_phrases_category_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);

                                        phrases_adapter_ads = new PhrasesCategoryUnifiedAdapter(PhrasesCategoryUnifiedActivity.this, EUGeneralHelper.array_phrases_category_ads);
                                        mRecyclerView.setAdapter(phrases_adapter_ads);

                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                            // Starts the sequential ad chain at count 0; the
                                            // adapter set above shows categories alone until the
                                            // chain ends and swaps it.
                                            loadNativeAds(0);
                                        }

                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    phrases_adapter_ads = new PhrasesCategoryUnifiedAdapter(PhrasesCategoryUnifiedActivity.this, EUGeneralHelper.array_phrases_category_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);
                                }
                            } else {
                                // Non-EEA users get the same handling as EEA users with consent.
                                phrases_category_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                if (EUGeneralHelper.array_phrases_category_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);

                                    phrases_adapter_ads = new PhrasesCategoryUnifiedAdapter(PhrasesCategoryUnifiedActivity.this, EUGeneralHelper.array_phrases_category_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);

                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                                        loadNativeAds(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Offline: only the plain list is shown, built from the static list
                            // the task filled.
                            phrases_category_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            if (EUGeneralHelper.array_phrases_category.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                phrases_adapter = new PhrasesCategoryAdapter(PhrasesCategoryUnifiedActivity.this, EUGeneralHelper.array_phrases_category);
                                phrases_category_list.setAdapter(phrases_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }

                            DismissProgressBar();
                        }
                    } else {
                        // Ads removed: the same plain list as the offline case.
                        phrases_category_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        if (EUGeneralHelper.array_phrases_category.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            phrases_adapter = new PhrasesCategoryAdapter(PhrasesCategoryUnifiedActivity.this, EUGeneralHelper.array_phrases_category);
                            phrases_category_list.setAdapter(phrases_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }

                        DismissProgressBar();
                    }

                    // Hides the loading view in every branch, even while an ad chain keeps
                    // running; loadNativeAds hides it again when done.
                    DismissProgressBar();

                    break;

                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };

    /**
     * onPreExecute runs on the main thread before doInBackground, so the loading view appears
     * before the queries start.
     */
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... arg0) {
            try
            {
                // Clears local and static lists first, so a rerun never appends to old rows.
                array_phrases_category.clear();
                array_phrases_category_ads.clear();

                EUGeneralHelper.array_phrases_category.clear();
                EUGeneralHelper.array_phrases_category_ads.clear();

                // The static lists were just emptied, so this and the next check always pass and
                // both queries run on every execution.
                if(EUGeneralHelper.array_phrases_category.size() == 0)
                {
                    array_phrases_category = (ArrayList) sqlite_function_query.getPhrasesCategoryList();

                    EUGeneralHelper.array_phrases_category = array_phrases_category;
                }

                if(EUGeneralHelper.array_phrases_category_ads.size() == 0)
                {
                    // Queried separately from the plain list because insertAdsInMenuItems adds ad
                    // objects to this list, while the ListView and click listener expect category
                    // rows.
                    array_phrases_category_ads = (ArrayList) sqlite_function_query.getPhrasesCategoryList();

                    EUGeneralHelper.array_phrases_category_ads = array_phrases_category_ads;
                }

                // Posted rather than handled here because views may only be touched on the main
                // thread; message 1 makes the handler read the static lists just assigned.
                listHandler.sendMessage(listHandler.obtainMessage(1));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failed query still ends the loading state through message 99.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        /**
         * Left empty because results are delivered through listHandler.
         */
        @Override
        protected void onPostExecute(String unused) {

        }
    }

    /**
     * Loads native ads one at a time: each success or failure callback calls this again with
     * adLoadCount + 1 until the count reaches NUMBER_OF_ADS. Example: 23 categories give 23 / 5 =
     * 4, so calls with 0 to 3 each send a request and the call with 4 finishes.
     */
    private void loadNativeAds(int adLoadCount) {

        // Recomputed on each call from the ads list size, which stays unchanged until the chain
        // ends, so the target does not move mid-chain.
        if(EUGeneralHelper.array_phrases_category_ads.size() > 5) {

            NUMBER_OF_ADS = EUGeneralHelper.array_phrases_category_ads.size() / 5;

        }

        if (adLoadCount >= NUMBER_OF_ADS) {
            // Chain end: merge the ads into the list, then give the RecyclerView a new adapter
            // over it, since the earlier adapter was built before the ads were added.
            insertAdsInMenuItems();

            if (phrases_adapter_ads != null) {
                phrases_adapter_ads = null;
            }

            phrases_adapter_ads = new PhrasesCategoryUnifiedAdapter(PhrasesCategoryUnifiedActivity.this, EUGeneralHelper.array_phrases_category_ads);
            mRecyclerView.setAdapter(phrases_adapter_ads);

            DismissProgressBar();

            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Keep the loaded ad and request the next one.
                        mNativeAds.add(unifiedNativeAd);
                        loadNativeAds(adLoadCount + 1);
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Skip the failed ad and request the next one.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");

                        // A failure also advances the count, so one bad request cannot stall the
                        // chain; that ad is just missing from mNativeAds.
                        loadNativeAds(adLoadCount + 1);
                    }
                }).build();

        Bundle extras = new Bundle();
        // npa set to "1" is AdMob's flag for a non-personalized request; the bundle is attached
        // only when SHOW_NON_PERSONALIZE_ADS is set.
        extras.putString("npa", "1");

        AdRequest adRequest;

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
     * Spreads the collected ads evenly through the ads list; with no ads it returns and leaves the
     * list as loaded.
     */
    private void insertAdsInMenuItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        // offset is the gap between ad positions. Example: 20 categories and 4 ads give 20 / 4 + 1
        // = 6, so ads land at 0, 6, 12 and 18, each followed by 5 categories, in 24 items. The
        // k-th insert goes at k times offset, at most the 20 + k items present then.
        int offset = (EUGeneralHelper.array_phrases_category_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            EUGeneralHelper.array_phrases_category_ads.add(index, ad);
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
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void ShowProgressBar()
    {
        // Called from onPreExecute; hidden again by listHandler or loadNativeAds.
        av_loadingview.setVisibility(View.VISIBLE);
    }

    public void DismissProgressBar()
    {
        av_loadingview.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on each return to the screen, so the shown view follows the current connection and
        // ads flags without reloading data.
        AdMobConsent();

    }

    private void AdMobConsent()
    {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false)
        {
            if (EUGeneralClass.isOnline(this) == true) {

                if (FastSave.getInstance().getBoolean("EEA_USER", false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false) == false)
                    {
                        // Only EEA users without recorded consent start the consent flow; their
                        // visibility is left unchanged here.
                        EUGeneralClass.DoConsentProcess(PhrasesCategoryUnifiedActivity.this, phrases_category_activity);
                    }
                    else
                    {
                        phrases_category_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {

                    phrases_category_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                }

            } else {

                // Offline: fall back to the plain list, which listHandler fills with rows even on
                // the ads path.
                HideViews();
            }

        } else {
            HideViews();
        }
    }

    /**
     * Shows the plain ListView and hides the RecyclerView.
     */
    private void HideViews()
    {
        phrases_category_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first; BackScreen then finishes and applies the fade
        // transition.
        super.onBackPressed();

        BackScreen();
    }

    private void PhrasesDataScreen()
    {
        // Carries no extras; the target screen reads the category the click listener stored in
        // EUGeneralHelper.
        Intent i = new Intent(PhrasesCategoryUnifiedActivity.this, PhrasesDataUnifiedActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void BackScreen ()
    {
        PhrasesCategoryUnifiedActivity.this.finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
