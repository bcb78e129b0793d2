/*
 * Shows a message with two buttons whose texts come from the launching intent's "mess", "cancel"
 * and "ok" extras, and ignores touches outside the window. The quit and next buttons go to
 * NeverAskClickListener with codes 0 and 1.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ads.NeverAskClickListener;

public class ActivityNeverAsk extends Activity {

    /**
     * Equals RESULT_CANCELED, the result an activity returns when nothing sets another.
     */
    final public static int defaultResult = RESULT_CANCELED;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ads_de_activity_never_ask);

        String mess = getIntent().getStringExtra("mess");

        TextView messageView = findViewById(R.id.txt_message);

        messageView.setText(mess);

        String cancel = getIntent().getStringExtra("cancel");
        // A missing extra keeps the button label defined in the layout; the same holds for the ok
        // button below.
        if (cancel != null) {
            Button btnCancel = findViewById(R.id.btnQuit);
            btnCancel.setText(cancel);
        }

        String ok = getIntent().getStringExtra("ok");
        if (ok != null) {
            Button btnOk = findViewById(R.id.btnNext);
            btnOk.setText(ok);
        }

        // Outside touches do not close this screen, so the user has to pick one of the two
        // buttons.
        this.setFinishOnTouchOutside(false);
        findViewById(R.id.btnQuit).setOnClickListener(new NeverAskClickListener(this, 0));
        findViewById(R.id.btnNext).setOnClickListener(new NeverAskClickListener(this, 1));

    }


}
