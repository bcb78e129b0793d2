/*
 * A fragment with a search box above a result list, backed by an SgkDatabase that is created on
 * attach and closed on detach. Typing, clicks, focus changes, editor actions and list touches go
 * to listener objects that receive this fragment and an action code. Two Handlers wrap
 * FragmentMessageHandler in modes 0 and 1. SearchTask reads searchInput and database and posts its
 * entries to resultHandler as message 0. openEntry starts the detail screen for a chosen entry.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vn.solrirex.ContentDetailActivity;
import com.vn.solrirex.R;
import com.vn.solrirex.entry.ContentEntry;

import java.util.ArrayList;

import ads.AppUtils;
import app.chat.ui.EntryAdapter;
import app.db.SgkDatabase;
import app.edit.EditorActionListener;
import app.edit.ItemClickListener;
import app.edit.SearchTextWatcher;
import app.translate.ui.TranslateTouchListener;

public class SearchFragment extends BaseFragment {
    public static final int MODE = 0;
    /**
     * Always empty here; both onCreateView and resetSearch put this text into the box.
     */
    public final String initialText;
    public final Handler resultHandler;
    public final Handler suggestHandler;
    public SgkDatabase database;
    public EditText searchInput;
    public ListView resultList;
    public ArrayList results;
    public EntryAdapter adapter;
    /**
     * True only between onStart and onStop.
     */
    public boolean started;
    public View toolbar;
    public View loadingView;
    public View clearButton;
    public LinearLayout rootLayout;

    public SearchFragment() {
        this.initialText = "";
        this.started = false;
        // resultHandler gets message 0 with entry lists from SearchTask; suggestHandler gets the
        // delayed message 7 from SearchFocusListener.
        this.resultHandler = new Handler(new FragmentMessageHandler(this, 0));
        this.suggestHandler = new Handler(new FragmentMessageHandler(this, 1));
    }

    /**
     * Shows the clear button only while the box holds text. It runs after the views are bound and
     * again on each resume, so the button matches text that changed while the fragment was paused.
     */
    public final void updateClearButton() {
        String q = this.searchInput.getText().toString();
        if (q.equals("")) {
            this.clearButton.setVisibility(View.GONE);
        } else {
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null entry is ignored. Otherwise the keyboard is hidden before the detail activity starts,
     * with the entry passed under "entry" and the translate string as its title.
     */
    public final void openEntry(ContentEntry entry) {
        if (entry == null) {
            return;
        }
        AppUtils.hideKeyboard(getActivity(), this.searchInput);
        final Intent intent = new Intent(getActivity(), ContentDetailActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("title", getString(R.string.translate));
        startActivity(intent);
    }

    /**
     * Does nothing until onCreateView has bound the box. Then it focuses the box, replaces its
     * text with initialText, moves the cursor to the end and shows the keyboard.
     */
    public final void resetSearch() {
        View view = this.searchInput;
        if (view == null) return;

        view.requestFocus();
        this.searchInput.setText(this.initialText);
        this.searchInput.setSelection(this.searchInput.getText().length());
        AppUtils.showKeyboard(getActivity(), this.searchInput);
    }

    @Override
    public final void onAttach(Context context) {
        // The database is created before any view exists, so it is ready when the first search
        // runs; onDetach closes it.
        this.database = new SgkDatabase(getContext());
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_translate, container, false);
        this.toolbar = this.rootLayout.findViewById(R.id.toolbar);
        this.resultList = this.rootLayout.findViewById(R.id.result_list);
        this.resultList.setCacheColorHint(0);
        this.resultList.setFooterDividersEnabled(false);
        this.loadingView = this.rootLayout.findViewById(R.id.loading_view);
        this.loadingView.setVisibility(View.GONE);
        this.resultList.setOnItemClickListener(new ItemClickListener(this, 7));
        this.resultList.setOnTouchListener(new TranslateTouchListener(this, 2));
        this.searchInput = this.rootLayout.findViewById(R.id.search_edit);
        this.searchInput.setText(this.initialText);
        // Placing the cursor after the current text makes new typing append to it.
        this.searchInput.setSelection(this.searchInput.getText().length());
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this, 2));
        this.searchInput.setOnClickListener(new FragmentClickListener(this, 0));
        this.searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        this.searchInput.setOnEditorActionListener(new EditorActionListener(this, 1));
        this.clearButton = this.rootLayout.findViewById(R.id.clear_btn);
        this.clearButton.setOnClickListener(new FragmentClickListener(this, 1));
        // This must come after clearButton and searchInput are both bound, because
        // updateClearButton reads both of them.
        this.updateClearButton();
        return this.rootLayout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // SearchTask checks isAdded before it queries, so a task that starts after detach does not
        // use this closed database.
        this.database.closeDatabase();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.updateClearButton();
        // Clearing focus on resume runs SearchFocusListener's lost-focus branch when the box had
        // focus, which hides the loading view and the keyboard.
        this.searchInput.clearFocus();
    }

    @Override
    public final void onStart() {
        this.started = true;
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.started = false;
    }
}
