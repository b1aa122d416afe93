/*
 * Plays the word quiz and the sentence-building example quiz by tapping their views as a user
 * would, after each screen's own load settles and Behind hands it rows from the DAO. answer()
 * works out the correct option from the question number in the title, so it must be called while
 * the title reads "Question n/m". chip() and place() find the example quiz's visible word chips by
 * their text and tap them into the answer row.
 */
package com.learn.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.data.PrefsStore;
import com.learn.language.db.DataDAO;
import com.learn.language.model.Sentence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The two quizzes, played as a user plays them with the data handed in behind the check.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private Application app;
    private DataDAO dao;

    @Before
    public void openBehindTheCheck() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dao = Behind.dao(app);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static final int[] ANSWERS = {R.id.btnAns1, R.id.btnAns2, R.id.btnAns3, R.id.btnAns4};

    /** Taps the option that is (or is not) the sentence asked, then Check, then Continue. */
    private static void answer(WordTestActivity quiz, boolean right) {
        // The question number is the second token of "Question n/m" split on a space or a slash,
        // and n - 1 indexes quiz.words, whose Spanish text is the right option. For "Question 2/4"
        // the split gives Question, 2 and 4, so word 1 is used.
        View root = quiz.getWindow().getDecorView();
        String correct = quiz.words.get(Integer.parseInt(text(root, R.id.tvTitle).split("[ /]")[1]) - 1).spanish;
        // Taps the first option whose match with the correct text equals right: the correct
        // option, or the first wrong one.
        for (int id : ANSWERS) {
            if (text(root, id).equals(correct) == right) {
                root.findViewById(id).performClick();
                break;
            }
        }
        root.findViewById(R.id.tvCheck).performClick();
        // Continue is tapped after every grading, whether the quiz then advances or repeats the
        // question.
        assertEquals(right ? "You are correct!" : "You are wrong!", text(root, R.id.tvCorrect));
        root.findViewById(R.id.tvContinue).performClick();
    }

    @Test
    public void wordQuizGradesKeepsScoreAboveZeroAndStoresTheHighScore() throws Exception {
        Intent intent = new Intent(app, WordTestActivity.class).putExtra("subId", 1).putExtra("cateName", "Basics");
        WordTestActivity quiz = Robolectric.buildActivity(WordTestActivity.class, intent).setup().get();
        Behind.deliver(quiz, dao.getSentencesBySubId(1));
        View root = quiz.getWindow().getDecorView();

        // Lesson 1 has four words, so the quiz asks four questions, the first being hola with its
        // English and pinyin shown.
        assertEquals("Question 1/4", text(root, R.id.tvTitle));
        assertEquals("hello", text(root, R.id.tvEnglish));
        assertEquals("O-la", text(root, R.id.tvPinyin));
        HashSet<String> options = new HashSet<>();
        for (int id : ANSWERS)
            options.add(text(root, id));
        // The four options are distinct and include the answer, and Check stays disabled until one
        // is tapped.
        assertEquals(4, options.size());
        assertTrue(options.contains("hola"));
        assertFalse(root.findViewById(R.id.tvCheck).isEnabled());

        // A right answer adds 5 and moves on. A wrong answer takes off 3 and repeats the question,
        // and the score stops at 0: 5, then 2, then 0 rather than -1.
        answer(quiz, true);
        assertEquals("5", text(root, R.id.tvScore));
        assertEquals("Question 2/4", text(root, R.id.tvTitle));
        answer(quiz, false);
        assertEquals("2", text(root, R.id.tvScore));
        assertEquals("Question 2/4", text(root, R.id.tvTitle));
        answer(quiz, false);
        assertEquals("0", text(root, R.id.tvScore));
        answer(quiz, true);
        answer(quiz, true);
        answer(quiz, true);
        // Three more right answers from 0 give 15 and finish the four words.
        assertEquals("15", text(root, R.id.tvScore));

        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // Finishing shows a dialog and stores 15 as the high score under the cateName extra, and
        // the screen shows it too.
        assertEquals(15, new PrefsStore(app).getHighScore("Basics"));
        assertEquals("15", text(root, R.id.tvHigh));
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button restarts the quiz at question 1 with the score reset to 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Question 1/4", text(root, R.id.tvTitle));
        assertEquals("0", text(root, R.id.tvScore));
    }

    @Test
    public void wordQuizOfThreeWordsOffersTheThree() throws Exception {
        Intent intent = new Intent(app, WordTestActivity.class).putExtra("subId", 1).putExtra("cateName", "Basics");
        WordTestActivity quiz = Robolectric.buildActivity(WordTestActivity.class, intent).setup().get();
        // Drawing options that can never make four would spin the main thread: fail instead.
        quiz.words = new ArrayList<Sentence>() {
            int draws;

            @Override
            public int size() {
                if (++draws > 100000)
                    throw new AssertionError("the options never fill up");
                return super.size();
            }
        };
        // With three words, one option slot has no word left to fill it, and that slot is expected
        // to be empty.
        Behind.deliver(quiz, new ArrayList<>(dao.getSentencesBySubId(1).subList(0, 3)));
        View root = quiz.getWindow().getDecorView();

        assertEquals("Question 1/3", text(root, R.id.tvTitle));
        HashSet<String> options = new HashSet<>();
        for (int id : ANSWERS)
            options.add(text(root, id));
        assertEquals(new HashSet<>(Arrays.asList("hola", "adiós", "buenos días", "")), options);
        answer(quiz, true);
        assertEquals("Question 2/3", text(root, R.id.tvTitle));
    }

    /**
     * The chip rows are the first child of the staggered view. Only visible chips count, because a
     * placed chip is hidden there until it is given back.
     */
    private static TextView chip(ExampleTestActivity quiz, String word) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) quiz.findViewById(R.id.staggeredTextView)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView chip = (TextView) rows.getChildAt(i);
            if (chip.getVisibility() == View.VISIBLE && chip.getText().toString().equals(word))
                return chip;
        }
        throw new AssertionError("no chip " + word);
    }

    /**
     * Taps the chips in the order given, each tap moving that word into the answer row.
     */
    private static void place(ExampleTestActivity quiz, String... words) {
        for (String word : words)
            chip(quiz, word).performClick();
    }

    @Test
    public void exampleQuizBuildsTheSentenceFromChips() throws Exception {
        Intent intent = new Intent(app, ExampleTestActivity.class).putExtra("wordId", "1,2");
        ExampleTestActivity quiz = Robolectric.buildActivity(ExampleTestActivity.class, intent).setup().get();
        Behind.deliver(quiz, dao.getExamples("1,2"));
        View check = quiz.findViewById(R.id.tvCheck);
        ViewGroup answer = quiz.findViewById(R.id.flowLayout);

        // The first example of words 1 and 2 is asked in English, and all four of its Spanish
        // words must be placed before Check enables.
        assertEquals("Hello, my name is Ana.", text(quiz.findViewById(android.R.id.content), R.id.tvKorean));
        place(quiz, "Hola", "me", "llamo");
        assertFalse(check.isEnabled());
        place(quiz, "Ana");
        assertTrue(check.isEnabled());
        // Giving a placed word back disables Check and shows its chip again.
        answer.getChildAt(3).performClick();
        assertFalse(check.isEnabled());
        // The answer row shrinks back to the three words still placed.
        assertEquals(3, answer.getChildCount());
        place(quiz, "Ana");
        check.performClick();
        assertEquals("You are correct!", text(quiz.findViewById(android.R.id.content), R.id.tvCorrect));
        quiz.findViewById(R.id.tvContinue).performClick();

        // "¡Hola!" is one word and is skipped.
        assertEquals("Goodbye, see you tomorrow.", text(quiz.findViewById(android.R.id.content), R.id.tvKorean));
        // Words placed in the wrong order are graded wrong. Continue then clears the answer row
        // and asks the same sentence again.
        place(quiz, "mañana", "Adiós", "hasta");
        check.performClick();
        assertEquals("You are wrong!", text(quiz.findViewById(android.R.id.content), R.id.tvCorrect));
        quiz.findViewById(R.id.tvContinue).performClick();
        assertEquals(0, answer.getChildCount());
        assertEquals("Goodbye, see you tomorrow.", text(quiz.findViewById(android.R.id.content), R.id.tvKorean));

        place(quiz, "Adiós", "hasta", "mañana");
        check.performClick();
        quiz.findViewById(R.id.tvContinue).performClick();
        // Answering the last example right ends the quiz with its dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exampleQuizGradesARepeatedWordInTheOrderShown() throws Exception {
        Intent intent = new Intent(app, ExampleTestActivity.class).putExtra("wordId", "1");
        ExampleTestActivity quiz = Robolectric.buildActivity(ExampleTestActivity.class, intent).setup().get();
        Sentence sentence = dao.getExamples("1").get(0);
        sentence.spanish = "poco a poco";
        Behind.deliver(quiz, new ArrayList<>(Arrays.asList(sentence)));
        ViewGroup answer = quiz.findViewById(R.id.flowLayout);

        // The sentence is changed to repeat a word, so two chips share the text "poco", and
        // grading must still follow the order shown in the answer row.
        place(quiz, "poco", "a", "poco");
        // The second "poco" goes back and is placed again: the row reads "poco a poco" once more.
        answer.getChildAt(2).performClick();
        place(quiz, "poco");
        quiz.findViewById(R.id.tvCheck).performClick();
        assertEquals("You are correct!", text(quiz.findViewById(android.R.id.content), R.id.tvCorrect));
    }
}
