/*
 * Builds one flash card page by inflating its layout into this LinearLayout and wiring four
 * controls to ActionClickListener codes 0 to 3. The listener reaches back through the card for its
 * word, views and adapter. The word field starts null and is set by FlashCardPagerAdapter after
 * construction, so it must be set before any of these controls is clicked.
 */
package app.download;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.entry.EntryProWord;

public final class FlashCardView extends LinearLayout {
    public final View audioButton;
    public final ImageView favoriteIcon;
    public final TextView meanView;
    public final TextView nameView;
    public final FlashCardPagerAdapter pagerAdapter;
    public final TextView proView;
    public final View root;
    public EntryProWord word;

    public FlashCardView(FlashCardPagerAdapter pagerAdapter, Activity activity) {
        super(activity);
        this.pagerAdapter = pagerAdapter;
        // With a non-null root, inflate attaches the layout and returns that root, so root is this
        // same view.
        this.root = inflate(pagerAdapter.activity, 2131493042, this);
        this.nameView = root.findViewById(2131297023);
        this.meanView = root.findViewById(2131297013);
        this.proView = root.findViewById(2131297016);
        this.root.findViewById(2131296420).setOnClickListener(new ActionClickListener(this, 0));
        this.root.findViewById(2131296419).setOnClickListener(new ActionClickListener(this, 1));
        this.favoriteIcon = root.findViewById(2131296609);
        this.favoriteIcon.setVisibility(View.VISIBLE);
        this.favoriteIcon.setOnClickListener(new ActionClickListener(this, 2));
        this.root.findViewById(2131296903).setVisibility(View.VISIBLE);
        this.audioButton = root.findViewById(2131296393);
        this.audioButton.setOnClickListener(new ActionClickListener(this, 3));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
