/*
 * AudioTrack playback-position listener whose marker and periodic callbacks both do nothing.
 */
package app.pro;

import android.media.AudioTrack;

public final class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    public PlaybackMarkerListener() {
    }

    @Override
    public final void onMarkerReached(AudioTrack audioTrack) {
    }

    @Override
    public final void onPeriodicNotification(AudioTrack audioTrack) {
    }
}
