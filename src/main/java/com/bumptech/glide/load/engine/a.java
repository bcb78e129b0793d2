package com.bumptech.glide.load.engine;

/**
 * The app's merged Runnable lambdas with a payload (R8 put them under this package name): each id
 * is the body of one lambda, run for its owner f.
 */
public final class a implements Runnable {
    public final int id;
    public final Object f;
    public final Object payload;

    public a(int id, Object f, Object payload) {
        this.id = id;
        this.f = f;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 16: {
                // ActivityTask: the lesson's conclusion, shown once its progress is saved.
                com.dordalia.BaseActivityPro activity = ((app.pro.ActivityTask) this.f).activity;
                if (activity.adapter != null)
                    activity.adapter.notifyDataSetChanged();
                activity.updateTitle();
                android.widget.Toast.makeText(activity, (String) this.payload, android.widget.Toast.LENGTH_LONG).show();
                break;
            }
            case 17: {
                // ReviewPageChangeListener: 200 ms after a card becomes current, its word is heard.
                com.elvetra.libs.ReviewActivityApp activity = ((app.edit.ReviewPageChangeListener) this.f).activity;
                app.download.FlashCardView card = (app.download.FlashCardView) this.payload;
                if (!activity.isFinishing() && card.word != null)
                    card.word.playAudio(activity, card.pagerAdapter.player);
                break;
            }
            default:
                break;
        }
    }
}
