/*
 * Shows the idiom, proverb or slang entry that the list screen stored in static fields on
 * EUGeneralHelper, with its word and explanation filled in from those fields when the screen is
 * created. A speech button reads the entry aloud through a TextToSpeech engine. That engine is
 * created in SetView with this activity as its init listener, so speaking works only after onInit
 * has set the locale. A share button builds a plain-text message and opens a chooser. On every
 * resume, stored flags and connectivity decide whether a native ad is loaded into the ad container
 * or the container is hidden.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Locale;

public class IdiomProverbExplanationActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Set to the running instance in SetView, giving other code a static handle on this screen.
     */
    public static Activity explanation_activity = null;

    /**
     * Created in SetView and shut down in onDestroy, which releases the engine.
     */
    TextToSpeech text_to_speech;
	
	TextView txt_word;
	TextView txt_word_explanation;
	
	RelativeLayout rel_native_ad;
    RelativeLayout rel_speech, rel_share;

    /**
     * Rebuilt on each tap of the speech button and read by speakOut, including the call made from
     * onInit.
     */
    String speech_text;
    /**
     * Built in the share click listener, then extended with the app name and link by ShareText.
     */
    String share_text;
	
	AdRequest native_ad_request;
	/**
	 * Holds the most recently loaded native ad so that onPause and onDestroy can destroy it.
	 */
	NativeAd ad_mob_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(IdiomProverbExplanationActivity.this);
        SetView();
    }

    private void SetView(){
        setContentView(R.layout.activity_idiom_proverb_explanation);
        explanation_activity = IdiomProverbExplanationActivity.this;
        // Sets the shared open-ad flag on entry; BackScreen sets it to true again on leaving.
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();
        // Engine setup is asynchronous: onInit is called later, and only from then on can speak
        // produce audio.
        text_to_speech = new TextToSpeech(IdiomProverbExplanationActivity.this, IdiomProverbExplanationActivity.this);
        txt_word = (TextView)findViewById(R.id.idiom_proverb_txt_word);
        txt_word_explanation = (TextView)findViewById(R.id.idiom_proverb_txt_explanation);
        rel_speech = (RelativeLayout) findViewById(R.id.idiom_proverb_rel_speech);
        rel_share = (RelativeLayout) findViewById(R.id.idiom_proverb_rel_share);
        // Both selected fields must be non-null before this screen starts, because trim on null
        // throws; IdiomsActivity sets them just before starting it.
        txt_word.setText(EUGeneralHelper.selected_idiom_word.trim());
        txt_word_explanation.setText(EUGeneralHelper.selected_idiom_explanation.trim());

        rel_speech.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // For word "Break a leg" and explanation "Good luck" this gives "The word is Break
                // a leg and The explanation is Good luck".
                speech_text = "The word is " + EUGeneralHelper.selected_idiom_word.trim() + " and The explanation is " + EUGeneralHelper.selected_idiom_explanation.trim();
                speakOut();
            }
        });

        rel_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Lines are the word type, the word, a blank line, an "Explanation" heading, then
                // the explanation.
                share_text = EUGeneralHelper.selected_word_type + "\n" + EUGeneralHelper.selected_idiom_word.trim() + "\n\nExplanation\n" + EUGeneralHelper.selected_idiom_explanation.trim();
                ShareText();
            }
        });
    }


    private void ShareText(){
        // Adds " :" so the app name reads as a label for the link on the next line.
        String app_name = IdiomProverbExplanationActivity.this.getResources().getString(R.string.app_name) + " :";
        // The store link is rate_url with this app's package name appended.
        String app_url = EUGeneralHelper.rate_url + IdiomProverbExplanationActivity.this.getPackageName();
        // The final text is the trimmed body, a blank line, the labelled app name and the link,
        // each on its own line.
        share_text = share_text.trim() + "\n\n" + app_name + "\n" + app_url;
        Intent txtShareIntent = new Intent(Intent.ACTION_SEND);
        txtShareIntent.setType("text/plain");
        txtShareIntent.putExtra(Intent.EXTRA_TEXT, share_text.trim());
        // createChooser shows the app picker titled "Share via" on every share instead of using a
        // default app.
        startActivity(Intent.createChooser(txtShareIntent, "Share via"));
    }

    private void setUpActionBar() {
        Toolbar actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView txt_title = (TextView) findViewById(R.id.toolbar_title);
        // The title is chosen by a case-insensitive match on the stored type; if no type matches,
        // the title text keeps its layout default.
        if(EUGeneralHelper.selected_word_type.equalsIgnoreCase(EUGeneralHelper.TYPE_IDIOM)){
            txt_title.setText(IdiomProverbExplanationActivity.this.getResources().getString(R.string.lbl_header_idiom_detail));
        }
        else if(EUGeneralHelper.selected_word_type.equalsIgnoreCase(EUGeneralHelper.TYPE_PROVERB)){
            txt_title.setText(IdiomProverbExplanationActivity.this.getResources().getString(R.string.lbl_header_proverb_detail));
        }
        else if(EUGeneralHelper.selected_word_type.equalsIgnoreCase(EUGeneralHelper.TYPE_SLANG)){
            txt_title.setText(IdiomProverbExplanationActivity.this.getResources().getString(R.string.lbl_header_slang_detail));
        }
        // getSupportActionBar is read only after this call, so it returns the bar backed by this
        // toolbar.
        setSupportActionBar(actionbar);
        ActionBar action_bar = getSupportActionBar();
        // The custom toolbar_title TextView shows the heading, so the built-in title is hidden;
        // the up arrow is handled as android.R.id.home.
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
        // The up arrow goes through onBackPressed so it takes the same exit path as the back key,
        // including BackScreen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void speakOut() {
        // QUEUE_FLUSH drops any utterance in progress, so a second tap restarts the text instead
        // of queueing it.
        text_to_speech.speak(speech_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The locale is built from the language tag in AppConstants.english_speech_locale.
            Locale locale = Locale.forLanguageTag(AppConstants.english_speech_locale);
            int result = text_to_speech.setLanguage(locale);
            // If data is missing or the language is unsupported, the failure is only logged and
            // nothing is spoken; otherwise speech_text is spoken at once.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            } else {
                speakOut();
            }
        } else {
            Log.e("TTS", "Initialization Failed");
        }
    }
	
	@Override
    protected void onResume() {
        super.onResume();
		// The ad decision runs again on each resume, so a change in flags or connectivity takes
		// effect when the user returns.
		AdMobConsent();
    }

    private void AdMobConsent(){
        FastSave fast_save = FastSave.getInstance();
        // Ads need REMOVE_ADS to be false (the default when unset) and the device to be online;
        // otherwise the ad container is hidden.
        if (!fast_save.getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(IdiomProverbExplanationActivity.this)) {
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
        // GOOGLE_PLAY_STORE_USER_ONLY defaults to false, so when it is unset the container is
        // hidden and no ad is requested.
        if (fast_save.getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobNativeAd();
        } else {
            HideViews();
        }
    }
	
	private void HideViews() {
		// The container is looked up here, so rel_native_ad is set only once this method has run.
		rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadAdMobNativeAd(){
        AdLoader.Builder builder = new AdLoader.Builder(IdiomProverbExplanationActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Each loaded ad gets a freshly inflated view that replaces whatever the
                        // frame held, so reloading on resume never stacks ads.
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.native_ad_layout);
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                        PopulateAdMobNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // A failed load is only logged; the ad container keeps its current visibility and
        // contents.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:","Failed to load native ad!");
            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();
        native_ad_request = new AdRequest.Builder().build();
        adLoader.loadAd(native_ad_request);
    }

    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Kept so the lifecycle methods can destroy this ad later.
        ad_mob_native_ad = nativeAd;

        View app_icon_view = adView.findViewById(R.id.ad_app_icon);
        View headline_text_view = adView.findViewById(R.id.ad_headline);
        View body_text_view = adView.findViewById(R.id.ad_body);
        View stars_view = adView.findViewById(R.id.ad_stars);
        View price_text_view = adView.findViewById(R.id.ad_price);
        View store_text_view = adView.findViewById(R.id.ad_store);
        View advertiser_text_view = adView.findViewById(R.id.ad_advertiser);
        View call_to_action_btn_view  = adView.findViewById(R.id.ad_call_to_action);

        // Registering each asset view lets the SDK attribute clicks and impressions to the right
        // view.
        adView.setIconView(app_icon_view);
        adView.setHeadlineView(headline_text_view);
        adView.setBodyView(body_text_view);
        adView.setStarRatingView(stars_view);
        adView.setPriceView(price_text_view);
        adView.setStoreView(store_text_view);
        adView.setAdvertiserView(advertiser_text_view);
        adView.setCallToActionView(call_to_action_btn_view);

        MediaView media_view = adView.findViewById(R.id.ad_media);
        adView.setMediaView(media_view);

        ((TextView) headline_text_view).setText(nativeAd.getHeadline());
        ((TextView) body_text_view).setText(nativeAd.getBody());
        ((Button) call_to_action_btn_view).setText(nativeAd.getCallToAction());

        // Each optional asset is checked for null: a missing icon is set to GONE and frees its
        // space, while missing price, store, rating or advertiser views are set to INVISIBLE and
        // keep their space.
        if (nativeAd.getIcon() == null) {
            app_icon_view.setVisibility(View.GONE);
        } else {
            ((ImageView) app_icon_view).setImageDrawable(nativeAd.getIcon().getDrawable());
            app_icon_view.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            price_text_view.setVisibility(View.INVISIBLE);
        } else {
            price_text_view.setVisibility(View.VISIBLE);
            ((TextView) price_text_view).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            store_text_view.setVisibility(View.INVISIBLE);
        } else {
            store_text_view.setVisibility(View.VISIBLE);
            ((TextView) store_text_view).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            stars_view.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) stars_view).setRating(nativeAd.getStarRating().floatValue());
            stars_view.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiser_text_view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser_text_view).setText(nativeAd.getAdvertiser());
            advertiser_text_view.setVisibility(View.VISIBLE);
        }

        // These final calls override the checks above: body, store and price always end up GONE,
        // and stars and advertiser always end up VISIBLE.
        body_text_view.setVisibility(View.GONE);
        stars_view.setVisibility(View.VISIBLE);
        advertiser_text_view.setVisibility(View.VISIBLE);
        store_text_view.setVisibility(View.GONE);
        price_text_view.setVisibility(View.GONE);

        // Binding comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the held ad if one loaded, then shuts down the speech engine created in
        // SetView.
        if(ad_mob_native_ad != null) ad_mob_native_ad.destroy();
        text_to_speech.shutdown();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // The current ad is destroyed on pause; onResume requests a new one.
        if(ad_mob_native_ad != null) ad_mob_native_ad.destroy();
    }
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // BackScreen runs after the default back handling, restoring the open-ad flag and playing
        // the exit transition.
        BackScreen();
    }

    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(IdiomProverbExplanationActivity.this);
    }

}
