/*
 * List row for one ContentEntry in a ContentListActivity: it shows the name and description and
 * passes v_2.loadImage an image URL built from the entry's image path, with an ImageLoadListener
 * that hides the image if loading fails. The first activity argument is stored and used for the
 * load and the click listener; the second is the Context for the view, the inflation and the grade
 * code.
 */
package app.ui;

import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.ui.ActionClickListener;

import com.facebook.login.v_2;
import com.vn.solrirex.ContentListActivity;
import com.vn.solrirex.R;
import com.vn.solrirex.entry.ContentEntry;

import java.nio.charset.StandardCharsets;

import app.util.AppPreferences;

public final class ContentItemView extends LinearLayout
{

	public final ContentListActivity activity;
	public final ContentEntry entry;
	public final ImageView image;
    public ContentItemView(ContentListActivity contentListActivity, ContentListActivity activity, ContentEntry contentEntry)
	{
		super(activity);
		this.activity = contentListActivity;
        this.entry = contentEntry;

        View view = View.inflate(activity, R.layout.tf_sgk_content_view, this);
        this.image =  view.findViewById(R.id.image);

        // The image file name is the Base64 of the image path without its source host.
        String fixUrl = contentEntry.image == null ? null : contentEntry.image.replace("http://img.loigiaihay.com/", "").replace("http://img.sachbaitap.net/", "").replace("http://img.sachbaitap.com/", "");
        // The file name is the encoded path followed by .jpg.
        StringBuilder stringBuilder = new StringBuilder();
        String encoded;
        // A null or empty image path, or any exception while encoding, leaves encoded empty, so
        // the file name becomes just .jpg.
        if (fixUrl != null && !fixUrl.equals("")) {
            try {
                // Base64.DEFAULT inserts line breaks, stripped below; the path a/b.png becomes
                // YS9iLnBuZw==.jpg.
                encoded = Base64.encodeToString(fixUrl.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            } catch (Exception e) {
                encoded = "";
            }
        } else {
            encoded = "";
        }
        stringBuilder.append(encoded.replace("\n", ""));
        stringBuilder.append(".jpg");
        // The full URL is the fixed base, the grade code, a slash and the file name; for example
        // grade code 6 and file YS9iLnBuZw==.jpg give the base followed by 6/YS9iLnBuZw==.jpg.
        StringBuilder imgUrl = new StringBuilder();
        imgUrl.append("http://files.example/sgk/data/img");
        // The folder name gets AppPreferences.getGradeCode of the activity appended before the slash.
        imgUrl.append(AppPreferences.getGradeCode(activity));
        imgUrl.append("/");
        imgUrl.append(stringBuilder.toString());
        v_2.loadImage(contentListActivity, imgUrl.toString(), this.image, new ImageLoadListener(this));

		((TextView) view.findViewById(R.id.text1)).setText(contentEntry.name);
        ((TextView) view.findViewById(R.id.description)).setText(contentEntry.des);

        // Row clicks go to ActionClickListener mode 2 with this view and the stored activity.
        view.setOnClickListener(new ActionClickListener(2, this, contentListActivity));
	}
}
