/*
 * Handles clicks for every control in a WordItemView row, choosing the behavior from actionId.
 * Requests go to the row's context only when it implements WordRecognitionListener; otherwise they
 * are not sent. Ids 0 to 3 act only while the row is enabled. Ids 1 to 3 first check
 * BaseActivityPro.canRecord, and when that fails they clear the word's recording flag and report a
 * stop. Id 0 only forwards to another button's click, so its effect is that of id 1 or 2.
 */
package app.pro;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dordalia.BaseActivityPro;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 3 select the cases below; WordItemView uses 4 for the favorite icon, and any
     * other value also falls to the favorite case.
     */
    public final int actionId;
    public final WordItemView owner;

    public ActionClickListener(WordItemView owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: // Listen view
                if (owner.enabled) {
                    // Character 0 or 1 routes to the speak button (id 1), and any other value
                    // routes to the listen button (id 2).
                    if (owner.word.getCharacter() == 1
                            || owner.word.getCharacter() == 0) {
                        owner.speakButton.performClick();
                    } else {
                        owner.listenButton.performClick();
                    }
                }
                break;

            case 1: // Speak/Stop Button
                if (owner.enabled) {
                    if (!BaseActivityPro.canRecord()) {
                        owner.word.setRecording(false);
                        WordItemView.notifyStop(owner);
                    } else {
                        // The flag is toggled first, so a second click on a recording row takes
                        // the stop branch.
                        owner.word.setRecording(!owner.word.isRecording());
                        if (owner.word.isRecording()) {
                            Context context = owner.context;
                            if (context instanceof WordRecognitionListener) {
                                WordRecognitionListener listener = (WordRecognitionListener) context;
                                // The speaker is set to state 1 and redrawn only when the listener
                                // accepts the request, and a SpeakerPulseTask follows a second
                                // later.
                                if (listener.onRecordRequested(owner.word)) {
                                    owner.speaker.state = 1;
                                    owner.speaker.refresh();
                                    new Handler().postDelayed(new SpeakerPulseTask(owner.speaker), 1000L);
                                }
                            }
                        } else {
                            WordItemView.notifyStop(owner);
                        }
                    }
                }
                break;

            case 2: // Listen button
                if (owner.enabled) {
                    if (!BaseActivityPro.canRecord()) {
                        owner.word.setRecording(false);
                        WordItemView.notifyStop(owner);
                    } else {
                        if (owner.context instanceof WordRecognitionListener) {
                            // After 100 ms, this posts an OwnerRunnable built from this listener
                            // and 13.
                            new Handler().postDelayed(new app.util.OwnerRunnable(this, 13), 100L);
                        }
                    }
                }
                break;

            case 3: // Record button
                if (owner.enabled) {
                    if (!BaseActivityPro.canRecord()) {
                        owner.word.setRecording(false);
                        WordItemView.notifyStop(owner);
                    } else {
                        Context context = owner.context;
                        if (context instanceof WordRecognitionListener) {
                            ((WordRecognitionListener) context).onSpeakRequested(owner.position);
                        }
                    }
                }
                break;

            default: // Favorite
                // Favorite toggling ignores both enabled and the recording check.
                owner.word.setFavorite(!owner.word.isFavorite());
                if (owner.word.isFavorite()) {
                    owner.favoriteIcon.setImageResource(R.drawable.ic_favorite_black_24dp);
                } else {
                    owner.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
                // The icon is updated before updateItSelfToFavDB is called with the row's context.
                owner.word.updateItSelfToFavDB(owner.context);
                break;
        }
    }
}
