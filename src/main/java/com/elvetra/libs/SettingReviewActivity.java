/*
 * Review settings screen that reads stored choices from the "MY_REF" shared preferences and shows
 * them as four option labels, picked from string arrays by stored index, and three checkboxes.
 * Rows ll1 to ll3, ll and the three checkbox rows get a ReviewSettingClickListener with codes 0 to
 * 6, and each checkbox gets a SettingCheckListener. loadSettings needs the checkbox fields, so
 * onCreate assigns them before calling it; being public, it can be called again to refresh the
 * labels after a change.
 */
package com.elvetra.libs;

import app.edit.SettingCheckListener;
import app.edit.ReviewSettingClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.login.v_2;

public class SettingReviewActivity extends Activity {

	public CheckBox autoRepeatCheck;
	public CheckBox flashCardCheck;
	public CheckBox soundCheck;

	public static final int defaultValue =0;

	// Stored indexes are clamped to the last entry of each option list.
	public final void loadSettings(){
		TextView showView = findViewById(R.id.ls);
		String[] showItems = getResources().getStringArray(R.array.show_items);
		// Example: a stored index of 5 with a three-item array gives Math.min(5, 2) = 2, the last
		// label.
		showView.setText(showItems[Math.min(v_2.getReviewTimeMove(SettingReviewActivity.this), showItems.length - 1)]);
		TextView timeOffView = findViewById(R.id.ls1);
		String[] timeOffItems = getResources().getStringArray(R.array.review_items_time_off);
		// Time-off defaults to index 2 when nothing is stored, while the other preference-backed
		// labels default to 0.
		timeOffView.setText(timeOffItems[Math.min(getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ReviewSettingTimeOff", 2), timeOffItems.length - 1)]);
		TextView numberSoundView = findViewById(R.id.ls2);
		String[] numberSoundItems = getResources().getStringArray(R.array.review_items_number_sound);
		numberSoundView.setText(numberSoundItems[Math.min(getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ReviewSettingNumberSound", 0), numberSoundItems.length - 1)]);
		TextView delayView = findViewById(R.id.ls3);
		String[] delayItems = getResources().getStringArray(R.array.show_items_time_off);
		delayView.setText(delayItems[Math.min(getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ReviewSettingDelayDisplay", 0), delayItems.length - 1)]);

		// autoRepeatCheck must already be assigned, or this throws.
		autoRepeatCheck.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_review);

		autoRepeatCheck = findViewById(R.id.repeat_check);
		flashCardCheck = findViewById(R.id.flash_check);
		soundCheck = findViewById(R.id.sound_check);

		// Runs after the three findViewById calls that loadSettings depends on.
		loadSettings();

		findViewById(R.id.ll1).setOnClickListener(new ReviewSettingClickListener(SettingReviewActivity.this, 0));
		findViewById(R.id.ll2).setOnClickListener(new ReviewSettingClickListener(SettingReviewActivity.this, 1));
		findViewById(R.id.ll3).setOnClickListener(new ReviewSettingClickListener(SettingReviewActivity.this, 2));

		findViewById(R.id.ll).setOnClickListener(new ReviewSettingClickListener(SettingReviewActivity.this, 3));

		autoRepeatCheck.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE)
							.getBoolean("ReviewSettingAutoRepeat", false));
		findViewById(R.id.repeat_view).setOnClickListener(new ReviewSettingClickListener(SettingReviewActivity.this, 4));
		// Each checkbox gets its stored state before its change listener is attached, so loading
		// the saved value does not fire the listener.
		autoRepeatCheck.setOnCheckedChangeListener(new SettingCheckListener(SettingReviewActivity.this, 1));

		// Flash cards default to on when nothing is stored, unlike the other two checkboxes.
		flashCardCheck.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE)
							  .getBoolean("ReviewSettingFlashCard", true));
		findViewById(R.id.flash_view).setOnClickListener(new ReviewSettingClickListener(SettingReviewActivity.this, 5));
		flashCardCheck.setOnCheckedChangeListener(new SettingCheckListener(SettingReviewActivity.this, 2));

		soundCheck.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE)
										  .getBoolean("ReviewSettingSound", false));
		findViewById(R.id.sound_view).setOnClickListener(new ReviewSettingClickListener(SettingReviewActivity.this, 6));
		soundCheck.setOnCheckedChangeListener(new SettingCheckListener(SettingReviewActivity.this, 0));
	}
}
