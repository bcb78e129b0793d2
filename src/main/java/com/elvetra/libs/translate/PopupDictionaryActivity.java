/*
 * Shows a pop-up dictionary card for one word passed in the launching intent, and asks a web
 * service to translate it from English into the target language from the intent. onCreate looks up
 * the views, reads the intent extras and attaches the listeners, then calls translate last. The
 * result comes back through a Handler built on UiMessageHandler with code 11. The main content and
 * the dictionary panel share one window, and onBackPressed switches from the panel back to the
 * main content. The SpeechHelper made in onCreate is shut down in onDestroy.
 */
package com.elvetra.libs.translate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;

import ads.SpeechHelper;

import app.gif.UiMessageHandler;
import app.task.WebserviceTask;
import app.translate.ui.EnterKeyListener;
import app.translate.ui.ButtonClickListener;
import app.translate.ui.TranslateTouchListener;

public class PopupDictionaryActivity extends Activity {
	public static final int DEFAULT_VALUE = 0;
	public String word = "";
	public String targetLang = "";
	public SpeechHelper speechHelper;
	public Mean meaning = new Mean();
	public Handler handler;

	public TextView wordView;
	public TextView subtitleView;
	public TextView resultView;
	public EditText searchInput;
	public ImageView backButton;
	public ImageView searchButton;
	public LinearLayout wordLayout;
	public LinearLayout touchLayout;
	public View loadingView;
	public View contentView;
	public FrameLayout dictionaryPanel;

	/**
	 * Sends the current word, with "en" as the fixed source language, as web-service message 7 on
	 * the shared thread-pool executor, so the request runs off the UI thread. A fresh Handler is
	 * made on each call and replaces the field, so only the latest request's handler stays
	 * reachable.
	 */
	public final void translate(String to){
		// A null, empty or all-space word sends no request. The spinner is hidden and the back
		// button's click listener runs instead. That listener is set in onCreate before translate
		// is called, so the click reaches it.
		if(word == null || word.trim().equals(""))
		{
			loadingView.setVisibility(View.GONE);
			backButton.performClick();
			return;
		}

		handler = new Handler(new UiMessageHandler(this, 11));

		TranslateEntry entry = new TranslateEntry(word, "en", to);
		WebserviceMess mess = new WebserviceMess();
		mess.setData(entry);
		mess.setMessId(7);
		WebserviceTask task = new WebserviceTask(this, handler, mess);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Hides the dictionary panel and brings back the main content, back button and word title;
	 * used by onBackPressed.
	 */
	public final void showMainPanel(){
		dictionaryPanel.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		wordView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onBackPressed(){
		// While the dictionary panel is open, Back returns to the main content instead of closing
		// the activity.
		if(dictionaryPanel.getVisibility() == View.VISIBLE)
			showMainPanel();
		else
			super.onBackPressed();
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Created before any early return, so onDestroy can always call shutdown on it, even when
		// the activity finishes for a missing target language.
		speechHelper = new SpeechHelper(this);

        setContentView(R.layout.activity_popup_dictionary);

		wordView = findViewById(R.id.wordTitle);
		subtitleView = findViewById(R.id.subtitle);
		subtitleView.setVisibility(View.GONE);
		resultView = findViewById(R.id.result);
		wordLayout = findViewById(R.id.wordLayout);
		touchLayout = findViewById(R.id.touchLayout);
		contentView = findViewById(R.id.mainContent);
		backButton = findViewById(R.id.backButton);
		searchButton = findViewById(R.id.searchButton);
		dictionaryPanel = findViewById(R.id.dictionaryPanel);
		searchInput = findViewById(R.id.searchInput);
		loadingView = findViewById(R.id.progressBar);

		// Apply the custom font to the main layout
		View mainLayout = findViewById(R.id.layoutMain);
		// If the font asset can't be loaded, typeface stays null and no font is applied.
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
		} catch (Exception e) {
			typeface = null;
		}
		if (typeface != null && mainLayout != null) {
			// The typeface is set only when the layoutMain view is itself a TextView or a subclass
			// of it. EditText, Button and CheckBox all extend TextView, so they pass the first
			// check too, and the later checks repeat the same call.
			if (mainLayout instanceof TextView) {
				((TextView) mainLayout).setTypeface(typeface);
			}
			if (mainLayout instanceof Button) {
				((Button) mainLayout).setTypeface(typeface);
			}
			if (mainLayout instanceof EditText) {
				((EditText) mainLayout).setTypeface(typeface);
			}
			if (mainLayout instanceof CheckBox) {
				((CheckBox) mainLayout).setTypeface(typeface);
			}
		}

		setFinishOnTouchOutside(true);
        Intent intent = getIntent();
		word = intent.getStringExtra("EXTRA_WORD");
		// A missing word becomes "" rather than null, so trim() below can't throw; translate then
		// takes its empty-word path.
		if(word == null){
			word = "";
		}

		word = word.trim();

		targetLang = intent.getStringExtra("EXTRA_TO");

		// A missing target language closes the activity before any listener is attached or request
		// sent.
		if(targetLang == null){
			finish();
			return;
		}

		wordView.setText(word);

		View popup = findViewById(R.id.place_holder);
		popup.setOnClickListener(new ButtonClickListener(this, 0));

		contentView.setOnClickListener(new ButtonClickListener(this, 1));

		backButton.setOnClickListener(new ButtonClickListener(this, 2));

		searchButton.setOnClickListener(new ButtonClickListener(this, 3));
		searchInput.setOnKeyListener(new EnterKeyListener(this));

		touchLayout.setOnTouchListener(new TranslateTouchListener(this, DEFAULT_VALUE));

		translate(targetLang);
	}

	@Override
	public final void onDestroy() {
		speechHelper.shutdown();
		super.onDestroy();
	}
}
