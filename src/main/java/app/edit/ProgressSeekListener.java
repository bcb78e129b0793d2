package app.edit;

import android.widget.SeekBar;

import com.elvetra.libs.ReviewActivityApp;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ReviewActivityApp activity;

    public ProgressSeekListener(ReviewActivityApp reviewActivityApp) {
        this.activity = reviewActivityApp;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The page moves only when the thumb is released, without animation. Progress is used as
        // the page index, so the bar's range must match the page count.
        this.activity.viewPager.setCurrentItem(seekBar.getProgress(), false);
    }
}
