/*
 * Fills list rows for videos using the same row layout as CategoryListAdapter: a one-based index,
 * name, size text, optional description, an icon loaded from a path, and an action image that
 * changes when the file already exists. The action image carries its VideoEntry as a tag and gets
 * an OwnerClickListener with code 4 bound to this adapter, so the entry travels with the clicked
 * view. The inflater is static and replaced on each construction.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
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

public final class VideoListAdapter extends BaseAdapter {
    public final Activity activity;
    public static LayoutInflater inflater;
    public final ArrayList videos;

    public VideoListAdapter(VideoListActivity activity, ArrayList list) {
        this.activity = activity;
        this.videos = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        if (this.videos == null) {
            return 0;
        }
        return this.videos.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final VideoEntry videoItem = (VideoEntry) this.videos.get(position);
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(2131493073, null);
        }
        TextView tvName = rowView.findViewById(2131296787);
        TextView tvSize = rowView.findViewById(2131297078);
        TextView tvDes = rowView.findViewById(2131296494);
        TextView tvIndex = rowView.findViewById(2131297060);
        tvIndex.setText("" + (position + 1));
        ImageView imgIcon = rowView.findViewById(2131296593);

        final ImageView action = rowView.findViewById(2131296606);
        // The tag and listener are set on every bind because a reused row may still hold another
        // video.
        action.setTag(videoItem);
        action.setOnClickListener(new OwnerClickListener(this, 4));

        tvName.setText(videoItem.getName());
        tvSize.setText(videoItem.getSize_file_string());
        if (videoItem.getDescription() == null || videoItem.getDescription().equals("")) {
            tvDes.setVisibility(View.GONE);
        } else {
            tvDes.setText(videoItem.getDescription());
            tvDes.setVisibility(View.VISIBLE);
        }
        // Only an icon path longer than one character is used; it is appended to a fixed prefix
        // and passed with the image view to v_2.loadImage. Shorter paths hide the image, and a
        // null path throws.
        if (videoItem.getIcon().length() > 1) {
            String urlImage = "http://download.app.example" + videoItem.getIcon();
            v_2.loadImage(this.activity, urlImage, imgIcon, null);
            imgIcon.setVisibility(View.VISIBLE);
        } else {
            imgIcon.setVisibility(View.GONE);
        }
        // The image resource is set on every bind, so a reused row never keeps the previous
        // video's file state.
        if (videoItem.isFileExist()) {
            action.setImageResource(2131230951);
        } else {
            action.setImageResource(2131230960);
        }
        return rowView;
    }

    @Override
    public final boolean isEnabled(int position) {
        if (getCount() == 0) {
            return false;
        }
        return super.isEnabled(position);
    }
}
