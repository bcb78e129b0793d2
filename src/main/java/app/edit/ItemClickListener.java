package app.edit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ads.AppUtils;

import app.chat.ui.HistoryAdapter;
import app.chat.ui.HistoryEntry;
import app.gif.UiMessageHandler;
import app.ui.SearchFragment;

import com.elvetra.libs.BasePopupSearchActivity;
import com.elvetra.libs.chat.HistoryActivity;
import com.elvetra.libs.chat.HistoryDetailActivity;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.elvetra.libs.video.VideoListActivity;
import com.elvetra.libs.video.VideoPlayActivity;
import com.vn.solrirex.entry.ContentEntry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The type names the target's class; a mismatched target throws ClassCastException on click. Cases
 * 1 to 6 read the row from the target's own list or adapter by position.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object target;

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.type;
        Object obj = this.target;
        switch (i2) {
            case 0:
                BasePopupSearchActivity basePopupSearchActivity = (BasePopupSearchActivity) obj;
                // The keyboard is hidden before finishing, while searchInput still belongs to a
                // live window.
                AppUtils.hideKeyboard(basePopupSearchActivity, basePopupSearchActivity.searchInput);
                EntryProWord entryProWord = (EntryProWord) basePopupSearchActivity.adapter.getItem(i);
                basePopupSearchActivity.onItemSelected();
                basePopupSearchActivity.finish();
                return;
            case 1:
                // The target is a UiMessageHandler whose target is the HistoryActivity. The row
                // comes from that activity's list adapter.
                HistoryEntry historyEntry = ((HistoryAdapter) ((HistoryActivity) ((UiMessageHandler) obj).target).listView.getAdapter()).getItem(i);
                Object obj2 = ((UiMessageHandler) obj).target;
                HistoryActivity historyActivity = (HistoryActivity) obj2;
                Intent intent = new Intent(historyActivity, HistoryDetailActivity.class);
                // The detail screen gets only the row's id under "id", not the entry itself.
                intent.putExtra("id", historyEntry.id);
                ((HistoryActivity) obj2).startActivity(intent);
                return;
            case 2:
                // A line of the chat detail has no action.
                return;
            case 3:
                // Cases 3 and 4 open the dictionary for the word of the clicked review row.
                AppUtils.launchDictionaryWord((GamePracticeActivity) obj, ((WordEntryPractice) ((GamePracticeActivity) obj).reviewAdapter.getItem(i)).getWord());
                return;
            case 4:
                ListeningPracticeActivity listeningPracticeActivity = (ListeningPracticeActivity) obj;
                AppUtils.launchDictionaryWord(listeningPracticeActivity, ((WordEntryPractice) listeningPracticeActivity.adapter.getItem(i)).getWord());
                return;
            case 5:
                VideoCategoryListActivity videoCategoryListActivity = (VideoCategoryListActivity) obj;
                ArrayList arrayList = videoCategoryListActivity.categoryList;
                // Clicks are ignored when the list is null or the position is outside 0..size-1.
                // With 5 categories, only 0 to 4 pass.
                if (arrayList == null || i < 0 || i > arrayList.size() - 1) {
                    return;
                }
                Intent intent2 = new Intent(videoCategoryListActivity, VideoListActivity.class);
                // The header colour is resolved here and passed as an int under
                // PUT_DATA_COLOR_HEADER, so the next screen needs no resource lookup.
                intent2.putExtra("PUT_DATA_COLOR_HEADER", videoCategoryListActivity.getResources().getColor(2131099977));
                // The entry crosses the Intent as Serializable; list elements must implement it or
                // the cast throws.
                intent2.putExtra("entry", (Serializable) ((VideoCategoryListActivity) obj).categoryList.get(i));
                videoCategoryListActivity.startActivity(intent2);
                return;
            case 6:
                VideoListActivity videoListActivity = (VideoListActivity) obj;
                ArrayList arrayList2 = videoListActivity.items;
                // Same bounds rule as the category list: a null list or an out-of-range position
                // does nothing.
                if (arrayList2 == null || i < 0 || i > arrayList2.size() - 1) {
                    return;
                }
                Intent intent3 = new Intent(videoListActivity, VideoPlayActivity.class);
                intent3.putExtra("PUT_DATA_COLOR_HEADER", videoListActivity.getResources().getColor(2131099977));
                intent3.putExtra("entry", (Serializable) ((VideoListActivity) obj).items.get(i));
                videoListActivity.startActivity(intent3);
                return;
            default:
                SearchFragment searchFragment = (SearchFragment) obj;
                // Here the position indexes results directly, with no range check, so results must
                // match the rows the view shows.
                searchFragment.openEntry((ContentEntry) searchFragment.results.get(i));
                return;
        }
    }

    public ItemClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
