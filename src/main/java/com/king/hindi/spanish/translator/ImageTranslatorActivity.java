/*
 * Reads text from the image at AppConstants.final_image_uri with ML Kit, detects its language and
 * translates it to the language in AppConstants.spanish_language_code, with copy, share, speech
 * and ad handling around the result. On creation SetView binds the views and listeners. SetData
 * then resets the stored daily character count when the saved date differs from today, and starts
 * text recognition on the image. Recognized text goes into the input field. GetLanguageCode
 * identifies its language and sets the view model's source and target languages, and
 * TranslatorProcess posts the text, so the translatedText observer fills the output or puts an
 * error on the input. Each onResume decides from two stored flags and connectivity whether to load
 * a banner and an interstitial, and the back key or home arrow may show that interstitial before
 * BackScreen shuts down speech and finishes.
 */
package com.king.hindi.spanish.translator;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.king.hindi.spanish.translator.classes.TranslateViewModel;
import com.king.hindi.spanish.translator.classes.TranslatedData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * State lives in fields shared by the ML Kit callbacks, the click listeners and the view model
 * observer; input_text in particular is written by the recognition callback and by
 * TranslatorProcess and read by GetLanguageCode.
 */
public class ImageTranslatorActivity extends AppCompatActivity {

    String TAG = "ImageTranslatorActivity";

    /**
     * Starts as the English code but is replaced by the code that language identification reports,
     * before it is handed to the view model as the source language.
     */
    String input_lang_code = AppConstants.english_language_code;
    String output_lang_code = AppConstants.spanish_language_code;
    String app_name = "", package_name = "", app_md5 = "";

    int max_character_translate = EUGeneralHelper.default_max_character_translate;
    int character_count = 0;

    /**
     * Reset to 0, together with the stored daily count, whenever SetData finds that the saved date
     * differs from today.
     */
    int daily_word_count = 0;
    String yesterday_date = "", today_date = "";

    EditText et_input_text;
    TextView txt_output;

    RelativeLayout rel_translate, rel_ad_layout;

    TranslateViewModel viewModel;

    TextToSpeech mTextToSpeech;

    LottieAnimationView lottie_circular_anim;

    ArrayList<TranslatedData> array_translated_data = new ArrayList<>();

    ImageView img_gallery_image, img_input_copy, img_input_share, img_out_copy, img_out_share, img_output_speak, img_out_delete;

    String input_text, output_text;

    Animation push_animation;

    //Ad Mob Related code
    AdRequest banner_adRequest,interstitial_adRequest;

    /**
     * Holds a loaded interstitial until it is shown; it is null before loading finishes, after a
     * load failure and once the ad has been shown, and every path that reads it falls back to
     * BackScreen when it is null.
     */
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(ImageTranslatorActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_image_translator);
        // Loaded once and reused by every icon listener below; each one starts it on the clicked
        // view before acting.
        push_animation = AnimationUtils.loadAnimation(ImageTranslatorActivity.this, R.anim.buttonpush);
        // Set true on entry; DisplayInterstitialAd sets it false when an interstitial is shown,
        // and BackScreen sets it true again.
        EUGeneralHelper.is_show_open_ad = true;
        lottie_circular_anim = findViewById(R.id.lottie_animation_view);
        lottie_circular_anim.setVisibility(View.GONE);
        setUpActionBar();
        // Must exist before SetData runs, because the recognition callback leads into
        // GetLanguageCode and TranslatorProcess, which both write to the view model.
        viewModel = ViewModelProviders.of(ImageTranslatorActivity.this).get(TranslateViewModel.class);
        mTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR the language setup is skipped and the engine keeps its default
                // language.
                if (status != TextToSpeech.ERROR) {
                    // speech_locale uses an underscore, while Locale.forLanguageTag expects BCP 47
                    // hyphens; for example "es_ES" becomes "es-ES", which parses as language es
                    // with region ES, whereas the underscore form would not be read as language
                    // plus region.
                    mTextToSpeech.setLanguage(Locale.forLanguageTag(EUGeneralHelper.speech_locale.replace('_', '-')));
                }
            }
        });
        img_gallery_image = findViewById(R.id.gallery_img_capture_photo);
        et_input_text = (EditText) findViewById(R.id.gallery_et_input);
        txt_output = (TextView) findViewById(R.id.gallery_txt_translated);
        rel_translate = (RelativeLayout) findViewById(R.id.gallery_rel_translate_text);
        img_input_copy = findViewById(R.id.gallery_img_input_copy);
        img_input_share = findViewById(R.id.gallery_img_input_share);
        img_out_copy = findViewById(R.id.gallery_img_output_copy);
        img_out_share = findViewById(R.id.gallery_img_output_share);
        img_output_speak = findViewById(R.id.gallery_img_output_speak);
        img_out_delete = findViewById(R.id.gallery_img_output_delete);
        // Runs only after every view is bound, because its recognition callback writes into
        // et_input_text and, through TranslatorProcess, into txt_output.
        SetData();

        rel_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is checked here and again inside TranslatorProcess, so from this
                // button NotifyDialog only appears if the connection drops between the two checks.
                boolean is_internet_enable = EUGeneralClass.isOnline(ImageTranslatorActivity.this);
                // On success TranslatorProcess still checks the input for emptiness before
                // anything is translated.
                if (is_internet_enable == true) {
                    TranslatorProcess();
                } else {
                    EUGeneralClass.ShowErrorToast(ImageTranslatorActivity.this, "Internet not enable please start internet & check again!");
                }
            }
        });

        img_input_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                // The trimmed text decides the outcome, so whitespace-only input counts as empty
                // and gets the error toast instead of being copied.
                String body = et_input_text.getText().toString().trim();
                if (body.length() > 0) {
                    setClipboard(ImageTranslatorActivity.this, body);
                    EUGeneralClass.ShowSuccessToast(ImageTranslatorActivity.this, "Text copied!");
                } else {
                    EUGeneralClass.ShowErrorToast(ImageTranslatorActivity.this, "Nothing to copied!");
                }
            }
        });
        img_input_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                String str_input_text = et_input_text.getText().toString().trim();
                // Only emptiness is checked here; InputShare reads and trims the field again
                // itself.
                if (str_input_text.length() > 0) {
                    InputShare();
                } else {
                    EUGeneralClass.ShowErrorToast(ImageTranslatorActivity.this, "Nothing to share!");
                }
            }
        });
        img_out_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                String body = txt_output.getText().toString().trim();
                if (body.length() > 0) {
                    setClipboard(ImageTranslatorActivity.this, body);
                    EUGeneralClass.ShowSuccessToast(ImageTranslatorActivity.this, "Text copied!");
                } else {
                    EUGeneralClass.ShowErrorToast(ImageTranslatorActivity.this, "Nothing to copied!");
                }
            }
        });
        img_out_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                String str_output_text = txt_output.getText().toString().trim();
                if (str_output_text.length() > 0) {
                    OutputShare();
                } else {
                    EUGeneralClass.ShowErrorToast(ImageTranslatorActivity.this, "Nothing to share!");
                }
            }
        });
        img_output_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                String str_output_text = txt_output.getText().toString().trim();
                if (str_output_text.length() > 0) {
                    // QUEUE_FLUSH drops anything still being spoken or queued, so repeated taps
                    // restart speech with the current output instead of stacking up.
                    mTextToSpeech.speak(str_output_text, TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    EUGeneralClass.ShowErrorToast(ImageTranslatorActivity.this, "Nothing to speak!");
                }
            }
        });
        img_out_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                String str_output_text = txt_output.getText().toString().trim();
                if (str_output_text.length() > 0) {
                    // Only the output is cleared; the input text and the view model's values are
                    // left as they are.
                    txt_output.setText("");
                } else {
                    EUGeneralClass.ShowErrorToast(ImageTranslatorActivity.this, "Nothing to delete!");
                }
            }
        });
        // Observing with the activity as lifecycle owner means results are delivered only while
        // the activity is at least started, and the observer is removed on destroy.
        viewModel.translatedText.observe(ImageTranslatorActivity.this, new Observer<TranslateViewModel.ResultOrError>() {
            @Override
            public void onChanged(TranslateViewModel.ResultOrError resultOrError) {
                // An error is shown on the input field rather than in the output, so txt_output
                // keeps the progress text from setProgressText until a later successful result.
                if (resultOrError.error != null) {
                    et_input_text.setError(resultOrError.error.getLocalizedMessage());
                } else {
                    // A result replaces the progress text written by setProgressText just before
                    // the source text was posted.
                    txt_output.setText(resultOrError.result);
                }
            }
        });
    }

    private void SetData() {
        app_name = getResources().getString(R.string.app_name);
        package_name = getApplicationContext().getPackageName().trim();
        app_md5 = GetMD5Info.getMD5Info(ImageTranslatorActivity.this, getApplicationContext().getPackageName().trim());

        StoredPreferencesValue.getTodayDate(ImageTranslatorActivity.this);
        today_date = EUGeneralClass.GetCurrentDateTime();
        // The date kept is the trimmed static EUGeneralClass.current_date, read after the
        // GetCurrentDateTime call.
        today_date = EUGeneralClass.current_date.trim();
        StoredPreferencesValue.setTodayDate(today_date, ImageTranslatorActivity.this);

        yesterday_date = StoredPreferencesValue.getLastSavedDate(ImageTranslatorActivity.this);
        // When the stored last date differs from today, for instance on the first launch of a new
        // day, the stored character count is zeroed and today becomes the last saved date, so
        // later launches that day skip the reset; equalsIgnoreCase means only a textual match
        // suppresses it.
        if (!today_date.equalsIgnoreCase(yesterday_date)) {
            daily_word_count = 0;
            StoredPreferencesValue.setDailyTranslateCharacterCount(0, ImageTranslatorActivity.this);
            StoredPreferencesValue.setLastSavedDate(today_date, ImageTranslatorActivity.this);
        }

        InputImage inputImage = null;
        // DEFAULT_OPTIONS selects ML Kit's Latin-script recognizer, so text in other scripts, such
        // as Devanagari, is not covered by it.
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        try {
            // With no image URI nothing is shown or recognized, and the input stays empty until
            // the user types something.
            if (AppConstants.final_image_uri != null) {
                img_gallery_image.setImageURI(AppConstants.final_image_uri);
                // fromFilePath throws IOException when the URI cannot be opened; the catch below
                // only prints it, so no text appears and no translation starts.
                inputImage = InputImage.fromFilePath(ImageTranslatorActivity.this, AppConstants.final_image_uri);
                // process runs asynchronously and its listeners run on the main thread, which is
                // why they can update the views directly.
                recognizer.process(inputImage)
                        .addOnSuccessListener(new OnSuccessListener<Text>() {
                            @Override
                            public void onSuccess(Text visionText) {
                                String recognize_text = visionText.getText();
                                // The text is trimmed before it is displayed, so the cursor placed
                                // at input_text.length() lands at the end of exactly the text that
                                // was set; for example "Hola \n" becomes "Hola" and the selection
                                // goes to index 4.
                                input_text = recognize_text.trim();
                                et_input_text.setText(input_text);
                                et_input_text.setSelection(input_text.length());
                                // Starts the chain that fills the output automatically: language
                                // identification, then TranslatorProcess, with no tap on the
                                // translate button.
                                GetLanguageCode();
                                Log.e("Recognize Text", "Recognize Text :- " + input_text);
                            }
                        })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // Task failed with an exception
                                    }
                                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void GetLanguageCode() {
        LanguageIdentifier languageIdentifier = LanguageIdentification.getClient();
        // Identification uses input_text as set by the recognition callback, not the current
        // content of the field.
        languageIdentifier.identifyLanguage(input_text)
                .addOnSuccessListener(
                        new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(@Nullable String languageCode) {
                                // languageCode is the detected language. You can then pass the text to
                                // Text translation API.
                                Log.e(TAG, "Language: " + languageCode);
                                // ML Kit reports "und" when it cannot determine a language, and
                                // that value is passed on unchanged as the source language.
                                input_lang_code = languageCode;
                                // TranslatorProcess writes this progress text again when its
                                // connectivity check passes.
                                setProgressText(txt_output);
                                // Only the source and target languages are set here; the text to
                                // translate is posted in TranslatorProcess, called below.
                                viewModel.sourceLang.setValue(new TranslateViewModel.Language(input_lang_code));
                                // setValue updates both languages synchronously on the main
                                // thread, so they are in place before TranslatorProcess posts the
                                // source text with postValue, which is delivered later.
                                viewModel.targetLang.setValue(new TranslateViewModel.Language(AppConstants.spanish_language_code));
                                TranslatorProcess();
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // Lang code is not found
                            }
                        });
    }

    /**
     * The parameter shadows the field of the same name; both callers pass the field itself.
     */
    private void setProgressText(TextView txt_output) {
        txt_output.setText(getString(R.string.translate_progress));
    }

    /**
     * Shows a one-button alert with the online_translate_warning text; TranslatorProcess calls it
     * when its connectivity check fails.
     */
    public void NotifyDialog() {
        final Dialog notify_dialog = new Dialog(ImageTranslatorActivity.this, R.style.TransparentBackground);
        // Window features have to be requested before setContentView, so these two calls must stay
        // in this order.
        notify_dialog.requestWindowFeature(1);
        notify_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = notify_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = notify_dialog.findViewById(R.id.dialog_conform_btn_no);
        // The No button is hidden, so although it gets a label and a dismiss listener below, OK is
        // the only button that can close the dialog.
        btn_no.setVisibility(View.GONE);
        TextView txt_header = (TextView) notify_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) notify_dialog.findViewById(R.id.dialog_conform_txt_message);
        String err_dialog_text = getResources().getString(R.string.online_translate_warning);
        txt_header.setText("Alert");
        txt_message.setText(err_dialog_text);
        btn_yes.setText("OK");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notify_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notify_dialog.dismiss();
            }
        });
        notify_dialog.show();
    }

    /**
     * Validates the input field, then either asks the view model to translate or shows
     * NotifyDialog; it is called from the translate button and from the language identification
     * callback.
     */
    private void TranslatorProcess() {
        boolean cancel = false;
        View focusView = null;
        // Re-reads the field, so edits the user makes after recognition are what gets translated,
        // and input_text is overwritten with them.
        input_text = et_input_text.getText().toString().trim();
        // TextUtils.isEmpty after trim treats whitespace-only input as empty; for example "   "
        // gives the required-field error and moves focus to the input.
        if (TextUtils.isEmpty(input_text)) {
            et_input_text.setError(EUGeneralHelper.error_field_require);
            focusView = et_input_text;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            boolean cd = EUGeneralClass.isOnline(ImageTranslatorActivity.this);
            if (cd) {
                // character_count holds the trimmed length, for example 11 for "Hello world".
                character_count = input_text.length();
                //Set translate progress text
                setProgressText(txt_output);
                //Set source text to translate
                viewModel.sourceText.postValue(input_text);
            } else {
                NotifyDialog();
            }
        }
    }

    private void setClipboard(Context context, String text) {
        // Below HONEYCOMB the older android.text.ClipboardManager takes plain text only; from
        // HONEYCOMB on, the text is wrapped in a ClipData labelled "Copied Text" and set as the
        // primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Sends the trimmed input through an ACTION_SEND text/plain intent started directly, so the
     * system resolves which app receives it.
     */
    public void InputShare() {
        String share_input_text = et_input_text.getText().toString().trim();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Input Text");
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_input_text);
        startActivity(sendIntent);
    }

    /**
     * Works like InputShare but sends the trimmed output text under its own subject.
     */
    public void OutputShare() {
        String share_output_text = txt_output.getText().toString().trim();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Output Text");
        sendIntent.putExtra(Intent.EXTRA_TEXT, share_output_text);
        startActivity(sendIntent);
    }

    public void showProgressBar() {
        // The null check covers calls made before SetView has bound lottie_circular_anim.
        if (lottie_circular_anim != null) {
            lottie_circular_anim.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (lottie_circular_anim != null) {
            lottie_circular_anim.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar's built-in title is turned off and the screen title goes into the custom
     * toolbar_title view; getSupportActionBar returns the toolbar that setSupportActionBar has
     * just installed.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        final TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_image_translator));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow is routed through onBackPressed, so it follows the same interstitial
            // and BackScreen path as the back key; control then falls through to the super call.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts the engine down even when the activity ends without going through BackScreen.
        StopTextToSpeech();
    }

    private void StopTextToSpeech() {
        // The engine is shut down whether or not it is speaking at that moment.
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so ad visibility follows the stored flags and connectivity at that
        // moment, and a fresh banner and interstitial are requested each time.
        AdMobConsent();
    }

    //Ad Mob Related Code
    private void AdMobConsent() {
        // Ads are considered only when the stored "REMOVE_ADS" flag is false and the device is
        // online; otherwise the ad container is hidden.
        boolean is_user_ad_free = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!is_user_ad_free) {
            boolean is_internet_enable = EUGeneralClass.isOnline(ImageTranslatorActivity.this);
            if (is_internet_enable) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // A second stored flag, "GOOGLE_PLAY_STORE_USER_ONLY", must also be true for any ad to
        // load; onBackPressed checks the same pair of flags before showing the interstitial.
        boolean is_ad_enable = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (is_ad_enable) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // The container is looked up here each time, because this can run before any ad code has
        // assigned rel_ad_layout.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView mAdView = new AdView(ImageTranslatorActivity.this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        mAdView.loadAd(banner_adRequest);
        // A new AdView is built on every call; removeAllViews drops the banner added on an earlier
        // resume, so the container holds only one.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(mAdView);
    }

    private AdSize getAdSize() {
        Configuration configuration = getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        // Builds an anchored adaptive size for the current width in dp; for example a 411 dp wide
        // portrait screen gets a 411 dp wide banner whose height the ads SDK picks for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; until a callback fires, ad_mob_interstitial keeps its
            // previous value, which may be null.
            InterstitialAd.load(ImageTranslatorActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id_image_translator, interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The ad_mob_interstitial reference will be null until
                            // an ad is loaded.
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed is never called; the activity closes only through BackScreen, either
     * directly or after the interstitial ends.
     */
    @Override
    public void onBackPressed() {
        // The interstitial is tried only when the store flag is true and "REMOVE_ADS" is false,
        // the same condition under which AdsProcess loaded it.
        boolean is_ad_enable = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (is_ad_enable) {
            boolean is_user_ad_free = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if (!is_user_ad_free) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
            // The ad is shown only while the app process is at least STARTED, meaning one of its
            // activities is visible; otherwise the screen just closes.
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }

        } else {
            BackScreen();
        }
    }

    /**
     * Only reached after ShowAdMobInterstitialAd has checked ad_mob_interstitial for null, which
     * the show call below relies on.
     */
    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The callback is set before show so that dismissal and show failure are both seen;
            // each leads to BackScreen, so the activity closes only once the ad is gone.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad = false;
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    // Set the ad reference to null so you don't show the ad a second time.

                    ad_mob_interstitial = null;
                }
            });
        }
        ad_mob_interstitial.show(ImageTranslatorActivity.this);
        // Both static flags go false once the ad is shown; BackScreen, reached when the ad is
        // dismissed, sets is_show_open_ad back to true.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }


    /**
     * Every back route ends here, whether or not an ad was shown.
     */
    private void BackScreen() {
        // Speech is shut down before finishing; onDestroy later calls shutdown on the same
        // instance again.
        StopTextToSpeech();
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Called right after finish, which is when Android applies a pending exit transition to
        // the closing activity.
        AppConstants.overridePendingTransitionExit(ImageTranslatorActivity.this);
    }
}
