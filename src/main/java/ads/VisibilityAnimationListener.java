/*
 * Animation listener that makes the view VISIBLE when an animation in mode 1 or 3 starts. In modes
 * 0, 2 and any other mode it sets the view GONE when the animation ends; modes 1 and 3 leave
 * visibility unchanged at the end.
 */
package ads;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

	public final int mode;
	public final View view;

	public VisibilityAnimationListener(View view, int mode) {
		this.mode = mode;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		switch (mode) {
			case 1:
			case 3:
				view.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		switch (mode) {
			case 0:
				view.setVisibility(View.GONE);
				break;
			case 2:
				view.setVisibility(View.GONE);
			case 1:
			case 3:
				break;
			default:
				view.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
