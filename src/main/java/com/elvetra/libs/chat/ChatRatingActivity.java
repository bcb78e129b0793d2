/*
 * Presents five star buttons and a close button in a dialog-like window and returns the tapped
 * star as the activity's result code. The stars map in reverse order, star1 giving 5 down to star5
 * giving 1, and the activity then finishes. The close button is handled by an OwnerClickListener
 * with code 6.
 */
package com.elvetra.libs.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.util.OwnerClickListener;

public class ChatRatingActivity extends Activity implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Result codes 1 to 5 stay clear of RESULT_OK (-1) and RESULT_CANCELED (0). A caller can
        // therefore tell a rating from a dismissal by outside touch, which finishes with
        // RESULT_CANCELED.
        if (view.getId() == R.id.star1) {
            setResult(5);
        } else if (view.getId() == R.id.star2) {
            setResult(4);
        } else if (view.getId() == R.id.star3) {
            setResult(3);
        } else if (view.getId() == R.id.star4) {
            setResult(2);
        } else if (view.getId() == R.id.star5) {
            setResult(1);
        } else {
            // Views other than the five stars leave the activity open with no result set.
            return;
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chat_rating);

        // make dialog is closed when user click outside.
        this.setFinishOnTouchOutside(true);


        findViewById(R.id.close).setOnClickListener(new OwnerClickListener(this, 6));

        findViewById(R.id.star1).setOnClickListener(this);
        findViewById(R.id.star2).setOnClickListener(this);
        findViewById(R.id.star3).setOnClickListener(this);
        findViewById(R.id.star4).setOnClickListener(this);
        findViewById(R.id.star5).setOnClickListener(this);
    }
}
