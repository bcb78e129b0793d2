/*
 * Supplies a ViewPager with one FlashCardView per word, building a fresh card for each page and
 * removing it when the pager destroys the page. A single SpeechHelper is created per adapter and
 * shared by every card through this adapter. Each new card reads the ReviewSettingFlashCard
 * preference to pick which of two views starts visible, then shows the word's favorite state,
 * name, meaning and getPro text.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elvetra.libs.entry.EntryProWord;

import ads.SpeechHelper;

import java.util.ArrayList;

public final class FlashCardPagerAdapter extends PagerAdapter {
    public final Activity activity;
    public final SpeechHelper player;
    public final ArrayList words;

    public FlashCardPagerAdapter(Activity activity, ArrayList list) {
        this.activity = activity;
        this.words = list;
        this.player = new SpeechHelper(activity);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public final int getCount() {
        return this.words.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A null entry still yields an empty card that is attached to the container, so pages stay
        // aligned with list positions.
        FlashCardView card = new FlashCardView(this, this.activity);
        EntryProWord entry = (EntryProWord) this.words.get(position);
        if (entry != null) {
            // The preference defaults to true, so with no saved value the first view is shown and
            // the second hidden. Action 0 on the card later makes the same change by hand.
            boolean showReview = card.getContext().getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingFlashCard", true);
            View root = card.root;
            if (showReview) {
                root.findViewById(2131296562).setVisibility(View.VISIBLE);
                root.findViewById(2131296670).setVisibility(View.GONE);
            } else {
                root.findViewById(2131296562).setVisibility(View.GONE);
                root.findViewById(2131296670).setVisibility(View.VISIBLE);
            }
            card.word = entry;
            if (card.word.isFavorite()) {
                card.favoriteIcon.setImageResource(2131231160);
            } else {
                card.favoriteIcon.setImageResource(2131231159);
            }
            card.nameView.setText(card.word.getName());
            card.meanView.setText(card.word.getMean());
            card.proView.setText(card.word.getPro());
        }
        container.addView(card);
        card.setTag(position);
        return card;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the card view itself as the page key.
        return view == object;
    }
}
