/*
 * Runs one main-thread job chosen by id, with payload as its data. Id 16 refreshes the
 * pronunciation list and title and shows payload as a toast; id 17 plays the word of the flash
 * card in payload. Other ids do nothing.
 */
package app.util;

/**
 * The app's jobs run on the main thread with a payload: each id is the body of one job, run for
 * its owner.
 */
public final class PayloadRunnable implements Runnable {
    public final int id;
    public final Object owner;
    public final Object payload;

    public PayloadRunnable(int id, Object owner, Object payload) {
        this.id = id;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 16: {
                // ActivityTask: the lesson's conclusion, shown once its progress is saved.
                com.dordalia.BaseActivityPro activity = ((app.pro.ActivityTask) this.owner).activity;
                // adapter is null until the screen builds its list, so the refresh is skipped
                // then, but the title update and the toast still run.
                if (activity.adapter != null)
                    activity.adapter.notifyDataSetChanged();
                activity.updateTitle();
                android.widget.Toast.makeText(activity, (String) this.payload, android.widget.Toast.LENGTH_LONG).show();
                break;
            }
            case 17: {
                // ReviewPageChangeListener: 200 ms after a card becomes current, its word is heard.
                com.elvetra.libs.ReviewActivityApp activity = ((app.edit.ReviewPageChangeListener) this.owner).activity;
                app.download.FlashCardView card = (app.download.FlashCardView) this.payload;
                // A card without a word, or a screen that is already finishing when the delayed
                // job runs, stays silent.
                if (!activity.isFinishing() && card.word != null)
                    card.word.playAudio(activity, card.pagerAdapter.player);
                break;
            }
            default:
                break;
        }
    }
}
