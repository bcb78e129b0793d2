package app.edit;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import app.download.FlashCardView;

import com.elvetra.libs.ReviewActivityApp;

public final class ReviewPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ReviewActivityApp activity;

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        final FlashCardView flashCardView;
        ReviewActivityApp reviewActivityApp = this.activity;
        // Page changes arriving while the activity finishes are ignored.
        if (reviewActivityApp.isFinishing()) {
            return;
        }
        reviewActivityApp.updatePageIndicator();
        // Cards are looked up by a tag equal to their position. Nothing happens when
        // ReviewSettingSound is off (default false) or the page view does not exist yet.
        if (reviewActivityApp.viewPager == null || !reviewActivityApp.getSharedPreferences("MY_REF", 0).getBoolean("ReviewSettingSound", false) || (flashCardView = (FlashCardView) reviewActivityApp.viewPager.findViewWithTag(i)) == null) {
            return;
        }
        // The card is handled 200 ms after selection, not during the page change itself.
        new Handler().postDelayed(new app.util.PayloadRunnable(17, this, flashCardView), 200L);
    }

    public ReviewPageChangeListener(ReviewActivityApp reviewActivityApp) {
        this.activity = reviewActivityApp;
    }
}
