package app.download;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.OwnerClickListener;
import com.facebook.login.v_2;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.video.VideoListActivity;

import java.util.ArrayList;

/**
 * Video rows that use the same row layout as CategoryListAdapter. getItem returns the position.
 */
public final class VideoListAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * The static inflater is overwritten by each new adapter.
     */
    public static LayoutInflater inflater;
    public final ArrayList videos;

    public VideoListAdapter(VideoListActivity videoListActivity, ArrayList arrayList) {
        this.activity = videoListActivity;
        this.videos = arrayList;
        inflater = (LayoutInflater) videoListActivity.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        if (this.videos == null) {
            return 0;
        }
        return this.videos.size();
    }

    @Override
    public final Object getItem(int i) {
        return i;
    }

    @Override
    public final long getItemId(int i) {

        return i;
    }

    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        final VideoEntry videoItem = (VideoEntry) this.videos.get(i);
        View viewSession = view;
        if (viewSession == null) {
            viewSession = inflater.inflate(2131493073, null);
        }
        TextView tvName = viewSession.findViewById(2131296787);
        TextView tvSize = viewSession.findViewById(2131297078);
        TextView tvDes = viewSession.findViewById(2131296494);
        TextView tvIndex = viewSession.findViewById(2131297060);
        // The index is 1-based, so position 4 shows "5".
        tvIndex.setText("" + (i + 1));
        ImageView imgIcon = viewSession.findViewById(2131296593);

        final ImageView action = viewSession.findViewById(2131296606);
        // The tag is reset to this row's VideoEntry on every bind, so a recycled row never keeps
        // the old entry.
        action.setTag(videoItem);
        action.setOnClickListener(new OwnerClickListener(this, 4));

        tvName.setText(videoItem.getName());
        tvSize.setText(videoItem.getSize_file_string());
        if (videoItem.getDescription() == null || videoItem.getDescription().equals("")) {
            tvDes.setVisibility(8);
        } else {
            tvDes.setText(videoItem.getDescription());
            tvDes.setVisibility(0);
        }
        // The icon is loaded only when its path is longer than one character. The path is appended
        // to a fixed host.
        if (videoItem.getIcon().length() > 1) {
            String urlImage = "http://download.app.example" + videoItem.getIcon();
            v_2.loadImage(this.activity, urlImage, imgIcon, null);
            imgIcon.setVisibility(0);
        } else {
            imgIcon.setVisibility(8);
        }
        // The action icon shows whether the video file exists, checked again on each bind.
        if (videoItem.isFileExist()) {
            action.setImageResource(2131230951);
        } else {
            action.setImageResource(2131230960);
        }
        return viewSession;
    }

    @Override
    public final boolean isEnabled(int i) {
        if (getCount() == 0) {
            return false;
        }
        return super.isEnabled(i);
    }
}
