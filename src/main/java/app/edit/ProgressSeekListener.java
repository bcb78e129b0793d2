package app.edit;

import android.widget.SeekBar;

import com.elvetra.libs.ReviewActivityApp;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ReviewActivityApp activity;

    public ProgressSeekListener(ReviewActivityApp activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The page moves only when the thumb is released, without animation. Progress is the page
        // number (updatePageIndicator sets index + 1, max is the page count), so page index is
        // progress - 1; progress 0 gives -1, which the pager clamps to the first page.
        this.activity.viewPager.setCurrentItem(seekBar.getProgress() - 1, false);
    }
}
