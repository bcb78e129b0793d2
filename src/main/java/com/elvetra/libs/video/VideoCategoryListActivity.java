/*
 * Lists video categories fetched from a web service (message id 4, no payload), with the reply
 * handled by UiMessageHandler code 13 through the handler field. The header and status bar take a
 * colour from the intent or a default. The back view and list item clicks are routed to shared
 * listener classes with codes 10 and 5, and a banner ad is loaded.
 */
package com.elvetra.libs.video;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import ads.AdManager;
import ads.AppUtils;

import app.download.CategoryListAdapter;
import app.edit.ItemClickListener;
import app.gif.UiMessageHandler;
import app.task.WebserviceTask;

import app.util.OwnerClickListener;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class VideoCategoryListActivity extends Activity {

	public ListView listView;
	public View emptyView;
	public ArrayList categoryList;
	public CategoryListAdapter adapter;
	/**
	 * Created as a field, so it exists before onCreate starts the request that reports back
	 * through it.
	 */
	public final Handler handler = new Handler(new UiMessageHandler(VideoCategoryListActivity.this, 13));
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_category);

		// -1 means "no colour supplied", and the default primary colour is used. Opaque white
		// (0xFFFFFFFF) is also -1 as an int, so passing white gives the default colour.
		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		if (color == -1) {
			color = getResources().getColor(R.color.newColorPrimary);
		}

		// Header
		findViewById(R.id.header).setBackgroundColor(color);

		AppUtils.setStatusBarColor(this, color);

		TextView title = findViewById(R.id.title);
		title.setText(R.string.category);

		emptyView = findViewById(R.id.emptyView);

		// back button
		View back = findViewById(R.id.back);
		back.setOnClickListener(new OwnerClickListener(this, 10));

		getData();

		listView = findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new ItemClickListener(this, 5));

		// Banner
		AdManager.loadBanner(this, (ViewGroup) findViewById(R.id.banner));
	}
	private void getData() {
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(4);
		WebserviceTask task = new WebserviceTask(this, handler, mess);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public final void onResume() {
		// adapter stays null until it is assigned elsewhere, so on the first resume there is
		// nothing to refresh.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
