/*
 * Shows the HTML conversation text stored in AppConstants.selected_conversation_text and reads it
 * aloud with Android TextToSpeech using the English locale. A single play/pause control starts or
 * stops speech. Utterance callbacks restore the button and plain text when speech ends, and color
 * the range being spoken while it plays. The engine is created in SetView and is stopped and shut
 * down in onDestroy. Each onResume either shows a banner or hides the ad container, using the same
 * FastSave flags and network check as the category screen but without an interstitial.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import com.king.hindi.spanish.translator.sqlite.SQLiteTalkQueries;

import java.util.HashMap;
import java.util.Locale;

public class TalkConversationActivity extends AppCompatActivity {

    Activity conversation_speech_activity=null;
    TextView txt_conversation;
    RelativeLayout rel_play_pause;
    ImageView img_play;
    Animation push_animation;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    TextToSpeech text_to_speech;
    LottieAnimationView lottie_progress_view;
    /**
     * Trimmed HTML read once in SetView. Both the spoken string and the highlight bounds check are
     * based on it.
     */
    String conversation_text="";
    /**
     * Holds the setLanguage result. Its default 0 is neither failure code tested in
     * SpeechParagraph, so a tap before onInit finishes still reaches speak.
     */
    int result;
    /**
     * Set true when a tap starts speech and false on a tap that stops it, on onDone, or on
     * onError.
     */
    boolean is_play=false;
    SQLiteTalkQueries SQLite_talkative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        SetView();
    }

    private void SetView(){
        setContentView(R.layout.activity_talk_conversation);

        conversation_speech_activity=this;

        // Turns the shared open-ad flag back on when this screen is built. BackScreen sets it
        // again on exit.
        EUGeneralHelper.is_show_open_ad=true;

        push_animation= AnimationUtils.loadAnimation(this,R.anim.buttonpush);
        SQLite_talkative=new SQLiteTalkQueries(this);
        SQLite_talkative.openToWrite();

        setUpActionBar();

        lottie_progress_view=(LottieAnimationView) findViewById(R.id.lottie_animation_view);
        lottie_progress_view.setVisibility(View.GONE);

        txt_conversation=(TextView) findViewById(R.id.conversation_txt_talk);
        rel_play_pause=(RelativeLayout) findViewById(R.id.talkative_rel_play_pause);
        img_play=(ImageView) findViewById(R.id.talkative_img_play);

        conversation_text= AppConstants.selected_conversation_text.trim();
        // Html.fromHtml renders tags such as <br> as line breaks for display, so the shown text
        // can be shorter than conversation_text.
        txt_conversation.setText(Html.fromHtml(conversation_text));

        text_to_speech= new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status==TextToSpeech.SUCCESS){
                    // Always English, whatever language the text is in. The result is kept for
                    // SpeechParagraph to check.
                    result=text_to_speech.setLanguage(Locale.ENGLISH);

                    // Progress callbacks come on a TextToSpeech thread. onDone, onError and
                    // onRangeStart therefore hand their view changes to runOnUiThread.
                    text_to_speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                            Log.e("Speech Character :","Speech Text : "+utteranceId);
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            Log.e(utteranceId, "TTS done");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Resets the control and redraws the plain text, which removes
                                    // the last highlight span.
                                    img_play.setImageResource(R.drawable.ic_btn_play);
                                    is_play=false;
                                    String text= AppConstants.selected_conversation_text.trim();
                                    txt_conversation.setText(Html.fromHtml(text));
                                }
                            });
                        }

                        @Override
                        public void onError(String utteranceId) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An error only resets the button state. Any highlight already
                                    // shown stays.
                                    img_play.setImageResource(R.drawable.ic_btn_play);
                                    is_play=false;
                                }
                            });
                        }

                        @Override
                        public void onRangeStart(String utteranceId, final int start, final int end, int frame) {
                            super.onRangeStart(utteranceId, start, end, frame);
                            Log.e("XXX",
                                    "onRangeStart() ... utteranceId: " + utteranceId + ", start: " + start + ", end: " + end + ", frame: " + frame);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // The spannable is rebuilt from the HTML on every
                                        // callback, so only the current range is colored.
                                        Spannable spannable = new SpannableString(Html.fromHtml(conversation_text));
                                        // Trace: start 0 with end 5 still passes because end is
                                        // inside the text, and it colors characters 0 to 5. A
                                        // range with both bounds at 0, or at or beyond the HTML
                                        // length, is not colored.
                                        if ((start>0 && start<conversation_text.length()) || (end>0 && end<conversation_text.length())){
                                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor( R.color.material_blue)),
                                                    start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        }
                                        txt_conversation.setText(spannable);
                                    }catch (Exception e){
                                        // setSpan throws when the bounds fall outside the rendered
                                        // text. The catch keeps the callback alive and leaves the
                                        // view unchanged.
                                        e.printStackTrace();
                                    }


                                }
                            });
                        }
                    });
                }else{
                    // On an init failure result stays 0 and only this toast is shown.
                    EUGeneralClass.ShowErrorToast(TalkConversationActivity.this,"Feature is not Available!");
                }
            }
        });

        rel_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap first restores the plain text, clearing any highlight, whether it then
                // starts or stops speech.
                String text= AppConstants.selected_conversation_text.trim();
                txt_conversation.setText(Html.fromHtml(text));
                if (!is_play){
                    img_play.setImageResource(R.drawable.ic_conversation_pause);
                    // is_play turns true as soon as speech is requested. onDone or onError sets it
                    // back to false later.
                    SpeechParagraph();
                    is_play=true;
                }else{
                    StopSpeech();
                    img_play.setImageResource(R.drawable.ic_conversation_play);
                    is_play=false;
                }
            }
        });
    }

    private void SpeechParagraph(){
        if (result==TextToSpeech.LANG_MISSING_DATA ||
                result==TextToSpeech.LANG_NOT_SUPPORTED){
            EUGeneralClass.ShowErrorToast(this,"Feature is not Available!");
        }else{
            // 0.4 is under half the normal rate of 1.0.
            text_to_speech.setSpeechRate(0.4f);
            HashMap<String,String> myHashAlarm = new HashMap<>();
            // The utterance id is put in the params map so the progress listener receives
            // callbacks for this request.
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");
            // Each <br> is turned into a space so the tag is not read aloud, for example
            // "Hola<br>Amigo" becomes "Hola Amigo". QUEUE_FLUSH drops anything still being spoken.
            text_to_speech.speak(conversation_text.replaceAll("<br>", " "), TextToSpeech.QUEUE_FLUSH,myHashAlarm);
        }
    }

    public void StopSpeech(){
        if (text_to_speech!=null){
            text_to_speech.stop();
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView txt_title= (TextView) findViewById(R.id.toolbar_title);
        txt_title.setText(getResources().getString(R.string.lbl_spanish_talkative));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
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
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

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
    protected void onDestroy() {
        super.onDestroy();
        if (text_to_speech!=null){
            StopSpeech();
            text_to_speech.shutdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen builds a fresh banner or hides the
        // container.
        AdMobConsent();
    }

    private void AdMobConsent(){
        FastSave fastSave = FastSave.getInstance();
        // A REMOVE_ADS key that was never stored reads as false, so the banner is shown only when
        // the device is online and the store flag below is true.
        boolean is_bill_flow_completed = fastSave.getBoolean( "REMOVE_ADS", false);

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
        boolean is_store_version_ads=FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (is_store_version_ads){
            // Only a banner is loaded here. Back navigation never shows an interstitial on this
            // screen.
            LoadAdMobBannerAd();
        }else{
            HideViews();
        }
    }

    private void HideViews(){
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

        // Removes the banner from an earlier resume so the container holds a single AdView.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        Configuration configuration = getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;

        // Sizes the anchored adaptive banner to the current screen width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,screenWidthDp);
    }

    /*------------------Bannner Ad End----------------------------*/

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. BackScreen still runs so the open-ad
        // flag is restored and the exit transition is applied.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad=true;
        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

}
