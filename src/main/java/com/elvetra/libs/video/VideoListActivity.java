/*
 * Lists the videos of one category passed in the intent, fetched as web-service message 5 with the
 * category id, and handled by UiMessageHandler code 14. A missing category closes the activity
 * before the request is made. Leaving through finish or Back plays the fake_anim/down_to_up
 * transition. onResume refreshes the list and, when v_2.N returns false and v_2.K returns true,
 * may show an interstitial ad.
 */
package com.elvetra.libs.video;

import android.app.Activity;
import android.content.Intent;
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

import app.download.VideoListAdapter;
import app.edit.ItemClickListener;
import app.gif.UiMessageHandler;
import app.task.WebserviceTask;

import app.util.OwnerClickListener;
import com.facebook.login.v_2;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class VideoListActivity extends Activity {
	public ListView listView;
	public ArrayList items;
	public VideoCategoryEntry category;
	public VideoListAdapter adapter;
	public final Handler handler = new Handler(new UiMessageHandler(VideoListActivity.this, 14));
	public View emptyView;

	@Override
	public final void finish() {
		super.finish();
		overridePendingTransition(R.anim.fake_anim, R.anim.down_to_up);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fake_anim, R.anim.down_to_up);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_video_list);

		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		if (color == -1) {
			color = getResources().getColor(R.color.newColorPrimary);
		}

		// Header
		findViewById(R.id.header).setBackgroundColor(color);

		Intent intent = getIntent();
		category = (VideoCategoryEntry) intent.getSerializableExtra("entry");
		// getData dereferences category, so this check must come before getData is called.
		if (category == null) {
			finish();
			return;
		}

		AppUtils.setStatusBarColor(this, color);

		TextView title = findViewById(R.id.title);
		title.setText(category.getName());

		emptyView = findViewById(R.id.emptyView);

		// back button
		View back = findViewById(R.id.back);
		back.setOnClickListener(new OwnerClickListener(this, 11));

		getData();

		listView = findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new ItemClickListener(this, 6));

		// Banner
		AdManager.loadBanner(this, (ViewGroup) findViewById(R.id.banner));
	}

	@Override
	public final void onResume() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();

		if (!v_2.N(this) && v_2.K(this)) {
			// Uses the clock as a cheap random pick, and a remainder of 0 skips the ad. For
			// example, at 1000 ms 1000 % 4 = 0 and no ad is shown, but at 1002 ms the remainder is
			// 2 and the ad is shown, so about three resumes in four show one.
			int index = (int) (System.currentTimeMillis() % 4);
			if (index == 0) {
				return;
			}

			AdManager.showInterstitial(this);
		}
	}

	private void getData() {
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(5);
		mess.setData(category.getId());
		WebserviceTask task = new WebserviceTask(this, handler, mess);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
