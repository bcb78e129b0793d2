package app.ui;

import com.bumptech.glide.request.d_2;

/**
 * Glide request listener for one ContentItemView; a does nothing.
 */
public final class ImageLoadListener implements d_2
{
	public ImageLoadListener(ContentItemView contentItemView)
	{
		this.itemView = contentItemView;
	}

	public final ContentItemView itemView;

	@Override
	public final void a(Object obj)
	{

	}

	// Hides the image view when the image could not be loaded.
	@Override
	public final boolean b(Object obj, t.a aVar)
	{
		ContentItemView contentItemView = this.itemView;
		// 8 is View.GONE, so the image also gives up its layout space.
		contentItemView.image.setVisibility(8);
		return false;
	}
}
