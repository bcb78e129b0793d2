/*
 * Sets up the detail list for one history entry identified by the launching intent's "id" extra.
 * The action bar is hidden, the status bar themed, the title view wired to OwnerClickListener code
 * 7 and list rows to ItemClickListener code 2. A main-thread Handler forwards messages to
 * UiMessageHandler code 8, and a background thread runs OwnerRunnable code 18.
 */
package com.elvetra.libs.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import app.edit.ItemClickListener;

import app.util.OwnerClickListener;

import ads.AppUtils;

import java.util.ArrayList;

import app.gif.UiMessageHandler;

import app.util.OwnerRunnable;

public class HistoryDetailActivity extends Activity {

    public ArrayList items;

    public ListView listView;
    public int itemId;
    public View emptyView;
    public Handler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        setContentView(R.layout.activity_chat_history_detail);

        AppUtils.applyStatusBarTheme(this);

        findViewById(R.id.leftTitle).setOnClickListener(new OwnerClickListener(this, 7));

        // Defaults to -1 when the launching intent carries no "id" extra.
        this.itemId = getIntent().getIntExtra("id", -1);
        this.listView = findViewById(R.id.list);
        // The empty view is shown while the list has no adapter or an empty one.
        this.listView.setEmptyView(findViewById(R.id.empty));
        this.listView.setOnItemClickListener(new ItemClickListener(this, 2));

        ((TextView) findViewById(R.id.title)).setText(R.string.str_detail);

        this.emptyView = findViewById(R.id.emptyMessage);
        // Assigned before the thread below starts, so it is set by the time that thread runs.
        this.handler = new Handler(new UiMessageHandler(this, 8));

        new Thread(new OwnerRunnable(this, 18)).start();
    }
}
