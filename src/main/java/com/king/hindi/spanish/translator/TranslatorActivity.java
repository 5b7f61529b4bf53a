/*
 * Runs a two-way English and Spanish translation screen. Text reaches et_input by typing,
 * dictation or paste, and each edit or translate tap posts it to TranslateViewModel.sourceText; an
 * observer on translatedText writes back the result or the error. SetView builds the screen once
 * from onCreate, and the swap button flips is_eng_to_spanish, which sets the language pair in the
 * view model and chooses between the system keyboard and CustomKeyboard. onResume picks, from
 * FastSave flags and connectivity, whether to show a banner and preload an interstitial. Back
 * closes the custom keyboard first, may show the interstitial, and leaves through BackScreen.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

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
import com.king.hindi.spanish.translator.classes.TranslateViewModel;

import java.util.ArrayList;

public class TranslatorActivity extends AppCompatActivity {
    /**
     * Set to this in SetView, so it refers to the most recently built instance of this screen.
     */
    public static Activity translator_activity;

    RelativeLayout rel_ad_layout, rel_output, rel_translate;
    LottieAnimationView lottie_circular_anim;
    ImageView img_input_speech, img_input_copy, img_input_paste, img_select_translate;
    ImageView img_output_speech, img_output_copy, img_output_share, img_from_language, img_to_language;
    TextView txt_output, txt_from_lang, txt_to_lang;
    EditText et_input;

    /**
     * is_english selects the speech recognition language in EnglishSpeech, and the swap click
     * keeps it equal to is_eng_to_spanish. is_speaking records the state of the speak button's
     * play and stop toggle.
     */
    boolean is_english = true, is_speaking = false;
    /**
     * Overwritten from is_eng_to_spanish on each translate tap. The view model gets its language
     * pair from SetEnglishView and SetSpanishView instead.
     */
    String input_lang_code = AppConstants.english_language_code, output_lang_code = AppConstants.spanish_language_code;
    String app_name = "", package_name = "", app_md5 = "";
    String output_text, input_text;
    String character_limit_text = "";
    /**
     * Starts at the shared default and is replaced in SetView by the stored per-user value before
     * character_limit_text is built from it.
     */
    int max_character_translate = EUGeneralHelper.default_max_character_translate;
    int character_count = 0, daily_word_count = 0;
    /**
     * Compared in SetView so the stored daily character count is reset once whenever the day
     * changes.
     */
    String yesterday_date = "", today_date = "";

    /**
     * Created in SetView; onBackPressed, HideCustomKeyboard and the touch listener dereference it,
     * so they rely on SetView having run.
     */
    private CustomKeyboard mCustomKeyboard;

    private CustomKeyboard.OnKeyboardStateChangedListener mKeyboardStateChangeListener;

    /**
     * Static, so SetView sets it back to English to Spanish with the view it draws. The touch
     * listener, the translate click and the swap click all read it to choose the keyboard and the
     * language codes.
     */
    public static boolean is_eng_to_spanish = true;
    TranslateViewModel viewModel;
    /**
     * Request code passed to startActivityForResult in EnglishSpeech and matched in
     * onActivityResult.
     */
    protected static final int RESULT_SPEECH = 1;

    AdRequest banner_adRequest, interstitial_adRequest;
    /**
     * Set by the load callback, set to null when loading fails or once the ad has shown. Back
     * tries to show an ad only while this is non-null.
     */
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The enter transition is applied before the layout is built, and SetView then does all
        // remaining setup.
        AppConstants.overridePendingTransitionEnter(TranslatorActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_translator);
        translator_activity = this;
        // Shared flag: DisplayInterstitialAd clears it right after showing an ad, and BackScreen
        // sets it back to true.
        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        app_name = getResources().getString(R.string.app_name);
        package_name = getApplicationContext().getPackageName().trim();
        app_md5 = GetMD5Info.getMD5Info(this, getApplicationContext().getPackageName().trim());

        viewModel = ViewModelProviders.of(this).get(TranslateViewModel.class);

        today_date = EUGeneralClass.GetCurrentDateTime();
        // today_date ends up as the trimmed EUGeneralClass.current_date, read after
        // GetCurrentDateTime has run; the value that call returns is discarded.
        today_date = (EUGeneralClass.current_date).trim();
        yesterday_date = StoredPreferencesValue.getLastSavedDate(this);
        // The comparison ignores case. If the stored date differs from today, the daily count is
        // written as 0 and today is stored, so the reset happens only on the first open of each
        // new day.
        if (!today_date.equalsIgnoreCase(yesterday_date)) {
            daily_word_count = 0;
            StoredPreferencesValue.setDailyTranslateCharacterCount(daily_word_count, this);
            StoredPreferencesValue.setLastSavedDate(today_date, this);
        }

        lottie_circular_anim = (LottieAnimationView) findViewById(R.id.lottie_animation_view);
        // The Lottie animation starts hidden, and nothing in this screen makes it visible again.
        lottie_circular_anim.setVisibility(View.GONE);

        img_select_translate = (ImageView) findViewById(R.id.translator_img_select_translate);
        img_from_language = (ImageView) findViewById(R.id.translator_img_from_lang);
        img_to_language = (ImageView) findViewById(R.id.translator_img_to_lang);
        txt_from_lang = (TextView) findViewById(R.id.translator_lbl_from_lang);
        txt_to_lang = (TextView) findViewById(R.id.translator_lbl_to_lang);
        et_input = (EditText) findViewById(R.id.translator_et_input);
        img_input_speech = (ImageView) findViewById(R.id.translator_img_input_speech);
        img_input_copy = (ImageView) findViewById(R.id.translator_img_input_copy);
        img_input_paste = (ImageView) findViewById(R.id.translator_img_input_paste);

        rel_output = (RelativeLayout) findViewById(R.id.translator_rel_output);
        img_output_speech = (ImageView) findViewById(R.id.translator_img_output_speech);
        img_output_copy = (ImageView) findViewById(R.id.translator_img_output_copy);
        img_output_share = (ImageView) findViewById(R.id.translator_img_output_share);

        rel_translate = (RelativeLayout) findViewById(R.id.translator_rel_translate_text);
        txt_output = (TextView) findViewById(R.id.translator_txt_output);
        // A Scroller plus a vertical scrollbar lets a long translation scroll inside the fixed
        // output area.
        txt_output.setScroller(new Scroller(getBaseContext()));
        txt_output.setVerticalScrollBarEnabled(true);

        max_character_translate = StoredPreferencesValue.getMaxCharacterTranslate(this);
        // For a stored limit of 500 this reads "Character limit per day is 500 characters."
        // followed by the purchase line.
        character_limit_text = "Character limit per day is " + max_character_translate + " characters.\n" + "Click purchase to buy more characters.";

        // Places the cursor after any existing input so new typing appends.
        et_input.setSelection(et_input.getText().length());

        et_input.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // Both callbacks are empty, so showing or hiding the custom keyboard triggers nothing else
        // in this screen.
        mKeyboardStateChangeListener = new CustomKeyboard.OnKeyboardStateChangedListener() {
            @Override
            public void OnDisplay(View view, KeyboardView key_view) {
            }

            @Override
            public void OnHide(KeyboardView key_view) {
            }
        };
        mCustomKeyboard = new CustomKeyboard(this, R.id.custom_keyboard_view, mKeyboardStateChangeListener);
        is_eng_to_spanish = true;
        // SetEnglishView calls setValue on viewModel.sourceLang and targetLang, so viewModel must
        // already be assigned above.
        SetEnglishView();

        img_select_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing et_input fires afterTextChanged at once, which shows the progress text
                // and posts an empty string. The next line then blanks that progress text.
                et_input.setText("");
                txt_output.setText("");
                et_input.requestFocus();
                // Both keyboards are hidden before the direction flips, so the next tap on the
                // input opens the keyboard that matches the new direction.
                HideSystemKeyboard();
                HideCustomKeyboard();
                // is_english, the view and the static flag are all flipped together. If they
                // disagreed, speech input or the keyboard choice would follow the wrong language.
                if (is_eng_to_spanish) {
                    is_english = false;
                    SetSpanishView();
                    is_eng_to_spanish = false;
                } else {
                    is_english = true;
                    SetEnglishView();
                    is_eng_to_spanish = true;
                }
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit shows the progress text first and posts, empty text included, which
                // empties the output. postValue delivers later on the main thread, and only the
                // last value posted before delivery is dispatched.
                setProgressText(txt_output);
                viewModel.sourceText.postValue(s.toString());
            }
        });

        et_input.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the input, the parent may not intercept, so a scrolling
                // container cannot take the gesture. ACTION_MASK strips the pointer index bits, so
                // any finger lifting releases the block.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Only a plain ACTION_UP picks the keyboard. Returning true consumes that event
                // before the EditText sees it. Every other event returns false and reaches the
                // EditText as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // English input uses the system keyboard, Spanish input toggles the custom keyboard
                    if (is_eng_to_spanish) {
                        InputMethodManager OInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (OInputManager != null) {
                            OInputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    } else {
                        // For Spanish input, each tap toggles the custom keyboard. In both
                        // branches the system keyboard is first hidden and the window set to
                        // always-hidden, so the two keyboards never appear together. Exceptions
                        // from the window or the keyboard are ignored.
                        if (mCustomKeyboard.isCustomKeyboardVisible()) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                            try {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                mCustomKeyboard.hideCustomKeyboard();
                            } catch (Exception e) {
                            }
                        } else {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                            try {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                mCustomKeyboard.showCustomKeyboard(v);
                            } catch (Exception e) {
                            }
                        }
                        // Hides the system keyboard again after the custom keyboard has been
                        // toggled.
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }

                    }
                    return true;
                }
                return false;
            }
        });

        rel_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speak button stays hidden until the observer delivers a successful result.
                img_output_speech.setVisibility(View.GONE);
                boolean cancel = false;
                View focusView = null;
                View view_test = getCurrentFocus();
                if (view_test != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view_test.getWindowToken(), 0);
                }
                if (mCustomKeyboard != null) {
                    mCustomKeyboard.hideCustomKeyboard();
                }
                // input_lang_code and output_lang_code are chosen from the same flag that
                // SetEnglishView and SetSpanishView used.
                if (is_eng_to_spanish) {
                    input_lang_code = AppConstants.english_language_code;
                    output_lang_code = AppConstants.spanish_language_code;
                } else {
                    input_lang_code = AppConstants.spanish_language_code;
                    output_lang_code = AppConstants.english_language_code;
                }
                input_text = et_input.getText().toString();

                // Empty input puts an error on the field and focuses it, and nothing is posted.
                if (TextUtils.isEmpty(input_text)) {
                    et_input.setError(EUGeneralHelper.error_field_require);
                    focusView = et_input;
                    cancel = true;
                }
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // When offline, a toast is shown and nothing is posted. When online, the
                    // current text is posted again even if the text watcher already posted the
                    // same string.
                    if (EUGeneralClass.isOnline(TranslatorActivity.this)) {
                        setProgressText(txt_output);
                        viewModel.sourceText.postValue(input_text);
                    } else {
                        EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "Internet not enable please start internet & check again!");
                    }
                }
            }
        });

        img_input_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recognition language follows is_english, not the button's name.
                EnglishSpeech();
            }
        });

        img_input_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses trimmed text, but CopyInputText copies the raw input; "  hola "
                // passes the check and is copied with its spaces.
                String EditTextValue = et_input.getText().toString().trim();
                if (EditTextValue.length() > 0) {
                    CopyInputText();
                } else {
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no text for copy!");
                }
            }
        });

        img_input_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasteIntoInput();
            }
        });

        // The output checks here and below look at whatever txt_output shows. While a translation
        // is pending, the progress text from setProgressText counts as output if that string is
        // not blank.
        rel_output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String EditTextValue = txt_output.getText().toString().trim();
                if (EditTextValue.length() > 0) {
                    ShowTranslationDialog(EditTextValue);
                } else {
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no translated text");
                }
            }
        });

        img_output_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String EditTextValue = txt_output.getText().toString().trim();
                if (EditTextValue.length() > 0) {
                    CopyAnswerText(EditTextValue);
                } else {
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no text for copy!");
                }
            }
        });

        img_output_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String EditTextValue = txt_output.getText().toString().trim();
                if (EditTextValue.length() > 0) {
                    ShareText();
                } else {
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no text for share!");
                }
            }
        });
        img_output_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String EditTextValue = txt_output.getText().toString().trim();
                if (EditTextValue.length() > 0) {
                    if (HomeActivity.ttsManager != null) {
                        // is_speaking starts false, so the first tap queues the text. The next tap
                        // stops any speech in progress, and later taps alternate. A null
                        // ttsManager makes the tap do nothing, with no toast.
                        if (is_speaking) {
                            if (HomeActivity.ttsManager.isSpeaking()) {
                                HomeActivity.ttsManager.stop();
                            }
                            is_speaking = false;
                        } else {
                            HomeActivity.ttsManager.initQueue(EditTextValue);
                            is_speaking = true;
                        }
                    }
                } else {
                    EUGeneralClass.ShowErrorToast(TranslatorActivity.this, "There is no translated text for speak!");
                }
            }
        });
        // The observer is tied to this activity's lifecycle and runs on the main thread. An error
        // is shown on et_input and leaves the progress text in txt_output. A result replaces that
        // text and reveals the speak button.
        viewModel.translatedText.observe(this, new Observer<TranslateViewModel.ResultOrError>() {
            @Override
            public void onChanged(TranslateViewModel.ResultOrError resultOrError) {
                if (resultOrError.error != null) {
                    et_input.setError(resultOrError.error.getLocalizedMessage());
                } else {
                    txt_output.setText(resultOrError.result);
                    img_output_speech.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets the window's soft input mode to always-hidden, then closes any open system keyboard
     * using the input field's window token.
     */
    private void HideSystemKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }

    /**
     * Does nothing when the custom keyboard is already hidden. Otherwise it resets the soft input
     * mode to unspecified and then to always-hidden before closing it. Exceptions are ignored.
     */
    private void HideCustomKeyboard() {
        if (mCustomKeyboard.isCustomKeyboardVisible()) {
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                mCustomKeyboard.hideCustomKeyboard();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Updates the flags and labels, clears the output, and synchronously sets a new source and
     * target Language in the view model. This call must run on the main thread.
     */
    private void SetEnglishView() {
        img_from_language.setImageResource(R.drawable.ic_english_flag);
        img_to_language.setImageResource(R.drawable.ic_spanish_flag);
        txt_from_lang.setText(AppConstants.english_text);
        txt_to_lang.setText(AppConstants.spanish_text);
        txt_output.setText("");
        viewModel.sourceLang.setValue(new TranslateViewModel.Language(AppConstants.english_language_code));
        viewModel.targetLang.setValue(new TranslateViewModel.Language(AppConstants.spanish_language_code));
    }

    /**
     * Mirror of SetEnglishView with the source and target swapped.
     */
    private void SetSpanishView() {
        img_from_language.setImageResource(R.drawable.ic_spanish_flag);
        img_to_language.setImageResource(R.drawable.ic_english_flag);
        txt_from_lang.setText(AppConstants.spanish_text);
        txt_to_lang.setText(AppConstants.english_text);
        txt_output.setText("");
        viewModel.sourceLang.setValue(new TranslateViewModel.Language(AppConstants.spanish_language_code));
        viewModel.targetLang.setValue(new TranslateViewModel.Language(AppConstants.english_language_code));
    }

    private void setProgressText(TextView tv) {
        // Fills the given view with the translate_progress string resource, which later observer
        // results replace.
        tv.setText(getString(R.string.translate_progress));
    }

    /**
     * Launches the system speech recognizer. It uses "en_US" when is_english is set, and
     * EUGeneralHelper.speech_locale otherwise, in free-form mode with up to 5 results.
     */
    private void EnglishSpeech() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if (is_english) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, EUGeneralHelper.speech_locale);
        }
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        try {
            startActivityForResult(intent, RESULT_SPEECH);
            // Clears both fields only after the recognizer launched. Clearing the input fires the
            // text watcher, which posts an empty string. If no recognizer exists, the exception
            // skips this step and the existing text stays.
            et_input.setText("");
            txt_output.setText(null);
            et_input.setSelection(et_input.getText().length());
        } catch (ActivityNotFoundException a) {
            // The missing-recognizer message is shown through ShowSuccessToast, the same helper
            // the copy and paste messages use.
            EUGeneralClass.ShowSuccessToast(this, "Opps! Your device doesn't support Speech to Text");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SPEECH: {
                // Only a successful result with data is used, and the first of up to 5 candidates
                // goes into the input. Setting it fires the text watcher, which requests a
                // translation. A cancelled recognition leaves the input empty, because it was
                // cleared at launch.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    et_input.setText(text.get(0));
                    et_input.setSelection(et_input.getText().length());
                }
                break;
            }
        }
    }

    /**
     * Before Honeycomb the text is set through android.text.ClipboardManager. Later it is stored
     * as a plain-text ClipData labelled "Clip". In that branch the toast, which echoes the full
     * text, is shown just before setPrimaryClip.
     */
    public void CopyInputText() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        String text_to_copy = et_input.getText().toString();
        if (text_to_copy.length() != 0) {
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text_to_copy);
                EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + text_to_copy);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", text_to_copy);
                EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + text_to_copy);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Nothing to Copy");
        }
    }

    /**
     * Trims again, so it works with both the output copy button and the dialog's copy button. The
     * clipboard paths are the same as in CopyInputText.
     */
    public void CopyAnswerText(String EditTextValue) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        String text_to_copy = EditTextValue.trim();
        if (text_to_copy.length() != 0) {
            if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text_to_copy);
                EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + text_to_copy);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", text_to_copy);
                EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Text Copied :" + text_to_copy);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Nothing to Copy");
        }
    }

    /**
     * Appends the clipboard text to the end of the existing input, using only the first item of
     * the primary clip, then moves the cursor to the end. Appending fires the text watcher. A clip
     * whose first item has no text adds nothing and shows no toast.
     */
    public void PasteIntoInput() {
        try {
            String pasteData = "";
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard.getText() != null) {
                    pasteData = clipboard.getText().toString();
                    if (pasteData != null || pasteData.length() > 0) {
                        et_input.append(pasteData);
                    }
                }

            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard.hasPrimaryClip()) {
                    android.content.ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                    if (item.getText() != null) {
                        pasteData = item.getText().toString();
                        if (pasteData != null || pasteData.length() > 0) {
                            et_input.append(pasteData);
                        }
                    }
                } else {
                    EUGeneralClass.ShowSuccessToast(TranslatorActivity.this, "Nothing to Paste");
                }
            }
            if (et_input != null) {
                et_input.setSelection(et_input.getText().length());
            }
        } catch (Exception e) {
            // Any exception from the clipboard is rethrown as a RuntimeException instead of being
            // handled here.
            throw new RuntimeException(e);
        }
    }

    private void ShareText() {
        String input_question = et_input.getText().toString().trim();
        String output_answer = txt_output.getText().toString().trim();

        String rate_url = EUGeneralHelper.rate_url + getApplicationContext().getPackageName();
        // The message is the app name, a blank line, the input, the output on the next line, a
        // blank line, then rate_url with the package name appended; for example
        // "App\n\nhello\nhola\n\n" followed by that link.
        String share_message = getResources().getString(R.string.app_name) + "\n\n" + input_question + "\n" + output_answer + "\n\n" + rate_url;

        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        myIntent.putExtra(Intent.EXTRA_TEXT, share_message);
        // The chooser lets the user pick any app that accepts text/plain.
        startActivity(Intent.createChooser(myIntent, "Share Via"));
    }

    /**
     * Shows the text the caller has already trimmed in a dialog with a transparent background and
     * no title. Copy copies the text and closes the dialog; Cancel only closes it.
     */
    public void ShowTranslationDialog(final String translated_text) {
        final Dialog translate_dialog = new Dialog(this, R.style.TransparentBackground);
        translate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        translate_dialog.setContentView(R.layout.dialog_display_translation);
        Button btn_copy = (Button) translate_dialog.findViewById(R.id.dialog_translation_btn_copy);
        Button btn_cancel = (Button) translate_dialog.findViewById(R.id.dialog_translation_btn_cancel);
        TextView txt_header = (TextView) translate_dialog.findViewById(R.id.dialog_translation_txt_header);
        TextView txt_message = (TextView) translate_dialog.findViewById(R.id.dialog_translation_txt_message);

        txt_header.setText("Translated Text");
        txt_message.setText(translated_text);

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CopyAnswerText(translated_text);
                translate_dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate_dialog.dismiss();
            }
        });
        translate_dialog.show();
    }

    /**
     * The toolbar title comes from a custom TextView, so the default title is turned off. The up
     * arrow is handled in onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        TextView txt_header = (TextView) findViewById(R.id.toolbar_title);

        String lbl_header = getResources().getString(R.string.lbl_header_translator);
        txt_header.setText(lbl_header);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu toolbar_menu) {
        MenuInflater blankMenuInflater = getMenuInflater();
        blankMenuInflater.inflate(R.menu.blank_menu, toolbar_menu);
        return super.onCreateOptionsMenu(toolbar_menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it gets the same keyboard, ad and exit
        // handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including a return from the speech recognizer or the share
        // chooser, so each return builds a new banner and starts a new interstitial load.
        super.onResume();
        AdMobConsent();
    }

    /**
     * Hides the ad container when REMOVE_ADS is set or the device is offline. Otherwise AdsProcess
     * decides.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            if (EUGeneralClass.isOnline(TranslatorActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // Ads load only when the GOOGLE_PLAY_STORE_USER_ONLY flag is true; in every other case the
        // ad container is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new AdView, and removeAllViews drops the previous banner first, so
     * repeated resumes do not stack banners.
     */
    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        mAdView.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(mAdView);
    }

    private AdSize getAdSize() {
        // Adaptive anchored banner sized to the current screen width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous. ad_mob_interstitial stays unchanged until a callback runs,
            // so a back press before loading ends leaves at once. Exceptions thrown while starting
            // the load are only printed.
            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id_translator, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A visible custom keyboard takes the first back press and the screen stays open. Otherwise an
     * ad is tried only when the store flag is set and ads are not removed; connectivity is not
     * checked here.
     */
    @Override
    public void onBackPressed() {
        if (mCustomKeyboard.isCustomKeyboardVisible()) {
            mCustomKeyboard.hideCustomKeyboard();
        } else {
            if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowAdMobInterstitialAd();
                } else {
                    BackScreen();
                }
            } else {
                BackScreen();
            }
        }
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The ad is shown only when it has loaded and the app's process lifecycle is at least
            // STARTED; otherwise the screen closes directly.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * The callback is set before show. Dismissal or a failure to show closes the screen through
     * BackScreen, and onAdShowedFullScreenContent sets the reference to null so the same ad is
     * never shown twice.
     */
    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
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
                    ad_mob_interstitial = null;
                }
            });
        }
        // The only caller, ShowAdMobInterstitialAd, checks for null first. The shared flags are
        // cleared right after show is requested, not when the ad closes.
        ad_mob_interstitial.show(TranslatorActivity.this);
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    /**
     * Stops the shared text-to-speech, sets is_show_open_ad back to true, and finishes. The exit
     * transition is applied right after finish, where the window manager takes it as the closing
     * animation.
     */
    private void BackScreen() {
        if (HomeActivity.ttsManager != null) {
            HomeActivity.ttsManager.stop();
        }
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(TranslatorActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech is stopped here as well, because the screen can be destroyed without passing
        // through BackScreen.
        if (HomeActivity.ttsManager != null) {
            HomeActivity.ttsManager.stop();
        }
    }
}
