/*
 * Detail screen for one chosen word, filled only from static EUGeneralHelper fields, which are
 * read again whenever a text is built. A TextToSpeech engine created in SetView reports to this
 * activity's onInit, which sets the English locale, and onDestroy shuts it down. Each onResume
 * decides again whether a banner is shown. A banner is loaded only when ad removal is off, the
 * device is online and the Play Store flag is set; otherwise the ad area is hidden.
 */
package com.king.hindi.spanish.translator;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Shows one entry chosen on a learning, vocabulary or phrase list. The list adapters start it with
 * no extras after setting EUGeneralHelper.word_header (the category name, shown as the title),
 * EUGeneralHelper.word and EUGeneralHelper.word_meaning. The entry can be spoken (in English, as
 * IdiomProverbExplanationActivity speaks) and shared.
 */
public class WordDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    TextToSpeech text_to_speech;
    TextView txt_word, txt_word_meaning;
    RelativeLayout rel_speech, rel_share;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;

    String speech_text;
    String share_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(WordDetailActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_word_detail);
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();
        // With this activity as the listener, onInit below runs once the engine is ready, and the
        // language is set only then.
        text_to_speech = new TextToSpeech(WordDetailActivity.this, WordDetailActivity.this);

        txt_word = findViewById(R.id.word_detail_txt_word);
        txt_word_meaning = findViewById(R.id.word_detail_txt_meaning);
        rel_speech = findViewById(R.id.word_detail_rel_speech);
        rel_share = findViewById(R.id.word_detail_rel_share);

        // Surrounding whitespace is dropped for display and again in the spoken and shared texts.
        txt_word.setText(EUGeneralHelper.word.trim());
        txt_word_meaning.setText(EUGeneralHelper.word_meaning.trim());

        rel_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt on every tap from the static fields; for example word "hello" and
                // meaning "hola" give "The word is hello and the spanish meaning of this word is
                // hola". QUEUE_FLUSH cuts off any speech still playing, so repeated taps restart
                // the sentence instead of stacking it.
                speech_text = "The word is " + EUGeneralHelper.word.trim()
                        + " and the spanish meaning of this word is " + EUGeneralHelper.word_meaning.trim();
                text_to_speech.speak(speech_text, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        rel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: header "Greetings", word "hello" and meaning "hola" give
                // "Greetings\nhello\n\nMeaning\nhola"; ShareText then appends the app name and
                // store link.
                share_text = EUGeneralHelper.word_header.trim() + "\n" + EUGeneralHelper.word.trim()
                        + "\n\nMeaning\n" + EUGeneralHelper.word_meaning.trim();
                ShareText();
            }
        });
    }

    /**
     * Appends the app name and a store address (rate_url followed by the package name) to
     * share_text, which the click handler fills first, then opens a chooser of apps that take
     * plain text.
     */
    private void ShareText() {
        String app_name = getResources().getString(R.string.app_name) + " :";
        String app_url = EUGeneralHelper.rate_url + getPackageName();
        share_text = share_text.trim() + "\n\n" + app_name + "\n" + app_url;
        Intent txtShareIntent = new Intent(Intent.ACTION_SEND);
        txtShareIntent.setType("text/plain");
        txtShareIntent.putExtra(Intent.EXTRA_TEXT, share_text);
        startActivity(Intent.createChooser(txtShareIntent, "Share via"));
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(EUGeneralHelper.word_header.trim());

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The custom toolbar_title view shows the title, so the built-in title is hidden; the up
        // arrow arrives in onOptionsItemSelected as android.R.id.home.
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
        // The up arrow takes the same path as the back key, including BackScreen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Chooses English by the language tag in AppConstants.english_speech_locale; missing
            // or unsupported language data is only logged, and later speak calls still go to the
            // engine.
            int result = text_to_speech.setLanguage(Locale.forLanguageTag(AppConstants.english_speech_locale));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        } else {
            Log.e("TTS", "Initialization Failed");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Checks run in order: purchased ad removal, then connectivity, then the Play Store flag
        // in AdsProcess; any check that fails hides the ad area.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(WordDetailActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        // A new AdView on each resume, sized as an anchored adaptive banner for the current screen
        // width in dp.
        AdView adView = new AdView(WordDetailActivity.this);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(WordDetailActivity.this,
                getResources().getConfiguration().screenWidthDp));
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        // Cleared first, so repeated resumes leave a single banner.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the open-ad flag again and plays the exit animation after leaving.
        BackScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine created in SetView.
        text_to_speech.shutdown();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(WordDetailActivity.this);
    }
}
