/*
 * Screen that lists proverbs read from the local SQLite database and opens an explanation screen
 * for the one tapped. On create it opens the database, shows a progress animation and loads the
 * rows through an AppBgTask. The result is sent as a message to a main-looper Handler, which
 * either builds the adapter or shows a no-data label. A tap stores the chosen proverb and its
 * explanation in shared EUGeneralHelper fields before starting IdiomProverbExplanationActivity. A
 * banner ad is set up on each resume under the REMOVE_ADS, online and Play Store checks.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.king.hindi.spanish.translator.adapter.ProverbsAdapter;
import com.king.hindi.spanish.translator.classes.ProverbsData;
import com.king.hindi.spanish.translator.sqlite.SQLiteProverbIdiomsQueries;

import java.util.ArrayList;

public class ProverbsActivity extends AppCompatActivity {
    /**
     * Set to this instance in SetView and passed to AppBgTask.
     */
    Activity proverbs_activity = null;

    /* Relativelayout */
    RelativeLayout rel_ad_layout;

    // AdMob banner Ad
    AdRequest banner_adRequest;

    /* TextView */
    TextView txt_no_data;
    LottieAnimationView lottie_progress_view;

    RecyclerView recycler_proverbs;
    SQLiteProverbIdiomsQueries SQLite_proverb_idioms;
    ProverbsAdapter proverbs_adapter;

    /**
     * Starts empty and is replaced by the list the query returns; the handler and the click
     * callback read whichever list the field holds at that moment.
     */
    ArrayList<ProverbsData> array_proverbs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Set the screen animation */
        AppConstants.overridePendingTransitionEnter(ProverbsActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_idioms_proverbs);

        proverbs_activity = ProverbsActivity.this;
        EUGeneralHelper.is_show_open_ad = true;

        /* Create and Open Database */
        SQLite_proverb_idioms = new SQLiteProverbIdiomsQueries(ProverbsActivity.this);
        // The database must be open before GetProverbsData runs in the background task below.
        SQLite_proverb_idioms.openToWrite();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        // The label and the progress view both start hidden; the task and the handler decide which
        // one to show.
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        lottie_progress_view.setVisibility(View.GONE);

        recycler_proverbs = (RecyclerView) findViewById(R.id.proverbs_recycler_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_proverbs.setLayoutManager(linearLayoutManager);
        recycler_proverbs.setItemAnimator(new DefaultItemAnimator());

        // onPreExecute shows the progress animation. doInBackground runs the query and reports
        // through data_handler, sending 0 on success or 99 on any exception; onPostExecute does
        // nothing.
        new AppBgTask(proverbs_activity) {
            @Override
            public void onPreExecute() {
                ShowProgressBar();
            }

            @Override
            public void doInBackground() {
                try {
                    array_proverbs.clear();
                    // Replaces the list object rather than filling it, so the clear above only
                    // empties the old object.
                    array_proverbs = (ArrayList<ProverbsData>) SQLite_proverb_idioms.GetProverbsData();
                    data_handler.sendMessage(data_handler.obtainMessage(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            }

            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    private void WordExplanationScreen(){
        Intent intent = new Intent(ProverbsActivity.this, IdiomProverbExplanationActivity.class);
        startActivity(intent);
    }

    /**
     * Bound to the main looper, so the adapter and view changes below run on the UI thread
     * whichever thread sends the message. Message 0 with rows builds the list, 0 with no rows
     * shows the no-data label, and 99 only hides the progress, leaving the screen blank.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Show the loaded proverbs in the list
                    if (array_proverbs.size() > 0) {

                        proverbs_adapter = new ProverbsAdapter(ProverbsActivity.this, array_proverbs) {
                            @Override
                            public void onProverbsAdapterClickItem(int mPosition, View mView) {
                                // Only taps whose view is the row's main layout open the
                                // explanation.
                                if (mView.getId() == R.id.proverb_row_rel_main) {
                                    // The selection is passed through these shared fields rather
                                    // than the intent, which carries no extras, and the text is
                                    // trimmed of surrounding whitespace; the fields are set before
                                    // WordExplanationScreen starts the next screen.
                                    EUGeneralHelper.selected_word_type = EUGeneralHelper.TYPE_PROVERB;
                                    EUGeneralHelper.selected_idiom_word = array_proverbs.get(mPosition).proverb.trim();
                                    EUGeneralHelper.selected_idiom_explanation = array_proverbs.get(mPosition).explanation.trim();
                                    WordExplanationScreen();
                                }
                            }
                        };
                        recycler_proverbs.setAdapter(proverbs_adapter);
                        DismissProgressBar();
                    } else {
                        DismissProgressBar();
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };

    // method for action bar title custom text size
    private void setUpActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        final TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        toolbar_title.setText(getResources().getString(R.string.lbl_proverbs));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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

    /*Resume Method*/
    @Override
    protected void onResume() {
        super.onResume();

        /* Consent for ADs */
        AdMobConsent();
    }

    /**
     * Checked on every resume, so a fresh banner is requested each time. The banner shows only
     * when ads are not removed, the device is online and the Play Store flag is set; otherwise the
     * ad layout is hidden.
     */
    private void AdMobConsent() {
        boolean remove_ads_user = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads_user) {
            if (EUGeneralClass.isOnline(ProverbsActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        boolean is_google_play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (is_google_play_store_user) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        /* Hide all ad related views */
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();

        /* AdMob Banner Ad */
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView admob_banner_ad_view = new AdView(ProverbsActivity.this);
        admob_banner_ad_view.setAdSize(getAdSize()); // Set Banner Ad Size
        admob_banner_ad_view.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        // Start loading the ad in the background
        admob_banner_ad_view.loadAd(banner_adRequest);

        // Clears any earlier banner so that only one remains after repeated resumes.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(admob_banner_ad_view);
    }

    private AdSize getAdSize() {
        // Adaptive anchored banner matching the screen width in dp for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Sets the shared open-ad flag back to true, closes the screen and applies the exit slide
     * animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();

        /* Set the screen slide out animation */
        AppConstants.overridePendingTransitionExit(ProverbsActivity.this);
    }
}
