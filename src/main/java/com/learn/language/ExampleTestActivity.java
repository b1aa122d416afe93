/*
 * Runs a word-ordering quiz over the example sentences of one word. For each sentence, its words
 * are shuffled into a choice grid, the user taps them into an answer row, and Check compares the
 * joined answer with the sentence stripped of commas and periods. index marks the current
 * sentence. A correct answer advances it, and a wrong one reshuffles the same sentence. When no
 * sentence remains, a dialog offers a restart or exit. answerCount, selectedWords and
 * answerBuilder hold one attempt's state and are cleared by resetAnswer.
 */
package com.learn.language;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.adapter.ChoiceAdapter;
import com.learn.language.model.BaseModel;
import com.learn.language.model.Sentence;
import com.learn.language.customview.FlowLayout;
import com.learn.language.data.DataCallback;
import com.learn.language.data.DataLoader;
import com.learn.language.data.LoadMode;
import com.learn.language.data.AppUtils;
import com.riontech.staggeredtextgridview.StaggeredTextGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExampleTestActivity extends WordListActivity implements
		View.OnClickListener, ChoiceAdapter.ChoiceListener, DataCallback {
	private ImageView soundButton, flagImage;

	/**
	 * korean holds the current target sentence with punctuation; showSentence overwrites the value
	 * read from the extras.
	 */
	private String wordId, korean;
	private TextView koreanText, pinyinText, correctText, koreanTestText,
			englishTestText;
	private RelativeLayout checkLayout, answerLayout;

	private RelativeLayout checkParent;

	private TextView checkButton, continueButton;
	
	private LinearLayout flowContainer;

	private FlowLayout answerFlow;

	private StaggeredTextGridView gridView;

	private ChoiceAdapter choiceAdapter;

	private int answerCount = 0;

	private StringBuilder answerBuilder = null;

	private List<String> selectedWords = new ArrayList<String>();

	/**
	 * The current sentence's words; its length is how many taps complete an answer.
	 */
	private String[] tokens;

	private ArrayList<String> choices = new ArrayList<String>();
	private ArrayList<String> shuffledChoices = new ArrayList<String>();

	/**
	 * Index into words of the sentence being quizzed.
	 */
	private int index = 0;

	/**
	 * The dialog cannot be dismissed by back or outside taps, so the user must pick Again, which
	 * restarts at the first sentence, or Cancel, which finishes the activity.
	 */
	private void showCompletionDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
		builder.setTitle("Congratulations!!!");
		builder.setIcon(AppUtils.getDrawable(this, R.drawable.ic_launcher));
		builder.setMessage("You have completed the quiz!");
		builder.setCancelable(false);
		builder.setPositiveButton("Again", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				index = 0;
				showSentence();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Tints the flag, check panel, continue button and result text green or red by outcome, and
	 * makes the result panel visible.
	 */
	private void showResult(boolean result) {
		((GradientDrawable) flagImage.getBackground()).setColor(AppUtils
				.getColor(this,
						result ? R.color.you_are_corect
								: R.color.you_are_wrong));

		checkParent.setVisibility(View.VISIBLE);
		checkLayout
				.setBackgroundColor(AppUtils
						.getColor(this,
								result ? R.color.green_check_layout
										: R.color.green_check_layout_false));
		continueButton
				.setTextColor(AppUtils.getColor(this,
						result ? R.color.green_check_text
								: R.color.green_check_layout_false));
		continueButton
				.setBackgroundResource(result ? R.drawable.bg_continue_true
						: R.drawable.bg_continue_false);

		correctText.setTextColor(AppUtils.getColor(this,
				result ? R.color.you_are_corect : R.color.you_are_wrong));
		correctText.setText(result ? "You are correct!" : "You are wrong!");

		continueButton.setText(result ? "Continue" : "Try Again");

		// Echoes the user's answer, including the trailing space it was built with.
		koreanTestText.setText(answerBuilder.toString());

	}

	private RelativeLayout.LayoutParams flowContainerParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.btnPlay);

		// A margin of 5% of the screen width: on a 1080 px screen this is 54 px on three sides and
		// 44 at the bottom.
		int marginFlowLayout = (int) (AppUtils.getScreenWidth(this) * 0.05);
		params.setMargins(marginFlowLayout, marginFlowLayout, marginFlowLayout,
				marginFlowLayout - 10);
		return params;
	}

	private void showSentenceOrFinish() {
		// Checked before the emptiness test, so an index past the end always shows the completion
		// dialog.
		if (index >= words.size()) {
			showCompletionDialog(this);
		} else if (words != null && words.size() > 0) {
			showSentence();
		}
	}

	private void showSentence() {
		Sentence word = words.get(index);

		String sentence = AppUtils.getSentence(
				this.getString(R.string.lang), word, true);
		
		// Strips commas and periods and splits on single spaces, so "Hola, amigo." gives the
		// choices "Hola" and "amigo".
		tokens = sentence.replace(",","").replace(".","").split(" ");
		if (tokens.length > 1) {
			// The prompt text uses the languages from settings, while the target sentence uses the
			// language from the lang string resource.
			String phrase = AppUtils.getSentence(
					this.settings.getLanguageList(), word, true);

			koreanText.setText(phrase);
			pinyinText.setText(word.english);
			korean = sentence;
			if (choices == null) {
				choices = new ArrayList<String>();
			} else {
				choices.clear();
			}
			for (String token : tokens) {
				choices.add(token);
			}
			System.out.println("size " + choices.size());
			// Seeding from nanoTime makes each reshuffle, including a retry, likely to give a new
			// order.
			Random random = new Random(System.nanoTime());
			Collections.shuffle(choices, random);
			// choices is the same list the adapter was built with, refilled in place.
			choiceAdapter.setChoices(choices);
			choiceAdapter.notifyDataSetChanged();
			resetAnswer();
		} else {
			// Single-word sentences are skipped in the quiz
			if (index >= words.size()-1) {
				// A skipped single-word sentence at the end finishes the quiz.
				showCompletionDialog(this);
			} else {
				index++;
				// Each single-word sentence in a row adds one level of recursion.
				showSentence();
			}
		}
	}

	/**
	 * Clears the answer row and all per-attempt state, refreshes the grid with the adapter, and
	 * disables Check until every word is placed again.
	 */
	private void resetAnswer() {
		flowContainer.setBackgroundResource(R.drawable.bg_phrase_answer);
		answerFlow.removeAllViews();
		selectedWords.clear();
		answerCount = 0;
		answerBuilder = new StringBuilder();
		gridView.b();
		gridView.a();
		gridView.setmAdapter(choiceAdapter);
		checkButton.setBackgroundResource(R.drawable.bg_check_disable);
		checkButton.setEnabled(false);
		checkButton.setTextColor(AppUtils.getColor(this,
				R.color.blue_background));
	}

	private int answerAreaWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 80% of the display width, so 1080 px gives 864, and chips get a minimum width of 108.
		return (int) (dm.widthPixels * 0.8);
	}

	/**
	 * Adds a chip for the tapped word to the answer row and records it in selectedWords. Tapping
	 * the chip undoes both and hands the word back to the adapter. The tap that places the last
	 * token enables Check and joins the words into answerBuilder.
	 */
	@Override
	public void onChoiceSelected(final String choice, final int position,
			final TextView textView) {
		TextView wordView = new TextView(this);
		wordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry at the chip's place in the row goes, so with repeated words the answer
				// keeps the order shown.
				selectedWords.remove(answerFlow.indexOfChild(v));
				answerFlow.removeView(v);
				// Any removal makes the answer incomplete, so the built text is dropped and Check
				// is disabled again.
				answerCount--;
				answerBuilder = new StringBuilder();
				checkButton.setBackgroundResource(R.drawable.bg_check_disable);
				checkButton.setEnabled(false);
				checkButton.setTextColor(AppUtils.getColor(
						ExampleTestActivity.this, R.color.blue_background));
				choiceAdapter.onChoiceDeselected(choice, position, textView);
			}
		});
		wordView.setText(choice);
		wordView.setBackgroundResource(R.drawable.selector_items);
		wordView.setGravity(Gravity.CENTER);
		FlowLayout.LayoutParams param = new FlowLayout.LayoutParams(
				FlowLayout.LayoutParams.WRAP_CONTENT,
				FlowLayout.LayoutParams.WRAP_CONTENT);
		param.rightMargin = 7;
		param.bottomMargin = 7;
		wordView.setLayoutParams(param);
		wordView.setMinWidth(answerAreaWidth() / 8);
		wordView.setTextColor(AppUtils.getColor(this, R.color.white));
		
		answerFlow.addView(wordView, param);
		selectedWords.add(choice);

		// With 3 tokens, the first two taps raise the count to 1 and 2; on the third, 2 < 2 is
		// false, so the count reaches 3 and Check turns on.
		if (answerCount < tokens.length - 1) {
			answerCount++;
		} else {
			answerCount++;
			checkButton.setEnabled(true);
			checkButton.setTextColor(AppUtils.getColor(this, R.color.white));
			checkButton.setBackgroundResource(R.drawable.bg_check_enable);
			answerBuilder = new StringBuilder();
			for (String word : selectedWords) {
				// Each word gets a trailing space, so "Hola amigo " is built; onClick trims it
				// before comparing.
				answerBuilder.append(word + " ");
			}
		}
	}

	@Override
	public void onDataReady(ArrayList<? extends BaseModel> data) {
		if (data != null && data.size() > 0) {
			// The quiz starts only for non-empty results; otherwise only the progress bar is
			// hidden.
			words.addAll((Collection<? extends Sentence>) data);
			showSentenceOrFinish();
			answerLayout.setVisibility(View.VISIBLE);
		}
		progressBar.setVisibility(View.GONE);
	}

	public void initialize() {
		Bundle bundle = getIntent().getExtras();
		// Every view is bound inside this branch, so nothing is set up when the intent has no
		// extras.
		if (bundle != null) {
			wordId = bundle.getString("wordId");
			korean = bundle.getString("korean");

			setupToolbar("Quiz");
			setupAdContainer();

			System.out.println("korean " + korean);
			progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
			koreanText = (TextView) this.findViewById(R.id.tvKorean);
			pinyinText = (TextView) this.findViewById(R.id.tvPinyin);

			// The romanization line shows only when the setting allows it.
			if (!settings.isShowRomanization()) {
            	pinyinText.setVisibility(View.GONE);
            }
			int totalHeight = AppUtils.getScreenHeight(this);

			answerLayout = (RelativeLayout) this.findViewById(R.id.rlAnswer);
			answerFlow = (FlowLayout) this.findViewById(R.id.flowLayout);
			flowContainer = (LinearLayout) this.findViewById(R.id.llFlowLayout);
			flowContainer.setLayoutParams(flowContainerParams());

			soundButton = (ImageView) this.findViewById(R.id.btnPlay);
			soundButton.setOnClickListener(this);

			checkLayout = (RelativeLayout) this.findViewById(R.id.llCheck);
			checkParent = (RelativeLayout) this
					.findViewById(R.id.llCheckParent);

			checkButton = (TextView) this.findViewById(R.id.tvCheck);

			flagImage = (ImageView) this.findViewById(R.id.imgFlag);

			continueButton = (TextView) this.findViewById(R.id.tvContinue);
			correctText = (TextView) this.findViewById(R.id.tvCorrect);
			koreanTestText = (TextView) this.findViewById(R.id.tvKoreanTest);
			englishTestText = (TextView) this.findViewById(R.id.tvEnglishTest);

			checkButton.setEnabled(false);
			checkButton.setBackgroundResource(R.drawable.bg_check_disable);
			checkButton.setOnClickListener(this);

			checkParent.setOnClickListener(this);
			continueButton.setOnClickListener(this);

			gridView = (StaggeredTextGridView) this
					.findViewById(R.id.staggeredTextView);

			choiceAdapter = new ChoiceAdapter(this, choices);
			choiceAdapter.setListener(this);

			gridView.setmAdapter(choiceAdapter);
			// The check panel takes a quarter of the screen height, so 1920 px gives 480.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, totalHeight / 4);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			checkLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPlay:
			// The sentence's audio field names a raw resource; an id of 0 means no match, and
			// nothing plays.
			int resId = getResources().getIdentifier(
					words.get(index).audio, "raw",
					getPackageName());
			if (resId != 0) {
				playRawResource(resId, this);
			}
			break;
		case R.id.tvCheck:
			// The trimmed answer "Hola amigo" matches "Hola, amigo." once its comma and period are
			// removed.
			if (answerBuilder.toString().trim()
					.equals(korean.replace(",","").replace(".",""))) {
				flowContainer.setBackgroundResource(R.drawable.bg_phrase_answer_true);
				showResult(true);
			} else {
				flowContainer.setBackgroundResource(R.drawable.bg_phrase_answer_false);
				showResult(false);
			}
			break;

		case R.id.tvContinue:
			checkParent.setVisibility(View.GONE);
			// The same comparison as Check decides whether to advance or retry.
			if (answerBuilder.toString().trim()
					.equals(korean.replace(",","").replace(".",""))) {

				index++;

				showSentenceOrFinish();

			} else {
				// A wrong answer reshuffles the same sentence and clears the attempt.
				showSentence();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phrase_test_screen);

		// Views must be bound before loading, because onDataReady uses them.
		this.initialize();

		this.loadData();
	}

	public void loadData() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		
		DataLoader loader = new DataLoader(this, executor);
		
		// Uses the same EXAMPLE query and wordId as the example list, so the quiz covers those
		// sentences.
		loader.setQueryType(LoadMode.EXAMPLE);
		loader.setText(wordId);
		loader.setListener(this);
		executor.execute(loader);
	}
}
