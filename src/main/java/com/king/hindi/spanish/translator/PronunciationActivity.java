/*
 * Screen where the user types or pastes English or Spanish text and hears it spoken aloud by
 * Android's TextToSpeech. A swap button flips the input direction, and the chosen language code
 * drives two things: which keyboard the input field opens (the system keyboard for English, the
 * CustomKeyboard for Spanish) and the locale used for speech. On every resume the ads are set up
 * again: a banner plus a preloaded interstitial, but only when ads are not removed, the device is
 * online and the Play Store flag is set. Back first closes the custom keyboard, then may show the
 * interstitial, and the screen finishes only once that ad is dismissed, fails or is skipped.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Locale;

public class PronunciationActivity extends AppCompatActivity {

    /**
     * Static reference, set to the current instance in SetView.
     */
    public static Activity pronunciation_activity = null;

    /* A variable for checking input language*/
    boolean is_eng_to_spanish = true, is_english = true;

    /* Relativelayout */
    RelativeLayout rel_ad_layout, rel_pronounce;

    // AdMob banner Ad
    AdRequest banner_adRequest;
    // AdMob interstitial Ad
    AdRequest interstitial_adRequest;
    /**
     * Holds a loaded interstitial, or null when none has loaded, loading failed, or the last one
     * has already been shown.
     */
    InterstitialAd ad_mob_interstitial;

    /* use for selecting language*/
    ImageView img_select_translate, img_from_language, img_to_language, img_paste, img_reset;
    TextView txt_from_lang, txt_to_lang;

    EditText et_input_text;
    /**
     * Language code used both for speech and to choose the keyboard; it starts as English, flips
     * with the swap button, and the touch handler compares it case-insensitively.
     */
    String language = AppConstants.english_language_code;
    /**
     * Engine from the latest TextToSpeech call; it is replaced on each call and shut down in
     * onDestroy.
     */
    private TextToSpeech text_to_speech;
    /**
     * Button-press animation played on the paste and clear icons.
     */
    private Animation objAnimation;

    /* Custom keyboard used for Spanish input */
    CustomKeyboard mCustomKeyboard;
    /**
     * Listener passed to CustomKeyboard; both callbacks are empty, so showing or hiding that
     * keyboard triggers nothing extra here.
     */
    CustomKeyboard.OnKeyboardStateChangedListener mKeyboardStateChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Set the screen animation */
        AppConstants.overridePendingTransitionEnter(PronunciationActivity.this);
        SetView();
    }

    /**
     * Inflates the layout and wires every control; the layout must be set first because each
     * findViewById below reads from it. The screen starts in English-to-Spanish mode through
     * SetEnglishView.
     */
    private void SetView() {
        setContentView(R.layout.activity_pronunciation_check);

        pronunciation_activity = PronunciationActivity.this;
        // Shared flag set to true on entering the screen; DisplayInterstitialAd sets it false and
        // BackScreen sets it true again.
        EUGeneralHelper.is_show_open_ad = true;

        objAnimation = AnimationUtils.loadAnimation(PronunciationActivity.this, R.anim.buttonpush);
        setUpActionBar();

        img_select_translate = (ImageView) findViewById(R.id.pronunciation_check_img_select_translate);
        img_from_language = (ImageView) findViewById(R.id.pronunciation_check_img_from_lang);
        img_to_language = (ImageView) findViewById(R.id.pronunciation_check_img_to_lang);
        txt_from_lang = (TextView) findViewById(R.id.pronunciation_check_lbl_from_lang);
        txt_to_lang = (TextView) findViewById(R.id.pronunciation_check_lbl_to_lang);

        SetEnglishView();

        et_input_text = (EditText) findViewById(R.id.spell_check_et_input_text);

        final String input_text = et_input_text.getText().toString();
        // Puts the cursor after any existing text and focuses the field.
        et_input_text.setSelection(et_input_text.getText().length());
        et_input_text.requestFocus();

        rel_pronounce = (RelativeLayout) findViewById(R.id.spell_check_rel_listen_text);

        img_paste = (ImageView) findViewById(R.id.spell_check_img_paste);
        img_reset = (ImageView) findViewById(R.id.spell_check_img_clear);

        // When is_eng_to_spanish is true the screen is in English input, so a tap switches to
        // Spanish input: it clears the text, hides the system keyboard, and swaps the flags,
        // labels and language code. The other branch does the reverse and also closes the custom
        // keyboard if it is open.
        img_select_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_eng_to_spanish) {
                    is_english = true;
                    language = AppConstants.spanish_language_code;

                    // Text is cleared on every swap, so text typed in one language is not spoken
                    // with the other language's locale.
                    et_input_text.setText("");

                    // Keep the system keyboard hidden
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // Hide Keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_input_text.getWindowToken(), 0);

                    SetSpanishView();
                    is_eng_to_spanish = false;
                } else {
                    is_english = false;
                    language = AppConstants.english_language_code;

                    et_input_text.setText("");

                    // Errors from hiding the custom keyboard are swallowed so that the swap still
                    // completes.
                    if (mCustomKeyboard.isCustomKeyboardVisible()) {
                        try {
                            mCustomKeyboard.hideCustomKeyboard();
                        } catch (Exception e) {
                            e.toString();
                        }
                    }

                    SetEnglishView();
                    is_eng_to_spanish = true;
                }
            }
        });

        // Reads the field at tap time, so whatever is typed now is what gets spoken.
        rel_pronounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String input_text = et_input_text.getText().toString();
                TextToSpeech(input_text);
            }
        });

        img_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);

                // An empty clipboard (no clip) counts as empty text. Any other failure is caught
                // and the tap then does nothing.
                try {
                    ClipboardManager clipBoard = (ClipboardManager) PronunciationActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    String clipboard = clipBoard.hasPrimaryClip() ? clipBoard.getText().toString() : "";

                    if (clipboard.equals("")) {
                        MDToast mdToast = MDToast.makeText(PronunciationActivity.this, "Copy text first", MDToast.LENGTH_SHORT, 0);
                        mdToast.show();
                    } else {
                        et_input_text.setText(clipboard);
                        et_input_text.setSelection(et_input_text.getText().length());
                    }
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        });

        img_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                et_input_text.setText("");
            }
        });

        // Resets the soft-input mode after setup; the Spanish paths later set it to ALWAYS_HIDDEN
        // and the English path sets it to VISIBLE.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        mKeyboardStateChangeListener = new CustomKeyboard.OnKeyboardStateChangedListener() {
            @Override
            public void OnDisplay(View focusCurrent, KeyboardView mKeyboardView) {

            }

            @Override
            public void OnHide(KeyboardView mKeyboardView) {

            }
        };

        // Bound to the keyboard view in the layout. It is created after the listeners above, but
        // those listeners only read it when tapped, by which time it exists.
        mCustomKeyboard = new CustomKeyboard(PronunciationActivity.this, R.id.custom_keyboard_view, mKeyboardStateChangeListener);
        et_input_text.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Asks the parent not to intercept touches while the finger is down in the field,
                // so a scrolling parent cannot take the gesture; the request is released again on
                // ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;

                }
                // Only the finger-up event is handled here, and it returns true so the field's own
                // handling, which could raise the system keyboard, does not run. Other events
                // return false and reach the field as usual, for example to place the cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // English input uses the system keyboard: toggleSoftInput shows it if hidden
                    // and hides it if shown.
                    if (language.equalsIgnoreCase(AppConstants.english_language_code)) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }

                        // Open keyboard from this page
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    } else {
                        // Spanish input: each tap toggles the custom keyboard, and both branches
                        // hide the system keyboard first so the two keyboards never appear
                        // together.
                        if (mCustomKeyboard.isCustomKeyboardVisible()) {

                            InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager1.hideSoftInputFromWindow(et_input_text.getWindowToken(), 0);

                            try {
                                // Hide Keyboard
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                mCustomKeyboard.hideCustomKeyboard();
                            } catch (Exception e) {
                                e.toString();
                            }
                        } else {
                            InputMethodManager inputMethodManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager1.hideSoftInputFromWindow(et_input_text.getWindowToken(), 0);

                            try {
                                // Hide Keyboard
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                mCustomKeyboard.showCustomKeyboard(v);
                            } catch (Exception ex) {
                                ex.toString();
                            }
                        }

                        // After the custom keyboard is shown or hidden, the system keyboard is
                        // hidden once more using the tapped view's window token.
                        if (v != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * English input puts the English flag and name on the from side and Spanish on the to side;
     * SetSpanishView is its mirror.
     */
    private void SetEnglishView() {
        img_from_language.setImageResource(R.drawable.ic_english_flag);
        img_to_language.setImageResource(R.drawable.ic_spanish_flag);

        txt_from_lang.setText(AppConstants.english_text);
        txt_to_lang.setText(AppConstants.spanish_text);
    }

    private void SetSpanishView() {
        img_from_language.setImageResource(R.drawable.ic_spanish_flag);
        img_to_language.setImageResource(R.drawable.ic_english_flag);

        txt_from_lang.setText(AppConstants.spanish_text);
        txt_to_lang.setText(AppConstants.english_text);
    }

    /**
     * Speaks lng in the locale held by language. Empty text shows a toast and nothing is spoken.
     * Each call builds a new engine and shuts down the last one. setLanguage and speak run only
     * after onInit reports SUCCESS, because the engine cannot be used before then.
     */
    public void TextToSpeech(final String  lng) {

        if (lng.length() == 0) {
            MDToast mdToast = MDToast.makeText(PronunciationActivity.this, "No Text for Pronunciation", MDToast.LENGTH_SHORT, 2);
            mdToast.show();
        } else {
            // Releases the previous engine before building the next, so repeated taps keep only
            // one engine alive.
            if (text_to_speech != null) text_to_speech.shutdown();
            text_to_speech = new TextToSpeech(PronunciationActivity.this, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    // The locale is read from language when initialisation finishes, not when the
                    // button was tapped.
                    if (status == TextToSpeech.SUCCESS) {
                        int result = 0;

                        // The Locale is built from the bare language code. A result of missing
                        // data or not supported is only logged, so nothing is spoken and the user
                        // sees no message.
                        result = text_to_speech.setLanguage(new Locale(language));

                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("error", "This Language is not supported");
                        } else {
                            // QUEUE_FLUSH drops any speech still queued on this engine and starts
                            // this text at once.
                            text_to_speech.speak(lng, TextToSpeech.QUEUE_FLUSH, null);
                        }

                    } else {
                        Log.e("error", "Initialization Failed!");
                    }
                }
            });
        }
    }

    // method for action bar title custom text size
    private void setUpActionBar() {
        // Shows a custom toolbar title in place of the built-in one and enables the up arrow;
        // getSupportActionBar returns the toolbar just passed to setSupportActionBar.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        final TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        toolbar_title.setText(getResources().getString(R.string.lbl_header_check_pronunciation));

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
        // The up arrow goes through onBackPressed, so it follows the same keyboard and ad steps as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*Resume Method*/
    @Override
    protected void onResume() {
        super.onResume();

        /* Consent for ADs */
        AdMobConsent();
    }

    /**
     * Runs on every resume, so a banner and an interstitial are requested again each time the
     * screen returns. Ads load only when REMOVE_ADS is false, the device is online and AdsProcess
     * finds the Play Store flag; in every other case the ad layout is hidden.
     */
    private void AdMobConsent() {
        boolean remove_ads_user = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads_user) {
            if (EUGeneralClass.isOnline(PronunciationActivity.this)) {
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
            LoadAdMobInterstitialAd();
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
        AdView admob_banner_ad_view = new AdView(PronunciationActivity.this);
        admob_banner_ad_view.setAdSize(getAdSize()); // Set Banner Ad Size
        admob_banner_ad_view.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        // Start loading the ad in the background
        admob_banner_ad_view.loadAd(banner_adRequest);

        // Removes old banner views before adding the new one, so repeated resumes leave a single
        // banner in the layout.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(admob_banner_ad_view);
    }

    private AdSize getAdSize() {
        // Adaptive anchored banner sized to the current screen width in dp (for example 360 on a
        // 360-dp-wide phone); the ads library chooses the height for that width and orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);

    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loads asynchronously: the callback either stores the ad or clears the field.
            // onBackPressed can show the ad only if it has arrived by then.
            InterstitialAd.load(PronunciationActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id_pronunciation, interstitial_adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (text_to_speech != null) text_to_speech.shutdown();
    }

    @Override
    public void onBackPressed() {
        // Back first only closes an open custom keyboard, and a second back leaves. The
        // interstitial is tried only for Play Store users who have not removed ads; all other
        // users leave at once.
        if (mCustomKeyboard.isCustomKeyboardVisible()) {
            mCustomKeyboard.hideCustomKeyboard();
        } else {
            boolean is_google_play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
            if (is_google_play_store_user) {
                boolean remove_ads_user = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                if (!remove_ads_user) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    /*Show Admob Interstitial Ad*/
    private void ShowAdMobInterstitialAd() {

        if (ad_mob_interstitial != null) {
            // The ad is shown only while the app process is at least STARTED, meaning in the
            // foreground; otherwise, or when no ad is loaded, the screen closes directly.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // BackScreen runs from the dismiss or failure callback, so the screen stays open
            // behind the ad and finishes only when the ad ends.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad = false;
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    /* Make interstitial ad reference to null */
                    ad_mob_interstitial = null;
                }
            });
        }
        /* Show ad */
        ad_mob_interstitial.show(PronunciationActivity.this);

        // Both shared ad flags are cleared while the interstitial is on screen; BackScreen later
        // sets is_show_open_ad back to true.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    private void BackScreen() {
        // Stops the speech engine held by HomeActivity if it is talking; this screen's own engine
        // is shut down in onDestroy instead.
        if (HomeActivity.ttsManager != null && HomeActivity.ttsManager.isSpeaking()) {
            HomeActivity.ttsManager.stop();
        }
        EUGeneralHelper.is_show_open_ad = true;
        finish();

        /* Set the screen slide out animation */
        AppConstants.overridePendingTransitionExit(PronunciationActivity.this);
    }

}
