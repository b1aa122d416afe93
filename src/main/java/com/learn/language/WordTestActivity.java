/*
 * Runs a multiple-choice quiz over sentences loaded in the background. onCreate builds the views
 * in initialize, then loadData starts a DataLoader on a single-thread executor using the intent
 * extras. onDataReady appends the results to the inherited words list and shows the first
 * question. Each question then moves through onClick in three steps: an answer button records
 * selectedAnswer, the check button scores it through checkAnswer, and the continue button either
 * advances or, after a wrong answer, clears the highlight for another try. questionIndex, score
 * and the answer fields are state shared by these steps, and reaching the last question opens
 * showResultDialog.
 */
package com.learn.language;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;
import com.learn.language.data.DataCallback;
import com.learn.language.data.DataLoader;
import com.learn.language.data.LoadMode;
import com.learn.language.model.BaseModel;
import com.learn.language.model.Sentence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WordTestActivity extends WordListActivity implements View.OnClickListener, DataCallback {

    /**
     * Index into words of the next question to show. showNextQuestion increments it, so afterwards
     * it equals the number of questions shown and serves as the 1-based question number.
     */
    private int questionIndex=0;
    private TextView englishText;
    private TextView pinyinText;
    private TextView answer1;
    private TextView answer2;
    private TextView answer3;
    private TextView answer4;
    private ImageView soundButton;
    private TextView scoreText;
    private TextView highScoreText;
    /**
     * Reused list of candidate answer texts, which showNextQuestion fills and then empties again
     * for each question.
     */
    private ArrayList<String> optionTexts;
    /**
     * Text of the right option for currentWord, in the R.string.lang language. checkAnswer
     * compares the chosen button's text to it with equals.
     */
    private String correctAnswer;
    private Sentence currentWord;
    /**
     * Running total, kept at zero or above: +5 for each correct check, and -3 for each wrong one,
     * clamped at 0.
     */
    private int score = 0;
    private TextView scorePlusText;
    private TextView titleText;
    private RelativeLayout checkLayout;
    private RelativeLayout checkParent;
    private TextView checkButton;
    private ImageView flagImage;
    private TextView continueText;
    private TextView correctText;
    /**
     * Last change to score (5 or -3), shown by scorePlusText. After a clamp it still reads -3,
     * even if the score fell by less.
     */
    private int lastScoreChange = 0;
    /**
     * Set by checkAnswer and read by the continue button to choose between advancing and retrying.
     */
    private boolean answeredCorrectly;
    /**
     * Number 1 to 4 of the last tapped answer button. It starts at 0, which the check switch
     * ignores. It is not reset between questions, but clearAnswers disables the check button until
     * a new tap.
     */
    private int selectedAnswer;
    private TextView koreanTestText;
    private TextView englishTestText;
    /**
     * Word indices already taken for the current question, including the question's own index, so
     * no distractor comes from the same word.
     */
    private ArrayList<Integer> usedIndices;
    private LinearLayout contentView;

    /**
     * Stores score as the category's high score only when it beats the stored value. The dialog
     * cannot be cancelled, so it closes only through Again, which restarts the round, or Cancel,
     * which finishes the activity.
     */
    private void showResultDialog(Context context){
        if(settings.getHighScore(categoryName) < score) {
            settings.setHighScore(categoryName, score);
            highScoreText.setText("" + score);
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        dialogBuilder.setTitle("Congratulations!!!");
        dialogBuilder.setIcon(AppUtils.getDrawable(WordTestActivity.this, R.drawable.ic_launcher));
        dialogBuilder.setMessage("You have completed the quiz with " + score+" score! ");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restarting from index 0 reuses the same words list in the same order. Resetting
                // score and lastScoreChange here keeps the finished round's totals out of the new
                // one.
                WordTestActivity.this.questionIndex=0;
                WordTestActivity.this.score=0;
                WordTestActivity.this.lastScoreChange=0;
                scoreText.setText("0");
                scorePlusText.setText("0");
                showNextQuestion();

            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WordTestActivity.this.finish();
            }
        });
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }
    /**
     * Scores by text rather than by button, so any button whose text equals correctAnswer counts
     * as right. Any exception raised while scoring or animating is caught and only printed.
     */
    private void checkAnswer(String answer, final TextView btnAns){
        try {
            koreanTestText.setText(answer);
            checkParent.setVisibility(View.VISIBLE);
            if (correctAnswer.equals(answer)) {
                // Sound plays only for a right answer. getIdentifier returns 0 when
                // currentWord.audio names no raw resource, and then nothing is played.
                int soundResourceId = getResources().getIdentifier(currentWord.audio, "raw", getPackageName());
                if (soundResourceId != 0) {
                    playRawResource(soundResourceId, this);
                }
                lastScoreChange = 5;
                score += 5;
                answeredCorrectly = true;
                btnAns.setBackgroundResource(R.drawable.bg_phrase_answer_true);
                updateFeedback(true);
            } else {
                answeredCorrectly = false;
                lastScoreChange = -3;

                // Addition binds before >=, so this reads (score - 3 >= 0) ? score - 3 : 0. For
                // example, a score of 2 becomes 0 rather than -1, while 8 becomes 5.
                score  = score + lastScoreChange >= 0 ? score + lastScoreChange : 0;
                btnAns.setBackgroundResource(R.drawable.bg_phrase_answer_false);
                updateFeedback(false);


            }
            scoreText.setText("" + score);
            scorePlusText.setText("" + lastScoreChange);
            // Moves scorePlusText up by scoreText's Y minus its height over 500 ms; for example, Y
            // 300 and height 60 give a 240-pixel rise. The listener keeps the text visible only
            // while the animation runs.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -scoreText.getY() + scoreText.getHeight());
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    scorePlusText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scorePlusText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            scorePlusText.startAnimation(anim);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Enables and highlights the check button and resets all four answers to the plain background.
     * It then marks btnAns with the same background that checkAnswer uses for a right answer.
     */
    private void markSelected(boolean canRemoveLast, TextView btnAns){
        checkButton.setEnabled(true);
        checkButton.setTextColor(AppUtils.getColor(WordTestActivity.this, R.color.white));
        checkButton.setBackgroundResource(R.drawable.bg_check_enable);

        answer1.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer2.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer3.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer4.setBackgroundResource(R.drawable.bg_phrase_answer);
            btnAns.setBackgroundResource(R.drawable.bg_phrase_answer_true);

    }
    /**
     * Recolors the flag, panel and texts for a right or wrong result. The cast requires
     * flagImage's background to be a GradientDrawable.
     */
    private void updateFeedback(boolean correct){
        GradientDrawable drawable = (GradientDrawable) flagImage.getBackground();
        drawable.setColor( AppUtils.getColor(this,correct ? R.color.you_are_corect : R.color.you_are_wrong));

        checkLayout.setBackgroundColor( AppUtils.getColor(this,correct ? R.color.green_check_layout : R.color.green_check_layout_false));
        continueText.setTextColor(AppUtils.getColor(this, correct ? R.color.green_check_text : R.color.green_check_layout_false));
        continueText.setBackgroundResource(correct ? R.drawable.bg_continue_true:R.drawable.bg_continue_false);
        correctText.setTextColor( AppUtils.getColor(this, correct ? R.color.you_are_corect : R.color.you_are_wrong));
        correctText.setText(correct ? "You are correct!" : "You are wrong!");
        continueText.setText(correct ? "Continue" : "Try Again");

    }

    // Shows the next question and fills the four answer buttons in random order.
    private void showNextQuestion(){
        try {
            clearAnswers();
            if (usedIndices == null)
                usedIndices = new ArrayList<Integer>();
            else
                usedIndices.clear();
            if (optionTexts == null)
                optionTexts = new ArrayList<String>();
            else
                optionTexts.clear();

            Random rand = new Random();
            // Questions come in list order, one word per question, and each word's own text is the
            // correct option.
            currentWord = words.get(questionIndex);
            usedIndices.add(questionIndex);
            questionIndex++;
            titleText.setText("Question " + (questionIndex) + "/" + words.size());
            // The options use the language of R.string.lang, while the prompt uses the language
            // stored in settings, so the two can differ.
            correctAnswer = AppUtils.getSentence(getString(R.string.lang),currentWord,true);
            englishText.setText(AppUtils.getSentence(settings.getLanguageList(), currentWord,true));
            pinyinText.setText(currentWord.pinyin);

            optionTexts.add(correctAnswer);
            // Collects up to three distractors from distinct word indices, stopping once every
            // index is used. An index whose text equals the correct answer is still marked used,
            // so it is not drawn again.
            while (optionTexts.size() < 4 && usedIndices.size() < words.size()) {

                // With 3 words and index 0 already taken, the loop stops after drawing indices 1
                // and 2. That gives at most three options, so the fourth button stays empty from
                // clearAnswers.
                int nextInt = rand.nextInt(words.size());
                if (!usedIndices.contains(nextInt)) {
                    usedIndices.add(nextInt);
                    String optionText = AppUtils.getSentence(getString(R.string.lang), words.get(nextInt),true);
                    if (!optionText.equals(correctAnswer))
                        optionTexts.add(optionText);
                }
            }
            // Takes options in random order into the first empty button. Each removal shrinks the
            // list, so each option fills one button, all four when there are four.
            while (optionTexts.size() > 0) {
                // For example, with options [A, B, C] and draws 2, 0, 0, the buttons get C, A and
                // B in that order.
                int nextInt = rand.nextInt(optionTexts.size());
                if (AppUtils.isNullOrEmpty(answer1.getText().toString())) {
                    answer1.setText(optionTexts.get(nextInt));
                } else if (AppUtils.isNullOrEmpty(answer2.getText().toString())) {
                    answer2.setText(optionTexts.get(nextInt));
                } else if (AppUtils.isNullOrEmpty(answer3.getText().toString())) {
                    answer3.setText(optionTexts.get(nextInt));
                } else if (AppUtils.isNullOrEmpty(answer4.getText().toString())) {
                    answer4.setText(optionTexts.get(nextInt));
                }
                optionTexts.remove(nextInt);
            }
        }catch(Exception ex){
            // With an empty words list, words.get throws, the trace is printed and the buttons
            // stay as clearAnswers left them.
            ex.printStackTrace();
        }
    }

    // Clears the answer buttons and disables the check button.
    private void clearAnswers() {
        answer1.setText("");
        answer2.setText("");
        answer3.setText("");
        answer4.setText("");

        answer1.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer2.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer3.setBackgroundResource(R.drawable.bg_phrase_answer);
        answer4.setBackgroundResource(R.drawable.bg_phrase_answer);

        // Disabling check here is what keeps a selectedAnswer left over from the last question
        // from being scored.
        checkButton.setBackgroundResource(R.drawable.bg_check_disable);
        checkButton.setEnabled(false);
        checkButton.setTextColor(AppUtils.getColor(this, R.color.blue_background));
    }

    @Override
    public void onDataReady(ArrayList<? extends BaseModel> data) {
        // A null result leaves words alone and does not show the content, but the progress bar is
        // hidden in both cases.
        if(data!=null){
            // Unchecked cast: the results are taken to be Sentence objects. addAll appends, so a
            // second callback would lengthen the same quiz.
            words.addAll((Collection<? extends Sentence>)data);
            showNextQuestion();
            contentView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Binds the views and wires every button to onClick. settings must already be set, since the
     * romanization choice is read here.
     */
    public void initialize() {
        setupToolbar("Quiz");
        setupAdContainer();
        contentView = (LinearLayout)findViewById(R.id.view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        englishText = (TextView) findViewById(R.id.tvEnglish);
        pinyinText = (TextView) findViewById(R.id.tvPinyin);
        if ( ! settings.isShowRomanization()) {
            pinyinText.setVisibility(View.GONE);
        }
        answer1 = (TextView) findViewById(R.id.btnAns1);
        answer2 = (TextView) findViewById(R.id.btnAns2);
        answer3 = (TextView) findViewById(R.id.btnAns3);
        answer4 = (TextView) findViewById(R.id.btnAns4);
        soundButton = (ImageView) findViewById(R.id.btnPlay);
        scoreText = (TextView) findViewById(R.id.tvScore);
        highScoreText = (TextView) findViewById(R.id.tvHigh);
        scorePlusText = (TextView) findViewById(R.id.tvPlus);
        titleText = (TextView) findViewById(R.id.tvTitle);
        checkLayout = (RelativeLayout) findViewById(R.id.llCheck);
        checkParent = (RelativeLayout) findViewById(R.id.llCheckParent);
        checkButton = (TextView)findViewById(R.id.tvCheck);
        flagImage = (ImageView)findViewById(R.id.imgFlag);
        continueText = (TextView)findViewById(R.id.tvContinue);
        correctText = (TextView)findViewById(R.id.tvCorrect);
        koreanTestText = (TextView)findViewById(R.id.tvKoreanTest);
        englishTestText = (TextView)findViewById(R.id.tvEnglishTest);
        checkButton.setEnabled(false);
        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        answer3.setOnClickListener(this);
        answer4.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        checkParent.setOnClickListener(this);
        continueText.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        // Sizes the feedback panel to a quarter of the screen height at the bottom and lifts the
        // flag by a sixth, with margins in pixels. For example, a 1920-pixel screen gives a
        // 480-pixel panel and a 320-pixel flag margin.
        int screenHeight = AppUtils.getScreenHeight(this);
        RelativeLayout.LayoutParams reLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 4);
        reLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        checkLayout.setLayoutParams(reLayout);
        RelativeLayout.LayoutParams flagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        flagParams.bottomMargin = screenHeight / 6;
        flagParams.rightMargin = 20;
        flagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flagImage.setLayoutParams(flagParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnPlay:{
                System.out.println("eng "+currentWord.english);
                System.out.println("eng "+currentWord.pinyin);

                // Replays the word's sound on demand. A result of 0 means no raw resource matches
                // the audio name, and nothing plays.
                int soundResourceId=getResources().getIdentifier(currentWord.audio,"raw", getPackageName());
                if(soundResourceId!=0){
                    playRawResource(soundResourceId,this);
                }
                break;
            }
            case R.id.btnAns1:{
                markSelected(false, answer1);
                selectedAnswer=1;
                break;
            }
            case R.id.btnAns2:{
                markSelected(false, answer2);
                selectedAnswer=2;
                break;
            }
            case R.id.btnAns3:{
                markSelected(false, answer3);
                selectedAnswer=3;
                break;
            }
            case R.id.btnAns4:{
                markSelected(false, answer4);
                selectedAnswer=4;
                break;
            }
            case R.id.tvCheck:{
                // Scores the most recently tapped button with its current text. A selectedAnswer
                // of 0 matches no case and does nothing.
                switch (selectedAnswer){
                    case 1:{
                        checkAnswer(answer1.getText().toString(), answer1);
                        break;
                    }
                    case 2:{
                        checkAnswer(answer2.getText().toString(),answer2);
                        break;
                    }
                    case 3:{
                        checkAnswer(answer3.getText().toString(),answer3);
                        break;
                    }
                    case 4:{
                        checkAnswer(answer4.getText().toString(),answer4);
                        break;
                    }
                }
                break;
            }

            case R.id.tvContinue:{

                checkParent.setVisibility(View.GONE);

                // After a right answer the quiz advances, ending with the dialog once
                // questionIndex reaches words.size(). After a wrong one the same options remain
                // and only the selection and check button are reset, so another wrong try costs 3
                // more points.
                if(answeredCorrectly) {
                    if (questionIndex == words.size())
                        showResultDialog(WordTestActivity.this);
                    else
                        showNextQuestion();
                }else {
                    checkButton.setBackgroundResource(R.drawable.bg_check_disable);
                    checkButton.setEnabled(false);
                    checkButton.setTextColor(AppUtils.getColor(this, R.color.blue_background));
                    answer1.setBackgroundResource(R.drawable.bg_phrase_answer);
                    answer2.setBackgroundResource(R.drawable.bg_phrase_answer);
                    answer3.setBackgroundResource(R.drawable.bg_phrase_answer);
                    answer4.setBackgroundResource(R.drawable.bg_phrase_answer);

                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_test_screen);
        initialize();
        // initialize must run first, since loadData writes to highScoreText.
        loadData();
    }

    /**
     * Uses the ids text with LESSON_MORE when that extra is present, and otherwise the integer
     * subId with LESSON, which is 0 if that extra is absent. Without any extras nothing is loaded.
     */
    public void loadData() {
        Bundle b = getIntent().getExtras();
        if (b != null){
            String ids = b.getString("ids");
            int sub_id = b.getInt("subId");
            System.out.println("ids "+ids);
            // Each call creates a new single-thread executor, which runs this one loader.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            DataLoader loader = new DataLoader(this, executor);
            if (ids != null) {
                loader.setText(ids);
                loader.setQueryType(LoadMode.LESSON_MORE);
            }else {
                loader.setIndex(sub_id);
                loader.setQueryType(LoadMode.LESSON);
            }
            executor.execute(loader);

            // showResultDialog later uses categoryName as the key for the high score it compares
            // and saves.
            categoryName = b.getString("cateName");
            highScoreText.setText(""+settings.getHighScore(categoryName));
            setTitle("Quiz "+categoryName);
        }
    }
}
