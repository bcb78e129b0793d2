/*
 * Edit screen for one word entry passed in as a serialized EntryProWord. It fills the word,
 * meaning, word type and pronunciation views from the entry and wires the speaker, ok and action
 * buttons to EditWordClickListener with codes 0, 1 and 2. The "add" extra switches the title and
 * action label between adding (review) and updating (delete). The static pronunciation field is
 * shared state: it is set from the entry on create and reset to empty on finish and on back press,
 * so code reading it after the screen closes sees an empty value.
 */
package com.elvetra.libs;

import app.edit.SearchTextWatcher;
import app.edit.EditWordClickListener;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.entry.EntryProWord;

import ads.AdManager;
import ads.AppUtils;

public class BaseEditWordActivity extends Activity {
    /**
     * Entry being edited; onCreate finishes the screen when it is missing, before any listener is
     * attached, so the listeners always see a non-null entry.
     */
    public EntryProWord entry;
    public ImageView speakerIcon;
    public TextView titleView;
    public EditText wordInput;
    public EditText meaningInput;
    public EditText wordTypeInput;
    public TextView pronunciationView;
    public EditText exampleInput;
    public EditText noteInput;
    public Button okButton, actionButton;
    /**
     * True when opened with the "add" extra set; it chooses the title and the action button text.
     */
    public boolean addMode;
    // Pronunciation of the word being edited; cleared when the screen closes.
    public static String pronunciation;

    @Override
    public final void finish(){
        // Cleared before super.finish so the static value does not outlive this screen;
        // onBackPressed does the same.
        pronunciation ="";
        super.finish();
    }

    @Override
    public final void onBackPressed(){
        pronunciation ="";
        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_word);
        // Keeps the keyboard closed on entry even though the screen holds several text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // getActionBar returns null under a theme without an action bar, hence the check before
        // enabling the up arrow.
        if(getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        AppUtils.applyStatusBarTheme(this);

        // While this screen is in front, the volume keys adjust the music stream rather than the
        // ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        speakerIcon = findViewById(R.id.speaker_icon);
        titleView = findViewById(R.id.title_s);
        wordInput = findViewById(R.id.word_input);
        meaningInput = findViewById(R.id.meaning_input);
        wordTypeInput = findViewById(R.id.word_type_input);
        pronunciationView = findViewById(R.id.pronunciation_input);
        exampleInput = findViewById(R.id.example_input);
        noteInput = findViewById(R.id.note_input);
        okButton = findViewById(R.id.cancel);
        actionButton = findViewById(R.id.review);
        ImageView cameraIcon = findViewById(R.id.camera_icon);

        pronunciation ="";

        addMode = getIntent().getBooleanExtra("add", false);
        entry = (EntryProWord) getIntent().getSerializableExtra("entry");

        // Without an entry there is nothing to show; the return stops the rest of onCreate, which
        // would call methods on null.
        if(entry == null){
            finish();
            return;
        }

        if(addMode){
            titleView.setText(R.string.add_word);
            actionButton.setText(R.string.review);
        }
        else {
            titleView.setText(R.string.update);
            actionButton.setText(R.string.delete);
        }

        // Category 1400 makes the word field editable and blue; any other category locks it and
        // greys it out, so only the other fields can change.
        if(entry.getCate_id() == 1400){
            final int color = getResources().getColor(R.color.blue);
            wordInput.setEnabled(true);
            wordInput.setTextColor(color);
        }
        else {
            final int color = getResources().getColor(R.color.gray);
            wordInput.setEnabled(false);
            wordInput.setTextColor(color);
        }

        // The watcher is added before setText below, so filling in the stored name also fires it
        // once.
        wordInput.addTextChangedListener(new SearchTextWatcher(BaseEditWordActivity.this, 0));

        speakerIcon.setVisibility(View.VISIBLE);
        speakerIcon.setOnClickListener(new EditWordClickListener(BaseEditWordActivity.this, 0));

        wordInput.setText(entry.getName());
        // Puts the cursor at the end of the name; getName must not return null here, or length()
        // throws.
        wordInput.setSelection(entry.getName().length());
        meaningInput.setText(entry.getMean());
        wordTypeInput.setText(entry.getWordType());

        // Kept in the static field as well as the view, so it can be read through the class
        // without a reference to this activity.
        pronunciation = entry.getPro();
        pronunciationView.setText(entry.getPro());

        okButton.setOnClickListener(new EditWordClickListener(BaseEditWordActivity.this, 1));
        actionButton.setOnClickListener(new EditWordClickListener(BaseEditWordActivity.this, 2));

        AdManager.loadBanner(this, (ViewGroup) findViewById(R.id.banner_container));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // Only the up arrow is handled, and it acts as finish. Returning true for every item marks
        // all items as consumed, so none reaches the default handling.
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public final void onResume(){
        super.onResume();
    }
}
