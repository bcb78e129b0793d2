/*
 * Base for search popups: it builds a search box and a result list, and routes list clicks, the
 * back button, the keyboard action key and text changes to listener objects that each hold this
 * activity and a code number. Subclasses supply the items and the reactions to search changes and
 * selection through the three abstract methods. adapter is not set here.
 */
package com.elvetra.libs;

import app.edit.ItemClickListener;
import app.edit.EditorActionListener;
import app.edit.SearchTextWatcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.download.EntryListAdapter;

import java.util.ArrayList;

public abstract class BasePopupSearchActivity extends Activity {

    public EntryListAdapter adapter;

    /**
     * Raw ArrayList, so the element type is up to each subclass.
     */
    public abstract ArrayList getItems();
    public abstract void onSearchChanged();
    public abstract void onItemSelected();

    public ImageView backButton;
    public EditText searchInput;
    public ListView resultList;

    @Override
    public final void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_search);

        backButton  = findViewById(R.id.back_button);
        searchInput = findViewById(R.id.search_input);
        resultList  = findViewById(R.id.result_list);
        resultList.setOnItemClickListener(new ItemClickListener(BasePopupSearchActivity.this, 0));

        backButton.setOnClickListener(new app.util.OwnerClickListener(BasePopupSearchActivity.this, 3));

        searchInput.setOnEditorActionListener(new EditorActionListener(BasePopupSearchActivity.this, 0));
        searchInput.addTextChangedListener(new SearchTextWatcher(BasePopupSearchActivity.this, 1));

        // Focus goes to the search box so typing can start at once; no keyboard is forced open
        // here.
        searchInput.requestFocus();
    }
}
