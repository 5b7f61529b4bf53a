/*
 * Builds the category screen, then loads the category list in GetAllCategoriesTask, whose
 * doInBackground runs on a worker thread and reports back by posting 0 on success or 99 on an
 * exception to listHandler. Because listHandler is bound to the main Looper, it can bind the
 * ListView adapter or show the no-data label, and it hides the progress view in each handled case.
 * The item click listener reads from the same array_vocabulary_category field the adapter was
 * built from, so positions line up. On each resume the banner ad area is shown or hidden from
 * stored flags and connectivity, and onDestroy closes the database helper that SetView opened.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.king.hindi.spanish.translator.adapter.VocabularyCategoryAdapter;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;

import java.util.ArrayList;

/**
 * Lists vocabulary categories from SQLiteLearningQueries; tapping one stores its id and English
 * name in EUGeneralHelper and opens VocabularyDataUnifiedActivity.
 */
public class VocabularyCategoryActivity extends AppCompatActivity {

    Activity vocabulary_category_activity = null;

    // To Load Banner ADS
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    TextView txt_no_data;
    LottieAnimationView lottie_progress_view;
    ListView vocabulary_category_list;

    /**
     * Replaced wholesale by the list the query returns; the adapter and click listener both index
     * into this field.
     */
    ArrayList<VocabularyCategoriesData> array_vocabulary_category = new ArrayList<VocabularyCategoriesData>();
    SQLiteLearningQueries SQLite_function_query;
    /**
     * Executed once, from SetView.
     */
    GetAllCategoriesTask get_categories_task;

    VocabularyCategoryAdapter vocabulary_category_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Transaction Effect
        AppConstants.overridePendingTransitionEnter(VocabularyCategoryActivity.this);

        //Set All The Views
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_vocabulary_category);
        vocabulary_category_activity = VocabularyCategoryActivity.this;

        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        SQLite_function_query = new SQLiteLearningQueries(VocabularyCategoryActivity.this);
        // Must be open before the task starts, since doInBackground queries through it.
        SQLite_function_query.openToWrite();

        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        // Hidden until the handler finds the loaded list empty.
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        lottie_progress_view.setVisibility(View.GONE);

        vocabulary_category_list = (ListView) findViewById(R.id.vocabulary_category_list);

        // Load Cat List
        get_categories_task = new GetAllCategoriesTask();
        // execute() calls onPreExecute on this UI thread first, so the progress view is visible
        // before the query runs on a worker thread.
        get_categories_task.execute();

        // Cat Item Click
        vocabulary_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes array_vocabulary_category; trimmed id and English name are
                // written to static fields before VocabularyDataScreen starts the next activity,
                // which receives no Intent extras.
                EUGeneralHelper.selected_vocabulary_category_id = array_vocabulary_category.get(position).category_id.trim();
                EUGeneralHelper.selected_vocabulary_category_name = array_vocabulary_category.get(position).category_name_english.trim();

                VocabularyDataScreen();
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // The title is fixed here, unlike screens that name a chosen category.
        toolbar_title.setText(getResources().getString(R.string.lbl_header_vocabulary_category));

        setSupportActionBar(toolbar_actionbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The built-in title is off because toolbar_title shows it; Up is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here; Home/Up goes back.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Routing Up through onBackPressed gives it the same BackScreen exit transition as the
            // back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void ShowProgressBar() {
        if (lottie_progress_view != null) {
            lottie_progress_view.setVisibility(View.VISIBLE);
        }
    }

    public void DismissProgressBar() {
        if (lottie_progress_view != null) {
            lottie_progress_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-checked on each resume, so flag or connectivity changes apply when the user comes
        // back.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // REMOVE_ADS true or being offline hides the ad area; only an online user with
        // GOOGLE_PLAY_STORE_USER_ONLY true gets a banner. Example: REMOVE_ADS false, online, store
        // flag false ends in HideViews.
        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!is_remove_ads) {

            boolean is_online;
            is_online = EUGeneralClass.isOnline(VocabularyCategoryActivity.this);

            if (is_online) {

                AdsProcess();

            } else {
                HideViews();
            }
        } else {
            HideViews();
        }

    }

    private void AdsProcess() {
        boolean is_google_play = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);

        if (is_google_play) {

            LoadAdMobBannerAd();

        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {

        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        AdView adView = new AdView(VocabularyCategoryActivity.this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        // Clearing first keeps repeated onResume calls from adding several AdView children.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        // Adaptive Ad Size for the current screen width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(VocabularyCategoryActivity.this,
                getResources().getConfiguration().screenWidthDp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with openToWrite in SetView.
        SQLite_function_query.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Applied after finish so the exit animation replaces the default one for this closing
        // activity.
        AppConstants.overridePendingTransitionExit(VocabularyCategoryActivity.this);
    }

    /**
     * Results travel only through listHandler messages; the returned String is always null and
     * onPostExecute does nothing.
     */
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(String... f_url) {
            try {
                array_vocabulary_category.clear();
                if (array_vocabulary_category.size() == 0) {
                    array_vocabulary_category = (ArrayList<VocabularyCategoriesData>) SQLite_function_query.getVocabularyCategoryList();
                }
                // Sent even for an empty list; the handler decides between the adapter and the
                // no-data label.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception ex) {
                ex.printStackTrace();
                // Code 99 only hides the progress view; the no-data label is not shown for a
                // failed query.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }

            return null;

        }

        @Override
        protected void onPostExecute(final String file_url) {

        }
    }

    //Download Handler
    private Handler listHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    // Example: a query returning zero rows leaves no adapter set and shows
                    // lbl_no_data; one or more rows hide the label and bind the list.
                    if (array_vocabulary_category.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);

                        vocabulary_category_adapter = new VocabularyCategoryAdapter(VocabularyCategoryActivity.this, array_vocabulary_category);
                        vocabulary_category_list.setAdapter(vocabulary_category_adapter);

                    } else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    // Hidden on both branches so the progress view never stays up after a
                    // successful query.
                    DismissProgressBar();
                    break;
                case 1:
                    Log.e("List Handler Download:-", "Download Failed !");
                    DismissProgressBar();
                    break;
                case 99:
                    // Code 99 comes from the exception path in doInBackground.
                    DismissProgressBar();
                    break;
            }
        }
    };

    private void VocabularyDataScreen() {
        // Carries no extras; the chosen category travels through the EUGeneralHelper static fields
        // set in the click listener.
        Intent i = new Intent(VocabularyCategoryActivity.this, VocabularyDataUnifiedActivity.class);
        startActivity(i);
    }

}
