/*
 * Lists ads fetched from a web service. onCreate shows a fading loading view, starts a
 * WebserviceTask for message id 8 on the thread pool, and sets up the list with a spacer header
 * and footer. The task reports back through handler, whose UiMessageHandler (code 6) holds this
 * activity and so can reach listView, ads and loadingView. Finishing and pressing back both play
 * the same open_main/close_next animation pair.
 */
package com.elvetra.libs.ads;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.OwnerClickListener;
import com.elvetra.libs.R;
import com.elvetra.libs.entry.WebserviceMess;

import ads.AppUtils;

import app.task.WebserviceTask;

import java.util.ArrayList;

import app.gif.UiMessageHandler;

public class AdsListActivity extends AppCompatActivity {

    public ListView listView;
    public View loadingView;
    public ArrayList ads;

    @Override
    public final void finish(){
        super.finish();
        // Runs after super.finish so this pair replaces the default exit animation.
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_ads_list);

        String title = getIntent().getStringExtra("title");
        // A null or empty title keeps the title text set in the layout.
        if(title != null && !title.equals(""))
            ((TextView)findViewById(R.id.ads_title)).setText(title);

        loadingView = findViewById(R.id.loading_view);

        findViewById(R.id.back_image).setOnClickListener(new OwnerClickListener(AdsListActivity.this, 5));
        AppUtils.fadeIn(loadingView, 0.9f, 2000L);

        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(8);

        // handler is a field set when the activity is constructed, so it already exists when the
        // task starts here.
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        listView = findViewById(R.id.listView);
        // A cache color hint of 0 (transparent) avoids a solid background showing while the list
        // scrolls.
        listView.setCacheColorHint(0);
        // Spacer heights of 20 and 100 pad the top and bottom of the list.
        listView.addHeaderView(AppUtils.createSpacerView(20, this));
        listView.addFooterView(AppUtils.createSpacerView(100, this));
    }

    /**
     * Built during construction, which runs on the main thread, so it takes that thread's looper
     * and the task's messages are handled on the UI thread.
     */
    public final Handler handler =new Handler(new UiMessageHandler(AdsListActivity.this,6));
}
