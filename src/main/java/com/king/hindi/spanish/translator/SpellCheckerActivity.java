/*
 * Opens the dictionary database for reading when the screen is built. On each Check it splits the
 * typed text into words, looks each one up with an exact match and colours the unknown ones red in
 * a SpannableString. Each distinct unknown word also gets prefix-based suggestions, listed one
 * line per word. Ads follow the other screens: each resume may load a banner and an interstitial,
 * and back shows the interstitial before finishing when one is loaded and the app is in the
 * foreground.
 */
package com.king.hindi.spanish.translator;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.king.hindi.spanish.translator.sqlite.SQLiteDictionaryQueries;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen where the user types English text. Check shows the text again with every word that the
 * dictionary database does not hold in red, and lists dictionary words that start like each of
 * them as suggestions.
 */
public class SpellCheckerActivity extends AppCompatActivity {

    /* match patterns of SQLiteDictionaryQueries.dictionary_search_query: 1 = exact, 2 = starts with */
    static final int MATCH_EXACT = 1;
    static final int MATCH_STARTS_WITH = 2;
    /**
     * Caps the suggestions for each unknown word.
     */
    static final int MAX_SUGGESTIONS = 5;

    RelativeLayout rel_ad_layout;

    // AdMob banner Ad
    AdRequest banner_adRequest;
    // AdMob interstitial Ad
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    EditText et_input_text;
    Button btn_check;
    TextView txt_result, txt_suggestions;

    /**
     * Both IsDictionaryWord and GetSuggestions query through this, so it has to be opened for
     * reading before Check can run.
     */
    SQLiteDictionaryQueries SQLite_dictionary_query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Set the screen animation */
        AppConstants.overridePendingTransitionEnter(SpellCheckerActivity.this);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_spell_checker);

        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        SQLite_dictionary_query = new SQLiteDictionaryQueries(SpellCheckerActivity.this);
        // Opened once in SetView and kept open while the screen is used, so each check reuses the
        // same connection.
        SQLite_dictionary_query.openToRead();

        et_input_text = (EditText) findViewById(R.id.spell_check_et_input_text);
        btn_check = (Button) findViewById(R.id.spell_check_btn_check);
        txt_result = (TextView) findViewById(R.id.spell_check_txt_result);
        txt_suggestions = (TextView) findViewById(R.id.spell_check_txt_suggestions);

        btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckSpelling();
            }
        });
    }

    private void CheckSpelling() {
        String input_text = et_input_text.getText().toString();
        // Text that is only whitespace counts as empty. It shows the required-field error and
        // leaves the previous result on screen.
        if (TextUtils.isEmpty(input_text.trim())) {
            et_input_text.setError(EUGeneralHelper.error_field_require);
            et_input_text.requestFocus();
            return;
        }

        // Spans are set on a copy of the typed text, so the input field itself is not coloured.
        SpannableString marked_text = new SpannableString(input_text);
        StringBuilder suggestion_text = new StringBuilder();
        // Keys are lower-cased, so "Helo" and "helo" share one suggestion line, written in the
        // spelling seen first.
        Set<String> unknown_words = new HashSet<>();

        // Words are runs of English letters, with an inner apostrophe as in "don't"; an ending 's,
        // 're, 've, 'll, 'd or 'm is left out, so "mother's" is checked as "mother" and "I'm" as "I".
        Matcher matcher = Pattern.compile("([A-Za-z]+('(?!(?i:s|re|ve|ll|d|m)\\b)[A-Za-z]+)?)('(?i:s|re|ve|ll|d|m)\\b)?").matcher(input_text);
        // group(1) is the word without its contraction ending. The ending in group 3 is matched
        // only so that a letter after the apostrophe, such as the s in "cat's", is not read as a
        // separate word.
        while (matcher.find()) {
            String word = matcher.group(1);
            // Every occurrence is looked up, including repeats, because each one needs its own red
            // span.
            if (IsDictionaryWord(word)) {
                continue;
            }
            // The span runs from the start of the match to the end of group 1, so in "helo's" only
            // "helo" turns red.
            marked_text.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each unknown word is listed once, however often it occurs.
            if (unknown_words.add(word.toLowerCase())) {
                ArrayList<String> suggestions = GetSuggestions(word);
                suggestion_text.append(word).append(": ");
                // A word with no prefix match at all is shown with "-".
                suggestion_text.append(suggestions.isEmpty() ? "-" : TextUtils.join(", ", suggestions));
                suggestion_text.append("\n");
            }
        }

        // Known words keep the view's default colour, because only unknown ones get a span.
        txt_result.setText(marked_text);
        if (unknown_words.isEmpty()) {
            txt_suggestions.setText("All words are in the dictionary.");
        } else {
            // trim drops the last newline left by the loop.
            txt_suggestions.setText(suggestion_text.toString().trim());
        }
    }

    private boolean IsDictionaryWord(String word) {
        Cursor cursor = SQLite_dictionary_query.dictionary_search_query(word, MATCH_EXACT, true);
        // Any returned row means the word counts as known.
        boolean is_found = cursor.getCount() > 0;
        cursor.close();
        return is_found;
    }

    /**
     * Dictionary words that start with the longest leading part of the word that any dictionary
     * word starts with: "helo" tries "hel", then "he", then "h".
     */
    private ArrayList<String> GetSuggestions(String word) {
        Set<String> suggestions = new LinkedHashSet<>();
        // The prefix shrinks one letter at a time and stops at the first length that yields a
        // word. The full word is not tried, since it already failed the exact lookup. A one-letter
        // word runs no query and gets no suggestions.
        for (int length = word.length() - 1; length > 0 && suggestions.isEmpty(); length--) {
            Cursor cursor = SQLite_dictionary_query.dictionary_search_query(word.substring(0, length), MATCH_STARTS_WITH, true);
            // Reading stops at five words. The LinkedHashSet keeps the database order and drops
            // duplicates that are the same after trimming.
            while (cursor.moveToNext() && suggestions.size() < MAX_SUGGESTIONS) {
                String english_word = cursor.getString(cursor.getColumnIndex(SQLiteDictionaryQueries.KEY_ENGLISH_WORD));
                // Empty or blank entries are skipped; if a prefix yields only such rows, the loop
                // goes on to a shorter prefix.
                if (english_word != null && english_word.trim().length() > 0) {
                    suggestions.add(english_word.trim());
                }
            }
            cursor.close();
        }
        return new ArrayList<>(suggestions);
    }

    // method for action bar title custom text size
    private void setUpActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        final TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        toolbar_title.setText(getResources().getString(R.string.lbl_header_spell_checker));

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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*Resume Method*/
    @Override
    protected void onResume() {
        // Runs on each resume, so the banner and interstitial are loaded again after returning
        // from another screen or app.
        super.onResume();

        /* Consent for ADs */
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A missing saved value counts as ads not removed.
        boolean remove_ads_user = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!remove_ads_user) {
            if (EUGeneralClass.isOnline(SpellCheckerActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // A missing saved value counts as not a store user, which hides the ad area.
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
        AdView admob_banner_ad_view = new AdView(SpellCheckerActivity.this);
        // getAdSize picks an adaptive size for the current orientation and width.
        admob_banner_ad_view.setAdSize(getAdSize());
        admob_banner_ad_view.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        admob_banner_ad_view.loadAd(banner_adRequest);

        // Old views are removed first, so repeated resumes leave a single banner.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(admob_banner_ad_view);
    }

    private AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous. A back press before onAdLoaded runs closes the screen
            // without an ad.
            InterstitialAd.load(SpellCheckerActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id_spell_checker, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load also drops any earlier ad, so back goes straight to
                    // BackScreen.
                    ad_mob_interstitial = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is only for store users who have not removed ads; the network is not
        // checked here.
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

    /*Show Admob Interstitial Ad*/
    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // No ad is shown while the process is below STARTED; the screen closes instead.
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
        ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                EUGeneralHelper.is_show_interstitial_ad = false;
                BackScreen();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show still closes the screen, so the back press is not lost.
                BackScreen();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                /* Make interstitial ad reference to null */
                ad_mob_interstitial = null;
            }
        });
        /* Show ad */
        ad_mob_interstitial.show(SpellCheckerActivity.this);

        // Turned off after show so the app-open ad is held back while the interstitial is open;
        // BackScreen sets it back to true.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    private void BackScreen() {
        // Set back to true before finishing, so the app-open ad is allowed again once the user has
        // left this screen.
        EUGeneralHelper.is_show_open_ad = true;
        finish();

        /* Set the screen slide out animation */
        AppConstants.overridePendingTransitionExit(SpellCheckerActivity.this);
    }

}
