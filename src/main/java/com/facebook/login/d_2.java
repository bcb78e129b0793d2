package com.facebook.login;

import android.app.Activity;
import android.view.View;

/**
 * The app's merged click-listener lambdas (R8 put them under this package name): each id is the
 * body of one lambda, run for its owner.
 */
public final class d_2 implements View.OnClickListener {
    public final Object owner;
    public final int id;

    public d_2(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 3:
            case 5:
            case 7:
            case 10:
            case 11:
                // The back button of BasePopupSearchActivity (3), AdsListActivity (5),
                // HistoryDetailActivity (7), VideoCategoryListActivity (10) and VideoListActivity (11).
                ((Activity) this.owner).onBackPressed();
                break;
            case 6:
                // ChatRatingActivity's close button: no rating is returned.
                ((Activity) this.owner).finish();
                break;
            default:
                break;
        }
    }
}
