package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide request listener for one ContentItemView; onResourceReady does nothing.
 */
public final class ImageLoadListener implements RequestListener<Drawable>
{
	public ImageLoadListener(ContentItemView contentItemView)
	{
		this.itemView = contentItemView;
	}

	public final ContentItemView itemView;

	@Override
	public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
	{
		return false;
	}

	// Hides the image view when the image could not be loaded.
	@Override
	public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
	{
		// The image also gives up its layout space.
		this.itemView.image.setVisibility(View.GONE);
		return false;
	}
}
