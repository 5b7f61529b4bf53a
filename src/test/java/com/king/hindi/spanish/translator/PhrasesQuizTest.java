/*
 * Plays QuizActivity and checks it against its SQLite database, opened by path. query returns the
 * first column of the first row, or null. option finds which of the four labels holds, or does not
 * hold, the answer stored in quiz_data for the shown question, so the tests work whatever question
 * the game shows. answerRight and answerWrong tap that option and check the tick or cross mark.
 * Right answers are stored in word_correct_data, and the tests expect questions already stored
 * there to appear locked, with the options disabled and the right one coloured green. Three wrong
 * answers fill the three stars and open a retry dialog showing the score.
 */
package com.king.hindi.spanish.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The word game, reached from Home's "word game" tile. */
@RunWith(RobolectricTestRunner.class)
public class PhrasesQuizTest {

    /**
     * Index i across OPTIONS, LABELS and MARKS refers to the same answer option.
     */
    private static final int[] OPTIONS = {R.id.word_game_rel_option_1, R.id.word_game_rel_option_2,
            R.id.word_game_rel_option_3, R.id.word_game_rel_option_4};
    private static final int[] LABELS = {R.id.word_game_lbl_option_1, R.id.word_game_lbl_option_2,
            R.id.word_game_lbl_option_3, R.id.word_game_lbl_option_4};
    private static final int[] MARKS = {R.id.word_game_img_true_false_option_1, R.id.word_game_img_true_false_option_2,
            R.id.word_game_img_true_false_option_3, R.id.word_game_img_true_false_option_4};

    /**
     * Set by open at the start of each test. Every helper reads the current screen through it.
     */
    private QuizActivity quiz;

    private String question() {
        return ((TextView) quiz.findViewById(R.id.word_game_txt_question)).getText().toString();
    }

    private String query(String sql, String... args) {
        // Opened read-only and closed on every call, so each read sees rows the game has written
        // since the last one.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(quiz.getDatabasePath(EUGeneralHelper.QUIZ_DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // null when no row matches. answerRight's wait polls until this is no longer null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** Index of the shown option that is (or is not) the answer of the shown question. */
    private int option(boolean right) {
        // lower() on both sides matches a stored question whatever its letter case.
        String answer = query("SELECT answer FROM quiz_data WHERE lower(question) = lower(?)", question());
        for (int i = 0; i < 4; i++) {
            // With right false, this returns the first label that differs from the answer. With
            // right true, it returns the one that equals it. If no answer is found, right true
            // throws.
            if (((TextView) quiz.findViewById(LABELS[i])).getText().toString().equals(answer) == right) {
                return i;
            }
        }
        throw new AssertionError("no such option");
    }

    private boolean locked() {
        // Only option 0's enabled state is read. A locked question disables it.
        return !quiz.findViewById(OPTIONS[0]).isEnabled();
    }

    private void nextUnlocked() {
        while (locked()) {
            quiz.findViewById(R.id.word_game_img_next).performClick();
        }
    }

    private int drawn(int id) {
        // getCreatedFromResId gives the drawable resource id the image was set from, for
        // comparison with R.drawable values.
        return shadowOf(((ImageView) quiz.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void answerWrong(int star) {
        int i = option(false);
        quiz.findViewById(OPTIONS[i]).performClick();
        // The star is polled because it may fill after the click returns.
        AppDriver.waitUntil("star " + star, () -> drawn(star) == R.drawable.ic_star_fill);
        assertEquals(View.VISIBLE, quiz.findViewById(MARKS[i]).getVisibility());
        assertEquals(R.drawable.ic_answer_false, drawn(MARKS[i]));
    }

    /** Answers the shown question right and waits until the word is stored; returns the question. */
    private String answerRight() {
        String question = question();
        int i = option(true);
        quiz.findViewById(OPTIONS[i]).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(MARKS[i]).getVisibility());
        assertEquals(R.drawable.ic_answer_true, drawn(MARKS[i]));
        // A non-null animation on the tapped option shows the right-answer animation was started.
        assertNotNull(quiz.findViewById(OPTIONS[i]).getAnimation());
        // Storing may finish later, so the exact shown question is polled for in
        // word_correct_data.
        AppDriver.waitUntil("the word stored", () -> query("SELECT answer FROM word_correct_data WHERE question = ?", question) != null);
        return question;
    }

    private void assertLocked() {
        int right = option(true);
        for (int i = 0; i < 4; i++) {
            assertFalse(quiz.findViewById(OPTIONS[i]).isEnabled());
            assertEquals(View.INVISIBLE, quiz.findViewById(MARKS[i]).getVisibility());
            // Locked options carry a plain ColorDrawable: green for the answer, the toolbar colour
            // for the others.
            int colour = ((ColorDrawable) quiz.findViewById(OPTIONS[i]).getBackground()).getColor();
            assertEquals(quiz.getResources().getColor(i == right ? R.color.material_green : R.color.tool_bar_color), colour);
        }
    }

    private void open() {
        quiz = AppDriver.open(AppDriver.launchToHome(), R.id.home_lin_game, QuizActivity.class);
    }

    @Test
    public void rightAnswerIsStoredAndWrongAnswerFillsAStar() {
        open();
        assertFalse(locked());
        String question = answerRight();
        // After a right answer, either the game has moved to another question or the same question
        // is now locked.
        assertTrue(!question().equals(question) || locked());

        nextUnlocked();
        answerWrong(R.id.word_game_img_star_1);
        // One wrong answer fills only the first star.
        assertEquals(R.drawable.ic_star_empty, drawn(R.id.word_game_img_star_2));

        // The next start of the app keeps the stored answer.
        AppDriver.launchToHome();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(quiz.getDatabasePath(EUGeneralHelper.QUIZ_DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Exactly one row: the single right answer, still present after the app starts again.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "word_correct_data"));
        db.close();
    }

    @Test
    public void thirdWrongAnswerEndsTheGame() {
        open();
        answerRight();
        nextUnlocked();
        answerWrong(R.id.word_game_img_star_1);
        answerWrong(R.id.word_game_img_star_2);
        Dialog before = ShadowDialog.getLatestDialog();
        answerWrong(R.id.word_game_img_star_3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A new dialog object shows the third wrong answer opened a dialog of its own.
        assertTrue(dialog != before);
        assertTrue(dialog.isShowing());
        // The score counts the one right answer given earlier in this game.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.dialog_retry_txt_score)).getText().toString());

        // No closes the dialog and starts over with empty stars. Three more wrong answers then
        // show a score of "0", so the score was reset.
        dialog.findViewById(R.id.dialog_retry_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_star_empty, drawn(R.id.word_game_img_star_1));
        nextUnlocked();
        answerWrong(R.id.word_game_img_star_1);
        answerWrong(R.id.word_game_img_star_2);
        answerWrong(R.id.word_game_img_star_3);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("0", ((TextView) dialog.findViewById(R.id.dialog_retry_txt_score)).getText().toString());
        // Yes on the retry dialog finishes the quiz screen.
        dialog.findViewById(R.id.dialog_retry_btn_yes).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void answeredQuestionsStayLocked() {
        open();
        // Every other word was answered right in earlier games (stored as the game stores them).
        SQLiteDatabase db = SQLiteDatabase.openDatabase(quiz.getDatabasePath(EUGeneralHelper.QUIZ_DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The first letter is upper-cased and the rest kept, so "apple" would be stored as
        // "Apple". The shown question is the only word left unstored.
        db.execSQL("INSERT INTO word_correct_data (question, answer) SELECT upper(substr(question, 1, 1)) || substr(question, 2), answer"
                + " FROM quiz_data WHERE lower(question) <> lower(?)", new Object[]{question()});
        db.close();
        // The shown question is still answerable. After answerRight, every word is stored, so the
        // next question shown must be locked.
        answerWrong(R.id.word_game_img_star_1);
        answerRight();
        assertLocked();
        // Going back must show a locked question as well.
        quiz.findViewById(R.id.word_game_img_previous).performClick();
        assertLocked();
    }
}
