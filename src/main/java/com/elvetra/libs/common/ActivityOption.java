/*
 * Shows an optional message and up to three option buttons labelled from the "mess", "b1", "b2"
 * and "b3" extras, hiding any button without a label. Each button's OptionClickListener carries
 * its index 0 to 2. finishWithOption returns the chosen index in the "opt" extra with result code
 * 200. Touching outside finishes the activity without that extra.
 */
package com.elvetra.libs.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ads.OptionClickListener;

public class ActivityOption extends Activity {

    /**
     * Equals RESULT_CANCELED, which is also what the caller gets when the user touches outside.
     */
    final public static int defaultResult = RESULT_CANCELED;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ads_de_activity_options);

        String mess = getIntent().getStringExtra("mess");
        Button btnOption;

        TextView messageView = findViewById(R.id.txt_message);

        // A null or empty message hides the text view; GONE takes no layout space, so no blank gap
        // is left.
        if (mess == null || mess.equals("")) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(mess);
        }

        String option1 = getIntent().getStringExtra("b1");

        btnOption = findViewById(R.id.option_1);
        if (option1 != null) {
            btnOption.setText(option1);
        } else {
            btnOption.setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden, but a GONE view receives no
        // clicks.
        btnOption.setOnClickListener(new OptionClickListener(this, 0));

        String option2 = getIntent().getStringExtra("b2");

        btnOption = findViewById(R.id.option_2);
        if (option2 != null) {
            btnOption.setText(option2);
        } else {
            btnOption.setVisibility(View.GONE);
        }
        btnOption.setOnClickListener(new OptionClickListener(this, 1));


        String option3 = getIntent().getStringExtra("b3");

        btnOption = findViewById(R.id.option_3);
        if (option3 != null) {
            btnOption.setText(option3);
        } else {
            btnOption.setVisibility(View.GONE);
        }
        btnOption.setOnClickListener(new OptionClickListener(this, 2));

        this.setFinishOnTouchOutside(true);
    }

    /**
     * Reuses the launching intent as result data, so its original extras go back alongside "opt".
     * For example, tapping the second button yields opt 1 with code 200.
     * overridePendingTransition(0, 0) after finish suppresses the closing animation.
     */
    public final void finishWithOption(int option) {
        Intent myIntent = getIntent();
        myIntent.putExtra("opt", option);
        setResult(200, myIntent);
        finish();
        overridePendingTransition(0, 0);
    }
}
