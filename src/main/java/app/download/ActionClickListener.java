package app.download;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvetra.libs.SettingReviewActivity;

/**
 * A single listener class serves all four flash card buttons. Action 0 reveals, 1 opens review
 * settings, 2 toggles favorite, and any other value plays audio.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final FlashCardView holder;
    public final int action;

    public ActionClickListener(FlashCardView card, int action) {
        this.action = action;
        this.holder = card;
    }

    @Override
    public final void onClick(View view) {
        FlashCardView holder = this.holder;
        switch (this.action) {
            case 0:
                // Hides the first panel and shows the second, the reverse of the review-on layout
                // set in instantiateItem.
                holder.root.findViewById(2131296562).setVisibility(8);
                holder.root.findViewById(2131296670).setVisibility(0);
                return;
            case 1:
                Intent intent = new Intent(holder.pagerAdapter.activity, SettingReviewActivity.class);
                holder.pagerAdapter.activity.startActivity(intent);
                return;
            case 2:
                // The flag is flipped first. The icon and toast then follow the new value.
                holder.word.setFavorite(!holder.word.isFavorite());
                if (holder.word.isFavorite()) {
                    holder.favoriteIcon.setImageResource(2131231160);
                    Toast.makeText(holder.getContext(), holder.getContext().getString(2131755303), Toast.LENGTH_LONG).show();
                } else {
                    holder.favoriteIcon.setImageResource(2131231159);
                    Toast.makeText(holder.getContext(), holder.getContext().getString(2131755304), Toast.LENGTH_LONG).show();
                }
                // The broadcast is limited to this app's package and carries the word with its new
                // favorite state.
                Intent intent2 = new Intent("add_favorite");
                intent2.setPackage(holder.getContext().getPackageName());
                intent2.putExtra("entry", holder.word);
                LocalBroadcastManager.getInstance(holder.pagerAdapter.activity).sendBroadcast(intent2);
                return;
            default:
                holder.word.playAudio(holder.pagerAdapter.activity,  holder.pagerAdapter.player);
        }
    }
}
