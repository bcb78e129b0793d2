/*
 * Routes clicks on a flash card's controls by an action code fixed at construction: 0 hides one
 * view and shows another, 1 starts SettingReviewActivity, 2 toggles the word's favorite flag and
 * announces it, and any other code plays the word's audio. Each instance holds the card it serves
 * and reaches the adapter's activity and player through that card.
 */
package app.download;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvetra.libs.SettingReviewActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final FlashCardView card;
    public final int action;

    public ActionClickListener(FlashCardView card, int action) {
        this.action = action;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        FlashCardView card = this.card;
        switch (this.action) {
            case 0:
                card.root.findViewById(2131296562).setVisibility(View.GONE);
                card.root.findViewById(2131296670).setVisibility(View.VISIBLE);
                return;
            case 1:
                Intent intent = new Intent(card.pagerAdapter.activity, SettingReviewActivity.class);
                card.pagerAdapter.activity.startActivity(intent);
                return;
            case 2:
                // The flag is flipped first, and isFavorite is read again afterward, so the icon
                // and toast below match the new state.
                card.word.setFavorite(!card.word.isFavorite());
                if (card.word.isFavorite()) {
                    card.favoriteIcon.setImageResource(2131231160);
                    Toast.makeText(card.getContext(), card.getContext().getString(2131755303), Toast.LENGTH_LONG).show();
                } else {
                    card.favoriteIcon.setImageResource(2131231159);
                    Toast.makeText(card.getContext(), card.getContext().getString(2131755304), Toast.LENGTH_LONG).show();
                }
                // Receivers registered for the add_favorite action get the updated word under the
                // extra named entry.
                Intent favoriteBroadcast = new Intent("add_favorite");
                favoriteBroadcast.setPackage(card.getContext().getPackageName());
                favoriteBroadcast.putExtra("entry", card.word);
                LocalBroadcastManager.getInstance(card.pagerAdapter.activity).sendBroadcast(favoriteBroadcast);
                return;
            default:
                card.word.playAudio(card.pagerAdapter.activity,  card.pagerAdapter.player);
        }
    }
}
