/*
 * Shows a whole sentence from the intent and sends it, from English, to a web-service translation
 * whose result comes back through a Handler built on UiMessageHandler with code 12. The
 * translation view starts hidden. The activity closes when the sentence is empty, or when the
 * target language from v_2.z is null, "other" or "en". The copy action is hidden unless
 * "isAllowCopy" is set, and the toolbar actions go to ToolbarClickListener with codes 0 and 1.
 */
package com.elvetra.libs.translate;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.gif.UiMessageHandler;
import app.task.WebserviceTask;
import app.translate.ui.ToolbarClickListener;
import app.translate.ui.TranslateTouchListener;

import com.facebook.login.v_2;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;

public class TranslateActivityV2 extends Activity {
	public static final int DEFAULT_VALUE = 0;
	public String sentence;
	public TextView translationView;
	public TextView sentenceView;
	public ProgressBar progressBar;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_translate_v2);

		setFinishOnTouchOutside(true);

		Intent intent = getIntent();

		boolean isAllowCopy = intent.getBooleanExtra("isAllowCopy", false);
		if (!isAllowCopy) {
			findViewById(R.id.copyAction).setVisibility(View.GONE);
		}

		progressBar = findViewById(R.id.progressBar);

		findViewById(R.id.selectAllAction).setOnClickListener(new ToolbarClickListener(this, 0));
		findViewById(R.id.copyAction).setOnClickListener(new ToolbarClickListener(this, 1));

		sentence = getIntent().getStringExtra("sentence");
		if (sentence == null || sentence.equals("")) {
			finish();
			return;
		}

		// set sentence
		sentenceView = findViewById(R.id.sentence);
		// The sentence view gets TranslateTouchListener with mode 1, where the popup dictionary
		// uses mode 0.
		sentenceView.setOnTouchListener(new TranslateTouchListener(this, 1));
		sentenceView.setText(sentence);

		translationView = findViewById(R.id.translation);
		translationView.setVisibility(View.GONE);
		// target lang
		String target = v_2.z(this);
		// "en" is refused as a target because the source is fixed to "en" below.
		if (target == null || target.equals("other") || target.equals("en")) {
			finish();
			return;
		}

		// do translation
		// The sentence is already known to be non-empty here. A sentence of only whitespace sends
		// no request and leaves the activity open.
		if (sentence != null && !sentence.trim().equals("")) {
			Handler handler = new Handler(new UiMessageHandler(this, 12));

			// The entry is filled through setters with the same fields the popup dictionary passes
			// to the constructor, and it goes out as the same message id 7.
			TranslateEntry entry = new TranslateEntry();
			entry.setFrom("en");
			entry.setWord(sentence);
			entry.setTo(target);

			WebserviceMess mess = new WebserviceMess();
			mess.setData(entry);
			mess.setMessId(7);
			WebserviceTask task = new WebserviceTask(this, handler, mess);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
