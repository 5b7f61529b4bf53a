/*
 * Shows the conversations of the category picked earlier (id and name read from AppConstants
 * statics) in a RecyclerView, and opens TalkConversationActivity for a tapped row. SetView builds
 * the screen, opens the SQLiteTalkQueries helper and starts an AppBgTask that fills
 * array_conversations from the database, then posts message 0, or 99 on an exception, to
 * data_handler. The handler, bound to the main Looper, attaches an adapter when rows exist and
 * hides the Lottie progress view in both cases. A tap copies that row's long_conversation text
 * into AppConstants.selected_conversation_text before the next screen starts. Each onResume
 * decides whether to show a banner ad, and onDestroy closes the database helper.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.king.hindi.spanish.translator.adapter.TalkConversationHeaderAdapter;
import com.king.hindi.spanish.translator.classes.TalkConversationsData;
import com.king.hindi.spanish.translator.sqlite.SQLiteTalkQueries;

import java.util.ArrayList;

public class TalkConversationHeaderActivity extends AppCompatActivity {

    Activity talk_header_activity = null;

    // To Load Banner ADS
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    LottieAnimationView lottie_progress_view;
    RecyclerView recycler_talk_header;

    //Animation
    Animation push_animation;

    /**
     * Opened for writing in SetView and closed in onDestroy; the background load is the only query
     * made through it in this class.
     */
    SQLiteTalkQueries SQLite_talkative;

    TalkConversationHeaderAdapter conversation_adapter;
    /**
     * Starts empty; the background load replaces this reference with the list the query returns,
     * and both the adapter and the click handler read that same list by position.
     */
    ArrayList<TalkConversationsData> array_conversations = new ArrayList<TalkConversationsData>();

    /**
     * Copied from AppConstants in SetView; category_name is trimmed there, so an all-whitespace
     * name becomes empty.
     */
    int category_id = 0;
    String category_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Transaction Effect
        AppConstants.overridePendingTransitionEnter(TalkConversationHeaderActivity.this);

        //Set All The Views
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_talk_conversation_header);
        talk_header_activity = TalkConversationHeaderActivity.this;

        EUGeneralHelper.is_show_open_ad = true;

        //Animation
        push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);

        SQLite_talkative = new SQLiteTalkQueries(TalkConversationHeaderActivity.this);
        SQLite_talkative.openToWrite();

        // These must be read before setUpActionBar, which picks the title from category_name, and
        // before the background task, which passes category_id to the query.
        category_id = AppConstants.selected_conversation_category_id;
        category_name = AppConstants.selected_conversation_category_name.trim();

        setUpActionBar();

        lottie_progress_view = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        // Stays hidden until the task's onPreExecute calls ShowProgressBar.
        lottie_progress_view.setVisibility(View.GONE);

        recycler_talk_header = (RecyclerView) findViewById(R.id.conv_header_recycler_data);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TalkConversationHeaderActivity.this);
        recycler_talk_header.setLayoutManager(mLayoutManager);
        recycler_talk_header.setItemAnimator(new DefaultItemAnimator());

        // The task hands its result back only through data_handler messages; onPostExecute does
        // nothing, so the handler alone updates the list and the progress view.
        new AppBgTask(TalkConversationHeaderActivity.this) {
            @Override
            public void onPreExecute() {
                ShowProgressBar();
            }

            @Override
            public void doInBackground() {
                try {
                    array_conversations.clear();

                    // The returned list replaces the field rather than being merged into it, which
                    // is why the handler and adapter must read array_conversations only after
                    // message 0 arrives.
                    array_conversations = (ArrayList<TalkConversationsData>) SQLite_talkative.GetConversationsByCategory(category_id);

                    // Message 0 is sent even for an empty result; the handler checks the size
                    // itself.
                    data_handler.sendMessage(data_handler.obtainMessage(0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Code 99 only hides the progress view; no error text is shown to the user.
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
            }

            @Override
            public void onPostExecute() {

            }
        }.execute();
    }

    private void ConversationSpeechScreen() {
        Intent i = new Intent(TalkConversationHeaderActivity.this, TalkConversationActivity.class);
        startActivity(i);
    }

    private void setUpActionBar() {
        Toolbar toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        // Example: a stored name of "  " is trimmed to "" in SetView, so the title falls back to
        // the lbl_talk_conversation string.
        if (category_name.length() > 0) {
            toolbar_title.setText(category_name);
        } else {
            toolbar_title.setText(getResources().getString(R.string.lbl_talk_conversation));
        }

        setSupportActionBar(toolbar_actionbar);
        ActionBar actionBar = getSupportActionBar();
        // The custom toolbar_title TextView carries the title, so the built-in one is turned off;
        // the Up arrow is handled in onOptionsItemSelected.
        actionBar.setDisplayShowTitleEnabled(false);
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
        // Up is routed through onBackPressed so it ends in BackScreen with the same exit
        // transition as the back key.
        if (id == android.R.id.home) {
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

        // Runs on every resume, so a change to REMOVE_ADS or to connectivity takes effect when the
        // user returns to this screen.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Decision order: REMOVE_ADS true hides the ad area; otherwise being offline hides it;
        // otherwise AdsProcess checks the store flag. Example: REMOVE_ADS false, online,
        // GOOGLE_PLAY_STORE_USER_ONLY false ends in HideViews.
        boolean is_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!is_remove_ads) {

            boolean is_online;
            is_online = EUGeneralClass.isOnline(TalkConversationHeaderActivity.this);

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

        AdView adView = new AdView(TalkConversationHeaderActivity.this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        // Clearing the container first keeps repeated onResume calls from stacking several AdView
        // children in it.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        // Adaptive Ad Size for the current screen width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(TalkConversationHeaderActivity.this,
                getResources().getConfiguration().screenWidthDp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with openToWrite in SetView.
        SQLite_talkative.close();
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
        AppConstants.overridePendingTransitionExit(TalkConversationHeaderActivity.this);
    }

    //Download Handler
    private Handler data_handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Code 0 means the query returned and 99 means it threw.
            switch (msg.what) {

                case 0:
                    // With an empty list no adapter is set, so the RecyclerView stays blank and
                    // this class shows no empty-state message.
                    if (array_conversations.size() > 0) {

                        conversation_adapter = new TalkConversationHeaderAdapter(TalkConversationHeaderActivity.this, array_conversations) {
                            @Override
                            public void onConversationHeaderAdapterClickItem(int position, View view) {
                                // Only clicks on the row's main layout open the conversation; any
                                // other view the adapter reports is ignored.
                                if (view.getId() == R.id.conv_header_row_rel_main) {
                                    // The position indexes array_conversations, the list the
                                    // adapter was built from, and the text is stored before
                                    // ConversationSpeechScreen starts the next activity.
                                    AppConstants.selected_conversation_text = array_conversations.get(position).long_conversation.trim();

                                    ConversationSpeechScreen();
                                }
                            }
                        };

                        recycler_talk_header.setAdapter(conversation_adapter);
                    }
                    DismissProgressBar();
                    break;
                case 99:
                    DismissProgressBar();
                    break;
            }
        }
    };

}
