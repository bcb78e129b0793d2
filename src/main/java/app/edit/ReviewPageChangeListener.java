/*
 * Reacts to page changes on the review pager. Only page selection does work. It refreshes the page
 * indicator and, when the ReviewSettingSound preference is on, posts a delayed runnable for the
 * selected flash card view.
 */
package app.edit;

import android.content.Context;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import app.download.FlashCardView;

import com.elvetra.libs.ReviewActivityApp;

public final class ReviewPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ReviewActivityApp activity;

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        final FlashCardView flashCardView;
        // Selections that arrive while the activity is finishing are ignored.
        if (activity.isFinishing()) {
            return;
        }
        activity.updatePageIndicator();
        // The page view is found by a tag equal to the boxed position, so the adapter must tag
        // each page with its index. A missing view or sound turned off skips the runnable.
        if (activity.viewPager == null || !activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingSound", false) || (flashCardView = (FlashCardView) activity.viewPager.findViewWithTag(position)) == null) {
            return;
        }
        // A PayloadRunnable with code 17, this listener and the card runs 200 ms later on a new
        // Handler.
        new Handler().postDelayed(new app.util.PayloadRunnable(17, this, flashCardView), 200L);
    }

    public ReviewPageChangeListener(ReviewActivityApp activity) {
        this.activity = activity;
    }
}
