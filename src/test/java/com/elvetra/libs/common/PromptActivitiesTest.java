/*
 * Starts ActivityNeverAsk and ActivityOption from intents that carry their message and button
 * labels, clicks one button and reads the result from the activity's shadow. Both answer 200 for
 * the confirming choice and finish. ActivityNeverAsk answers 2 for quit and reports its checkbox
 * in the boolean extra "check". ActivityOption reports the number of the clicked button in the int
 * extra "opt".
 */
package com.elvetra.libs.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The two prompts started by intent with the extras their code reads. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class PromptActivitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void neverAskReturns200ForOkAnd2ForQuitWithTheCheckBox() {
        Intent intent = new Intent(context, ActivityNeverAsk.class)
                .putExtra("mess", "Rate this app?").putExtra("cancel", "Later").putExtra("ok", "Rate");
        ActivityNeverAsk ok = Robolectric.buildActivity(ActivityNeverAsk.class, intent).setup().get();
        // "mess" is shown in txt_message and "cancel" labels btnQuit.
        assertEquals("Rate this app?", ((TextView) ok.findViewById(R.id.txt_message)).getText().toString());
        assertEquals("Later", ((Button) ok.findViewById(R.id.btnQuit)).getText().toString());
        ((CheckBox) ok.findViewById(2131296432)).setChecked(true);
        // With the checkbox, found by numeric id, ticked first, btnNext must come back 200 with
        // "check" true.
        ok.findViewById(R.id.btnNext).performClick();
        ShadowActivity shadow = shadowOf(ok);
        assertEquals(200, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("check", false));
        assertTrue(ok.isFinishing());

        // A fresh activity from a copy of the intent leaves the checkbox unticked; reading "check"
        // with default true proves the extra is really present and false after quit.
        ActivityNeverAsk quit = Robolectric.buildActivity(ActivityNeverAsk.class, new Intent(intent)).setup().get();
        quit.findViewById(R.id.btnQuit).performClick();
        assertEquals(2, shadowOf(quit).getResultCode());
        assertFalse(shadowOf(quit).getResultIntent().getBooleanExtra("check", true));
    }

    @Test
    public void optionReturns200WithThePickedOneAndHidesAButtonWithoutLabel() {
        // Only "b1" and "b2" are given, so option_3 has no label and must be GONE.
        Intent intent = new Intent(context, ActivityOption.class)
                .putExtra("mess", "Download the video?").putExtra("b1", "Low quality").putExtra("b2", "High quality");
        ActivityOption option = Robolectric.buildActivity(ActivityOption.class, intent).setup().get();
        assertEquals(View.GONE, option.findViewById(R.id.option_3).getVisibility());
        option.findViewById(R.id.option_2).performClick();
        assertEquals(200, shadowOf(option).getResultCode());
        // Clicking option_2 gives "opt" 2; the default 0 would appear if the extra were missing.
        assertEquals(2, shadowOf(option).getResultIntent().getIntExtra("opt", 0));
        assertTrue(option.isFinishing());
    }
}
