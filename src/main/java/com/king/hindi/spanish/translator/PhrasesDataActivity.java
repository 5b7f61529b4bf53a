/*
 * Lists the phrases of the category whose id PhrasesCategoryActivity stored in
 * EUGeneralHelper.selected_phrase_category_id, and titles the toolbar with the stored category
 * name. It reuses the same loading pattern: an AsyncTask replaces array_phrases_data in the
 * background, then posts to a main-looper Handler. Message 0 binds a PhrasesDataAdapter or shows
 * the empty label, while message 99 only hides progress. onResume decides between a banner and a
 * hidden ad container, with no interstitial on this screen. Leaving stops HomeActivity's shared
 * ttsManager when it is set, and onDestroy closes the SQLite helper opened in SetView.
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
import com.king.hindi.spanish.translator.adapter.PhrasesDataAdapter;
import com.king.hindi.spanish.translator.classes.PhrasesData;
import com.king.hindi.spanish.translator.sqlite.SQLitePhrasesQueries;

import java.util.ArrayList;

public class PhrasesDataActivity extends AppCompatActivity {
    ListView phrases_data_list;
    TextView txt_no_data;
    LottieAnimationView lottie_progress_view;
    public static Activity phrases_data_activity ;
    SQLitePhrasesQueries SQLite_function_query;
    PhrasesDataAdapter phrases_adapter;
    GetAllDataTask get_data_task;
    ArrayList<PhrasesData> array_phrases_data = new ArrayList<>();
    //--------------- Admob Init ---------------
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    //--------------- END ---------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_phrases_data);
        phrases_data_activity=this ;
        EUGeneralHelper.is_show_open_ad = true;
        //---------- SQLite Query ----------
        SQLite_function_query = new SQLitePhrasesQueries(this);
        // Opened here for the background task and closed in onDestroy.
        SQLite_function_query.openToWrite();
        //---------- SQLite Query ----------
        setUpActionBar();
        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        txt_no_data.setVisibility(View.GONE);
        //---------- Lottie Progressbar ----------
        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        lottie_progress_view.setVisibility(View.GONE);
        //---------- Lottie Progressbar ----------
        phrases_data_list = (ListView) findViewById(R.id.phrases_data_list);
        get_data_task = new GetAllDataTask();
        // Loading starts as soon as the views are bound, so each creation of the activity queries
        // again.
        get_data_task.execute();
    }

    public class GetAllDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ShowProgressBar();
        }

        @Override
        public String doInBackground(final String... args) {
            try {
                array_phrases_data.clear();
                if (array_phrases_data.size() == 0) {
                    // Depends on the previous screen having set the category id; if it is null,
                    // trim throws inside the try and message 99 is posted instead of 0.
                    array_phrases_data = (ArrayList<PhrasesData>) SQLite_function_query.getPhrasesDataList(EUGeneralHelper.selected_phrase_category_id.trim());
                }
                // The empty onPostExecute is unused; results reach the UI only through this
                // message.
                listHandler.sendMessage(listHandler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the progress view is hidden but the list keeps whatever adapter it
                // had.
                listHandler.sendMessage(listHandler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {

        }
    }

    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e("List Handler Download:-", "Download Success !");
                    // For example, an id with no rows shows the no-data label; five rows bind an
                    // adapter over those five phrases.
                    if (array_phrases_data.size() > 0) {
                        txt_no_data.setVisibility(View.GONE);
                        phrases_adapter = new PhrasesDataAdapter(PhrasesDataActivity.this, array_phrases_data);
                        phrases_data_list.setAdapter(phrases_adapter);
                    } else {
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    DismissProgressBar();
                    break;
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };

    private void setUpActionBar() {
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // An empty stored name, for example one trimmed to length zero, falls back to the default
        // header string.
        if (EUGeneralHelper.selected_phrase_category_name.length() > 0) {
            toolbar_title.setText(EUGeneralHelper.selected_phrase_category_name);
        } else {
            toolbar_title.setText(getResources().getString(R.string.lbl_header_phrases_data));
        }
        setSupportActionBar(actionBar);
        ActionBar action = getSupportActionBar();
        action.setDisplayShowTitleEnabled(false);
        action.setDisplayHomeAsUpEnabled(true);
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
                onBackPressed();
                break;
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
        AdMobConsent();
    }

    private void AdMobConsent() {
        boolean hide_ad_for_subscription = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // REMOVE_ADS true or no connection hides the container; only both passing lets AdsProcess
        // decide.
        if (!hide_ad_for_subscription) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        boolean user_accept_to_show_ad = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (user_accept_to_show_ad) {
            // Only a banner is loaded here, so back presses on this screen never wait on an ad.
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
        // The container is made visible before the new banner replaces any earlier one added on a
        // previous onResume.
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView ad_mob_view = new AdView(this);
        ad_mob_view.setAdSize(getAdSize());
        ad_mob_view.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        ad_mob_view.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(ad_mob_view);
    }

    private AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                getResources().getConfiguration().screenWidthDp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper opened in SetView once the activity is destroyed.
        SQLite_function_query.close();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; BackScreen then stops speech, resets the open-ad
        // flag and applies the exit transition.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // ttsManager is a static on HomeActivity and may be null; stopping it keeps spoken phrases
        // from continuing after this list closes.
        if (HomeActivity.ttsManager != null) {
            HomeActivity.ttsManager.stop();
        }
        // Restores the shared flag so the next screen may show an open ad again.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }
}
