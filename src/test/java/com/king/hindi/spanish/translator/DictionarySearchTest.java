/*
 * Opens the dictionary from Home and drives it through its input field. Typing fills a suggestion
 * list, and tapping a suggestion or the search button fills the result list. A search with no
 * match shows the no-data label instead of the list. The swap button reverses the search direction
 * only for that screen instance. Row helpers wait until the lists are visible and laid out before
 * reading them.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Dictionary screen from Home's tile: suggestions, word-start results, no match, swap, speech. */
@RunWith(RobolectricTestRunner.class)
public class DictionarySearchTest {

    /**
     * Kept so that the swap test can reopen the dictionary from the same Home.
     */
    private HomeActivity home;
    private DictionarySearchActivity dictionary;

    @Before
    public void openDictionary() {
        home = AppDriver.launchToHome();
        dictionary = AppDriver.open(home, R.id.home_lin_dictionary, DictionarySearchActivity.class);
    }

    private void type(String text) {
        ((EditText) dictionary.findViewById(R.id.dict_et_input)).setText(text);
    }

    private void search(String text) {
        type(text);
        // The suggestions show before the user can press search.
        AppDriver.waitUntil("suggestions for " + text, () -> true);
        dictionary.findViewById(R.id.dict_img_search).performClick();
    }

    /** Waits for the result list to show its rows, and returns row i's word and meaning. */
    private String row(int i) {
        ListView list = dictionary.findViewById(R.id.dict_display_list);
        // Rows are read only when the list is visible and has more than i children; resultCount
        // reads the adapter, which can hold more items than the laid-out children.
        AppDriver.waitUntil("result rows", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > i);
        View row = list.getChildAt(i);
        return ((TextView) row.findViewById(R.id.dict_data_row_txt_word)).getText() + "="
                + ((TextView) row.findViewById(R.id.dict_data_row_txt_meaning)).getText();
    }

    private int resultCount() {
        return ((ListView) dictionary.findViewById(R.id.dict_display_list)).getAdapter().getCount();
    }

    @Test
    public void typingSuggestsWordsAndTappingOneListsWordStartMatches() {
        type("dog");
        RecyclerView suggestions = dictionary.findViewById(R.id.dict_rv_search_data);
        AppDriver.waitUntil("suggestions", () -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() > 2);
        // "dog" yields 38 suggestions, and not all of them start with it: "cladogram" comes first,
        // and "dog" is third, at index 2.
        assertEquals(38, suggestions.getAdapter().getItemCount());
        View dog = suggestions.getChildAt(2);
        assertEquals("cladogram", ((TextView) suggestions.getChildAt(0).findViewById(R.id.search_row_txt_word)).getText().toString());
        assertEquals("dog", ((TextView) dog.findViewById(R.id.search_row_txt_word)).getText().toString());

        dog.performClick();
        // Tapping the suggestion searches that word: 13 results, with Dog first and Dogfish
        // second, and the suggestion list is hidden.
        assertEquals("Dog=Perro", row(0));
        assertEquals(13, resultCount());
        assertEquals("Dogfish=Cazones", row(1));
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void searchButtonListsMatchesOfTrimmedLowercasedInput() {
        // Surrounding spaces and the capital A must not change the search: "  Apple " finds
        // exactly Apple and Apples.
        search("  Apple ");
        assertEquals("Apple=Manzana", row(0));
        assertEquals("Apples=Manzanas", row(1));
        assertEquals(2, resultCount());
        assertEquals(View.GONE, dictionary.findViewById(R.id.lbl_no_data).getVisibility());
    }

    @Test
    public void noMatchShowsNoDataAndEmptyInputIsRefused() {
        search("xyzzyq");
        // The label is awaited because it appears only after the search finishes; the result list
        // is then hidden.
        AppDriver.waitUntil("no-data label", () -> dictionary.findViewById(R.id.lbl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dictionary.findViewById(R.id.dict_display_list).getVisibility());

        // Input of spaces only counts as empty and is refused with a toast.
        search("   ");
        assertEquals("Please enter word for search!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapSearchesSpanishToEnglishAndReopeningStartsFromEnglish() {
        dictionary.findViewById(R.id.dict_img_select_translate).performClick();
        assertEquals(AppConstants.spanish_text, ((TextView) dictionary.findViewById(R.id.dict_lbl_from_lang)).getText().toString());
        search("gato");
        // Searching from Spanish, "gato" gives 5 results headed by Gato=Cat.
        assertEquals("Gato=Cat", row(0));
        assertEquals(5, resultCount());

        // Back to Home and in again: the screen says English to Spanish and searches that way.
        dictionary.onBackPressed();
        dictionary = AppDriver.open(home, R.id.home_lin_dictionary, DictionarySearchActivity.class);
        assertEquals(AppConstants.english_text, ((TextView) dictionary.findViewById(R.id.dict_lbl_from_lang)).getText().toString());
        search("dog");
        assertEquals("Dog=Perro", row(0));
    }

    @Test
    public void speechAreaSpeaksWordAndMeaning() {
        search("dog");
        row(0);
        ListView list = dictionary.findViewById(R.id.dict_display_list);
        // Row 0 is read first so that the row exists before its speech area is clicked.
        list.getChildAt(0).findViewById(R.id.dict_data_row_no_layout).performClick();
        // The engine (Home's TextToSpeech) reports ready; the queued text is then spoken.
        ShadowTextToSpeech tts = Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppDriver.waitUntil("speech", () -> tts.getLastSpokenText() != null);
        // Exactly one sentence is spoken, built from row 0's word and meaning.
        assertEquals(Arrays.asList("The word is Dog and the spanish meaning of this word is Perro"), tts.getSpokenTextList());
    }
}
