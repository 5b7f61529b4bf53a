/*
 * Lists the learning entries for the category chosen on the previous screen. The category id and
 * name come from static EUGeneralHelper fields set before this screen starts: the name titles the
 * toolbar, and the trimmed id filters the SQLite query. A background task replaces the entry list
 * and posts a message to a main-thread Handler, which binds an adapter or shows the empty label
 * and then hides the progress animation. onResume decides each time from stored preferences and
 * connectivity whether a banner ad is shown.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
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
import com.king.hindi.spanish.translator.adapter.LearnDataAdapter;
import com.king.hindi.spanish.translator.classes.LearnData;
import com.king.hindi.spanish.translator.sqlite.SQLiteLearningQueries;

import java.util.ArrayList;

public class LearnDataActivity extends AppCompatActivity {

    LottieAnimationView lottie_progress_view;

    SQLiteLearningQueries SQLite_function_query;

    /**
     * Holds the most recently created instance, assigned in SetView, so it can be reached through
     * the class.
     */
    public static Activity learn_data_activity;

    /**
     * Backing list for the adapter; the background task replaces this reference with the query
     * result before message 0 is sent.
     */
    ArrayList<LearnData> array_learn_data = new ArrayList<>();

    ListView learn_data_list;
    TextView txt_no_data;

    LearnDataAdapter learn_adapter;

    GetAllDataTask get_data_task;

    RelativeLayout rel_ad_layout;

    AdRequest banner_adRequest;

    // 0: loaded, 1: failed, 99: loading ended with an error
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        // Bound to the main Looper, so the view changes here run on the UI thread even though the
        // messages are sent from doInBackground.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");

                    // With no entries for the category, only the no-data label is shown and no
                    // adapter is created.
                    if (array_learn_data.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);
                        learn_adapter = new LearnDataAdapter(LearnDataActivity.this, array_learn_data);
                        learn_data_list.setAdapter(learn_adapter);
                    } else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }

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

        AppConstants.overridePendingTransitionEnter(LearnDataActivity.this);

        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_learn_data);
        learn_data_activity = LearnDataActivity.this;

        EUGeneralHelper.is_show_open_ad = true;

        SQLite_function_query = new SQLiteLearningQueries(LearnDataActivity.this);
        // The helper has to be open before the task executes, because its background query uses
        // it.
        SQLite_function_query.openToWrite();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        // Both start hidden; onPreExecute shows the animation and the handler settles the label
        // once loading ends.
        lottie_progress_view.setVisibility(View.GONE);

        learn_data_list = (ListView) findViewById(R.id.learn_data_list);

        get_data_task = new GetAllDataTask();
        // execute() calls onPreExecute on the main thread first, so the progress view is already
        // looked up here.
        get_data_task.execute();
    }

    /**
     * Loads the entries off the main thread; results go through listHandler, and onPostExecute
     * does nothing.
     */
    public class GetAllDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(final String... args) {
            try {
                array_learn_data.clear();

                if (array_learn_data.size() == 0) {
                    // The id is trimmed again before the query; the cast requires an ArrayList,
                    // and any exception here, such as a null id or a failed cast, is caught below.
                    array_learn_data = (ArrayList<LearnData>) SQLite_function_query.getLearnDataList(EUGeneralHelper.selected_learn_category_id.trim());
                }

                // Sent even when the category has no entries, so the handler can show the no-data
                // label.
                listHandler.sendMessage(listHandler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                // On failure, 99 only hides the progress animation; the list and label stay
                // unchanged.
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

        // A non-empty category name becomes the title; an empty one falls back to the
        // lbl_header_learn_data string. The length() call requires the field to be non-null.
        if (EUGeneralHelper.selected_learn_category_name.length() > 0) {
            header_title.setText(EUGeneralHelper.selected_learn_category_name);
        } else {
            header_title.setText(getResources().getString(R.string.lbl_header_learn_data));
        }

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The toolbar's built-in title is hidden so only the custom title text appears.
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
        // The up arrow is routed through onBackPressed, so it behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar() {
        // The null check allows calls before SetView has looked up the view.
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
        // Runs on every resume, so a change to the ad preferences or connectivity takes effect
        // when the screen returns to the foreground.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A banner loads only if REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USER_ONLY is true; both keys default to false, so an empty store hides
        // the container.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            boolean is_internetConnected = EUGeneralClass.isOnline(LearnDataActivity.this);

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

        AdView bannerAdView = new AdView(LearnDataActivity.this);
        bannerAdView.setAdSize(getAdSize());
        bannerAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        bannerAdView.loadAd(banner_adRequest);

        // A fresh AdView is built on each resume; removeAllViews leaves the new banner as the
        // container's only child.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(bannerAdView);
    }

    private AdSize getAdSize() {
        // Width comes from the current configuration in dp, for example 411 on a 411dp-wide
        // screen, and the SDK picks the anchored banner height for that width and orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                getResources().getConfiguration().screenWidthDp);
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
        AppConstants.overridePendingTransitionExit(LearnDataActivity.this);
    }
}
