/*
 * Shows a scrolling list of slang entries read from the SQLite helper and opens an explanation
 * screen for a tapped row. SetView opens the database and starts an AppBgTask; its doInBackground
 * loads the list and posts a message to a main-looper Handler. The Handler either attaches a new
 * SlangAdapter or shows the no-data label. A row tap copies that entry into static EUGeneralHelper
 * fields before the explanation activity starts. On every resume, FastSave flags and connectivity
 * decide whether a banner ad loads or the ad container is hidden.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.king.hindi.spanish.translator.adapter.SlangAdapter;
import com.king.hindi.spanish.translator.classes.SlangData;
import com.king.hindi.spanish.translator.sqlite.SQLiteProverbIdiomsQueries;

import java.util.ArrayList;

public class SLangActivity extends AppCompatActivity {

    /**
     * Context for the database helper, layout manager, adapter and intents; it is assigned at the
     * start of SetView, before any of these are created.
     */
    Activity slang_activity = null;

    RecyclerView recycler_slang;
    SlangAdapter slang_adapter;
    /**
     * The background load replaces this list, and the Handler and the click callback then read it
     * by position.
     */
    ArrayList<SlangData> array_slang = new ArrayList<>();
    SQLiteProverbIdiomsQueries SQLite_proverb_idioms;

    TextView txt_no_data;
    LottieAnimationView lottie_progress_view;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }


    /*for setting view*/
    private void SetView()
    {
        setContentView(R.layout.activity_idioms_proverbs);

        slang_activity = this;

        // The same flag is set again in BackScreen, so it is true both on entering and on leaving
        // this screen.
        EUGeneralHelper.is_show_open_ad = true;

        SQLite_proverb_idioms = new SQLiteProverbIdiomsQueries(slang_activity);
        // The database is opened here on the main thread, before doInBackground calls
        // GetSLangData.
        SQLite_proverb_idioms.openToWrite();

        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        // The label stays hidden unless the Handler receives an empty result.
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        // The animation starts hidden; onPreExecute shows it while the list loads.
        lottie_progress_view.setVisibility(View.GONE);

        recycler_slang = (RecyclerView) findViewById(R.id.proverbs_recycler_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(slang_activity);
        recycler_slang.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recycler_slang.setItemAnimator(itemAnimator);

        //Load slang data using AppBgTask
        new AppBgTask(slang_activity) {
            @Override
            public void onPreExecute() {
                ShowProgressBar();
            }

            @Override
            public void doInBackground() {
                try {
                    array_slang.clear();
                    // The assignment swaps in the returned list rather than filling the cleared
                    // one, so later reads use the new reference. Message 0 tells the Handler that
                    // loading succeeded.
                    array_slang = (ArrayList<SlangData>) SQLite_proverb_idioms.GetSLangData();
                    data_handler.sendMessage(data_handler.obtainMessage(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 99 marks a failed load; the Handler only hides the progress
                    // animation, so the no-data label stays hidden.
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            }

            @Override
            public void onPostExecute() {
            }
        }.execute();
    }


    /*for set adapter to display data - use Handler*/
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A list of size zero skips the adapter and shows the no-data label instead.
                    if (array_slang.size() > 0) {
                        slang_adapter = new SlangAdapter(slang_activity, array_slang) {
                            @Override
                            public void onSlangAdapterClickItem(int position, View view) {
                                switch (view.getId())
                                {
                                    case R.id.proverb_row_rel_main:
                                        //Word Explanation
                                        EUGeneralHelper.selected_word_type = EUGeneralHelper.TYPE_SLANG;
                                        // The slang and explanation are trimmed of surrounding
                                        // whitespace before they are shared through static fields
                                        // with the next screen.
                                        EUGeneralHelper.selected_idiom_word = array_slang.get(position).slang.trim();
                                        EUGeneralHelper.selected_idiom_explanation = array_slang.get(position).explanation.trim();
                                        WordExplanationScreen();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        // Each message 0 builds a fresh adapter over the current list.
                        recycler_slang.setAdapter(slang_adapter);

                        DismissProgressBar();
                    } else {
                        DismissProgressBar();
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                case 99:
                    DismissProgressBar();
                    break;
                default:
                    break;
            }
        }
    };


    //opens the slang explanation screen
    private void WordExplanationScreen()
    {
        Intent a = new Intent(slang_activity, IdiomProverbExplanationActivity.class);
        startActivity(a);
    }


    /*for create custom action bar*/
    private void setUpActionBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_slang));
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        // The default title is hidden because toolbar_title already shows the slang label.
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it runs the same exit steps as the
                // back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /*for display progress bar*/
    public void ShowProgressBar()
    {
        if(lottie_progress_view != null)
        {
            lottie_progress_view.setVisibility(View.VISIBLE);
        }
    }

    /*for dismiss progress bar*/
    public void DismissProgressBar()
    {
        if (lottie_progress_view != null)
        {
            lottie_progress_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ad state is checked on every resume, so a change to REMOVE_ADS or to connectivity takes
        // effect on returning to this screen.
        AdMobConsent();
    }

    /*for call admob ad unless ads are removed or device is offline*/
    private void AdMobConsent()
    {
        // A banner loads only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USER_ONLY is true. Both flags default to false, and every other
        // combination hides the container.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            if(EUGeneralClass.isOnline(slang_activity))
            {
                AdsProcess();
            }
            else
            {
                HideViews();
            }
        }
        else
        {
            HideViews();
        }
    }

    /*for process for display ads*/
    private void AdsProcess()
    {
        boolean is_display_admob_ads = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);

        if(is_display_admob_ads)
        {
            LoadAdMobBannerAd();
        }
        else
        {
            HideViews();
        }
    }

    /*for set visibility gone to ad views*/
    private void HideViews()
    {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /*for load admob banner ad*/
    private void LoadAdMobBannerAd()
    {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        // A new AdView is built on each call; removeAllViews drops the previous one before it is
        // added, so the container never holds more than one banner.
        AdView adview = new AdView(this);
        adview.setAdSize(getAdSize());
        adview.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adview.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adview);
    }

    private AdSize getAdSize()
    {
        // The width comes from the current configuration in dp, and the SDK derives the banner
        // height from that width for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,getResources().getConfiguration().screenWidthDp);
    }



    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // This runs after the default back handling; it resets is_show_open_ad and applies the
        // exit transition.
        BackScreen();
    }

    // closes this screen with the exit transition
    private void BackScreen()
    {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // The exit animation override comes right after finish so that it applies to this screen's
        // closing.
        AppConstants.overridePendingTransitionExit(this);
    }

}
