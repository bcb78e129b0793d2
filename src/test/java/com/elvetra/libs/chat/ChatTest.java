/*
 * Covers the chat history list, its detail screen, the chat filter and the rating screen. Chats
 * are written straight into log_tbl of the database opened with ChatLibDatabase(context, 0), the
 * one HistoryActivity reads, and deletions are checked by counting getAllLogs. The filter keeps
 * its choices in the ANDROID_WEB_CHAT preferences under FILER_CHAT keys and also returns them as
 * result extras. The IS_PURCHASE flag in MY_REF decides whether a choice may change. Lists fill
 * asynchronously, so tests poll with a local waitFor.
 */
package com.elvetra.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import app.chat.ui.HistoryEntry;
import app.data.ChatLibDatabase;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(com.vn.solrirex.AppTestRunner.class)
public class ChatTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The filter's preference file, read back to see what ChatFilterActivity stored.
     */
    private final SharedPreferences filter = context.getSharedPreferences("ANDROID_WEB_CHAT", 0);

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Stops after 10 seconds without failing; later asserts catch a timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Saves a chat in chat.db as the chat screen would, and gives its id. */
    private int saveChat(String partner, String conversation) {
        ChatLibDatabase database = new ChatLibDatabase(context, 0);
        ContentValues values = new ContentValues();
        values.put("partner", partner);
        values.put("nation", "vn");
        values.put("date", "2024-05-01 10:00");
        values.put("conversation", conversation);
        // SQLiteDatabase.insert returns the new row id. It is cast to int because that is the type
        // of the id extra HistoryDetailActivity reads.
        int id = (int) database.db.insert("log_tbl", null, values);
        database.closeDatabase();
        return id;
    }

    private int chatsSaved() {
        // A fresh connection on every call, so each poll sees rows deleted by the activity.
        ChatLibDatabase database = new ChatLibDatabase(context, 0);
        int count = database.getAllLogs().size();
        database.closeDatabase();
        return count;
    }

    @Test
    public void historyListsTheChatsRemovesOneInEditModeAndOpensOne() throws Exception {
        int anna = saveChat("Anna", "Anna: hi");
        saveChat("Minh", "Minh: hello");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        // Rows appear in reverse order of saving: row 0 is the second chat, and item 1 opens the
        // first chat's id.
        assertEquals(2, activity.listView.getCount());
        assertEquals(View.VISIBLE, activity.back.getVisibility());
        View row = activity.adapter.getView(0, null, activity.listView);
        // The row title is the format string filled with the partner name. The delete control
        // starts INVISIBLE outside edit mode.
        assertEquals(activity.getString(2131755144, "Minh"), ((TextView) row.findViewById(2131296822)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(2131296636).getVisibility());

        shadowOf(activity.listView).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(anna, detail.getIntExtra("id", -1));

        // Here back toggles edit mode instead of closing. The row is fetched again so its new
        // visibility can be seen.
        activity.back.performClick();
        row = activity.adapter.getView(0, null, activity.listView);
        assertEquals(View.VISIBLE, row.findViewById(2131296636).getVisibility());
        row.findViewById(2131296636).performClick();
        // The row leaves the list at once, while the database delete happens later, hence the poll
        // on chatsSaved.
        assertEquals(1, activity.listView.getCount());
        assertEquals(anna, ((HistoryEntry) activity.adapter.getItem(0)).id);
        waitFor(() -> chatsSaved() == 1);
        assertEquals(1, chatsSaved());
    }

    @Test
    public void detailShowsTheMessagesOfTheChat() throws Exception {
        // Each newline-separated line becomes one list line. The trailing newline adds none, so
        // there are two lines and the second is the reply.
        int id = saveChat("Anna", "Anna: hi\nMe: hello\n");
        Intent intent = new Intent(context, HistoryDetailActivity.class).putExtra("id", id);
        HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.listView.getAdapter() != null);
        assertEquals(2, activity.listView.getCount());
        TextView line = (TextView) activity.listView.getAdapter().getView(1, null, activity.listView);
        assertEquals("Me: hello", line.getText().toString());

        activity.findViewById(R.id.leftTitle).performClick();
        // leftTitle acts as the close button.
        assertTrue(activity.isFinishing());
    }

    private ChatFilterActivity filter(Intent intent) {
        return Robolectric.buildActivity(ChatFilterActivity.class, intent).setup().get();
    }

    @Test
    public void filterStoresThePaidUsersChoicesAndReturnsThem() {
        context.getSharedPreferences("MY_REF", 0).edit().putBoolean("IS_PURCHASE", true).commit();
        // The room extra is passed through untouched into the result.
        ChatFilterActivity activity = filter(new Intent(context, ChatFilterActivity.class).putExtra("room", 7));
        activity.genderFemale.performClick();
        activity.memberOnly.performClick();
        activity.countrySame.performClick();
        activity.ageOld.performClick();
        // The options are exclusive groups: picking female unchecks other, and picking old
        // unchecks any.
        assertFalse(activity.genderOther.isChecked());
        assertFalse(activity.ageAny.isChecked());

        activity.findViewById(R.id.btn_filter).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(7, result.getIntExtra("room", 0));
        assertEquals(1, result.getIntExtra("gender", -1));
        assertEquals(1, result.getIntExtra("member", -1));
        assertEquals(1, result.getIntExtra("country", -1));
        // The old age choice maps to the range 20 to 1000. The preferences store the choice index
        // 2 rather than the range.
        assertEquals(20, result.getIntExtra("age_min", -1));
        assertEquals(1000, result.getIntExtra("age_max", -1));
        assertEquals(1, filter.getInt("FILER_CHAT_GENDER", -1));
        assertEquals(1, filter.getInt("FILER_CHAT_MEMBER", -1));
        assertEquals(1, filter.getInt("FILER_CHAT_COUNTRY", -1));
        assertEquals(2, filter.getInt("FILER_CHAT_AGE", -1));
    }

    @Test
    public void filterShowsTheStoredChoicesAndWritesThemBackWithTheirExtras() {
        // Stored gender 0 shows as male and age 1 as young. Keys that were never stored show their
        // any choice.
        filter.edit().putInt("FILER_CHAT_GENDER", 0).putInt("FILER_CHAT_AGE", 1).commit();
        ChatFilterActivity activity = filter(new Intent(context, ChatFilterActivity.class));
        assertTrue(activity.genderMale.isChecked());
        assertFalse(activity.genderOther.isChecked());
        assertTrue(activity.ageYoung.isChecked());
        assertTrue(activity.memberAny.isChecked());
        assertTrue(activity.countryAny.isChecked());

        activity.findViewById(R.id.btn_filter).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra("gender", -1));
        assertEquals(0, result.getIntExtra("member", -1));
        assertEquals(0, result.getIntExtra("country", -1));
        // Young maps to the range 0 to 20, and stored choices are written back unchanged.
        assertEquals(0, result.getIntExtra("age_min", -1));
        assertEquals(20, result.getIntExtra("age_max", -1));
        assertEquals(0, filter.getInt("FILER_CHAT_GENDER", -1));
        assertEquals(1, filter.getInt("FILER_CHAT_AGE", -1));
        assertEquals(0, filter.getInt("FILER_CHAT_MEMBER", -1));
    }

    @Test
    public void filterAsksAnUnpaidUserToUpgradeAndKeepsTheChoice() {
        ChatFilterActivity activity = filter(new Intent(context, ChatFilterActivity.class));
        // Without IS_PURCHASE, gender starts at other. Clicking male is undone and the upgrade
        // dialog appears, while the screen stays open.
        assertTrue(activity.genderOther.isChecked());
        activity.genderMale.performClick();
        assertFalse(activity.genderMale.isChecked());
        assertTrue(activity.genderOther.isChecked());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.title_option_filter_buy_description),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratingReturnsThePickedStar() {
        ChatRatingActivity activity = Robolectric.buildActivity(ChatRatingActivity.class).setup().get();
        // The fourth star from the left (star2) rates 4.
        ((android.view.ViewGroup) activity.findViewById(R.id.star1).getParent()).getChildAt(3).performClick();
        // Picking a star finishes at once and returns the star value, 4 here, as the result code
        // instead of RESULT_OK. Close returns RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(4, shadowOf(activity).getResultCode());

        ChatRatingActivity closed = Robolectric.buildActivity(ChatRatingActivity.class).setup().get();
        closed.findViewById(R.id.close).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
