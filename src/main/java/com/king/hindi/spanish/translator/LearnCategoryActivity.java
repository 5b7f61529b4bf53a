/*
 * Shows the learning categories read from a local SQLite store as a list, and opens the data
 * screen for the category that is tapped. onCreate builds the view, opens the query helper and
 * starts a background task. That task replaces the category list and posts a message to a
 * main-thread Handler, which binds an adapter or shows the empty-state label, then hides the
 * progress animation. A tap stores the item's id and English name in static EUGeneralHelper fields
 * before LearnDataActivity starts, and onResume decides each time whether a banner ad is shown.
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
import android.view.MenuInflater;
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
import com.king.hindi.spanish.translator.adapter.LearnCategoryAdapter;
import com.king.hindi.spanish.translator.classes.LearnCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;

import java.util.ArrayList;

public class LearnCategoryActivity extends AppCompatActivity {

    LottieAnimationView lottie_progress_view;

    SQLiteLearningQueries SQLite_function_query;

    /**
     * Holds the most recently created instance, assigned in SetView, so it can be reached through
     * the class without passing a reference.
     */
    public static Activity learn_category_activity;

    /**
     * Backing list for the adapter; the background task swaps in the list returned by the query,
     * so the handler wraps whichever list object is current when message 0 arrives.
     */
    ArrayList<LearnCategoriesData> array_learn_category = new ArrayList<>();

    ListView learn_category_list;
    TextView txt_no_data;

    LearnCategoryAdapter learn_adapter;

    GetAllCategoriesTask get_categories_task;

    RelativeLayout rel_ad_layout;

    AdRequest banner_adRequest;

    // 0: loaded, 1: failed, 99: loading ended with an error
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread because the Handler is bound to the main Looper, so the view
        // changes here are allowed even though the messages come from doInBackground.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // An empty result shows the no-data label and creates no adapter, so on first
                    // load the list stays without an adapter.
                    if (array_learn_category.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);
                        learn_adapter = new LearnCategoryAdapter(LearnCategoryActivity.this,
                                array_learn_category);
                        learn_category_list.setAdapter(learn_adapter);
                    } else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }

                    // The progress animation is hidden whether or not any categories were found.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConstants.overridePendingTransitionEnter(LearnCategoryActivity.this);

        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_learn_category);
        learn_category_activity = LearnCategoryActivity.this;

        // Set to true on entry, just as BackScreen sets it on the way out.
        EUGeneralHelper.is_show_open_ad = true;

        SQLite_function_query = new SQLiteLearningQueries(LearnCategoryActivity.this);
        // Must be open before the task starts, because doInBackground queries through this helper;
        // onDestroy closes it.
        SQLite_function_query.openToWrite();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        // Both start hidden: onPreExecute shows the animation, and the handler chooses between
        // list and label once loading ends.
        lottie_progress_view.setVisibility(View.GONE);

        learn_category_list = (ListView) findViewById(R.id.learn_category_list);

        // execute() runs onPreExecute on this main thread before the background query, so the
        // progress view has to be looked up above this point.
        get_categories_task = new GetAllCategoriesTask();
        get_categories_task.execute();

        learn_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes array_learn_category, so this list must be the one the
                // adapter shows; trimmed values go into the static fields that LearnDataActivity
                // reads for its query and title.
                EUGeneralHelper.selected_learn_category_id = array_learn_category.get(position).category_id.trim();
                EUGeneralHelper.selected_learn_category_name = array_learn_category.get(position).category_name_english.trim();

                LearnDataScreen();
            }
        });
    }

    /**
     * Loads categories off the main thread and reports back only through listHandler;
     * onPostExecute does nothing.
     */
    public class GetAllCategoriesTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(final String... args) {
            try {
                array_learn_category.clear();

                if (array_learn_category.size() == 0) {
                    // The cast requires getLearnCategoryList to return an ArrayList; a
                    // ClassCastException or any other exception from the query is caught below.
                    array_learn_category = (ArrayList<LearnCategoriesData>) SQLite_function_query.getLearnCategoryList();
                }

                // Message 0 is sent even for an empty result, and the handler then shows the
                // no-data label.
                listHandler.sendMessage(listHandler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                // On any exception, 99 only hides the progress animation and leaves the list and
                // label as they were.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView header_title = (TextView) findViewById(R.id.toolbar_title);
        header_title.setText(getResources().getString(R.string.lbl_header_learn_category));

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // Hiding the toolbar's own title leaves only the custom toolbar_title text visible; the up
        // arrow enabled next is handled in onOptionsItemSelected.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and is treated like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void ShowProgressBar() {
        // The null check lets this run before SetView has looked up the view.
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
        // Runs on every resume, so coming back from LearnDataActivity checks the ad preferences
        // and connectivity again.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A banner is loaded only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USER_ONLY is true; every other case hides the container. Both keys
        // default to false, so with neither stored no banner appears.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            boolean is_internetConnected = EUGeneralClass.isOnline(LearnCategoryActivity.this);

            if (is_internetConnected) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        boolean is_google_play_service_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (is_google_play_service_user) {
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

        AdView bannerAdView = new AdView(LearnCategoryActivity.this);
        bannerAdView.setAdSize(getAdSize());
        bannerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        bannerAdView.loadAd(banner_adRequest);

        // Each call builds a new AdView; removeAllViews drops one added on an earlier resume, so
        // the container ends up with exactly one banner.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(bannerAdView);
    }

    private AdSize getAdSize() {
        // An anchored adaptive banner sized to the current width in dp, for example 360 on a
        // 360dp-wide screen, with the SDK choosing the height for the orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                getResources().getConfiguration().screenWidthDp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SQLite_function_query.close();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the activity; BackScreen then sets the ad flag and applies
        // the exit transition.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;

        finish();
        AppConstants.overridePendingTransitionExit(LearnCategoryActivity.this);
    }

    private void LearnDataScreen() {
        // No extras are passed; the next screen reads the category from the static fields set just
        // before this call.
        Intent in = new Intent(LearnCategoryActivity.this, LearnDataActivity.class);
        startActivity(in);
    }
}
