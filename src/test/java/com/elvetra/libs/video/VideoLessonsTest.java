/*
 * Exercises the video category list, the video list and the player under Robolectric against the
 * stub server. waitFor polls the main looper for up to 20 seconds and fails if the condition never
 * holds. confirm checks the latest dialog's message and presses OK. runDownload builds the
 * ActivityDownloadLibs screen the confirmation started and waits until its task has finished with
 * result 200. Both download flows depend on order: the row or player button asks first, the
 * confirmed download runs in its own activity, and the new icon shows only after a pause/resume
 * lets the screen look at the file again.
 */
package com.elvetra.libs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.elvetra.libs.R;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.VideoEntry;
import com.facebook.login.v_2;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import stubserver.StubServer;

/** The video screens against the stub server (src/test/stub/www/video.vendor.example/video/...). */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class VideoLessonsTest {
    /**
     * The player streams this URL before the file is downloaded, and the shadow media player can
     * only prepare a source registered under this exact string.
     */
    private static final String VIDEO_URL = "http://video.vendor.example/video/files/lesson_low.mp4";
    /**
     * Compared with the resource id each shadow drawable was created from, so the icons are
     * checked by id rather than by image.
     */
    private static final int DOWNLOAD_ICON = 2131230960, DELETE_ICON = 2131230951;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Unlike the translation tests' helper, this one asserts at the end, so a timeout fails here
     * rather than at a later assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Presses OK on the latest dialog, whose message must be the given string. */
    private void confirm(int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the message makes sure OK is pressed on the expected dialog and not on an older
        // one.
        assertEquals(context.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, such as starting the download screen or deleting
        // the file, before the caller's asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the download screen the confirmed dialog started and waits for its task. */
    private void runDownload(Intent started) throws InterruptedException {
        assertEquals(ActivityDownloadLibs.class.getName(), started.getComponent().getClassName());
        // Building the screen from the captured intent passes on whatever extras the dialog gave
        // it.
        ActivityDownloadLibs download = Robolectric.buildActivity(ActivityDownloadLibs.class, started).setup().get();
        // The download screen's work runs in an AsyncTask, so finishing means the file is written
        // and the result is set.
        waitFor(() -> download.getDownloadTask().getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(200, shadowOf(download).getResultCode());
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoriesComeFromTheServerAndARowOpensItsVideos() throws Exception {
        VideoCategoryListActivity activity = Robolectric.buildActivity(VideoCategoryListActivity.class).setup().get();
        // The adapter stays null until the category list has loaded.
        waitFor(() -> activity.adapter != null);

        ListView list = activity.listView;
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is built without a row to reuse; the same row is then passed back for
        // position 0 to check that rebinding updates it.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Maths 6", ((TextView) row.findViewById(2131296787)).getText().toString());
        assertEquals("1 Videos", ((TextView) row.findViewById(2131297078)).getText().toString());
        assertEquals(View.GONE, row.findViewById(2131296494).getVisibility());
        // A recycled row shows the description its new category has.
        row = list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(2131296494).getVisibility());
        // The loaded list is also cached in MY_REF_LONG under CACHE_VIDEO_LIST.
        assertTrue(context.getSharedPreferences("MY_REF_LONG", 0).getString("CACHE_VIDEO_LIST", "").contains("English 6"));

        // Clicking a category starts VideoListActivity with that category's entry, here id "1".
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((VideoCategoryEntry) next.getSerializableExtra("entry")).getId());
    }

    @Test
    public void videoRowsDownloadAndDeleteTheirFileAndOpenThePlayer() throws Exception {
        Intent intent = new Intent(context, VideoListActivity.class)
                .putExtra("entry", new VideoCategoryEntry(new JSONObject("{\"id\":\"1\",\"name\":\"English 6\"}")));
        // The controller is kept so the test can pause and resume the list after a download.
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        VideoListActivity activity = controller.get();
        waitFor(() -> activity.adapter != null);

        ListView list = activity.listView;
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // The view that is hidden for position 1 must come back visible when the same row is
        // rebound to position 0.
        assertEquals(View.GONE, row.findViewById(2131296593).getVisibility());
        row = list.getAdapter().getView(0, row, list);
        assertEquals("Unit 1. My new school", ((TextView) row.findViewById(2131296787)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(2131296593).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(2131296494).getVisibility());
        ImageView action = row.findViewById(2131296606);
        assertEquals(DOWNLOAD_ICON, icon(action));

        // The action asks for confirmation first, and only the confirmed dialog starts the
        // download screen.
        action.performClick();
        confirm(R.string.ask_create_folder);
        runDownload(shadowOf(activity).getNextStartedActivity());
        VideoEntry video = (VideoEntry) activity.items.get(0);
        // 1720 bytes is the size of the file the stub server serves.
        assertEquals(1720, new File(video.getFile_path()).length());
        // After pause and resume the list checks the file again, and a freshly built row then
        // shows the delete icon.
        controller.pause().resume();
        action = list.getAdapter().getView(0, null, list).findViewById(2131296606);
        assertEquals(DELETE_ICON, icon(action));

        // Confirming the delete dialog removes the file from disk.
        action.performClick();
        confirm(R.string.tf_video_file_save_confirm_delete);
        assertFalse(video.isFileExist());

        // A click on a row body opens the player with that video, here id "12".
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", ((VideoEntry) next.getSerializableExtra("entry")).getId());
    }

    @Test
    public void playerPlaysTheUrlThenTheDownloadedFileAndDeletesIt() throws Exception {
        // size_file is 5242880 bytes, which is 5 × 1024 × 1024 and is shown below as "5.00MB".
        VideoEntry entry = new VideoEntry(new JSONObject("{\"id\":\"11\",\"category_id\":\"1\",\"name\":\"Unit 1\",\"size_file\":5242880,\"url_low\":\"" + VIDEO_URL + "\"}"));
        // The file path is set but nothing exists there yet, so the player streams from the URL.
        entry.setFile_path(v_2.getWritableFile(context, context.getString(R.string.folder_cache_videos), "1_11.mp4").getAbsolutePath());
        Intent intent = new Intent(context, VideoPlayActivity.class).putExtra("entry", entry);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity activity = controller.get();
        assertEquals("5.00MB", ((TextView) activity.findViewById(2131297078)).getText().toString());

        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(VIDEO_URL, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // MediaInfo(1000, 0) gives the source a 1000 ms duration and no preparation delay; without
        // it the shadow player cannot prepare this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A separate player carries the video view's prepared listener, so preparing it runs the
        // activity's handler, which hides the progress bar.
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(video.getOnPreparedListener());
        player.setDataSource(VIDEO_URL);
        player.prepareAsync();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // The activity reacts to the becoming-noisy broadcast by pausing the video.
        activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        // On the player, this button downloads the file when it is missing and deletes it when it
        // exists.
        activity.backButton.performClick();
        confirm(R.string.ask_create_folder);
        runDownload(shadowOf(activity).getNextStartedActivity());
        controller.pause().resume();
        // The icon changes on a delayed post, so the looper is advanced by 500 ms before it is
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(com.vn.solrirex.R.drawable.ic_done_white_36dp, icon(activity.backButton));
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // A player opened after the download plays the local file path instead of the URL.
        assertEquals(entry.getFile_path(), shadowOf(again.videoView).getVideoPath());

        activity.backButton.performClick();
        confirm(com.vn.solrirex.R.string.tf_video_file_save_confirm_delete);
        // Once the file is deleted, the button goes back to the download arrow.
        assertFalse(entry.isFileExist());
        assertEquals(com.vn.solrirex.R.drawable.ic_arrow_down_white_36dp, icon(activity.backButton));

        activity.findViewById(2131296594).performClick();
        // The view at this id closes the player.
        assertTrue(activity.isFinishing());
    }
}
