/*
 * Runs an English and Spanish translator screen: the user types, pastes or dictates text, then
 * taps translate to send it to a web translation service. A daily character quota is kept in
 * stored preferences and reset when the saved date differs from today. A background TranslateTask
 * posts the text, parses the XML reply and hands the result to the main thread through a Handler,
 * using message 0 for a reply and 99 for a failure. The result can be copied, shared or spoken
 * through the shared HomeActivity.ttsManager. Each onResume decides from FastSave flags whether to
 * show a banner ad; a custom keyboard is offered when the source language is Spanish.
 */
package com.king.hindi.spanish.translator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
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
import androidx.preference.PreferenceManager;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps its state in package-private fields shared by the click listeners, the background
 * TranslateTask and data_handler, so most methods read or write fields rather than taking
 * arguments.
 */
public class SpanishTranslatorActivity extends AppCompatActivity {

    Typeface font_type;
    ActionBar actionBar;
    TextView txt_actionTitle;
    SharedPreferences share;
    /**
     * Both dialogs are built anew on every show, so these fields only point at the most recently
     * created one.
     */
    Dialog translate_dialog, purchase_dialog;
    Button translate_btn_copy, translate_btn_cancel;
    Button purchase_btn_ok, purchase_btn_cancel;
    TextView translate_dialog_txt_header, translate_dialog_txt_message;
    TextView purchase_dialog_txt_header, purchase_dialog_txt_message;
    String translate_dialog_header, translate_dialog_message;
    String purchase_dialog_header, purchase_dialog_message;
    AVLoadingIndicatorView av_loading_view;
    /**
     * A new TranslateTask is created for every translate click, because an AsyncTask instance can
     * be executed only once.
     */
    TranslateTask translate_task;
    Button btn_purchase;

    TextView txt_from_lang, txt_to_lang;
    RelativeLayout rel_from_lang, rel_select_translate, rel_to_lang;
    EditText et_input;
    RelativeLayout rel_input_copy, rel_input_paste, rel_input_speech;
    RelativeLayout rel_output, rel_output_copy, rel_output_speech, rel_output_share;
    RelativeLayout rel_translate, rel_ad_layout;

    /**
     * Request code passed to startActivityForResult in EnglishSpeech and matched in
     * onActivityResult.
     */
    protected static final int RESULT_SPEECH = 1;

    TextView lbl_note;
    ImageView img_output_mute;
    TextView txt_output;
    /**
     * is_eng_to_spanish is the translation direction and is_english picks the speech recognizer
     * locale; the swap listener always flips both together. is_speaking starts true, so the first
     * tap on the speech button only stops playback and sets it false, and the second tap starts
     * speaking.
     */
    boolean is_eng_to_spanish = true;
    boolean is_speaking = true;
    boolean is_english = true;
    /**
     * Written by TranslateTask on its worker thread and read by data_handler on the main thread.
     */
    String output_text;
    String input_text;
    /**
     * Set from is_eng_to_spanish on each translate click, before the task that reads them starts.
     */
    String input_lang_code = "", output_lang_code = "";

    String app_name = "", package_name = "";
    int character_count = 0;
    String character_limit_text = "";
    /**
     * Default used only until setView replaces it with the stored MAX_CHARACTER_COUNT value.
     */
    int max_character_translate = 2000;
    /**
     * Despite its name, it holds a count of characters, since it is compared with
     * max_character_translate.
     */
    int daily_word_count = 0;
    /**
     * Holds the last date saved under TODAY_DATE, which may be any earlier day, not only
     * yesterday.
     */
    String yesterday_date = "";
    String today_date = "";
    String translate_api = "";

    /**
     * Static reference set in setView and passed to the consent process in AdMobConsent.
     */
    public static Activity spanish_translator_activity;

    /**
     * Created on the main thread, so handleMessage runs on the main thread even though
     * TranslateTask posts from its worker thread. Message 0 shows output_text and the speech
     * button, and message 99 only hides the loading indicator.
     */
    private Handler data_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (output_text != null) {
                        // An empty output_text means no Translation element was found or no API
                        // key was set, so a notice is shown instead of a result.
                        if (output_text.length() > 0) {
                            txt_output.setText(output_text.trim());
                            rel_output_speech.setVisibility(View.VISIBLE);
                        } else {
                            txt_output.setText("There is some issue in translate text...");
                        }
                        dismissProgressBar();
                    }
                    break;
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setView();
    }

    /**
     * Builds the whole screen: inflates the layout, resets the daily counter when the date has
     * changed, binds the views and attaches every click and touch listener.
     */
    private void setView(){
        setContentView(R.layout.activity_spanish_translator);

        spanish_translator_activity = SpanishTranslatorActivity.this;

        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.font_path);

        app_name = getResources().getString(R.string.app_name);
        package_name = getApplicationContext().getPackageName().trim();

        // The returned value is replaced by EUGeneralClass.current_date, which is read right after
        // the call.
        today_date = EUGeneralClass.GetCurrentDateTime();
        today_date = EUGeneralClass.current_date.trim();
        yesterday_date = StoredPreferencesValue.getLastSavedDate("TODAY_DATE", this);
        // When the stored date differs from today, the character count is stored as 0 and today's
        // date is saved, so the count resets once per new day.
        if (!today_date.equalsIgnoreCase(yesterday_date)){
            daily_word_count = 0;
            StoredPreferencesValue.setTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", daily_word_count, this);
            StoredPreferencesValue.setLastSavedDate("TODAY_DATE", today_date, this);
        }

        av_loading_view = findViewById(R.id.av_loading);
        // Stays hidden until TranslateTask.onPreExecute shows it.
        av_loading_view.setVisibility(View.GONE);

        rel_from_lang = findViewById(R.id.translator_rel_fromlang);
        rel_select_translate = findViewById(R.id.translator_rel_selecttranslate);
        rel_to_lang = findViewById(R.id.translator_rel_tolang);
        txt_from_lang = findViewById(R.id.translator_lbl_fromlang);
        txt_to_lang = findViewById(R.id.translator_lbl_tolang);
        txt_from_lang.setTypeface(font_type);
        txt_to_lang.setTypeface(font_type);
        txt_from_lang.setText("English");
        txt_to_lang.setText("Spanish");
        et_input = findViewById(R.id.translator_et_input);
        rel_input_copy = findViewById(R.id.translator_rel_input_copy);
        rel_input_paste = findViewById(R.id.translator_rel_input_paste);
        rel_input_speech = findViewById(R.id.translator_rel_input_speech);
        rel_output = findViewById(R.id.translator_rel_output);
        rel_output_copy = findViewById(R.id.translator_rel_output_copy);
        rel_output_speech = findViewById(R.id.translator_rel_output_speech);
        rel_output_share = findViewById(R.id.translator_rel_output_share);
        // Shown again by data_handler only after a non-empty translation arrives.
        rel_output_speech.setVisibility(View.GONE);

        img_output_mute = findViewById(R.id.translator_img_output_speech);

        btn_purchase = findViewById(R.id.translator_btn_purchase);
        btn_purchase.setTypeface(font_type);

        rel_translate = findViewById(R.id.translator_rel_translate);
        txt_output = findViewById(R.id.translator_txt_output);
        // A Scroller plus the vertical scrollbar lets the output TextView scroll long results
        // inside its own bounds.
        txt_output.setScroller(new Scroller(getBaseContext()));
        txt_output.setVerticalScrollBarEnabled(true);

        lbl_note = findViewById(R.id.translator_lbl_note);
        lbl_note.setTypeface(font_type);
        max_character_translate = StoredPreferencesValue.getMaxCharecterTranslate("MAX_CHARACTER_COUNT", this);
        // The note shows the stored limit, so a larger purchased limit is reflected when the
        // screen is built.
        character_limit_text = "Character limit per day is " +  max_character_translate + " characters.\nClick purchase to buy more characters.";
        lbl_note.setText(character_limit_text);

        // Puts the caret at the end of any existing input before focusing the field.
        int curPos = et_input.getText().toString().length();
        et_input.setSelection(curPos);
        et_input.requestFocus();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        // The callbacks are empty; the listener only fills the CustomKeyboard constructor's third
        // argument.
        mKeyboardStateChangeListener = new CustomKeyboard.OnKeyboardStateChangedListener() {
            @Override
            public void OnHide(KeyboardView kv) {
            }

            @Override
            public void OnDisplay(View v, KeyboardView kv) {
            }
        };
        // The custom keyboard is bound to the KeyboardView with id keyboardview in this layout.
        mCustomKeyboard = new CustomKeyboard(this, R.id.keyboardview, mKeyboardStateChangeListener);

        // Swapping languages clears both input and output, so an old result never sits beside text
        // in the other language.
        rel_select_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input.setText("");
                txt_output.setText("");
                et_input.requestFocus();
                if (is_eng_to_spanish){
                    is_english = false;
                    txt_from_lang.setText("Spanish");
                    txt_to_lang.setText("English");
                    is_eng_to_spanish = false;
                } else if (!is_eng_to_spanish){
                    is_english = true;
                    txt_from_lang.setText("English");
                    txt_to_lang.setText("Spanish");
                    is_eng_to_spanish = true;
                }
            }
        });

        // While a finger is down, the parent may not intercept touches, so drags scroll the
        // EditText instead of an enclosing scroll view. On ACTION_UP, an English source opens the
        // system keyboard, while a Spanish source hides the system keyboard and toggles the custom
        // one.
        et_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the parent to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Let the parent intercept again once the finger is lifted.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Compares the raw action, which equals ACTION_UP for a single-finger release, the
                // case the masked test above also catches.
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    if (is_eng_to_spanish){
                        InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Activity.INPUT_METHOD_SERVICE);

                        if(inputMethodManager!=null){
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }

                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    } else {
                        // The custom keyboard is toggled: a tap while it is visible hides it, and
                        // a tap while it is hidden shows it.
                        if (mCustomKeyboard.isCustomKeyboardVisible()){
                            InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                            try {
                                // The mode is set to unspecified first and then to always-hidden,
                                // so the system keyboard stays down while the custom one is in
                                // use.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                mCustomKeyboard.hideCustomKeyboard();
                            } catch (Exception e) {
                                e.toString();
                            }
                        } else {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                            try {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                mCustomKeyboard.showCustomKeyboard(v);
                            } catch (Exception e) {
                                e.toString();
                            }
                        }
                        // Hides the system keyboard a second time with the touched view's token,
                        // after the custom keyboard has been shown or hidden.
                        if( v!=null)
                            ((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }


                    // Consuming ACTION_UP stops the EditText's default tap handling from opening
                    // the system keyboard again.
                    return true;
                }
                return false;
            }

        });

        // Hides both keyboards, sets the language codes, rejects empty input, checks the daily
        // quota and only then starts a TranslateTask.
        rel_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_output_speech.setVisibility(View.GONE);
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (mCustomKeyboard != null) {
                    mCustomKeyboard.hideCustomKeyboard();
                }
                if (is_eng_to_spanish){
                    input_lang_code = "en";
                    output_lang_code = "es";
                } else {
                    input_lang_code = "es";
                    output_lang_code = "en";
                }
                View focusView = null;
                boolean cancel = false;
                input_text = et_input.getText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so input made only of
                // spaces passes and is trimmed to empty in the request.
                if (TextUtils.isEmpty(input_text)) {
                    et_input.setError(EUGeneralHelper.error_field_require);
                    focusView = et_input;
                    cancel = true;
                }
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    daily_word_count = StoredPreferencesValue.getTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", SpanishTranslatorActivity.this);
                    int total_character_count = input_text.length();
                    // The characters are added before the limit check. For example, with a stored
                    // count of 1900 and 150 input characters, updated_word_count is 2050; against
                    // a limit of 2000 it is over, so 1900 is stored again.
                    int updated_word_count = daily_word_count + total_character_count;
                    StoredPreferencesValue.setTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", updated_word_count, SpanishTranslatorActivity.this);

                    // Re-read on every click instead of using the value loaded in setView, so any
                    // limit stored since the screen opened applies here.
                    max_character_translate = StoredPreferencesValue.getMaxCharecterTranslate("MAX_CHARACTER_COUNT", SpanishTranslatorActivity.this);
                    // Over the limit, the stored count goes back to its value before this request,
                    // a toast states the limit, and the purchase dialog opens without a request.
                    if (updated_word_count > max_character_translate){
                        StoredPreferencesValue.setTranslateCharecterCount("TRANSLATE_CHARACTER_COUNT", updated_word_count - total_character_count, SpanishTranslatorActivity.this);

                        String character_limit_text = "Character limit per day is " +  max_character_translate + " characters.\nClick purchase to buy more characters.";
                        EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, character_limit_text);
                        ConformPurchaseDialog();
                    } else {
                        character_count = et_input.getText().toString().length();
                        // No text is passed to execute; the task reads input_text and the language
                        // codes from fields set above.
                        translate_task = new TranslateTask();
                        translate_task.execute();
                    }
                }
            }
        });

        rel_input_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CopyInputText();
            }
        });

        rel_input_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasteIntoInput();
            }
        });

        rel_input_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnglishSpeech();
            }
        });

        // Tapping the output area opens the full translation in a dialog with a copy button.
        rel_output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String translation = txt_output.getText().toString().trim();
                if (translation.length() > 0){
                    ShowTranslationDialog(translation);
                } else {
                    EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "There is no translated text");
                }
            }
        });

        rel_output_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String translation = txt_output.getText().toString().trim();
                CopyAnswerText(translation);
            }
        });

        rel_output_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareText();
            }
        });

        // Alternates between stopping and starting speech of the current output through the shared
        // manager; nothing happens when HomeActivity.ttsManager is null.
        rel_output_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String translation = txt_output.getText().toString().trim();
                if (translation.length() > 0){
                    if (HomeActivity.ttsManager != null){
                        if (is_speaking){
                            if (HomeActivity.ttsManager.isSpeaking()){
                                HomeActivity.ttsManager.stop();
                            }
                            is_speaking = false;
                        } else {
                            // Hands the trimmed translation to the shared text-to-speech manager.
                            HomeActivity.ttsManager.initQueue(translation);
                            is_speaking = true;
                        }
                    }
                } else {
                    EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "There is no translated text for speak.");
                }

            }
        });

        btn_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InAppPurchaseScreen();
            }
        });

    }

    /**
     * The static flag is set before the purchase screen starts, so that screen can tell it was
     * opened from the translator.
     */
    private void InAppPurchaseScreen() {
        EUGeneralHelper.is_come_from_translator = true;
        Intent iwordbank = new Intent(SpanishTranslatorActivity.this, InAppPurchaseActivity.class);
        startActivity(iwordbank);
    }

    /**
     * Despite its name, it dictates in either language: en_US when is_english is true, otherwise
     * EUGeneralHelper.speech_locale. Both text fields are cleared right after the recognizer
     * starts, before any result comes back.
     */
    private void EnglishSpeech() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if (is_english){
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en_US");
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, EUGeneralHelper.speech_locale);
        }
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Up to five hypotheses are requested, but onActivityResult uses only the first.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        try {

            startActivityForResult(intent, RESULT_SPEECH);
            et_input.setText("");
            txt_output.setText(null);
            et_input.setSelection(et_input.getText().length());
        } catch (ActivityNotFoundException a) {
            EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Opps! Your device doesn't support Speech to Text");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A successful result replaces the input with the top hypothesis and moves the caret
            // to its end.
            case RESULT_SPEECH: {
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
     * Uses the custom toolbar TextView for the title, hides the default title and shows the up
     * arrow.
     */
    private void setUpActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);

        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Translator");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Below API 11 the legacy android.text.ClipboardManager is used; otherwise a plain-text
     * ClipData goes to the content ClipboardManager. Both paths echo the copied text in a toast.
     */
    public void CopyInputText() {
        int current_api_version = Build.VERSION.SDK_INT;
        String copy_text = et_input.getText().toString();

        if (copy_text.length() != 0) {
            if (current_api_version < 11) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(copy_text);
                EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Text Copied :" + copy_text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", copy_text);
                EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Text Copied :" + copy_text);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            // There is no text for copy
            EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Nothing to Copy");
        }
    }

    /**
     * Same clipboard paths as CopyInputText, but the caller's text is trimmed first and a blank
     * string gives the Nothing to Copy toast.
     */
    public void CopyAnswerText(String answer_text) {
        int current_api_version = Build.VERSION.SDK_INT;
        String copy_text = answer_text.trim();

        if (copy_text.length() != 0) {
            if (current_api_version < 11) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(copy_text);
                EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Text Copied :" + copy_text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Clip", copy_text);
                EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Text Copied :" + copy_text);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            // There is no text for copy
            EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Nothing to Copy");
        }
    }

    /**
     * Appends clipboard text to the existing input instead of replacing it. On newer APIs only the
     * first clip item is read, and the toast appears only when there is no primary clip at all; an
     * empty or non-text clip adds nothing silently.
     */
    public void PasteIntoInput() {
        int sdk = Build.VERSION.SDK_INT;

        if (sdk < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            CharSequence text = clipboard.getText();
            if(text != null && text.length() > 0)
                et_input.append(text.toString());

        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

            if(clipboard.hasPrimaryClip()){
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                if(text != null && text.length() > 0)
                    et_input.append(text.toString());
            }
            else
                EUGeneralClass.ShowSuccessToast(SpanishTranslatorActivity.this, "Nothing to Paste");
        }
        // Moves the caret to the end of the input after pasting.
        if (et_input != null)
            et_input.setSelection(et_input.getText().length());
    }

    /**
     * Builds a fresh dialog on each call; the copy button copies the text given here, not whatever
     * the output view holds later.
     */
    public void ShowTranslationDialog(final String translatedText) {
        translate_dialog = new Dialog(SpanishTranslatorActivity.this, R.style.TransparentBackground);
        translate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        translate_dialog.setContentView(R.layout.dialog_display_translation);

        translate_btn_copy = (Button) translate_dialog.findViewById(R.id.dialog_translation_btn_copy);
        translate_btn_cancel = (Button) translate_dialog.findViewById(R.id.dialog_translation_btn_cancel);
        translate_dialog_txt_header = (TextView) translate_dialog.findViewById(R.id.dialog_translation_txt_header);
        translate_dialog_txt_message = (TextView) translate_dialog.findViewById(R.id.dialog_translation_txt_message);

        translate_btn_copy.setTypeface(font_type);
        translate_btn_cancel.setTypeface(font_type);
        translate_dialog_txt_header.setTypeface(font_type);
        translate_dialog_txt_message.setTypeface(font_type);

        translate_dialog_header = "Translated Text";
        translate_dialog_message = translatedText;
        translate_dialog_txt_header.setText(translate_dialog_header);
        translate_dialog_txt_message.setText(translate_dialog_message);

        translate_btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CopyAnswerText(translatedText);
                translate_dialog.dismiss();
            }
        });

        translate_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate_dialog.dismiss();
            }
        });
        translate_dialog.show();
    }

    /**
     * Joins the app name, input, output and store link, separated by blank lines. The input always
     * comes first and the output second, whichever direction is selected, despite the local
     * variable names.
     */
    private void ShareText() {
        String app_name = "";
        app_name = getResources().getString(R.string.app_name);
        String spanish_text = et_input.getText().toString().trim();
        String english_text = txt_output.getText().toString().trim();
        String rate_url = EUGeneralHelper.rate_url + getApplicationContext().getPackageName();
        String shareBody = app_name + "\n\n";
        shareBody += spanish_text + "\n";
        shareBody += english_text + "\n\n";
        shareBody +=  rate_url;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * Its params, return value and onPostExecute are unused; it reads input_text and the codes
     * from the activity and reports back only through data_handler messages.
     */
    public class TranslateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Cleared first, so a response without a translation shows the notice, not the
                // previous result.
                output_text = "";
                translate_api = EUGeneralHelper.yandex_api_key.trim();
                // With an empty key no request is sent, output_text stays empty and message 0
                // makes the handler show its notice.
                if (translate_api.length() > 0){
                    String yandex_api_key = translate_api;
                    // Built as source-target, for example "en-es" for English to Spanish.
                    String language_pair = input_lang_code + "-" + output_lang_code;
                    String api = EUGeneralHelper.yandex_translate_url;

                    RestClient client = new RestClient(api);
                    client.addParam("key", yandex_api_key.trim());
                    client.addParam("text", input_text.trim());
                    client.addParam("lang", language_pair.trim());
                    // Sends key, text and lang as parameters of a POST request to the URL from
                    // EUGeneralHelper.
                    client.execute(RestClient.POST);

                    String response = client.getResponse();

                    XMLParser xmlParser = new XMLParser();
                    Document doc = xmlParser.getDomElement(response);
                    // If several Translation elements are returned, each loop pass overwrites
                    // output_text, so only the text of the last one is kept.
                    NodeList nl = doc.getElementsByTagName("Translation");
                    // looping through all <Translation> nodes
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        output_text = xmlParser.getValue(e, "text");
                    }
                }

                // Posted only when no exception was thrown, including when no request was sent at
                // all.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a network, parse or null-response failure, only hides the
                // indicator; the output view keeps whatever it showed before.
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String temp) {

        }
    }

    /**
     * Called from onPreExecute, which runs on the main thread, as view changes must.
     */
    public void showProgressBar() {
        av_loading_view.setVisibility(View.VISIBLE);
    }

    /**
     * Called from data_handler on the main thread.
     */
    public void dismissProgressBar() {
        av_loading_view.setVisibility(View.GONE);
    }


    /**
     * Reuses the dialog_rate layout, replacing its header, message and button labels with purchase
     * wording; Purchase opens the in-app purchase screen.
     */
    public void ConformPurchaseDialog() {
        purchase_dialog = new Dialog(SpanishTranslatorActivity.this, R.style.TransparentBackground);
        purchase_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        purchase_dialog.setContentView(R.layout.dialog_rate);

        purchase_btn_ok = (Button) purchase_dialog.findViewById(R.id.dialog_conform_btn_yes);
        purchase_btn_cancel = (Button) purchase_dialog.findViewById(R.id.dialog_conform_btn_no);
        purchase_dialog_txt_header = (TextView) purchase_dialog.findViewById(R.id.dialog_conform_txt_header);
        purchase_dialog_txt_message = (TextView) purchase_dialog.findViewById(R.id.dialog_conform_txt_message);

        purchase_btn_ok.setTypeface(font_type);
        purchase_btn_cancel.setTypeface(font_type);
        purchase_dialog_txt_header.setTypeface(font_type);
        purchase_dialog_txt_message.setTypeface(font_type);

        purchase_dialog_header = "Purchase";
        purchase_dialog_message = "You reach to translate maximum character.\nIf you want to translate more character then purchase characters package.";
        purchase_dialog_txt_header.setText(purchase_dialog_header);
        purchase_dialog_txt_message.setText(purchase_dialog_message);

        purchase_btn_ok.setText("Purchase");
        purchase_btn_cancel.setText("Cancel");

        purchase_btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InAppPurchaseScreen();
                purchase_dialog.dismiss();

            }
        });

        purchase_btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                purchase_dialog.dismiss();
            }
        });
        purchase_dialog.show();
    }

    /**
     * Runs the ad decision on every resume, so changes to the stored flags since the last visit
     * apply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * REMOVE_ADS or being offline hides the ad area. An EEA user without ADS_CONSENT_SET goes to
     * the consent process and no ad loads here; every other case goes on to AdsProcess.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        EUGeneralClass.DoConsentProcess(this, SpanishTranslatorActivity.this.spanish_translator_activity);
                    } else {
                        AdsProcess();
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * A banner is loaded only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the ad area is
     * hidden.
     */
    private void AdsProcess() {
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    // Begin admob banner ads code

    AdRequest banner_adRequest;

    /**
     * Adds the "npa" network extra, which asks AdMob for non-personalized ads, only when
     * SHOW_NON_PERSONALIZE_ADS is true. A new AdView of adaptive width is then created and loaded
     * into the ad layout.
     */
    private void LoadAdMobBannerAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            banner_adRequest = new AdRequest.Builder()
                    .build();
        }

        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView banner_adView = new AdView(this);
        banner_adView.setAdSize(getAdSize());
        banner_adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        banner_adView.loadAd(banner_adRequest);

        // Add the AdView to the ad layout
        rel_ad_layout.removeAllViews();
        // The layout's children were removed just before, so repeated onResume calls leave a
        // single banner instead of stacking them.
        rel_ad_layout.addView(banner_adView);
    }

    /**
     * Converts the display width to density-independent units for the adaptive banner. For
     * example, 1080 pixels at density 2.625 gives 411.4, truncated to an ad width of 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    // End admob banner ads code

    private CustomKeyboard mCustomKeyboard;

    /**
     * Held in a field only so it can be passed to the CustomKeyboard constructor in setView.
     */
    private CustomKeyboard.OnKeyboardStateChangedListener mKeyboardStateChangeListener;

    /**
     * The first back press closes the custom keyboard if it is open; only a back press while it is
     * hidden leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if( mCustomKeyboard.isCustomKeyboardVisible()){
            mCustomKeyboard.hideCustomKeyboard();
        }else{
            super.onBackPressed();
            // Stops any speech, finishes the activity and applies the fade transition.
            BackScreen();
        }
    }

    private void BackScreen() {
        if (HomeActivity.ttsManager != null){
            HomeActivity.ttsManager.stop();
        }
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    /**
     * Returns null for every id, so no managed dialog is ever created through this path.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            default:
                return null;
        }
    }

    /**
     * Stops the shared text-to-speech manager so speech does not continue after this screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HomeActivity.ttsManager != null){
            HomeActivity.ttsManager.stop();
        }
    }
}
