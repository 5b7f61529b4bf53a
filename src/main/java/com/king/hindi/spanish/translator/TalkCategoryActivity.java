/*
 * Lists conversation categories from the local SQLite store and opens the conversation header
 * screen for the row the user taps. SetView opens the query helper and starts an AppBgTask whose
 * doInBackground fills array_categories, then posts message 0 or 99 to data_handler. That handler
 * is bound to the main looper and attaches the adapter there. Each onResume reads FastSave flags
 * and network state and then either shows a banner and preloads an interstitial or hides the ad
 * container. Back and Up show that interstitial when allowed and otherwise close through
 * BackScreen, which also restores EUGeneralHelper.is_show_open_ad.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.king.hindi.spanish.translator.adapter.TalkCategoryAdapter;
import com.king.hindi.spanish.translator.classes.TalkCategoriesData;
import com.king.hindi.spanish.translator.sqlite.SQLiteTalkQueries;

import java.util.ArrayList;

public class TalkCategoryActivity extends AppCompatActivity {

    Activity talk_header_activity=null;
    RecyclerView recycler_talk_category;
    TalkCategoryAdapter category_adapter;
    /**
     * doInBackground replaces this reference rather than refilling it, and both the adapter and
     * the row click handler read whichever list the field holds at that time.
     */
    ArrayList<TalkCategoriesData> array_categories =new ArrayList<>();
    SQLiteTalkQueries SQLite_talkative;
    Animation push_animation;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    LottieAnimationView lottie_progress_view;
    AdRequest interstitial_adRequest;
    /**
     * Stays null until onAdLoaded fires, goes back to null on a load failure or once the ad is
     * shown, and the back path checks it before showing anything.
     */
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_talk_category);

        talk_header_activity=this;

        // Turns the shared open-ad flag back on each time this screen is built.
        // DisplayInterstitialAd clears it while an interstitial is up, and BackScreen sets it
        // again.
        EUGeneralHelper.is_show_open_ad=true;

        push_animation= AnimationUtils.loadAnimation(this,R.anim.buttonpush);
        SQLite_talkative=new SQLiteTalkQueries(this);
        // Opened before the task starts because doInBackground queries through this helper.
        SQLite_talkative.openToWrite();

        setUpActionBar();

        lottie_progress_view=(LottieAnimationView) findViewById(R.id.lottie_animation_view);
        // Kept hidden until the task's onPreExecute shows it.
        lottie_progress_view.setVisibility(View.GONE);

        recycler_talk_category=(RecyclerView) findViewById(R.id.talk_category_recycler_data);

        LinearLayoutManager manager=new LinearLayoutManager(this);
        recycler_talk_category.setLayoutManager(manager);
        recycler_talk_category.setItemAnimator(new DefaultItemAnimator());

        AppBgTask task = new AppBgTask(this) {

            @Override
            public void onPreExecute() {
                ShowProgressBar();
            }

            @Override
            public void doInBackground() {
                try{
                    // Any exception here, including a failed cast of the returned list, is caught
                    // below and reported as message 99.
                    array_categories.clear();
                    array_categories=(ArrayList<TalkCategoriesData>) SQLite_talkative.GetAllCategories();
                    // Message 0 tells the handler to build the adapter from the list now stored in
                    // the field.
                    data_handler.sendMessage(data_handler.obtainMessage(0));
                }catch (Exception e){
                    e.printStackTrace();
                    // Message 99 only hides the progress view, so no adapter is attached and the
                    // list stays blank.
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            }

            @Override
            public void onPostExecute() {
            }
        };task.execute();
    }

    /**
     * Because the handler is bound to the main looper, attaching the adapter and changing view
     * visibility happen on the UI thread, whichever thread sends the message.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 0 means success and 99 means failure. Any other code is ignored.
            switch (msg.what) {
                case 0:
                    // An empty result attaches no adapter, so the list stays blank without the progress view.
                    if(array_categories.size()>0){
                        category_adapter=new TalkCategoryAdapter(TalkCategoryActivity.this,array_categories){
                            @Override
                            public void onTalkCategoryAdapterClickItem(int position, View v) {
                                // Only clicks reported for the row's main layout open the next
                                // screen. Other view ids are ignored.
                                if(v.getId() == R.id.conv_category_row_rel_main){
                                    // The selection is handed over through static fields in
                                    // AppConstants, and the next screen reads it from there.
                                    AppConstants.selected_conversation_category_id=array_categories.get(position).category_id;
                                    AppConstants.selected_conversation_category_name=array_categories.get(position).category_name.trim();

                                    ConversationHeaderScreen();
                                }
                            }
                        };
                        recycler_talk_category.setAdapter(category_adapter);
                        DismissProgressBar();
                    } else {
                        DismissProgressBar();
                    }
                    break;
                case 99:
                    DismissProgressBar();
                    break;
                default:break;
            }
        }
    };

    /**
     * Carries no extras and depends on the static selection fields being set first.
     */
    private void ConversationHeaderScreen() {
        Intent conversation_header=new Intent(this,TalkConversationHeaderActivity.class);
        startActivity(conversation_header);
    }


    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView txt_title= (TextView) findViewById(R.id.toolbar_title);
        txt_title.setText(getResources().getString(R.string.lbl_talk_category));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden so the custom toolbar_title text shows. Home-as-up sends
        // taps to onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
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
                // Up goes through onBackPressed so it follows the same interstitial logic as the
                // system back key.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The null check covers calls made before SetView has looked up the view.
     */
    public void ShowProgressBar() {
        if (lottie_progress_view!=null){
            lottie_progress_view.setVisibility(View.VISIBLE);
        }
    }

    public void DismissProgressBar(){
        if (lottie_progress_view!=null){
            lottie_progress_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a later screen builds a new banner and loads a
        // new interstitial.
        AdMobConsent();
    }

    private void AdMobConsent(){
        FastSave fastSave = FastSave.getInstance();
        // If the flag was never stored it reads as false, so ads stay eligible by default.
        boolean is_bill_flow_completed = fastSave.getBoolean( "REMOVE_ADS", false);

        // Trace: REMOVE_ADS false and online leads to AdsProcess. REMOVE_ADS true, or no network,
        // hides the ad container.
        if (!is_bill_flow_completed){
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            }else{
                HideViews();
            }
        }else{
            HideViews();
        }
    }

    private void AdsProcess(){
        // Defaults to false, so no ad loads unless GOOGLE_PLAY_STORE_USER_ONLY was stored as true.
        boolean is_store_version_ads=FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (is_store_version_ads){
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        }else{
            HideViews();
        }
    }

    private void HideViews(){
        // Looked up here as well, because rel_ad_layout may not be assigned yet when this path
        // runs first.
        rel_ad_layout=(RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /*------------------Bannner Ad Start----------------------------*/

    private void LoadAdMobBannerAd(){
        banner_adRequest=new AdRequest.Builder().build();
        rel_ad_layout=(RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);

        // Clears the banner from an earlier resume so the container holds a single AdView.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    /**
     * Builds an anchored adaptive banner for the current width in dp. For example, a 360 dp wide
     * portrait screen gets a 360 dp banner whose height the ads SDK chooses.
     */
    private AdSize getAdSize() {
        Configuration configuration = getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,screenWidthDp);
    }

    /*------------------Bannner Ad End----------------------------*/

    /*------------------Interstitial Ad Start----------------------------*/

    private void LoadAdMobInterstitialAd(){
        try {
            interstitial_adRequest=new AdRequest.Builder().build();
            // Loading is asynchronous, so a back press before onAdLoaded finds the field null and
            // just closes the screen.
            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id_talk_category,
                    interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            TalkCategoryActivity.this.ad_mob_interstitial =interstitialAd;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            TalkCategoryActivity.this.ad_mob_interstitial =null;
                        }
                    }
            );
        } catch (Exception e) {
            // A load that throws is only logged. The field stays as it was and back falls through
            // to BackScreen when it is null.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Trace: the store flag true with REMOVE_ADS false tries the interstitial. Every other
        // combination closes the screen directly. Network state is not rechecked here.
        boolean is_store_version_ads=FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (is_store_version_ads){
            FastSave fastSave = FastSave.getInstance();
            boolean is_bill_flow_completed = fastSave.getBoolean( "REMOVE_ADS", false);
            if (!is_bill_flow_completed){
                ShowAdMobInterstitialAd();
            }else{
                BackScreen();
            }
        }else{
            BackScreen();
        }
    }

    private void ShowAdMobInterstitialAd(){
        if (ad_mob_interstitial !=null){
            // Shows the ad only while the whole app process is at least STARTED, meaning in the
            // foreground. Otherwise the screen closes at once.
            if (ProcessLifecycleOwner.get().getLifecycle()
                    .getCurrentState()
                    .isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            }else{
                BackScreen();
            }
        }else{
            BackScreen();
        }
    }

    private void DisplayInterstitialAd(){
        if(ad_mob_interstitial !=null){
            // The callback must be attached before show, because in this case the screen closes
            // only from dismissal or show failure, not right after show.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad=false;
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clears the reference once the ad is on screen so the same ad object is not
                    // shown again.
                    ad_mob_interstitial =null;
                }
            });
        }

        ad_mob_interstitial.show(this);

        // Both shared flags are cleared while the interstitial is up. BackScreen turns
        // is_show_open_ad back on when the screen closes.
        EUGeneralHelper.is_show_open_ad=false;
        EUGeneralHelper.is_show_interstitial_ad=false;
    }

    /**
     * This is the single exit path: it restores the open-ad flag, finishes, and then applies the
     * exit transition.
     */
    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad=true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

/*------------------Interstitial Ad End----------------------------*/
}
