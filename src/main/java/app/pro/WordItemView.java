/*
 * List row that inflates list_word_pro into itself, binds its text, icon and button views, and
 * routes their clicks to ActionClickListener with ids 0 to 4. The hosting Activity is kept as
 * context and receives callbacks when it implements WordRecognitionListener. Callers set word,
 * position and enabled after construction. Until enabled is true, clicks on ids 0 to 3 are
 * ignored, and the favorite icon and recording actions need word to be set.
 */
package app.pro;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordalia.MySpeaker;
import com.elvetra.libs.entry.EntryProWord;

public final class WordItemView extends LinearLayout {
    public static final int placeholder = 0;
    public final ImageView listenButton;
    public final View speakButton;
    public final ImageView recordButton;
    public final MySpeaker speaker;
    public final ImageView favoriteIcon;
    public final int dimColor;
    public final ImageView toolIcon1;
    public final ImageView toolIcon2;
    public final ImageView toolIcon3;
    public final ImageView toolIcon4;
    public final ImageView toolIcon5;
    public final TextView wordText;
    public final TextView proText;
    public final TextView meanText;
    public final TextView indexText;
    public final TextView exampleText;
    public final TextView typeText;
    public final View detailsView;
    public final Context context;
    /**
     * False by default, which blocks actions 0 to 3 in ActionClickListener.
     */
    public boolean enabled;
    public EntryProWord word;
    /**
     * The record button passes this to onSpeakRequested; it stays -1 until set.
     */
    public int position = -1;

    public WordItemView(Activity activity) {
        super(activity);
        // inflate attaches the layout to this view and returns this view, so every lookup below
        // searches this row.
        View inflate = View.inflate(activity, R.layout.list_word_pro, this);
        this.context = activity;
        int playbackColor = activity.getResources().getColor(R.color.colorPlayBack);
        this.dimColor = activity.getResources().getColor(R.color.colorDimGray);

        // Each view is cast to its field's type on assignment, so a layout id bound to a view of
        // another type throws ClassCastException.
        this.speakButton = inflate.findViewById(R.id.btnSpeak);
        this.detailsView = inflate.findViewById(R.id.wordDetails);

        this.wordText = inflate.findViewById(R.id.txt_word);
        this.proText = inflate.findViewById(R.id.txt_phonetic);
        this.meanText = inflate.findViewById(R.id.txt_meaning);
        this.indexText = inflate.findViewById(R.id.txt_index);
        this.exampleText = inflate.findViewById(R.id.txt_example);
        this.typeText = inflate.findViewById(R.id.txt_type);
        this.listenButton = inflate.findViewById(R.id.btnListen);
        this.recordButton = inflate.findViewById(R.id.btnRecord);

        this.speaker = inflate.findViewById(R.id.recogSpeak);
        this.speaker.playbackColor = playbackColor;
        this.speaker.activeColor = -1692114;
        this.speaker.refresh();
        this.speaker.highlightColor = -1692114;
        this.speaker.refresh();
        this.speaker.refresh();
        // The recogListen view gets id 0, which forwards to speakButton or listenButton, and both
        // receive their own listeners on the next lines.
        inflate.findViewById(R.id.recogListen).setOnClickListener(new ActionClickListener(this, 0));
        speakButton.setOnClickListener(new ActionClickListener(this, 1));
        listenButton.setOnClickListener(new ActionClickListener(this, 2));
        recordButton.setOnClickListener(new ActionClickListener(this, 3));

        this.toolIcon1 = inflate.findViewById(R.id.icon_tool_1);
        this.toolIcon2 = inflate.findViewById(R.id.icon_tool_2);
        this.toolIcon3 = inflate.findViewById(R.id.icon_tool_3);
        this.toolIcon4 = inflate.findViewById(R.id.icon_tool_4);
        this.toolIcon5 = inflate.findViewById(R.id.icon_tool_5);

        this.favoriteIcon = inflate.findViewById(R.id.btn_favoriteMode);
        favoriteIcon.setOnClickListener(new ActionClickListener(this, 4));
    }

    /**
     * Static helper used by ActionClickListener; it does nothing when the context isn't a
     * WordRecognitionListener.
     */
    public static void notifyStop(WordItemView wordItem) {
        Context context = wordItem.context;
        if (context instanceof WordRecognitionListener) {
            ((WordRecognitionListener) context).onRecordingStopped();
        }
    }
}
