/*
 * Walks through grade-6 browsing under Robolectric with the stub server: subjects, the lesson
 * tree, lesson contents, the content page, favourites, recent pages and the offline warning.
 * Before each test, the grade-6 data is installed through MainActivityTest and "Grade 6" is stored
 * as the chosen grade. Helpers open the tree for a subject or the contents of a lesson and wait
 * for the progress bar. page(row) goes through lesson 102's list so content-page tests start from
 * the exact intent a row sends. count opens FavoriteDatabase to read the size of fav_tbl or
 * recent_tbl, and waitUntil comes from MainActivityTest.
 */
package com.vn.solrirex;

import static com.vn.solrirex.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.db.FavoriteDatabase;
import app.db.SgkDatabase;
import app.ui.BaiAdapter;
import app.ui.BaiTreeItemView;
import app.ui.ContentItemView;
import com.google.android.gms.ads.AdView;
import com.vn.solrirex.entry.BaiEntry;
import com.vn.solrirex.entry.ContentEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Browsing grade 6: subjects, lesson tree, lesson contents, the content page, favourites and recent pages. */
@RunWith(AppTestRunner.class)
public class BrowseTest {
    /**
     * One back-button id used by the tree, its search view and the content page.
     */
    private static final int BACK = 2131296598;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void grade6() throws Exception {
        // The data is installed before the grade preference is written, so screens never see a
        // grade without its data.
        MainActivityTest.installGrade6(context);
        context.getSharedPreferences("MY_REF", 0).edit().putString("GRADE_NAME", "Grade 6").putString("GRADE_CODE", "6").commit();
    }

    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private MonDetailActivity tree(int monId, String monName) throws InterruptedException {
        Intent intent = new Intent(context, MonDetailActivity.class).putExtra("mon_id", monId).putExtra("mon_name", monName);
        MonDetailActivity activity = Robolectric.buildActivity(MonDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    private ContentListActivity contents(Intent intent) throws InterruptedException {
        ContentListActivity activity = Robolectric.buildActivity(ContentListActivity.class, intent).setup().get();
        // A lesson with a single content forwards and finishes, so finishing also ends the wait
        // and the bar need not hide.
        waitUntil(() -> activity.progressBar.getVisibility() == View.GONE || activity.isFinishing());
        return activity;
    }

    private ContentListActivity lesson(int baiId, String baiName) throws InterruptedException {
        return contents(new Intent(context, ContentListActivity.class).putExtra("bai_id", baiId).putExtra("bai_name", baiName));
    }

    /** The intent a row of "Bài 1. Tập hợp" (1001, 1002, 1005) sends to the content page. */
    private Intent page(int row) throws InterruptedException {
        // Each call builds a new list, so page(0) yields the intent for content 1001.
        ContentListActivity list = lesson(102, "Bài 1. Tập hợp");
        list.contentLayout.getChildAt(row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    private int count(String table) {
        // A fresh database is opened and closed on every count, so polling through waitUntil sees
        // rows written since the last call.
        FavoriteDatabase database = new FavoriteDatabase(context);
        int count = database.queryEntries(table).size();
        database.close();
        return count;
    }

    private static List<String> names(ContentListActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.contentLayout.getChildCount(); i++) names.add(((ContentItemView) activity.contentLayout.getChildAt(i)).entry.name);
        return names;
    }

    @Test
    public void subjectRowsShowTheirIconAndOpenTheLessonTreeOrLookUpTheTouchedName() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Subject rows appear in the order the grade data gives.
        assertEquals(Arrays.asList("Toán 6", "Ngữ văn 6", "Tin học 6"), MainActivityTest.subjects(activity));
        RecyclerView list = activity.findViewById(R.id.mon_list);
        int[] icons = {R.drawable.ic_toan_v2, R.drawable.ic_tv, R.drawable.ic_tinhoc};
        for (int i = 0; i < icons.length; i++) assertEquals(icons[i], drawable(list.getChildAt(i).findViewById(R.id.image)));

        // The first subject opens the tree with its id 1 and its name.
        list.getChildAt(0).performClick();
        Intent tree = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonDetailActivity.class.getName(), tree.getComponent().getClassName());
        assertEquals(1, tree.getIntExtra("mon_id", 0));
        assertEquals("Toán 6", tree.getStringExtra("mon_name"));

        // The app's language is "vi": the word goes to the Vietnamese dictionary app, here installed. With TRANS_WORD off
        // the touch picks the sentence under the finger (the whole name) rather than a word.
        PackageInfo dictionary = new PackageInfo();
        dictionary.packageName = "com.vn.dic.e.v.ui";
        dictionary.versionCode = 1;
        shadowOf(context.getPackageManager()).installPackage(dictionary);
        context.getSharedPreferences("MY_REF", 0).edit().putBoolean("TRANS_WORD", false).commit();
        TextView name = list.getChildAt(1).findViewById(R.id.name);
        // With TRANS_WORD off, an ACTION_UP at the centre of the name takes the whole name as the
        // sentence under the finger.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, name.getWidth() / 2f, name.getHeight() / 2f, 0));
        Intent lookUp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.vn.dic.e.v.ui.quick.act", lookUp.getAction());
        assertEquals("Ngữ văn 6", lookUp.getStringExtra("word"));
    }

    @Test
    public void lessonTreeExpandsAndCollapsesANodeWhoseLessonOpensItsContents() throws Exception {
        MonDetailActivity activity = tree(1, "Toán 6");
        assertEquals("Toán 6", activity.titleText.getText().toString());
        View chapter2 = activity.recyclerView.getChildAt(1);
        assertEquals("Chương II. Tính chia hết trong tập hợp các số tự nhiên", ((TextView) chapter2.findViewById(R.id.text1)).getText().toString());
        // The second child of chapter II is a collapsed node with a right arrow and hidden
        // children.
        BaiTreeItemView node = (BaiTreeItemView) ((ViewGroup) chapter2.findViewById(R.id.container)).getChildAt(1);
        assertEquals("Luyện tập chung", node.entry.name);
        assertEquals(View.GONE, node.container.getVisibility());
        assertEquals(R.drawable.tf_sgk_ic_keyboard_arrow_right_white_24dp, drawable(node.image));

        // The first click shows the node's children and swaps in the expanded icon. A child row
        // opens lesson 107 and passes on its full name.
        node.performClick();
        assertEquals(View.VISIBLE, node.container.getVisibility());
        assertEquals(R.drawable.ic_tree_expanded, drawable(node.image));
        node.container.getChildAt(0).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(107, lesson.getIntExtra("bai_id", 0));
        assertEquals("Luyện tập chung trang 30", lesson.getStringExtra("bai_name"));

        // The second click collapses the node again, and the icon now becomes ic_tree_collapsed
        // instead of the right arrow the node started with.
        node.performClick();
        assertEquals(View.GONE, node.container.getVisibility());
        assertEquals(R.drawable.ic_tree_collapsed, drawable(node.image));
    }

    @Test
    public void aTopLessonRowOpensItsContentsSearchOpensOverTheTreeAndAnEmptySubjectSaysSo() throws Exception {
        MonDetailActivity activity = tree(2, "Ngữ văn 6");
        // The top row of subject 2 is lesson 201 itself, so a click opens its contents directly.
        activity.recyclerView.getChildAt(0).performClick();
        assertEquals(201, shadowOf(activity).getNextStartedActivity().getIntExtra("bai_id", 0));

        // Search opens over the tree and leaves the list INVISIBLE rather than GONE.
        activity.findViewById(2131296389).performClick();
        assertEquals(View.VISIBLE, activity.fragmentContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.listLayout.getVisibility());
        // The first back press only closes the search; the second finishes the activity.
        activity.findViewById(BACK).performClick();
        assertEquals(View.GONE, activity.fragmentContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.listLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(BACK).performClick();
        assertTrue(activity.isFinishing());

        // Subject 3 has no lessons, so the tree shows the no-content message and hides the list.
        MonDetailActivity empty = tree(3, "Tin học 6");
        assertEquals(context.getString(R.string.tf_sgk_no_content_msg), empty.messageView.getText().toString());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());
    }

    @Test
    public void aRecycledLessonRowKeepsNeitherTheChildrenNorTheClickOfItsLastRow() throws Exception {
        MonDetailActivity activity = tree(1, "Toán 6");
        SgkDatabase database = new SgkDatabase(context);
        BaiEntry leaf = (BaiEntry) database.loadEntries(2).get(0);
        database.closeDatabase();
        // The test builds its own adapter over a node with children (the tree's first item) and a
        // leaf lesson, so a single holder can be rebound between the two.
        BaiAdapter adapter = new BaiAdapter(activity, activity, new ArrayList<>(Arrays.asList(activity.items.get(0), leaf)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(activity.recyclerView, 0);
        ViewGroup children = holder.itemView.findViewById(R.id.container);

        adapter.onBindViewHolder(holder, 1);
        // Bound to the node, the row gets the node's two children and loses the click listener it
        // had as a leaf.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(2, children.getChildCount());
        assertFalse(holder.itemView.hasOnClickListeners());
        // Rebinding to the leaf clears the children and sets the click again, which opens lesson
        // 201.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0, children.getChildCount());
        holder.itemView.performClick();
        assertEquals(201, shadowOf(activity).getNextStartedActivity().getIntExtra("bai_id", 0));
    }

    @Test
    public void lessonContentsShowTheirRowsWithPicturesHiddenWhenAbsentAndARowOpensItsPage() throws Exception {
        // Lesson 102 has three contents, and the screen title shows the lesson name from the
        // extra.
        ContentListActivity activity = lesson(102, "Bài 1. Tập hợp");
        assertEquals("Bài 1. Tập hợp", ((TextView) activity.findViewById(2131297020)).getText().toString());
        assertEquals(Arrays.asList("Lý thuyết tập hợp", "Giải bài 1 trang 7", "Giải bài 2 trang 7"), names(activity));
        ContentItemView served = (ContentItemView) activity.contentLayout.getChildAt(0);
        assertEquals("Tập hợp và phần tử của tập hợp", ((TextView) served.findViewById(R.id.description)).getText().toString());
        ContentItemView absent = (ContentItemView) activity.contentLayout.getChildAt(1);
        ContentItemView none = (ContentItemView) activity.contentLayout.getChildAt(2);
        // Pictures load asynchronously, so the wait covers the first row getting its drawable and
        // the other two hiding their image views: one picture is missing from the server and one
        // row has none.
        waitUntil(() -> served.image.getDrawable() != null && absent.image.getVisibility() == View.GONE && none.image.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, served.image.getVisibility());

        // The content page gets the row's entry, 1001, and the lesson name as its title.
        served.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1001, ((ContentEntry) page.getSerializableExtra("entry")).id);
        assertEquals("Bài 1. Tập hợp", page.getStringExtra("title"));
    }

    @Test
    public void aLessonWithOneContentOpensItsPageAtOnceAndOneWithNoneSaysSo() throws Exception {
        // A lesson with exactly one content forwards straight to it (1003) and finishes.
        ContentListActivity single = lesson(103, "Bài 2. Cách ghi số tự nhiên");
        assertTrue(single.isFinishing());
        Intent page = shadowOf(single).getNextStartedActivity();
        assertEquals(1003, ((ContentEntry) page.getSerializableExtra("entry")).id);
        assertEquals("Bài 2. Cách ghi số tự nhiên", page.getStringExtra("title"));

        // A lesson with no contents shows a message in the header and hides the list.
        ContentListActivity empty = lesson(107, "Luyện tập chung trang 30");
        assertEquals(context.getString(2131755445), empty.headerText.getText().toString());
        assertEquals(View.GONE, empty.contentLayout.getVisibility());
    }

    @Test
    public void contentPageShowsTheDecodedTextTogglesTheFavouriteAndIsRecordedAsRecent() throws Exception {
        ContentDetailActivity activity = Robolectric.buildActivity(ContentDetailActivity.class, page(0)).setup().get();
        assertEquals("Bài 1. Tập hợp", activity.titleView.getText().toString());
        assertEquals("Lý thuyết tập hợp", activity.nameView.getText().toString());
        // The page text is loaded into the web view as HTML data with a base URL, decoded and
        // wrapped up to the closing body tag.
        String html = shadowOf(activity.getContentWebView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p><b>Tập hợp</b> là một khái niệm cơ bản của toán học. Mỗi đối tượng"));
        assertTrue(html.endsWith("</body></html>"));
        assertTrue(activity.adContainer.getChildAt(0) instanceof AdView);

        // prioritiser_2 means the content is not a favourite. Each click flips the icon and adds
        // or removes the single fav_tbl row.
        assertEquals(R.drawable.prioritiser_2, drawable(activity.favoriteButton));
        activity.favoriteButton.performClick();
        assertEquals(R.drawable.prioritiser, drawable(activity.favoriteButton));
        assertEquals(1, count("fav_tbl"));
        activity.favoriteButton.performClick();
        assertEquals(R.drawable.prioritiser_2, drawable(activity.favoriteButton));
        assertEquals(0, count("fav_tbl"));

        // The page is written to recent_tbl asynchronously. The extra 1100 ms lets the delayed
        // hide of the progress bar run.
        waitUntil(() -> count("recent_tbl") == 1);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.findViewById(BACK).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineThePageWarnsAtMostSixTimes() throws Exception {
        Intent page = page(0);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With OFFLINE_WARNING preset to 5, the first offline opening shows the warning toast, and
        // the next opening shows none, so only one toast is counted.
        context.getSharedPreferences("MY_REF", 0).edit().putInt("OFFLINE_WARNING", 5).commit();
        Robolectric.buildActivity(ContentDetailActivity.class, page).setup();
        assertEquals(context.getString(R.string.msg_warn_network_unavailiable), ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(ContentDetailActivity.class, page).setup();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
