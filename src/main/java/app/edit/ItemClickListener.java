/*
 * Dispatches list item taps for several screens, using one class that switches on type. target is
 * cast to the screen that owns the list. For types 3 and 4, the tapped practice word opens in the
 * dictionary. Types 5 and 6 start a video activity with the chosen Serializable entry and a header
 * color. Type 1 opens a history detail screen by id, and type 2 ignores taps. Type 0 and the
 * default hand selection to search screens. The caller must pair each type with the matching
 * target class, or the cast throws on the first tap.
 */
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
import com.elvetra.libs.entry.WordEntryPractice;
import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.elvetra.libs.video.VideoListActivity;
import com.elvetra.libs.video.VideoPlayActivity;
import com.vn.solrirex.entry.ContentEntry;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.type) {
            case 0:
                BasePopupSearchActivity basePopupSearchActivity = (BasePopupSearchActivity) target;
                AppUtils.hideKeyboard(basePopupSearchActivity, basePopupSearchActivity.searchInput);
                basePopupSearchActivity.onItemSelected();
                basePopupSearchActivity.finish();
                return;
            case 1:
                // For type 1, target is a UiMessageHandler whose own target field holds the
                // HistoryActivity. The entry comes from that activity's list adapter at the tapped
                // position.
                HistoryEntry historyEntry = ((HistoryAdapter) ((HistoryActivity) ((UiMessageHandler) target).target).listView.getAdapter()).getItem(position);
                HistoryActivity historyActivity = (HistoryActivity) ((UiMessageHandler) target).target;
                Intent intent = new Intent(historyActivity, HistoryDetailActivity.class);
                // Only the entry's id is passed, so the detail screen must load the rest by id.
                intent.putExtra("id", historyEntry.id);
                historyActivity.startActivity(intent);
                return;
            case 2:
                // A line of the chat detail has no action.
                return;
            case 3:
                // The practice row's word is read from reviewAdapter at the tapped position and
                // passed to the dictionary launcher.
                AppUtils.launchDictionaryWord((GamePracticeActivity) target, ((WordEntryPractice) ((GamePracticeActivity) target).reviewAdapter.getItem(position)).getWord());
                return;
            case 4:
                ListeningPracticeActivity listeningPracticeActivity = (ListeningPracticeActivity) target;
                AppUtils.launchDictionaryWord(listeningPracticeActivity, ((WordEntryPractice) listeningPracticeActivity.adapter.getItem(position)).getWord());
                return;
            case 5:
                VideoCategoryListActivity videoCategoryListActivity = (VideoCategoryListActivity) target;
                ArrayList categories = videoCategoryListActivity.categoryList;
                // Positions outside 0..size-1 are ignored, as is a null list. With 3 categories,
                // only 0, 1 and 2 proceed.
                if (categories == null || position < 0 || position > categories.size() - 1) {
                    return;
                }
                Intent intent2 = new Intent(videoCategoryListActivity, VideoListActivity.class);
                // The header color is resolved to an int here and sent as an extra, so the next
                // screen needs no resource lookup.
                intent2.putExtra("PUT_DATA_COLOR_HEADER", videoCategoryListActivity.getResources().getColor(2131099977));
                // The list element is cast to Serializable to fit putExtra. A non-serializable
                // element would throw ClassCastException.
                intent2.putExtra("entry", (Serializable) categories.get(position));
                videoCategoryListActivity.startActivity(intent2);
                return;
            case 6:
                VideoListActivity videoListActivity = (VideoListActivity) target;
                ArrayList videos = videoListActivity.items;
                // This applies the same bounds and null guard as type 5, against the activity's
                // items list.
                if (videos == null || position < 0 || position > videos.size() - 1) {
                    return;
                }
                Intent intent3 = new Intent(videoListActivity, VideoPlayActivity.class);
                intent3.putExtra("PUT_DATA_COLOR_HEADER", videoListActivity.getResources().getColor(2131099977));
                intent3.putExtra("entry", (Serializable) videos.get(position));
                videoListActivity.startActivity(intent3);
                return;
            default:
                SearchFragment searchFragment = (SearchFragment) target;
                // position is used directly as an index into results, so results must hold the
                // displayed rows in the same order.
                searchFragment.openEntry((ContentEntry) searchFragment.results.get(position));
                return;
        }
    }

    public ItemClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
