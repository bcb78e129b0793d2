/*
 * Speaking settings screen that shows the chosen person, picked from the names passed in the
 * "persons" extra, and the chosen speed label, each chosen by a stored index that is clamped to
 * its list. The save button and rows ll5 and ll4 get SpeakingSettingClickListener codes 0, 1 and
 * 2. persons must be set before loadSettings runs, because it indexes into that array.
 */
package com.elvetra.libs;

import app.edit.SpeakingSettingClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.login.v_2;

public class SettingSpeakingConversationActivity extends Activity{

	/**
	 * Names from the "persons" extra; onCreate finishes the screen when they are absent, before
	 * loadSettings reads them.
	 */
	public String[] persons;
	public static final int defaultValue =0;

	// Stored indexes are clamped to the last entry of each option list.
	public final void loadSettings(){
		TextView personView = findViewById(R.id.selected_person);
		// Example: a stored value of 3 with two names gives Math.min(3, 1) = 1, the second name.
		int personIndex = Math.min(getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("SpeakingSettingPerson", 0), persons.length - 1);
		personView.setText(persons[personIndex]);
		TextView speedView = findViewById(R.id.selected_speed);
		String[] speedItems = getResources().getStringArray(R.array.speak_speed_items);
		speedView.setText(speedItems[Math.min(v_2.getSpeakingDifficulty(SettingSpeakingConversationActivity.this), speedItems.length - 1)]);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting_speaking_conversation);

		persons = getIntent().getStringArrayExtra("persons");

		// Stopping here keeps loadSettings from indexing a null array.
		if(persons == null) {
			finish();
			return;
		}

		findViewById(R.id.save).setOnClickListener(new SpeakingSettingClickListener(SettingSpeakingConversationActivity.this, 0));

		loadSettings();

		findViewById(R.id.ll5).setOnClickListener(new SpeakingSettingClickListener(SettingSpeakingConversationActivity.this, 1));
		findViewById(R.id.ll4).setOnClickListener(new SpeakingSettingClickListener(SettingSpeakingConversationActivity.this, 2));
	}
}
