/*
 * Shows a dialog-style text editor whose title, label, single-line mode and starting text come
 * from intent extras, then opens the soft keyboard on the field. The confirm and cancel buttons
 * each get an EditResultClickListener holding this activity, with codes 0 and 1, and through it
 * those listeners can reach the public editText and data fields. Closing plays no transition
 * animation.
 */
package com.elvetra.libs;

import app.edit.EditResultClickListener;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityEdittext extends AppCompatActivity{

	/**
	 * Starting text from the "data" extra; onCreate turns a missing extra into "", so it is never
	 * null once onCreate has run.
	 */
	public String  data ="";
	public EditText editText;

	@Override
	public final void finish(){
		super.finish();
		// Passing 0 for both animations closes the screen with no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_popup_edit_text);

		String title = getIntent().getStringExtra("title");
		// A missing extra hides the view instead of showing empty text; the label below follows
		// the same rule.
		if(title != null)
			((TextView)findViewById(R.id.title)).setText(title);
		else
			findViewById(R.id.title).setVisibility(View.GONE);

		String label = getIntent().getStringExtra("label");
		if(label != null)
			((TextView)findViewById(R.id.lb)).setText(label);
		else
			findViewById(R.id.lb).setVisibility(View.GONE);

		editText = findViewById(R.id.ed);

		// Without the "single" flag the field keeps the input type from the layout;
		// TYPE_CLASS_TEXT alone, with no multi-line flag, gives plain one-line text.
		if(getIntent().getBooleanExtra("single", false)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		data = getIntent().getStringExtra("data");
		if(data == null) {
			data = "";
		}
		editText.setText(data);
		// Focus has to be on the field before showSoftInput, which only opens the keyboard for the
		// view that has focus.
		editText.requestFocus();
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

		findViewById(R.id.add).setOnClickListener(new EditResultClickListener(ActivityEdittext.this, 0));
		findViewById(R.id.cancel).setOnClickListener(new EditResultClickListener(ActivityEdittext.this, 1));
	}
}
