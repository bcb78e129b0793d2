/*
 * Exercises User's login, backup upload, backup download and logout against StubServer, with every
 * reply delivered to a main-looper Handler that copies each Message into a list. reply() waits
 * until that list grows past its size at call time, so each asynchronous call must be followed by
 * its own reply() in order. The second test feeds applyBackupData JSON shaped like a server reply
 * to pin down when a downloaded backup replaces local practice data. The replies used are arg1 200
 * for success and 1 for refusal, with the reason in obj.
 */
package com.elvetra.libs.entry_account;

import static com.elvetra.libs.account.SignInActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import app.data.ChatLibDatabase;
import com.elvetra.libs.entry.WordEntryBase;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** User's server calls against the stub server, and the rule that decides whether a downloaded backup is restored. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class UserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Message.obtain copies each message because the framework recycles the original once the
     * callback returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(Message.obtain(message)));
    private final BaseBackupController backup = new BaseBackupController(context);

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Saves one "apple" row in lesson 1, category 1 of ChatLibDatabase 1 with the given correct
     * count; that count is what getPracticeValueFromLocal reads back in the assertions.
     */
    private void practise(int correct) {
        WordEntryBase word = new WordEntryBase();
        word.setWord("apple");
        word.setLesson_id(1);
        word.setCate_id(1);
        word.setNum_correct(correct);
        ChatLibDatabase libDB = new ChatLibDatabase(context, 1);
        libDB.saveWord(word);
        libDB.closeDatabase();
    }

    /** The reply the handler got to the call that was made last. */
    private Message reply() throws InterruptedException {
        // The size is taken before waiting so that replies which arrived earlier are not mistaken
        // for this call's reply.
        int count = messages.size();
        waitFor(() -> messages.size() > count);
        return messages.get(count);
    }

    @Test
    public void theServerKeepsTheUsersBackupUntilLogout() throws Exception {
        User user = new User(new UserData("g-300", "Pupil Three", "three@example.com", "", 2, 2, "", 0));
        user.loginElveTraSocial("android", "session2", handler);
        reply();
        // Only the status change is checked; the login reply's content is not.
        assertEquals(UserData.USER_STATUS_LOGIN, user.getUserData().userStatus);

        practise(4);
        user.backupPostData(context, true, handler);
        assertEquals(200, reply().arg1);
        // clearAll empties local data first, so the 4 read afterwards can only have come from the
        // server's copy.
        backup.clearAll();
        user.backupGetData(context, handler);
        assertEquals(200, reply().arg1);
        assertEquals(4, backup.getPracticeValueFromLocal());

        // After logout the status reply is 1, and the server then refuses an upload with arg1 1
        // and "Invalid access token" in obj.
        user.logout(handler);
        assertEquals(1, ((JSONObject) reply().obj).getInt("status"));
        user.backupPostData(context, true, handler);
        Message refused = reply();
        assertEquals(1, refused.arg1);
        assertEquals("Invalid access token", refused.obj);
    }

    @Test
    public void aBackupIsRestoredOnlyWhenNothingIsLocalOrTheServerIsAhead() throws Exception {
        User user = new User(new UserData());
        // A successful reply with "updated" 1234 whose word_tbl holds apple with num_correct 5.
        JSONObject server5 = new JSONObject().put("status", 1).put("updated", 1234L).put("data", new JSONObject()
                .put("data", "{\"word_tbl\":[{\"name\":\"apple\",\"lesson_id\":1,\"cate_id\":1,\"num_correct\":5}]}"));

        // Nothing is local yet, so the backup is restored: arg1 200, practice value 5, and
        // BACKUP_TIME in MY_REF set to the reply's "updated".
        user.applyBackupData(server5, context, handler);
        ShadowLooper.idleMainLooper();
        assertEquals(200, messages.get(0).arg1);
        assertEquals(5, backup.getPracticeValueFromLocal());
        assertEquals(1234L, context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getLong("BACKUP_TIME", 0));

        // Locally 8 and then 5 are not behind the server's 5, so those two replies are refused
        // with arg1 1; locally 3 is behind, so the third restores and the value is back to 5. The
        // replies land at indexes 1 to 3 in call order.
        practise(8);
        user.applyBackupData(server5, context, handler);
        practise(5);
        user.applyBackupData(server5, context, handler);
        practise(3);
        user.applyBackupData(server5, context, handler);
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages.get(1).arg1);
        assertEquals(1, messages.get(2).arg1);
        assertEquals(200, messages.get(3).arg1);
        assertEquals(5, backup.getPracticeValueFromLocal());

        // A reply with status 0 is refused, and its "message" is passed on as obj.
        user.applyBackupData(new JSONObject().put("status", 0).put("message", "No backup"), context, handler);
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages.get(4).arg1);
        assertEquals("No backup", messages.get(4).obj);
    }
}
