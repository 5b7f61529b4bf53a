/*
 * Shows the phrase categories from the local SQLite phrases database. They appear either in a
 * plain ListView or, when ads may be shown, in a RecyclerView whose rows can be mixed with AdMob
 * native ads. onCreate opens the database for reading and starts GetAllCategoriesTask, which
 * reloads both category lists into the activity fields and the shared EUGeneralHelper statics on a
 * worker thread, then posts a message to listHandler. The handler runs on the main thread and
 * picks the visible view and adapters from the saved REMOVE_ADS, EEA_USER, ADS_CONSENT_SET and
 * GOOGLE_PLAY_STORE_USER_ONLY flags and network state, and may start loadNativeAd, which chains ad
 * requests one at a time before insertAdsInMenuItems merges the ads in. onResume repeats the view
 * choice, and tapping a plain-list row stores the chosen category in EUGeneralHelper before
 * opening PhrasesDataAdsActivity.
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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.king.hindi.spanish.translator.adapter.PhrasesCategoryAdapter;
import com.king.hindi.spanish.translator.adapter.PhrasesCategoryAdsAdapter;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLitePhrasesQueries;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class PhrasesCategoryAdsActivity extends AppCompatActivity {
    /**
     * Holds this same activity; it is passed as the second argument to
     * EUGeneralClass.DoConsentProcess.
     */
    Activity phrases_category_activity = null;

    TextView txt_no_data, txt_actionTitle;
    AVLoadingIndicatorView av_loadingview;

    ListView phrases_category_list;
    PhrasesCategoryAdapter phrases_adapter;

    RecyclerView mRecyclerView;
    RecyclerView.Adapter phrases_adapter_ads;

    Typeface font_type;
    /**
     * Category rows for the plain list; the background task replaces it with the query result and
     * assigns the same list to EUGeneralHelper.array_phrases_category, which the click listener
     * indexes by position.
     */
    ArrayList<PhrasesCategoriesData> array_phrases_category = new ArrayList<PhrasesCategoriesData>();
    /**
     * Category rows for the ads RecyclerView, typed as Object so that native ads can later be
     * inserted between the rows.
     */
    ArrayList<Object> array_phrases_category_ads = new ArrayList<Object>();

    SQLitePhrasesQueries sqlite_function_query;

    GetAllCategoriesTask get_categories_task;
    ActionBar actionBar;

    boolean is_show_ads;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrases_category_ads);

        phrases_category_activity = this;

        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.font_path);

        sqlite_function_query = new SQLitePhrasesQueries(this);
        // The database stays open for the whole life of the activity; the background task queries
        // it and onDestroy closes it.
        sqlite_function_query.openToRead();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_nodata);
        txt_no_data.setVisibility(View.GONE);
        txt_no_data.setTypeface(font_type);

        av_loadingview = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        av_loadingview.setVisibility(View.GONE);

        phrases_category_list = (ListView) findViewById(R.id.phrase_category_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.phrase_category_recyclerview);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);


        // Runs once per onCreate; the task reports back through listHandler messages rather than
        // through onPostExecute.
        get_categories_task = new GetAllCategoriesTask();
        get_categories_task.execute();


        phrases_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from an adapter built on EUGeneralHelper.array_phrases_category, which
                // the task set to this same list, so the click position indexes it directly. The
                // id and name are kept in EUGeneralHelper static fields; nothing is put on the
                // Intent.
                EUGeneralHelper.selected_phrase_category_id = array_phrases_category.get(position).category_id.trim();
                EUGeneralHelper.selected_phrase_category_name = array_phrases_category.get(position).category_name_english.trim();

                PhrasesDataScreen();
            }
        });
    }


    //Set-up Action Bar
    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Phrases Category");

        setSupportActionBar(toolbar);
        // The default title is hidden below so that only the custom toolbar_title text shows; the
        // Up arrow is handled in onOptionsItemSelected.
        actionBar = getSupportActionBar();

        // Enable the Up button
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Loads native ads one after another, then inserts them into the category list.
     */
    private void loadNativeAd(final int adLoadCount) {
        // Once there are more than five rows, NUMBER_OF_ADS becomes one ad per five rows: 23 rows
        // give 23 / 5 = 4 requests, while five or fewer rows keep the current value, which starts
        // at 5. It is recomputed on every call in the chain, but the row count does not change
        // until the ads are inserted at the end.
        if(EUGeneralHelper.array_phrases_category_ads.size() > 5){
            NUMBER_OF_ADS = EUGeneralHelper.array_phrases_category_ads.size() / 5;
        }

        // Stop case of the recursion: after NUMBER_OF_ADS attempts, whether they succeeded or
        // failed, the collected ads are merged and a fresh adapter is set so the RecyclerView
        // shows the inserted items.
        if (adLoadCount >= NUMBER_OF_ADS) {
            insertAdsInMenuItems();

            if (phrases_adapter_ads != null) {
                phrases_adapter_ads = null;
            }

            phrases_adapter_ads = new PhrasesCategoryAdsAdapter(PhrasesCategoryAdsActivity.this, EUGeneralHelper.array_phrases_category_ads);
            mRecyclerView.setAdapter(phrases_adapter_ads);

            DismissProgressBar();

            return;
        }

        // Each request asks for either an app-install or a content ad. Either loaded callback, or
        // the failure callback, starts the next request, so ads load strictly one after another
        // and the count advances even when a request fails.
        AdLoader.Builder builder = new AdLoader.Builder(PhrasesCategoryAdsActivity.this, EUGeneralHelper.ad_mob_native_ad_id);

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
                //Log the failure and go on with the next ad
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                loadNativeAd(adLoadCount + 1);
            }
        }).build();

        Bundle extras = new Bundle();
        // The npa extra asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is saved as true.
        extras.putString("npa", "1");

        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false))
        {
            adLoader.loadAd(new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build());
        }
        else
        {
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    private void insertAdsInMenuItems() {
        // With no ads collected, the list stays rows only; loadNativeAd still sets a new adapter
        // and hides the indicator.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Spreads the ads evenly, one ad before each run of rows. With 20 rows and 4 ads, offset
        // is 20 / 4 + 1 = 6, so ads go to indexes 0, 6, 12 and 18; each insert shifts later rows
        // by one, so each ad is followed by 5 category rows.
        int offset = (EUGeneralHelper.array_phrases_category_ads.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (NativeAd ad : mNativeAds) {
            EUGeneralHelper.array_phrases_category_ads.add(index, ad);
            index = index + offset;
        }
    }

    /**
     * Ads collected by the request chain; this class only appends to it and never clears it.
     */
    private List<NativeAd> mNativeAds = new ArrayList<NativeAd>();
    /**
     * Number of ad requests to make; starts at 5 and is rewritten from the row count in
     * loadNativeAd.
     */
    int NUMBER_OF_ADS = 5;

    //Load Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Activity Events
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow goes through the same path as the Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //Show Progress Bar
    public void ShowProgressBar() {
        av_loadingview.setVisibility(View.VISIBLE);
    }

    //Dismiss Progress Bar
    public void DismissProgressBar() {
        av_loadingview.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen; it only toggles which view is
        // visible, while listHandler sets the adapters.
        AdMobConsent();
    }

    /**
     * The ads RecyclerView is shown only when ads are not removed, the device is online, and the
     * user is either outside the EEA or has already set consent. An EEA user without consent goes
     * to EUGeneralClass.DoConsentProcess, and the visibility is left as it was.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            if (EUGeneralClass.isOnline(PhrasesCategoryAdsActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false) == true) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        phrases_category_list.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        EUGeneralClass.DoConsentProcess(PhrasesCategoryAdsActivity.this, phrases_category_activity);
                    }
                } else {
                    phrases_category_list.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    //Common Functionality
    private void HideViews() {
        // Shows the plain ListView and hides the ads RecyclerView; used when ads are removed or
        // the device is offline.
        phrases_category_list.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    //Click Events
    //Go Back Screen
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate; the task queries through it, so it must not be
        // used after this point.
        sqlite_function_query.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, BackScreen calls finish and applies the fade
        // transition.
        BackScreen();
    }

    //Go To Phrases Data Screen
    private void PhrasesDataScreen() {
        Intent in = new Intent(PhrasesCategoryAdsActivity.this, PhrasesDataAdsActivity.class);
        startActivity(in);
        // Replaces the default activity transition with the same fade pair used when leaving this
        // screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    //Go Back Screen
    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    //Get All Categories  - BackGround Task
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... f_url) {
            try {
                // Both the activity lists and the EUGeneralHelper statics are cleared first, so
                // the size checks below are always true and both lists are reloaded from the
                // database on every run.
                array_phrases_category.clear();
                array_phrases_category_ads.clear();

                EUGeneralHelper.array_phrases_category.clear();
                EUGeneralHelper.array_phrases_category_ads.clear();

                if (EUGeneralHelper.array_phrases_category.size() == 0) {
                    array_phrases_category = (ArrayList<PhrasesCategoriesData>) sqlite_function_query.getPhrasesCategoryList();
                    EUGeneralHelper.array_phrases_category = array_phrases_category;
                }

                if (EUGeneralHelper.array_phrases_category_ads.size() == 0) {
                    // A second query call fills the ads list; the raw cast lets the category rows
                    // sit in a list of Object, where native ads are later inserted.
                    array_phrases_category_ads = (ArrayList) sqlite_function_query.getPhrasesCategoryList();
                    EUGeneralHelper.array_phrases_category_ads = array_phrases_category_ads;
                }

                // Results reach the UI only through listHandler: what 1 means success and 99 means
                // an exception was caught.
                listHandler.sendMessage(listHandler.obtainMessage(1));
            } catch (Exception ex) {
                ex.printStackTrace();
                //Error
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
        }
    }

    //Auto Update List
    private Handler listHandler = new Handler() {
        // The activity's field initializer creates this Handler on the main thread, so it handles
        // messages on the main looper and may touch views, while the worker thread only posts to
        // it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.e("List Handler Download:-", "Download Success !");
                    // The branches follow the same rules as AdMobConsent and add the adapters and
                    // the no-data label. Removed ads or no network use the plain list; otherwise
                    // the ads RecyclerView is filled and, for GOOGLE_PLAY_STORE_USER_ONLY users,
                    // native ads are requested.
                    if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
                        if (EUGeneralClass.isOnline(PhrasesCategoryAdsActivity.this)) {
                            // The plain list gets the rows too, for a resume while offline.
                            phrases_adapter = new PhrasesCategoryAdapter(PhrasesCategoryAdsActivity.this, EUGeneralHelper.array_phrases_category);
                            phrases_category_list.setAdapter(phrases_adapter);
                            if (FastSave.getInstance().getBoolean("EEA_USER", false) == true) {
                                if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                    phrases_category_list.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);

                                    if (EUGeneralHelper.array_phrases_category_ads.size() > 0) {
                                        txt_no_data.setVisibility(View.GONE);
                                        phrases_adapter_ads = new PhrasesCategoryAdsAdapter(PhrasesCategoryAdsActivity.this, EUGeneralHelper.array_phrases_category_ads);
                                        mRecyclerView.setAdapter(phrases_adapter_ads);

                                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false) == true) {
                                            // The rows-only adapter is set first so the categories
                                            // show at once; loadNativeAd later swaps in an adapter
                                            // over the same list with the ads inserted.
                                            loadNativeAd(0);
                                        }
                                    } else {
                                        txt_no_data.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Without consent the RecyclerView gets its adapter, but its
                                    // visibility is left to AdMobConsent, and no native ads are
                                    // requested.
                                    phrases_adapter_ads = new PhrasesCategoryAdsAdapter(PhrasesCategoryAdsActivity.this, EUGeneralHelper.array_phrases_category_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);
                                }
                            } else {
                                phrases_category_list.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);

                                if (EUGeneralHelper.array_phrases_category_ads.size() > 0) {
                                    txt_no_data.setVisibility(View.GONE);
                                    phrases_adapter_ads = new PhrasesCategoryAdsAdapter(PhrasesCategoryAdsActivity.this, EUGeneralHelper.array_phrases_category_ads);
                                    mRecyclerView.setAdapter(phrases_adapter_ads);

                                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false) == true) {
                                        loadNativeAd(0);
                                    }
                                } else {
                                    txt_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            phrases_category_list.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);

                            if (EUGeneralHelper.array_phrases_category.size() > 0) {
                                txt_no_data.setVisibility(View.GONE);
                                phrases_adapter = new PhrasesCategoryAdapter(PhrasesCategoryAdsActivity.this, EUGeneralHelper.array_phrases_category);
                                phrases_category_list.setAdapter(phrases_adapter);
                            } else {
                                txt_no_data.setVisibility(View.VISIBLE);
                            }

                            DismissProgressBar();
                        }
                    } else {
                        phrases_category_list.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                        if (EUGeneralHelper.array_phrases_category.size() > 0) {
                            txt_no_data.setVisibility(View.GONE);
                            phrases_adapter = new PhrasesCategoryAdapter(PhrasesCategoryAdsActivity.this, EUGeneralHelper.array_phrases_category);
                            phrases_category_list.setAdapter(phrases_adapter);
                        } else {
                            txt_no_data.setVisibility(View.VISIBLE);
                        }

                        DismissProgressBar();
                    }

                    // Hides the loading indicator on every success path; the ad requests started
                    // by loadNativeAd complete in later callbacks, so this runs before any ad
                    // arrives.
                    DismissProgressBar();
                    break;
                //Error
                case 99:
                    DismissProgressBar();
                    break;
                // Message 0 is handled like the error case; nothing in this class posts it.
                case 0:
                    DismissProgressBar();
                    break;
                default:
                    break;
            }
        }
    };
}
