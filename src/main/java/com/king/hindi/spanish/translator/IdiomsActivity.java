/*
 * Lists idioms read from the SQLite proverb and idiom store in a RecyclerView. SetView opens the
 * query helper and starts an AppBgTask, whose doInBackground fetches the list and posts message 0
 * on success or 99 on failure to a main-looper Handler. The handler then either attaches an
 * adapter or shows the no-data label, and in both cases hides the progress animation. Tapping a
 * row stores the type, word and explanation in static EUGeneralHelper fields and opens
 * IdiomProverbExplanationActivity, which reads them. On every resume a banner ad is shown or
 * hidden under the same flags used by the detail screen.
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
import com.king.hindi.spanish.translator.adapter.IdiomsAdapter;
import com.king.hindi.spanish.translator.classes.IdiomsData;
import com.king.hindi.spanish.translator.sqlite.SQLiteProverbIdiomsQueries;

import java.util.ArrayList;

public class IdiomsActivity extends AppCompatActivity {

    /**
     * Set to this instance in SetView.
     */
    Activity idioms_activity = null;

    RecyclerView recycler_idioms;
    RelativeLayout rel_ad_layout;
    TextView txt_no_data;
    LottieAnimationView lottie_progress_view;

    IdiomsAdapter idioms_adapter;

    /**
     * Replaced by the query result; both the adapter and the click handler index into the list
     * held at that time.
     */
    ArrayList<IdiomsData> array_idioms = new ArrayList<>();

    AdRequest banner_adRequest;

    SQLiteProverbIdiomsQueries SQLite_proverb_idioms;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(IdiomsActivity.this);
        SetView();
    }

    private void SetView(){
        setContentView(R.layout.activity_idioms_proverbs);
        idioms_activity = IdiomsActivity.this;
        EUGeneralHelper.is_show_open_ad = true;
        SQLite_proverb_idioms = new SQLiteProverbIdiomsQueries(IdiomsActivity.this);
        // The database is opened before the task is started, so it is open when GetIdiomsData
        // runs.
        SQLite_proverb_idioms.openToWrite();
        setUpActionBar();

        txt_no_data = (TextView) findViewById(R.id.lbl_no_data);
        txt_no_data.setVisibility(View.GONE);

        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        // Hidden until onPreExecute calls ShowProgressBar.
        lottie_progress_view.setVisibility(View.GONE);

        recycler_idioms = (RecyclerView)findViewById(R.id.proverbs_recycler_data);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(IdiomsActivity.this);
        recycler_idioms.setLayoutManager(layoutManager);
        recycler_idioms.setItemAnimator(new DefaultItemAnimator());

        AppBgTask task = new AppBgTask(IdiomsActivity.this) {
            @Override
            public void onPreExecute() {
                ShowProgressBar();
            }
            @Override
            public void doInBackground() {
                try{
                    array_idioms.clear();
                    // The result is cast to ArrayList; any exception lands in the catch below and
                    // sends message 99.
                    array_idioms = (ArrayList<IdiomsData>) SQLite_proverb_idioms.GetIdiomsData();
                    // Message 0 means data is ready; the handler reads array_idioms once it
                    // handles the message.
                    data_handler.sendMessage(data_handler.obtainMessage(0));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            }
            @Override
            public void onPostExecute() {
            }
        };
        task.execute();
    }

    /**
     * Bound to the main looper, so the view updates below run on the UI thread whichever thread
     * posts the messages.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Only a non-empty result gets an adapter; an empty one shows the no-data label.
                    if(array_idioms.size()>0){
                        idioms_adapter = new IdiomsAdapter(IdiomsActivity.this, array_idioms) {
                            @Override
                            public void onIdiomsAdapterClickItem(int position, View view){
                                switch (view.getId()) {
                                    // Only a tap on the row's main layout starts navigation; other
                                    // view ids are ignored.
                                    case R.id.proverb_row_rel_main:
                                        // All three fields are set before the next screen starts,
                                        // because that screen reads them while it is being
                                        // created.
                                        EUGeneralHelper.selected_word_type = EUGeneralHelper.TYPE_IDIOM;
                                        EUGeneralHelper.selected_idiom_word = array_idioms.get(position).idiom.trim();
                                        EUGeneralHelper.selected_idiom_explanation = array_idioms.get(position).explanation.trim();
                                        WordExplanationScreen();
                                        break;
                                }
                            }
                        };
                        recycler_idioms.setAdapter(idioms_adapter);
                        DismissProgressBar();
                    } else {
                        DismissProgressBar();
                        txt_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                // On failure the progress animation is hidden but the no-data label is not shown,
                // so the screen stays blank.
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
     };

    private void WordExplanationScreen(){
        startActivity(new Intent(IdiomsActivity.this, IdiomProverbExplanationActivity.class));
    }

    private void setUpActionBar() {
        Toolbar actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView txt_title = (TextView) findViewById(R.id.toolbar_title);
        txt_title.setText(IdiomsActivity.this.getResources().getString(R.string.lbl_idioms));
        setSupportActionBar(actionbar);
        ActionBar action_bar = getSupportActionBar();
        action_bar.setDisplayShowTitleEnabled(false);
        action_bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void ShowProgressBar() {
        // The null checks allow these to be called safely from the task before the view has been
        // found.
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

    private void AdMobConsent(){
        FastSave fast_save = FastSave.getInstance();
        // Ads need REMOVE_ADS to be false and the device to be online; otherwise the banner
        // container is hidden.
        if (!fast_save.getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(IdiomsActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess(){
        FastSave fast_save = FastSave.getInstance();
        // With GOOGLE_PLAY_STORE_USER_ONLY unset (default false), no banner is requested.
        if (fast_save.getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }
	
	private void HideViews() {
		rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Each resume builds a new AdView and replaces the container's children, so only one banner is
     * ever attached.
     */
    private void LoadAdMobBannerAd(){
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(IdiomsActivity.this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        // The adaptive banner is sized to the current screen width in dp, and the SDK picks a
        // height for the current orientation.
        int widthDp = this.getResources().getConfiguration().screenWidthDp;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, widthDp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back and the up arrow both end in BackScreen, which restores the open-ad flag, finishes
        // and plays the exit transition.
        BackScreen();
    }

    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(IdiomsActivity.this);
    }

}
