/*
 * Shows a floating English–Spanish translator window over other apps, with an optional native ad
 * at its foot. createAndAttachView does all the setup. It resets the stored daily character count
 * when the date changes, decides whether to show the ad, and wires the swap, paste and translate
 * controls and a text watcher. Every path that asks for a translation posts text to the window's
 * TranslateViewModel. The results come back through one observer that writes either the output
 * view or an error on the input. The isEnglishToSpanish flag is shared state: the swap control
 * flips it and the translate button reads it, and it must agree with the view model's languages
 * and the two labels.
 */
package com.king.hindi.spanish.translator.customwindow;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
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
import com.king.hindi.spanish.translator.AppConstants;
import com.king.hindi.spanish.translator.EUGeneralClass;
import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.GetMD5Info;
import com.king.hindi.spanish.translator.R;
import com.king.hindi.spanish.translator.StoredPreferencesValue;
import com.king.hindi.spanish.translator.classes.TranslateViewModel;

import wei.mark.standout.ui.Window;

/**
 * Builds the window content in createAndAttachView and sizes it in getParams. The fields hold the
 * inflated views, the current direction, the date bookkeeping and the last native ad shown.
 */
public class WidgetsWindow extends MultiWindow {

    public static final int DATA_CHANGED_TEXT = 0;

    EditText et_input;
    String input_lang_code = AppConstants.english_language_code, output_lang_code = AppConstants.spanish_language_code;
    String input_text, output_text;
    /**
     * True means English is the source. The swap control flips it, and the translate button reads
     * it to pick the language codes.
     */
    boolean isEnglishToSpanish = true;

    /**
     * daily_word_count is only set here and zeroed in createAndAttachView when a new day starts.
     */
    int max_character_translate = EUGeneralHelper.default_max_character_translate , daily_word_count = 0, character_count = 0;
    /**
     * The dates are plain strings compared case-insensitively. Today's value comes from
     * EUGeneralClass.current_date and yesterday's from StoredPreferencesValue.
     */
    String yesterday_date = "", today_date = "", app_name = "", package_name = "", app_md5 = "";
    Context mContext;
    TextView txt_output;
    TextView lbl_from_lang, lbl_to_lang;
    View inflate_view;
    RelativeLayout rel_native_ad;
    LottieAnimationView lottie_circular_anim;
    //Ad Mob Native Ad
    NativeAd ad_mob_native_ad;
    /**
     * PopulateAdMobNativeAdView stores ad_mob_native_ad so onDestroy can release it. Each
     * LoadAdMobNativeAd call builds a new native_ad_request.
     */
    AdRequest native_ad_request;

    /**
     * sourceLang, targetLang and sourceText are inputs to the view model, and translatedText is
     * its output. It is created once per createAndAttachView call.
     */
    TranslateViewModel viewModel;

    /**
     * Order matters here. The date check and ad decision run before the views are looked up. The
     * languages are set before any text can be posted, and the result observer is attached last.
     */
    @Override
    public void createAndAttachView(int id, FrameLayout frame) {

        // The window itself serves as the Context for resources, system services and toasts in the
        // listeners below.
        mContext = this;

        this.app_name = getResources().getString(R.string.app_name);
        this.package_name = getApplicationContext().getPackageName().trim();
        this.input_lang_code = AppConstants.english_language_code;
        this.output_lang_code = AppConstants.spanish_language_code;

        // The window has its own view model: it works over other apps, while Home is stopped or
        // gone.
        viewModel = new TranslateViewModel();

        this.app_md5 = GetMD5Info.getMD5Info(WidgetsWindow.this, getApplicationContext().getPackageName().trim());

        this.today_date = EUGeneralClass.GetCurrentDateTime();
        // The comparison uses the trimmed EUGeneralClass.current_date field, read after
        // GetCurrentDateTime has been called.
        this.today_date = EUGeneralClass.current_date.trim();

        this.yesterday_date = StoredPreferencesValue.getLastSavedDate(WidgetsWindow.this);
        // If the stored date differs from today, the stored character count goes to 0 and today
        // becomes the saved date. On a later open the same day the strings match, so the count is
        // left alone.
        if (!this.today_date.equalsIgnoreCase(this.yesterday_date)){
            daily_word_count = 0;//reset daily count to 0
            StoredPreferencesValue.setDailyTranslateCharacterCount(0, WidgetsWindow.this);
            StoredPreferencesValue.setLastSavedDate(this.today_date, WidgetsWindow.this);
        }

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the frame itself, so each findViewById below
        // searches the whole window content.
        View selectTextView = inflater.inflate(R.layout.translator_widget, frame, true);
        this.inflate_view = selectTextView;

        rel_native_ad = (RelativeLayout)selectTextView.findViewById(R.id.ad_layout);

        //Check For Application Removable Ads Condition by Developer
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(WidgetsWindow.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }

        //Progress Bar
        lottie_circular_anim = (LottieAnimationView)selectTextView.findViewById(R.id.lottie_animation_view);
        // The animation starts hidden. Progress is shown as text in the output view through
        // setProgressText.
        lottie_circular_anim.setVisibility(View.GONE);
        lbl_from_lang=(TextView)selectTextView.findViewById(R.id.widget_lbl_from_lang);
        lbl_to_lang=(TextView)selectTextView.findViewById(R.id.widget_lbl_to_lang);
        lbl_from_lang.setText(mContext.getResources().getString(R.string.lbl_english));
        lbl_to_lang.setText(mContext.getResources().getString(R.string.lbl_spanish));
        txt_output=(TextView)selectTextView.findViewById(R.id.widget_txt_output);
        et_input=(EditText)selectTextView.findViewById(R.id.edittext_input);
        // Turning off selection keeps the field as a plain editable input.
        et_input.setTextIsSelectable(false);
        // OR-ing with the current input type keeps any flags the layout set, then adds sentence
        // capitals and multi-line entry.
        et_input.setInputType(et_input.getInputType() | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        RelativeLayout translate_layout=(RelativeLayout)selectTextView.findViewById(R.id.translator_rel_translate);
        RelativeLayout input_paste_layout=(RelativeLayout)selectTextView.findViewById(R.id.translator_rel_input_paste);
        RelativeLayout select_translate_layout=(RelativeLayout)selectTextView.findViewById(R.id.translator_rel_select_translate);

        // The starting languages match the initial isEnglishToSpanish = true and the English →
        // Spanish labels set above.
        viewModel.sourceLang.setValue(new TranslateViewModel.Language(AppConstants.english_language_code));
        viewModel.targetLang.setValue(new TranslateViewModel.Language(AppConstants.spanish_language_code));

        txt_output.setText(mContext.getResources().getString(R.string.lbl_translated_answer));

        select_translate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches clear the input, restore the placeholder output, flip the flag,
                // swap the view model languages and swap the labels. Only the direction differs.
                if (isEnglishToSpanish) {
                    // Clearing the input fires afterTextChanged, which shows the progress text
                    // until the empty text it posts empties the output.
                    et_input.setText("");
                    txt_output.setText(mContext.getResources().getString(R.string.lbl_translated_answer));
                    isEnglishToSpanish = false;
                    // For example, going from English → Spanish, the source becomes Spanish and
                    // the target English, and the labels change to match.
                    viewModel.sourceLang.setValue(new TranslateViewModel.Language(AppConstants.spanish_language_code));
                    viewModel.targetLang.setValue(new TranslateViewModel.Language(AppConstants.english_language_code));
                    lbl_from_lang.setText(mContext.getResources().getString(R.string.lbl_spanish));
                    lbl_to_lang.setText(mContext.getResources().getString(R.string.lbl_english));

                } else {
                    et_input.setText("");
                    txt_output.setText(mContext.getResources().getString(R.string.lbl_translated_answer));
                    isEnglishToSpanish = true;
                    viewModel.sourceLang.setValue(new TranslateViewModel.Language(AppConstants.english_language_code));
                    viewModel.targetLang.setValue(new TranslateViewModel.Language(AppConstants.spanish_language_code));
                    lbl_from_lang.setText(mContext.getResources().getString(R.string.lbl_english));
                    lbl_to_lang.setText(mContext.getResources().getString(R.string.lbl_spanish));
                }
            }
        });

        input_paste_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pasted text is appended, so the watcher below fires and starts a translation of
                // the new input.
                PasteIntoInput();
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The progress text replaces the previous output as soon as the input changes. It
                // stays until the observer writes a result.
                setProgressText(txt_output);

                // Every edit posts, so translation follows typing; empty text gives an empty
                // output (and drops a translation still running for the old text).
                // postValue keeps only the latest value if several arrive before dispatch.
                viewModel.sourceText.postValue(s.toString());
            }
        });

        translate_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation marks the field to focus and a cancel flag. The request is posted
                // only if nothing failed.
                View focusView = null;
                boolean cancel = false;
                if (isEnglishToSpanish) {
                    InputMethodManager imm_spanish = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is toggled only while an editor is taking text, which keeps the
                    // call from opening a keyboard that was not shown.
                    if (imm_spanish.isAcceptingText()) {
                        imm_spanish.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    // These codes mirror the current direction. The languages actually used for
                    // the translation are the ones already set on the view model.
                    input_lang_code = AppConstants.english_language_code;
                    output_lang_code = AppConstants.spanish_language_code;
                } else {
                    InputMethodManager imm_english = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm_english.isAcceptingText()) {
                        imm_english.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    input_lang_code = AppConstants.spanish_language_code;
                    output_lang_code = AppConstants.english_language_code;
                }

                input_text = et_input.getText().toString();
                // Empty input gets an error on the field and takes focus, and nothing is posted.
                if (TextUtils.isEmpty(input_text)) {
                    et_input.setError(EUGeneralHelper.error_field_require);
                    focusView = et_input;
                    cancel = true;
                }

                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // Offline, only a toast is shown and the output keeps its current text.
                    if (EUGeneralClass.isOnline(mContext)) {

                        setProgressText(txt_output);
                        // The current input is posted again, even if the watcher has already
                        // posted the same text.
                        viewModel.sourceText.postValue(input_text);
                    } else {
                        EUGeneralClass.ShowErrorToast(mContext, "Internet not enable please start internet & check again!");
                    }
                }
            }
        });

        // Results arrive as long as the window exists. An error is shown on the input field and
        // leaves the previous output in place.
        viewModel.translatedText.observeForever(new Observer<TranslateViewModel.ResultOrError>() {
            @Override
            public void onChanged(TranslateViewModel.ResultOrError resultOrError) {
                // An error object takes priority. A non-null error never reaches the output view.
                if (resultOrError.error != null) {
                    et_input.setError(resultOrError.error.getLocalizedMessage());
                } else {
                    // Got result, so display it
                    txt_output.setText(resultOrError.result);
                }
            }
        });       // Observe and display text
    }

    /**
     * Puts the progress string into the given view. Callers use it before posting text.
     */
    private void setProgressText(TextView textView) {

        textView.setText(getString(R.string.translate_progress));
    }

    /**
     * Appends the clipboard text to the input and then moves the cursor to the end. The append
     * triggers the input's text watcher.
     */
    public void PasteIntoInput() {
        // Below Honeycomb, only the older text clipboard exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            final String data = cManager.getText().toString();
            et_input.append(data);
        } else {
            android.content.ClipboardManager cManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Non-text clips (e.g. images) have no text to paste
            CharSequence clipText = cManager.hasPrimaryClip() ? cManager.getPrimaryClip().getItemAt(0).getText() : null;
            if (clipText != null) {
                final String data = clipText.toString();
                et_input.append(data);
            } else{
                EUGeneralClass.ShowErrorToast(WidgetsWindow.this, "Nothing to Paste!");
            }
        }

        // Runs on every path, including "Nothing to Paste!", so the cursor always ends up after
        // the last character.
        et_input.setSelection(et_input.getText().length());
    }

    /**
     * Each window gets a fixed size of 800 by 1050, with Integer.MIN_VALUE as the x value and 0 as
     * the y value.
     */
    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
       return new StandOutLayoutParams(id, 800, 1050, Integer.MIN_VALUE, 0);
    }

    @Override
    public int getThemeStyle() {
       // A light device-default theme with no action bar.
       return android.R.style.Theme_DeviceDefault_Light_NoActionBar;
    }

    @Override
    public String getAppName() {
        // A fixed name, separate from R.string.app_name, which is loaded into app_name.
        return "English To Spanish Translator";
    }

    /**
     * Only the last ad stored by PopulateAdMobNativeAdView is destroyed here. A reference replaced
     * by a later load is not released by this method.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
    }

    /**
     * The ad container is made visible before the load starts. If the load then fails, the
     * container stays visible and empty.
     */
    private void AdsProcess() {
        //Check for Admin Ads Condition to allow or not for Google Play Store User
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            rel_native_ad.setVisibility(View.VISIBLE);
            LoadAdMobNativeAd();
        } else {
            HideViews();
        }
    }

    /**
     * GONE removes the ad area from the layout, so the translator views can use that space.
     */
    private void HideViews() {

        rel_native_ad.setVisibility(View.GONE);
    }

    // ---------- Ad Mob Native Add ----------
    private void LoadAdMobNativeAd() {

        // The ad unit id comes from EUGeneralHelper. Every callback below is set on this builder
        // before build.
        AdLoader.Builder builder = new AdLoader.Builder(WidgetsWindow.this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                // Each loaded ad gets a freshly inflated view. removeAllViews drops any earlier ad
                // view, so native_ad_layout holds at most one.
                FrameLayout frameLayout = (FrameLayout)inflate_view.findViewById(R.id.native_ad_layout);
                LayoutInflater inflater = (LayoutInflater)WidgetsWindow.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                NativeAdView adView = (NativeAdView)inflater.inflate(R.layout.layout_native_ad_banner, null);
                PopulateAdMobNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video ads start muted. The options take effect through withNativeAdOptions below.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

                super.onAdFailedToLoad(errorCode);
                // A failed load is only logged. The ad container keeps whatever it showed before,
                // which is empty if no ad has loaded yet.
                Log.e("Unified Native:", "Failed to load native ad!");
            }

        }).build();

        native_ad_request = new AdRequest.Builder().build();
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds one loaded ad to its view. The asset views are registered first, then filled, then the
     * fixed visibility rules at the end are applied, and only then is the ad attached.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Storing the ad here is what lets onDestroy release it later.
        this.ad_mob_native_ad = nativeAd;

        View adAppIconView = adView.findViewById(R.id.ad_app_icon);
        View adHeadLineView = adView.findViewById(R.id.ad_headline);
        View adBodyView = adView.findViewById(R.id.ad_body);
        View adStarRatingView = adView.findViewById(R.id.ad_stars);
        View adPriceView = adView.findViewById(R.id.ad_price);
        View adStoreView = adView.findViewById(R.id.ad_store);
        View adAdvertiserView = adView.findViewById(R.id.ad_advertiser);
        View adCallToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Register the asset views with the NativeAdView.
        adView.setIconView(adAppIconView);
        adView.setHeadlineView(adHeadLineView);
        adView.setBodyView(adBodyView);
        adView.setStarRatingView(adStarRatingView);
        adView.setPriceView(adPriceView);
        adView.setStoreView(adStoreView);
        adView.setAdvertiserView(adAdvertiserView);
        adView.setCallToActionView(adCallToActionView);

        // The media view is registered separately. The SDK fills it with the ad's image or video
        // once setNativeAd is called.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        //Assign
        ((TextView) adHeadLineView).setText(nativeAd.getHeadline());
        ((TextView) adBodyView).setText(nativeAd.getBody());
        ((Button) adCallToActionView).setText(nativeAd.getCallToAction());

        //Visibility Check
        if (nativeAd.getIcon() == null) {
            // A missing icon is GONE, which collapses its space. The missing text assets below
            // become INVISIBLE instead, which keeps the layout aligned.
            adAppIconView.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            adAppIconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adPriceView.setVisibility(View.INVISIBLE);
        } else {
            adPriceView.setVisibility(View.VISIBLE);
            ((TextView) adPriceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adStoreView.setVisibility(View.INVISIBLE);
        } else {
            adStoreView.setVisibility(View.VISIBLE);
            ((TextView) adStoreView).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adStarRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStarRatingView).setRating(nativeAd.getStarRating().floatValue());
            adStarRatingView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdvertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiserView).setText(nativeAd.getAdvertiser());
            adAdvertiserView.setVisibility(View.VISIBLE);
        }

        // These settings come after the null checks, so they decide the final state. The body,
        // store and price are hidden, while the rating and advertiser are shown whatever the
        // checks set.
        adBodyView.setVisibility(View.GONE);
        adStarRatingView.setVisibility(View.VISIBLE);
        adAdvertiserView.setVisibility(View.VISIBLE);

        //hide
        adStoreView.setVisibility(View.GONE);
        adPriceView.setVisibility(View.GONE);

        // This is called last so the SDK sees every registered and filled asset view when it
        // attaches the ad.
        adView.setNativeAd(nativeAd);
    }
}
