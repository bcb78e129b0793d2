/*
 * Splits a sentence from the intent into distinct words and lays them out two per row in
 * WordLayout views, which are tied back to this activity. The copy action and its spacer are
 * hidden unless the intent sets "isAllowCopy". An empty or missing sentence closes the activity.
 */
package com.elvetra.libs.translate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elvetra.libs.R;

import app.translate.ui.ActionClickListener;
import app.translate.ui.WordLayout;

import java.util.ArrayList;

public class TranslateActivity extends Activity {
	public static final int DEFAULT_VALUE = 0;
	public String sentence;
	/**
	 * Each of these characters is turned into a space before the sentence is split, so punctuation
	 * never ends up inside a word.
	 */
	public final String[] symbols = {"`", "+", "=", "\\", "/", "~", "!", "@", "#", "$", "%", "^", "&", "*", "<", ">", "\"", "(", ")", "[", "]", ",", ".", ":", ";", "?"};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_translate);

		setFinishOnTouchOutside(true);

		Intent intent = getIntent();

		boolean isAllowCopy = intent.getBooleanExtra("isAllowCopy", false);
		if(!isAllowCopy ){
			findViewById(R.id.copyAction).setVisibility(View.GONE);
			findViewById(R.id.spaceCopyAction).setVisibility(View.GONE);
		}

		// The listeners are attached before the sentence check, so they exist even when the
		// activity finishes right away.
		findViewById(R.id.selectAllAction).setOnClickListener(new ActionClickListener(this, 0));
		findViewById(R.id.copyAction).setOnClickListener(new ActionClickListener(this, 1));

		sentence = getIntent().getStringExtra("sentence");
		if(sentence == null || sentence.equals("")){
			finish();
			return;
		}

		// pick up words
		ArrayList<String> words = new ArrayList<>();
		String cleaned = sentence;
		for(String symbol : symbols){
			cleaned  = cleaned.replace(symbol, " ");
		}


		// Splitting is on single spaces only, so runs of spaces give empty items, and tabs or
		// newlines stay inside an item. Items are trimmed, empties are dropped, and exact-case
		// duplicates are skipped in first-seen order. For example, "Hi, hi! Hi" becomes "Hi  hi
		// Hi" and yields ["Hi", "hi"].
		String[] wordsItem = cleaned.split(" ");
		for (String item : wordsItem){
			if(!item.trim().equals("") && !words.contains(item.trim())){
				words.add(item.trim());
			}
		}

		// insert to layout
		ViewGroup wordsLayout = findViewById(R.id.wordsLayout);
		// Steps by two so each row holds words index and index+1. With 3 words the rows are (w0,
		// w1) and (w2, ""), because an odd last word gets an empty second slot.
		for (int index = 0; index < words.size(); index = index + 2){
			WordLayout wordLayout =  new WordLayout(this);
			wordLayout.activity = this;
			View view = View.inflate(this, R.layout.word_layout, wordLayout);

			TextView word = view.findViewById(R.id.word);
			TextView meaning = view.findViewById(R.id.meaning);
			wordLayout.wordView = word;
			wordLayout.meaningView = meaning;

			word.setOnClickListener(wordLayout);
			meaning.setOnClickListener(wordLayout);

			if(index +1 < words.size()){
				wordLayout.setTexts(words.get(index), words.get(index +1));
			} else{
				wordLayout.setTexts(words.get(index),"");
			}

			wordsLayout.addView(wordLayout);
		}
		wordsLayout.requestLayout();
	}
}
