/*
 * A posted step of conversation playback. It does nothing if playVersion has changed since it was
 * built; otherwise it either plays the word with the callback or starts recognition after updating
 * the list.
 */
package app.pro;

import com.dordalia.ActivityProConversation;
import com.elvetra.libs.entry.EntryProWord;

/**
 * Starts recognition for the user's own line when a callback is set, otherwise plays the word.
 */
public final class WordPlayTask implements Runnable {
    public final EntryProWord word;
    public final CompletionListener callback;
    public final ActivityProConversation conversation;
    public final int version;

    /**
     * The constructor takes a CompletionCallback but stores it as a CompletionListener, and
     * captures the play version here.
     */
    public WordPlayTask(ActivityProConversation conversation, EntryProWord word, CompletionCallback callback) {
        this.conversation = conversation;
        this.word = word;
        this.callback = callback;
        this.version = this.conversation.playVersion;
    }

    @Override
    public final void run() {
        if (this.version != this.conversation.playVersion) {
            return;
        }
        // Character 1 with a null callback also falls back to playback, as does every other
        // character.
        if (this.word.getCharacter() != 1 || this.callback == null) {
            this.conversation.playWordAudio(this.word, this.callback);
            return;
        }
        // The flag is set before notifyDataSetChanged so that the adapter's next getView draws
        // this row in recording state.
        this.word.setRecording(true);
        this.conversation.adapter.notifyDataSetChanged();
        this.conversation.startRecognition(this.word);
    }
}
