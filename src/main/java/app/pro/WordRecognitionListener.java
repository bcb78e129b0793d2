/*
 * Callbacks that WordItemView's host context implements to receive recording, speaking and word
 * events.
 */
package app.pro;

import com.elvetra.libs.entry.EntryProWord;

public interface WordRecognitionListener {
    boolean onRecordRequested(EntryProWord word);

    void onRecordingStopped();

    void onSpeakRequested(int position);

    void onWordUpdated(EntryProWord word);

    void onPositionChanged(int position);
}
