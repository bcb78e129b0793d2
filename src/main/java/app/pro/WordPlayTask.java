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

    public WordPlayTask(ActivityProConversation activityProConversation, EntryProWord entryProWord, CompletionCallback completionCallback) {
        this.conversation = activityProConversation;
        this.word = entryProWord;
        this.callback = completionCallback;
        this.version = this.conversation.playVersion;
    }

    @Override
    public final void run() {
        int i = this.version;
        // Skipped if playback restarted after this task was created.
        if (i != this.conversation.playVersion) {
            return;
        }
        EntryProWord entryProWord = this.word;
        // Only a character 1 word with a callback is recorded; any other word, or a null callback,
        // is played.
        if (entryProWord.getCharacter() != 1 || this.callback == null) {
            int startIndex = ActivityProConversation.START_INDEX;
            this.conversation.playWordAudio(this.word, this.callback);
            return;
        }
        // The flag is set and the list refreshed before recognition starts, so the row shows
        // recording first.
        entryProWord.setRecording(true);
        this.conversation.adapter.notifyDataSetChanged();
        this.conversation.startRecognition(this.word);
    }
}
