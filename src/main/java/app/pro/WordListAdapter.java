/*
 * A list adapter that binds each EntryProWord into a reusable WordItemView. getView picks visible
 * parts from the word's character code, lights star icons from its star score, highlights the
 * selected row, and runs or stops each row's speaker animation from its recording flag.
 * selectedPosition and showPlaying are public fields read on every getView, so a change shows
 * after the next redraw, and clearRecording clears every row's flag and redraws.
 */
package app.pro;

import android.app.Activity;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordalia.MySpeaker;
import com.elvetra.libs.entry.EntryProWord;

import java.util.ArrayList;

public final class WordListAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * -1 matches no row position, so by default no row is highlighted.
     */
    public int selectedPosition = -1;
    /**
     * This is copied into each item's enabled flag every time a row is bound.
     */
    public boolean showPlaying = true;
    /**
     * This may be null: getCount replaces null with an empty list, while getItem and getView
     * expect a list.
     */
    public ArrayList words;
    /**
     * This is read once from a color resource; if it equals -1, getView draws the selected row in
     * the dim color like the other rows.
     */
    public final int highlightColor;

    public WordListAdapter(Activity activity, ArrayList words) {
        this.activity = activity;
        this.words = words;
        this.highlightColor = activity.getResources().getColor(R.color.mycolor_orange);
    }

    public final void clearRecording() {
        if(words == null) {
            return;
        }
        for(Object word : words) {
            ((EntryProWord)word).setRecording(false);
        }

        // A single notify after the loop redraws every row with isRecording false, so getView
        // resets each speaker to state 0.
        notifyDataSetChanged();
    }

    public final int getCount() {
        if(words == null) {
            // null is replaced here, so the adapter reports 0 rows and later calls find a list.
            words = new ArrayList();
        }

        return words.size();
    }

    public final Object getItem(int position) {
        // No bounds check: position must be below getCount().
        return words.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        WordItemView wordItemView;
        EntryProWord word = (EntryProWord)words.get(position);
        // convertView comes from earlier calls of this method, so the cast holds, but the view
        // keeps its previous row's settings until they are overwritten below.
        if(convertView == null) {
            wordItemView = new WordItemView(activity);
        } else {
            wordItemView = (WordItemView)convertView;
        }
        wordItemView.enabled = showPlaying;
        // A null entry skips all binding and leaves a recycled view's old text, while the
        // highlight code below still runs.
        if(word != null) {
            wordItemView.word = word;
            wordItemView.position = position;
            wordItemView.wordText.setText(word.getName_display());
            wordItemView.meanText.setText(word.getMean());
            wordItemView.proText.setText(word.getPro());
            // The record button and favorite icon start hidden, and only the branches below turn
            // them on.
            wordItemView.recordButton.setVisibility(View.GONE);
            wordItemView.favoriteIcon.setVisibility(View.GONE);
            // Character 0 is a numbered row with meaning and favorite star, 1 is labeled "You
            // speak", and 2 shows the person plus " speak" with a listen button; any other value
            // gets only the shared settings.
            if(word.getCharacter() == 0) {
                wordItemView.indexText.setVisibility(View.VISIBLE);
                wordItemView.detailsView.setVisibility(View.GONE);
                wordItemView.speakButton.setVisibility(View.VISIBLE);
                wordItemView.meanText.setVisibility(View.VISIBLE);
                // Numbering starts at 1, so position 0 shows "1".
                wordItemView.indexText.setText("" + (position + 1));
                wordItemView.typeText.setVisibility(View.GONE);
                if(word.getStar() > 0) {
                    wordItemView.recordButton.setVisibility(View.VISIBLE);
                }
                wordItemView.favoriteIcon.setVisibility(View.VISIBLE);
                if(word.isFavorite()) {
                    wordItemView.favoriteIcon.setImageResource(R.drawable.star2);
                } else {
                    wordItemView.favoriteIcon.setImageResource(R.drawable.star1);
                }
            } else if(word.getCharacter() == 1) {
                wordItemView.indexText.setVisibility(View.GONE);
                wordItemView.detailsView.setVisibility(View.VISIBLE);
                wordItemView.speakButton.setVisibility(View.VISIBLE);
                wordItemView.meanText.setVisibility(View.GONE);
                wordItemView.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                if(word.getStar() > 0) {
                    wordItemView.recordButton.setVisibility(View.VISIBLE);
                }
                wordItemView.listenButton.setVisibility(View.GONE);
                wordItemView.typeText.setVisibility(View.VISIBLE);
                wordItemView.typeText.setText("You speak");
            } else if(word.getCharacter() == 2) {
                wordItemView.indexText.setVisibility(View.GONE);
                wordItemView.detailsView.setVisibility(View.VISIBLE);
                wordItemView.speakButton.setVisibility(View.GONE);
                wordItemView.meanText.setVisibility(View.GONE);
                wordItemView.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
                wordItemView.listenButton.setVisibility(View.VISIBLE);
                wordItemView.listenButton.setImageResource(R.drawable.sound5);
                wordItemView.typeText.setVisibility(View.VISIBLE);
                // A person value of "Teacher" gives "Teacher speak".
                wordItemView.typeText.setText((new StringBuilder()).append(word.getPerson()).append(" speak").toString());
            }
            wordItemView.findViewById(R.id.view_word_tools).setVisibility(View.VISIBLE);
            MySpeaker speaker = wordItemView.speaker;
            // The five tool icons form a star bar: a score of 3 selects icons 1 to 3 and clears 4
            // and 5.
            wordItemView.toolIcon1.setSelected(wordItemView.word.getStar() >= 1);
            wordItemView.toolIcon2.setSelected(wordItemView.word.getStar() >= 2);
            wordItemView.toolIcon3.setSelected(wordItemView.word.getStar() >= 3);
            wordItemView.toolIcon4.setSelected(wordItemView.word.getStar() >= 4);
            wordItemView.toolIcon5.setSelected(wordItemView.word.getStar() >= 5);
            // Every getView of a recording row sets state 1 and posts another one-second pulse
            // task.
            if(word.isRecording()) {
                // State 1 is drawn before the pulse task is posted; new Handler() binds to the
                // calling thread's Looper, which is the UI thread that ListView uses for getView.
                speaker.state = 1;
                speaker.refresh();
                (new Handler()).postDelayed(new SpeakerPulseTask(speaker), 1000L);
            } else {
                // Not recording: the sequence bump and removing messages with what 1 return the
                // speaker to state 0.
                speaker.sequence++;
                speaker.handler.removeMessages(1);
                speaker.state = 0;
                speaker.refresh();
            }
        }
        // The selected row gets highlightColor; every other row gets dimColor and a speaker reset
        // to state 0, even when the recording branch above has just set state 1.
        if(selectedPosition == position) {
            if(highlightColor == -1) {
                wordItemView.wordText.setTextColor(wordItemView.dimColor);
                MySpeaker speaker = wordItemView.speaker;
                speaker.sequence++;
                speaker.handler.removeMessages(1);
                speaker.state = 0;
                speaker.refresh();
            } else {
                wordItemView.wordText.setTextColor(highlightColor);
            }
        } else {
            wordItemView.wordText.setTextColor(wordItemView.dimColor);
            MySpeaker speaker = wordItemView.speaker;
            speaker.sequence++;
            speaker.handler.removeMessages(1);
            speaker.state = 0;
            speaker.refresh();
        }
        return wordItemView;
    }

    public final boolean isEnabled(int position) {
        // With no rows every position is disabled; otherwise BaseAdapter's default, which returns
        // true, decides.
        if(getCount() == 0) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }
}
