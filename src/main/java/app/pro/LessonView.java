/*
 * A row view for one lesson. It inflates a row layout into itself, shows the lesson description,
 * loads an icon image from the app assets and gives the apply image a click listener bound to this
 * view.
 */
package app.pro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.entry.EntryProLesson;

import java.io.IOException;
import java.io.InputStream;

public final class LessonView extends LinearLayout {

    public MediaPlayer player;
    public final Context context;
    public final TextView description;
    public final EntryProLesson lesson;

    public LessonView(Context context, EntryProLesson lesson) {
        super(context);
        this.context = context;
        this.lesson = lesson;
        inflate(context, R.layout.row_cate_pro, this);
        this.description = findViewById(R.id.txtname);
        this.description.setText(lesson.getDes());
        ImageView imageView = findViewById(R.id.imgicon);
        try {
            StringBuilder builder = new StringBuilder();
            // The asset path is "img/", then the value of getPhatamtienganh_cate_id(), then the
            // order twice, then ".png"; a value of 3 with order 2 gives "img/322.png".
            builder.append("img/");
            builder.append(lesson.getPhatamtienganh_cate_id());
            builder.append(lesson.getOrder());
            builder.append(lesson.getOrder());
            builder.append(".png");
            String imgPath = builder.toString();

            // AssetManager.open throws IOException for a missing path, which jumps to the catch
            // before any drawable is set.
            InputStream stream = context.getAssets().open(imgPath);
            Drawable drawable = Drawable.createFromStream(stream, null);
            imageView.setImageDrawable(drawable);
            stream.close();
        } catch (IOException e) {
            // A missing or unreadable image leaves the icon empty; the apply button still gets its
            // click listener.
            e.toString();
        }

        imageView = findViewById(R.id.imgapply);
        // OwnerClickListener receives this view and code 2.
        imageView.setOnClickListener(new app.util.OwnerClickListener(this, 2));
    }
}
