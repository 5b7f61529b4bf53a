/*
 * Looks up words between English and Spanish, with live suggestions as the user types and a
 * database search on demand. Each text change scans the in-memory word list in EUGeneralHelper for
 * matches in the current source language and posts a message to a main-looper Handler, which shows
 * the matches in a RecyclerView. Tapping a suggestion or the search button runs a word-start query
 * through SQLiteDictionaryQueries and turns the rows into DictionaryData entries marked with their
 * favourite status. Those entries fill a ListView through static fields that other classes can
 * reach. The direction flag decides the column searched, the flags and labels shown, and whether a
 * tap opens the system keyboard or the custom one. Ads are set up again on every resume from
 * stored flags, and leaving the screen may first show an interstitial.
 */
package com.king.hindi.spanish.translator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.king.hindi.spanish.translator.adapter.DictionaryDataAdapter;
import com.king.hindi.spanish.translator.adapter.DictionarySearchAdapter;
import com.king.hindi.spanish.translator.classes.AllDictionaryWords;
import com.king.hindi.spanish.translator.classes.DictionaryData;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryCopyDB;
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;
import com.king.hindi.spanish.translator.sqlite.SQLiteFavouriteQueries;

import java.util.ArrayList;

public class DictionarySearchActivity extends AppCompatActivity {

    public static final int MODE = Activity.MODE_PRIVATE;
    public static final String PREF_NAME = "EnglishSpanishDictionary";
    /**
     * Preference key whose value is one of the SEARCH_TYPE_* strings below; onCreate falls back to
     * the word-start string when the key is absent.
     */
    String PREF_SEARCH_TYPE = "pref_search_type";

    /**
     * Numeric search modes handed to dictionary_search_query; getSearchType converts the stored
     * display strings into these values.
     */
    private static final int SEARCH_WORD_EXACT_MATCH = 1;
    private static final int SEARCH_WORD_START = 2;
    private static final int SEARCH_WORD_SUBSTRING = 3;

    public static final String SEARCH_TYPE_EXACT_MATCH = "Exact match";
    public static final String SEARCH_TYPE_WORD_START = "Word start";
    public static final String SEARCH_TYPE_ANY_SUBSTRING = "Any substring";

    private int mSearchType;
    SharedPreferences mSharedPrefs;

    SQLiteDictionaryCopyDB SQLite_dict_copy_content;
    SQLiteDictionaryQueries SQLite_dict_query;
    SQLiteFavouriteQueries SQLite_favourite_queries;
    EditText et_input;

    DictionaryData dictionary_data;
    DictionarySearchAdapter dict_search_adapter;
    RecyclerView rv_search_data;
    /**
     * Static so code outside this activity can reach the result list and its adapter. ClearList
     * and FillData install a new adapter each time rather than notifying the old one.
     */
    public static ListView dictionary_search_list;
    public static DictionaryDataAdapter dictionary_data_adapter;

    public static Activity dictionary_activity;
    /**
     * Results of the latest database search. Each new DictionaryDataAdapter is built over this
     * same list, so clearing it empties what the list view shows.
     */
    public static ArrayList<DictionaryData> array_dictionary_data = new ArrayList<>();

    /**
     * Suggestions rebuilt on every keystroke by getAutocompleteSearchWords and read by
     * data_handler. Each DictionarySearchAdapter is built over this same list.
     */
    ArrayList<AllDictionaryWords> array_search_dict_words = new ArrayList<>();

    private static final int DICT_POS_LANG_1 = 0;
    /**
     * Static, so the adapters can read the chosen direction. onCreate resets it to English to
     * Spanish along with the labels. It selects the column used for both suggestions and the
     * database query, and which keyboard a tap opens.
     */
    public static boolean english_to_spanish = true;

    ImageView img_from_language, img_to_language, img_search, img_select_translate;
    TextView txt_from_lang, txt_to_lang, txt_no_data;

    /**
     * Bound to the custom_keyboard_view layout in onCreate; the state listener passed with it has
     * empty callbacks.
     */
    CustomKeyboard mCustomKeyboard;
    CustomKeyboard.OnKeyboardStateChangedListener mKeyboardStateChangeListener;

    /**
     * Set only by a successful load and cleared on load failure or once the ad is showing. While
     * it is null, a back press finishes the screen at once.
     */
    InterstitialAd ad_mob_interstitial;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest, interstitial_adRequest;

    LottieAnimationView lottie_progress_view;

    /**
     * Search term read by GetDictionaryProcess and FillData. The search button stores it trimmed
     * and lower-cased; a tapped suggestion stores it trimmed but keeps its case.
     */
    String input_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try block, so an exception is printed and the views after that
        // point stay unset.
        try {
            super.onCreate(savedInstanceState);
            AppConstants.overridePendingTransitionEnter(DictionarySearchActivity.this);
            setContentView(R.layout.activity_dictionary_search);

            // Stored statically so other classes can reach this activity, and the open-app ad flag
            // is switched on while the screen is in use.
            dictionary_activity = DictionarySearchActivity.this;
            EUGeneralHelper.is_show_open_ad = true;

            setUpActionBar();
            lottie_progress_view = findViewById(R.id.lottie_animation_view);
            lottie_progress_view.setVisibility(View.GONE);

            img_select_translate = findViewById(R.id.dict_img_select_translate);
            img_from_language = findViewById(R.id.dict_img_from_lang);
            img_to_language = findViewById(R.id.dict_img_to_lang);
            txt_from_lang = findViewById(R.id.dict_lbl_from_lang);
            txt_to_lang = findViewById(R.id.dict_lbl_to_lang);

            // The static direction may still be false from an earlier visit, so the flags, the
            // labels and the flag are all reset together to English to Spanish.
            img_from_language.setImageResource(R.drawable.ic_english_flag);
            img_to_language.setImageResource(R.drawable.ic_spanish_flag);

            txt_from_lang.setText(AppConstants.english_text);
            txt_to_lang.setText(AppConstants.spanish_text);
            english_to_spanish = true;

            txt_no_data = findViewById(R.id.lbl_no_data);
            txt_no_data.setVisibility(View.GONE);

            SQLite_dict_copy_content = new SQLiteDictionaryCopyDB(DictionarySearchActivity.this);
            SQLite_dict_query = new SQLiteDictionaryQueries(DictionarySearchActivity.this);
            // Both query helpers are opened for writing here, before any search or favourite
            // lookup can run.
            SQLite_dict_query.openToWrite();
            SQLite_favourite_queries = new SQLiteFavouriteQueries(DictionarySearchActivity.this);
            SQLite_favourite_queries.openToWrite();

            mSharedPrefs = DictionarySearchActivity.this.getSharedPreferences(PREF_NAME, MODE);
            // An unknown or missing stored string maps to word start, because getSearchType
            // returns SEARCH_WORD_START for anything it does not recognise.
            mSearchType = getSearchType(mSharedPrefs.getString(PREF_SEARCH_TYPE, SEARCH_TYPE_WORD_START));

            et_input = findViewById(R.id.dict_et_input);
            // Puts the cursor after any text already in the field.
            et_input.setSelection(et_input.getText().length());
            et_input.requestFocus();

            img_search = findViewById(R.id.dict_img_search);
            rv_search_data = findViewById(R.id.dict_rv_search_data);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DictionarySearchActivity.this);
            rv_search_data.setLayoutManager(linearLayoutManager);
            rv_search_data.setItemAnimator(new DefaultItemAnimator());
            // Suggestions stay hidden until data_handler has at least one match to show.
            rv_search_data.setVisibility(View.GONE);

            dictionary_search_list = findViewById(R.id.dict_display_list);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            mKeyboardStateChangeListener = new CustomKeyboard.OnKeyboardStateChangedListener() {

                @Override
                public void OnDisplay(View v, KeyboardView keyboard) {
                }

                @Override
                public void OnHide(KeyboardView keyboard) {
                }
            };
            mCustomKeyboard = new CustomKeyboard(DictionarySearchActivity.this
                    , R.id.custom_keyboard_view, mKeyboardStateChangeListener);

            // Swapping the direction first clears the input and the results. setText("") also
            // fires onTextChanged with an empty string, which empties the suggestions and makes
            // data_handler hide their list, so nothing from the old direction stays on screen.
            img_select_translate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_input.setText("");
                    et_input.requestFocus();
                    ClearList();

                    if (english_to_spanish) {
                        img_from_language.setImageResource(R.drawable.ic_spanish_flag);
                        img_to_language.setImageResource(R.drawable.ic_english_flag);

                        txt_from_lang.setText(AppConstants.spanish_text);
                        txt_to_lang.setText(AppConstants.english_text);

                        english_to_spanish = false;

                    } else {
                        img_from_language.setImageResource(R.drawable.ic_english_flag);
                        img_to_language.setImageResource(R.drawable.ic_spanish_flag);

                        txt_from_lang.setText(AppConstants.english_text);
                        txt_to_lang.setText(AppConstants.spanish_text);

                        english_to_spanish = true;
                    }
                }
            });

            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int cnt, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (et_input.getText().length() >= 0) {
                        // Receives the whole current text, not just the changed part, so each
                        // keystroke rebuilds the suggestions from scratch.
                        getAutocompleteSearchWords(String.valueOf(s));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            et_input.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    boolean input_return = false;
                    // Stops parent views from taking the gesture while the finger is down; the
                    // ACTION_UP case below lets them intercept again.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                    // Returning true for the up event consumes it, so the EditText's own touch
                    // handling does not run for it and the code below alone decides which keyboard
                    // appears.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (english_to_spanish) {
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                // toggleSoftInput flips the system keyboard, so a tap while it is
                                // already showing can hide it.
                                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            }
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                        } else {
                            // Spanish input uses the custom keyboard instead of the system one
                            if (mCustomKeyboard.isCustomKeyboardVisible()) {
                                InputMethodManager imm = (InputMethodManager)
                                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                                try {
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    mCustomKeyboard.hideCustomKeyboard();
                                } catch (Exception e) {
                                    e.toString();
                                }
                            } else {
                                InputMethodManager imm = (InputMethodManager)
                                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
                                try {
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    mCustomKeyboard.showCustomKeyboard(v);
                                } catch (Exception e) {
                                    e.toString();
                                }
                            }

                            // A last hide of the system keyboard, using the window token of the
                            // touched view.
                            if (v != null) {
                                InputMethodManager imm = (InputMethodManager)
                                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                        }
                        input_return = true;
                    }
                    return input_return;
                }
            });

            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClearList();
                    // Normalises the query before searching. For example, "  Casa " becomes
                    // "casa".
                    input_text = et_input.getText().toString().trim();
                    input_text = input_text.toLowerCase();

                    if (input_text.length() > 0) {
                        GetDictionaryProcess();
                    } else {
                        EUGeneralClass.ShowErrorToast(DictionarySearchActivity.this,
                                "Please enter word for search!");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides both keyboards, empties the shared results and puts a fresh adapter over the empty
     * list, so a new search always starts from a blank list view.
     */
    private void ClearList() {

        HideCustomKeyboard();
        HideSoftKeyboard();

        array_dictionary_data.clear();
        dictionary_search_list.setVisibility(View.GONE);
        dictionary_data_adapter = new DictionaryDataAdapter(this, array_dictionary_data);
        dictionary_search_list.setAdapter(dictionary_data_adapter);
    }

    /**
     * Guards against an empty term, which can come from a suggestion whose word trims to nothing.
     * An empty term marks the field with an error and moves focus to it; any other term hides both
     * keyboards and runs FillData.
     */
    private void GetDictionaryProcess() {

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(input_text)) {
            et_input.setError(EUGeneralHelper.error_field_require);
            focusView = et_input;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // getCurrentFocus returns null when no view has focus, which is why the system
            // keyboard is hidden only when a view is found.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (mCustomKeyboard != null) {
                mCustomKeyboard.hideCustomKeyboard();
            }

            FillData();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler data_handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (array_search_dict_words.size() > 0) {
                    rv_search_data.setVisibility(View.VISIBLE);
                    dictionary_search_list.setVisibility(View.GONE);

                    // A new adapter is built for every message, and opening the suggestions hides
                    // the result list.
                    dict_search_adapter = new DictionarySearchAdapter(DictionarySearchActivity.this
                            , array_search_dict_words) {
                        @Override
                        public void onDictSearchAdapterClickItem(int position, View view) {

                            // Only a click on the row's main layout starts a search. The word is
                            // taken from the column of the current source language and sent
                            // straight to GetDictionaryProcess.
                            if (view.getId() == R.id.search_row_rel_main) {
                                ClearList();

                                if (english_to_spanish) {
                                    input_text = array_search_dict_words.get(position).english_word.trim();
                                } else {
                                    input_text = array_search_dict_words.get(position).spanish_word.trim();
                                }
                                GetDictionaryProcess();
                            }
                        }
                    };

                    rv_search_data.setAdapter(dict_search_adapter);

                } else {
                    rv_search_data.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Scans the whole shared word list with a case-insensitive contains test on the trimmed
     * source-language word. For example, "ca" in English mode matches both "cat" and "education",
     * although the later database search matches word starts only. An empty string leaves the list
     * empty, so data_handler hides the suggestions. An exception during the scan is printed and no
     * message is posted, so the suggestions on screen stay as they were.
     */
    protected void getAutocompleteSearchWords(String string) {

        try {
            String dict_english_word = "", dict_spanish_word = "";
            array_search_dict_words.clear();

            if (string.length() > 0) {
                for (int i = 0; i < EUGeneralHelper.array_dict_words.size(); i++) {
                    dict_english_word = EUGeneralHelper.array_dict_words.get(i).english_word.trim();
                    dict_spanish_word = EUGeneralHelper.array_dict_words.get(i).spanish_word.trim();

                    if (english_to_spanish) {

                        if (dict_english_word.toLowerCase().contains(string.toLowerCase())) {
                            array_search_dict_words.add(EUGeneralHelper.array_dict_words.get(i));
                        }
                    } else {

                        if (dict_spanish_word.toLowerCase().contains(string.toLowerCase())) {
                            array_search_dict_words.add(EUGeneralHelper.array_dict_words.get(i));
                        }
                    }
                }
            } else {
                array_search_dict_words.clear();
            }

            // Even a scan with no matches posts the message, which is how data_handler hides the
            // suggestion list.
            data_handler.sendMessage(data_handler.obtainMessage(0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the query result into DictionaryData rows. Each English and Spanish word has its first
     * letter upper-cased, so "casa" becomes "Casa". The favourite check uses the English word
     * before that change.
     */
    protected void FillData() {
        try {
            int row_id;
            String str_english_word, str_spanish_word;
            boolean IsFavourite;

            array_dictionary_data.clear();

            // The query runs in word-start mode, replacing the value read from preferences in
            // onCreate.
            mSearchType = SEARCH_WORD_START;

            Cursor cursor_dict = SQLite_dict_query.dictionary_search_query(input_text,
                    mSearchType, english_to_spanish);
            if (cursor_dict != null) {
                if (cursor_dict.getCount() > 0) {
                    if (cursor_dict.moveToFirst()) {
                        while (!cursor_dict.isAfterLast()) {
                            try {
                                // A missing column or an empty word makes a call here throw. The
                                // catch then closes the cursor and ends the loop, keeping the rows
                                // already added.
                                row_id = cursor_dict.getInt(cursor_dict.getColumnIndex(SQLiteDictionaryQueries.KEY_ROW_ID));
                                str_english_word = cursor_dict.getString(cursor_dict.getColumnIndex(SQLiteDictionaryQueries.KEY_ENGLISH_WORD));
                                str_spanish_word = cursor_dict.getString(cursor_dict.getColumnIndex(SQLiteDictionaryQueries.KEY_SPANISH_WORD));

                                IsFavourite = SQLiteFavouriteQueries.CheckFavouriteWordExist(str_english_word);
                                str_english_word = Character.toUpperCase(str_english_word.charAt(0)) + str_english_word.substring(1);
                                str_spanish_word = Character.toUpperCase(str_spanish_word.charAt(0)) + str_spanish_word.substring(1);

                                dictionary_data = new DictionaryData();
                                dictionary_data.row_ID = row_id;
                                dictionary_data.english_word = str_english_word;
                                dictionary_data.spanish_word = str_spanish_word;

                                if (IsFavourite) {
                                    dictionary_data.is_favourite = true;
                                } else {
                                    dictionary_data.is_favourite = false;
                                }
                                array_dictionary_data.add(dictionary_data);

                                cursor_dict.moveToNext();

                            } catch (Throwable e) {
                                cursor_dict.close();
                                break;
                            }
                        }
                    }
                    cursor_dict.close();
                }
            }

            // Shows the list when rows exist, otherwise the "no data" label. The suggestion list
            // is hidden either way so the results are not covered.
            if (array_dictionary_data.size() > 0) {
                txt_no_data.setVisibility(View.GONE);
                dictionary_search_list.setVisibility(View.VISIBLE);
                dictionary_data_adapter = new DictionaryDataAdapter(this, array_dictionary_data);
                dictionary_search_list.setAdapter(dictionary_data_adapter);
            } else {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            rv_search_data.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares exactly and with case, so a string that differs even in case falls through to word
     * start.
     */
    private int getSearchType(String type) {
        if (type.equals(SEARCH_TYPE_EXACT_MATCH)) {
            return SEARCH_WORD_EXACT_MATCH;
        } else if (type.equals(SEARCH_TYPE_ANY_SUBSTRING)) {
            return SEARCH_WORD_SUBSTRING;
        } else {
            return SEARCH_WORD_START;
        }
    }

    /**
     * Acts only while the custom keyboard is showing. It hides the system keyboard, sets the
     * window to keep that keyboard hidden, then closes the custom one.
     */
    private void HideCustomKeyboard() {
        if (mCustomKeyboard.isCustomKeyboardVisible()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                mCustomKeyboard.hideCustomKeyboard();
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    private void HideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }

    /**
     * Hides the toolbar's default title in favour of its own title view and turns on the up arrow.
     * onOptionsItemSelected sends that arrow through onBackPressed, so it takes the same ad path
     * as the back key.
     */
    private void setUpActionBar() {

        Toolbar tb = findViewById(R.id.toolbar_actionbar);

        TextView tb_title = findViewById(R.id.toolbar_title);
        tb_title.setText(getResources().getString(R.string.lbl_header_dictionary));

        setSupportActionBar(tb);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The ad setup is run again on every resume, so a change in connectivity or in the stored
     * flags takes effect on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Ads load only when REMOVE_ADS is false, the device is online and GOOGLE_PLAY_STORE_USER_ONLY
     * is true. In every other case the ad container is hidden.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(DictionarySearchActivity.this)) {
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
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new AdView and removeAllViews drops any earlier one, so repeated resumes
     * keep a single banner in the container.
     */
    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(DictionarySearchActivity.this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    /**
     * Sizes an anchored adaptive banner to the current screen width in dp for the current
     * orientation.
     */
    private AdSize getAdSize() {
        int adWidth = getResources().getConfiguration().screenWidthDp;

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(DictionarySearchActivity.this, adWidth);
    }

    /**
     * Loading is asynchronous, and the field is only set from the callback. A back press before
     * loading finishes sees null and leaves without an ad.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(DictionarySearchActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id_dictionary,
                    interstitial_adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the custom keyboard is open, the first back press only closes it. Otherwise the ad
     * decision uses the same two stored flags as AdsProcess, without the online check.
     */
    @Override
    public void onBackPressed() {
        if (mCustomKeyboard.isCustomKeyboardVisible())
            mCustomKeyboard.hideCustomKeyboard();
        else {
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

    /**
     * Shows the ad only while the app process is at least STARTED, so no ad is shown while the app
     * is in the background. In every other case the screen just closes.
     */
    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            boolean isOwnerAtLeastStarted = ProcessLifecycleOwner.get().getLifecycle()
                    .getCurrentState().isAtLeast(Lifecycle.State.STARTED);
            if (isOwnerAtLeastStarted) {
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
            // Both dismissal and a failure to show finish the screen through BackScreen. Clearing
            // the field once the ad is showing means an ad is used only once.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    EUGeneralHelper.is_show_interstitial_ad = false;
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ad_mob_interstitial = null;
                }
            });
        }

        ad_mob_interstitial.show(DictionarySearchActivity.this);
        // Both ad flags are turned off while the interstitial is on screen; BackScreen turns the
        // open-app flag back on.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    /**
     * Stops the shared speech manager if HomeActivity created one, turns the open-app ad flag back
     * on, then finishes with the exit transition.
     */
    private void BackScreen() {
        try {
            if (HomeActivity.ttsManager != null) {
                HomeActivity.ttsManager.stop();
            }
            EUGeneralHelper.is_show_open_ad = true;
            finish();
            AppConstants.overridePendingTransitionExit(DictionarySearchActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
