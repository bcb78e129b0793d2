/*
 * Sets up a history list screen. It hides the action bar, applies the status bar theme, wires the
 * title and back views to HistoryClickListener codes 0 and 1, and shows an empty-state view while
 * the list has nothing. It then creates a Handler whose messages go to UiMessageHandler with code
 * 7 and starts a background thread running OwnerRunnable with code 16. items and adapter are left
 * unset by onCreate.
 */
package com.elvetra.libs.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.chat.ui.HistoryAdapter;
import app.chat.ui.HistoryClickListener;

import ads.AppUtils;

import java.util.ArrayList;

import app.gif.UiMessageHandler;

import app.util.OwnerRunnable;

public class HistoryActivity extends Activity {

    public ListView listView;
    public ImageView back;

    public ArrayList items;
    public View emptyView;
    public HistoryAdapter adapter;
    public Handler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Requesting the action bar must happen before setContentView. The bar is hidden right
        // after, so the window has the feature but shows no bar.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // getActionBar can return null on a theme without one, hence the check before hiding.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        setContentView(R.layout.activity_chat_history);
        AppUtils.applyStatusBarTheme(this);

        findViewById(R.id.leftTitle).setOnClickListener(new HistoryClickListener(this, 0));

        ((TextView) findViewById(R.id.title)).setText(R.string.str_history);

        this.listView = findViewById(R.id.list);

        this.listView.setEmptyView(findViewById(R.id.empty));

        this.back = findViewById(R.id.back);
        this.emptyView = findViewById(R.id.emptyMessage);

        this.back.setOnClickListener(new HistoryClickListener(this, 1));

        // Created in onCreate on the main thread, so the callback runs on that thread's looper. It
        // is assigned before the thread below starts, so the field is already set when that thread
        // runs.
        this.handler = new Handler(new UiMessageHandler(this, 7));
        new Thread(new OwnerRunnable(this, 16)).start();
    }

}
