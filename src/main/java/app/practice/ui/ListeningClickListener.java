package app.practice.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.elvetra.libs.entry.WordEntryBase;
import com.elvetra.libs.practice.DragableContainer;
import com.elvetra.libs.practice.ListeningPracticeActivity;

import ads.AppUtils;

import java.util.ArrayList;

/**
 * Click listener for ListeningPracticeActivity.
 *
 * Mode semantics:
 *   0     = hand the linked tile of the last placed tile back to the activity
 *   1     = launch purchase
 *   2     = back navigation
 *   3     = reloadPractice(false)
 *   4     = reloadPractice(true)
 *   5     = play current word
 *   6     = look up the current word
 *   other = show question 0
 */
public final class ListeningClickListener implements View.OnClickListener {
  private final ListeningPracticeActivity activity;
  private final int mode;

  /**
   * mode selects the action in onClick. Unlisted values fall through to showQuestion(0).
   */
  public ListeningClickListener(ListeningPracticeActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (mode) {
      // Any mode not listed shows question 0. Case order does not matter.
      default: {
        activity.showQuestion(0);
        break;
      }
      case 6:
        WordEntryBase currentWord = activity.getCurrentPractice();
        // No current practice means no lookup.
        if (currentWord != null) {
          String wordKey = currentWord.getWord();
          AppUtils.launchDictionaryWord(activity, wordKey);
        }
        break;
      case 5:
        ListeningPracticeActivity.playCurrentWord(activity);
        break;
      case 4:
        activity.reloadPractice(true);
        break;
      case 3:
        activity.reloadPractice(false);
        break;
      case 2:
        activity.onBackPressed();
        break;
      case 1:
        AppUtils.launchPurchaseAction(activity);
        break;
      case 0:
        // Mode 0 does nothing after a correct answer.
        if (!activity.lastAnswerCorrect) {
          if (activity.soundEnabled) {
            // A playback failure is swallowed so the tile is still handed back.
            try {
              MediaPlayer player = activity.dragSound;
              if (player != null) {
                player.start();
              }
            } catch (Exception e) {
            }
          }
          // Take the last tile of the container and hand its linked tile to the activity.
          DragableContainer sourceContainer = activity.leftContainer;
          // Reads items while the container is busy, and itemViews otherwise.
          ArrayList questionItems = sourceContainer.busy
              ? sourceContainer.items
              : sourceContainer.itemViews;
          int lastQuestionItemIndex = questionItems.size() - 1;
          // An empty list hands back nothing.
          if (lastQuestionItemIndex >= 0) {
            WordTile lastSourceTile = (WordTile) questionItems.get(lastQuestionItemIndex);
            // The container's listener must be a ListeningPracticeActivity, or the cast below
            // throws.
            PracticeHost dropHandler = sourceContainer.listener;
            WordTile sourcePartner = lastSourceTile.linkedTile;
            ((ListeningPracticeActivity) dropHandler).queueTile(sourcePartner);
          }
        }
        break;
    }
  }
}
