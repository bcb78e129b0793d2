package app.pro;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalia.MySpeaker;
import com.elvetra.libs.entry.EntryProWord;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Rows for conversation words; selectedPosition -1 never equals a position, so no row is
 * highlighted.
 */
public final class WordListAdapter extends BaseAdapter {
    public final Activity activity;
    public int selectedPosition = -1;
    public boolean showPlaying = true;
    public ArrayList words;
    public final int highlightColor;

    public WordListAdapter(Activity activity, ArrayList arrayList) {
        this.activity = activity;
        this.words = arrayList;
        // Read once here; later resource changes do not update it.
        this.highlightColor = activity.getResources().getColor(R.color.mycolor_orange);
    }

    public final void clearRecording() {
        ArrayList arrayList = this.words;
        // A null list changes nothing and triggers no refresh.
        if(arrayList == null) {
            return;
        }
        EntryProWord word;
        // Every entry must be an EntryProWord; a null entry throws.
        for(Iterator iterator = arrayList.iterator(); iterator.hasNext(); word.setRecording(false)) {
            word = (EntryProWord)iterator.next();
        }

        notifyDataSetChanged();
    }

    public final int getCount() {
        // A null list becomes empty here, so the count is 0 rather than a crash.
        if(words == null) {
            words = new ArrayList();
        }

        return words.size();
    }

    public final Object getItem(int i) {
        // No bounds check: i must be below getCount().
        return words.get(i);
    }

    public final long getItemId(int i) {
        // Ids are positions, so an item's id changes when the list shifts.
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        EntryProWord word;
        WordItemView wordItemView;
        // A null entry leaves the recycled row's old text and visibility; only the color and
        // speaker reset below apply.
        word = (EntryProWord)words.get(i);
        if(view == null) {
            wordItemView = new WordItemView(activity);
        } else {
            // Recycled views must be WordItemView, the only row type created here.
            wordItemView = (WordItemView)view;
        }
        wordItemView.enabled = showPlaying;
        if(word != null) {
            wordItemView.word = word;
            wordItemView.position = i;
            String s = word.getName_display();
            wordItemView.wordText.setText(s);
            s = word.getMean();
            wordItemView.meanText.setText(s);
            s = word.getPro();
            wordItemView.proText.setText(s);
            ImageView imageview = wordItemView.recordButton;
            // j stays GONE for the hiding below; only the character 2 branch switches it to
            // VISIBLE.
            int j = View.GONE;
            imageview.setVisibility(j);
            ImageView imageview1 = wordItemView.favoriteIcon;
            imageview1.setVisibility(j);
            // Character 0 is a numbered word row with meaning and favorite star, without the
            // details panel.
            if(word.getCharacter() == 0) {
                wordItemView.indexText.setVisibility(View.VISIBLE);
                wordItemView.detailsView.setVisibility(j);
                wordItemView.speakButton.setVisibility(View.VISIBLE);
                wordItemView.meanText.setVisibility(View.VISIBLE);
                TextView textview = wordItemView.indexText;
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder.append("");
                // The shown index is one-based: position 0 reads "1".
                stringbuilder.append((i + 1));
                s = stringbuilder.toString();
                textview.setText(s);
                wordItemView.typeText.setVisibility(j);
                if(word.getStar() > 0) {
                    wordItemView.recordButton.setVisibility(View.VISIBLE);
                }
                wordItemView.favoriteIcon.setVisibility(View.VISIBLE);
                if(word.isFavorite()) {
                    ImageView imageview2 = wordItemView.favoriteIcon;
                    imageview2.setImageResource(R.drawable.star2);
                } else {
                    imageview1 = wordItemView.favoriteIcon;
                    imageview1.setImageResource(R.drawable.star1);
                }
            } else if(word.getCharacter() == 1) {
                wordItemView.indexText.setVisibility(j);
                wordItemView.detailsView.setVisibility(View.VISIBLE);
                wordItemView.speakButton.setVisibility(View.VISIBLE);
                wordItemView.meanText.setVisibility(j);
                // Size in sp; character 0 never sets it, so a recycled row can keep 15.
                wordItemView.wordText.setTextSize(2, 15F);
                if(word.getStar() > 0) {
                    wordItemView.recordButton.setVisibility(View.VISIBLE);
                }
                wordItemView.listenButton.setVisibility(j);
                wordItemView.typeText.setVisibility(View.VISIBLE);
                wordItemView.typeText.setText("You speak");
            } else if(word.getCharacter() == 2) {
                wordItemView.indexText.setVisibility(j);
                wordItemView.detailsView.setVisibility(View.VISIBLE);
                wordItemView.speakButton.setVisibility(j);
                wordItemView.meanText.setVisibility(j);
                wordItemView.wordText.setTextSize(2, 15F);
                ImageView imageview4 = wordItemView.listenButton;
                j = View.VISIBLE;
                imageview4.setVisibility(j);
                wordItemView.listenButton.setImageResource(R.drawable.sound5);
                wordItemView.typeText.setVisibility(j);
                wordItemView.typeText.setText((new StringBuilder()).append(word.getPerson()).append(" speak").toString());
            }
            // Other character values keep whatever visibility the recycled row had, apart from
            // this panel.
            wordItemView.findViewById(R.id.view_word_tools).setVisibility(View.VISIBLE);
            boolean flag;
            MySpeaker speaker;
            // The five tool icons show the star count: 3 stars select icons 1 to 3 and clear 4 and
            // 5.
            if(wordItemView.word.getStar() >= 1) {
                flag = true;
            } else {
                flag = false;
            }
            wordItemView.toolIcon1.setSelected(flag);
            if(wordItemView.word.getStar() >= 2) {
                flag = true;
            } else {
                flag = false;
            }
            wordItemView.toolIcon2.setSelected(flag);
            if(wordItemView.word.getStar() >= 3) {
                flag = true;
            } else {
                flag = false;
            }
            wordItemView.toolIcon3.setSelected(flag);
            if(wordItemView.word.getStar() >= 4) {
                flag = true;
            } else {
                flag = false;
            }
            wordItemView.toolIcon4.setSelected(flag);
            if(wordItemView.word.getStar() >= 5) {
                flag = true;
            } else {
                flag = false;
            }
            wordItemView.toolIcon5.setSelected(flag);
            // Every getView of a recording row sets state 1 and posts another one-second timeout
            // task.
            if(word.isRecording()) {
                speaker = wordItemView.speaker;
                speaker.state = 1;
                speaker.refresh();
                (new Handler()).postDelayed(new SpeakerPulseTask(speaker), 1000L);
            } else {
                speaker = wordItemView.speaker;
                // Not recording: the sequence bump and removing messages with what 1 return the
                // speaker to state 0.
                speaker.sequence = ((speaker.sequence) + 1);
                speaker.handler.removeMessages(1);
                speaker.state = 0;
                speaker.refresh();
            }
        }
        // Only the selected row is highlighted; any other row is dimmed and its speaker reset,
        // which overrides state 1 set above.
        if(selectedPosition == i) {
            i = highlightColor;
            // A highlight color of -1 (opaque white as an ARGB int) is treated as no highlight.
            if(i == -1) {
                wordItemView.wordText.setTextColor(wordItemView.dimColor);
                MySpeaker speaker = wordItemView.speaker;
                speaker.sequence = ((speaker.sequence) + 1);
                speaker.handler.removeMessages(1);
                speaker.state = 0;
                speaker.refresh();
            } else {
                wordItemView.wordText.setTextColor(i);
            }
        } else {
            wordItemView.wordText.setTextColor(wordItemView.dimColor);
            MySpeaker speaker = wordItemView.speaker;
            speaker.sequence = ((speaker.sequence) + 1);
            speaker.handler.removeMessages(1);
            speaker.state = 0;
            speaker.refresh();
        }
        return wordItemView;
    }

    public final boolean isEnabled(int i) {
        // With an empty list every position is disabled; getCount also replaces a null list.
        if(getCount() == 0) {
            return false;
        } else {
            return super.isEnabled(i);
        }
    }
}
