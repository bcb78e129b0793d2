/*
 * Shows a dialog-styled screen of toggle buttons for chat filters by gender, membership, country
 * and age, pre-selected from integers stored in the private "ANDROID_WEB_CHAT" preferences.
 * onCreate finds each toggle and stores it in a public field. It attaches a
 * ChatFilterClickListener carrying a distinct code to each toggle and to the filter button. It
 * then checks, in each group, the toggle whose number matches the stored value. showUpgradeDialog
 * builds an OK/cancel prompt whose buttons go to ChatFilterDialogListener with codes 1 and 2.
 */
package com.elvetra.libs.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ToggleButton;

import app.chat.ui.ChatFilterClickListener;
import app.chat.ui.ChatFilterDialogListener;

public class ChatFilterActivity extends Activity {

    public ToggleButton genderOther;
    public ToggleButton genderMale;
    public ToggleButton genderFemale;
    public ToggleButton memberAny;
    public ToggleButton memberOnly;
    public ToggleButton countryAny;
    public ToggleButton countrySame;
    public ToggleButton ageAny;
    public ToggleButton ageYoung;
    public ToggleButton ageOld;
    /**
     * Fallback for the member, country and age reads, which checks each group's Any toggle when
     * nothing is stored yet.
     */
    public static final int defaultValue = 0;

    public final void showUpgradeDialog() {
        Log.d("ChatFilterActivity", "Upgrade button clicked; launching purchase flow for upgrade.");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_option_filter_buy_title);
        builder.setMessage(R.string.title_option_filter_buy_description);
        builder.setPositiveButton(android.R.string.ok, new ChatFilterDialogListener(this, 1));
        builder.setNegativeButton(android.R.string.cancel, new ChatFilterDialogListener(this, 2));
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result before the normal dispatch; no result is acted on here.
        Log.d("ChatFilterActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chat_filter);

        // make dialog is closed when user click outside.
        this.setFinishOnTouchOutside(true);

        View btnFilter = findViewById(R.id.btn_filter);

        btnFilter.setOnClickListener(new ChatFilterClickListener(this, 2));

        genderOther = findViewById(R.id.toggleGenderOther);
        genderMale = findViewById(R.id.toggleGenderMale);
        genderFemale = findViewById(R.id.toggleGenderFemale);
        countryAny = findViewById(R.id.toggleCountryAny);
        countrySame = findViewById(R.id.toggleCountrySame);
        ageAny = findViewById(R.id.toggleAgeAny);
        ageYoung = findViewById(R.id.toggleAgeYoung);
        ageOld = findViewById(R.id.toggleAgeOld);
        memberAny = findViewById(R.id.toggleMemberAny);
        memberOnly = findViewById(R.id.toggleMemberOnly);

        // Each toggle gets its own listener with a distinct code. Together with the filter
        // button's 2, the codes 0 to 10 are each used exactly once.
        memberAny.setOnClickListener(new ChatFilterClickListener(this, 3));
        memberOnly.setOnClickListener(new ChatFilterClickListener(this, 4));

        ageAny.setOnClickListener(new ChatFilterClickListener(this, 5));
        ageYoung.setOnClickListener(new ChatFilterClickListener(this, 6));
        ageOld.setOnClickListener(new ChatFilterClickListener(this, 7));

        genderOther.setOnClickListener(new ChatFilterClickListener(this, 8));
        genderMale.setOnClickListener(new ChatFilterClickListener(this, 9));
        genderFemale.setOnClickListener(new ChatFilterClickListener(this, 10));

        countryAny.setOnClickListener(new ChatFilterClickListener(this, 0));
        countrySame.setOnClickListener(new ChatFilterClickListener(this, 1));

        // load options.

        SharedPreferences prefs = getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE);

        // Gender defaults to 2, so with nothing stored only genderOther starts checked, and stored
        // 0 or 1 checks male or female. A stored value outside 0 to 2 leaves all three unchecked.
        genderOther.setChecked(prefs.getInt("FILER_CHAT_GENDER", 2) == 2);
        genderMale.setChecked(prefs.getInt("FILER_CHAT_GENDER", 2) == 0);
        genderFemale.setChecked(prefs.getInt("FILER_CHAT_GENDER", 2) == 1);

        // Absent values read as defaultValue (0), so Any starts checked. For example, a stored age
        // of 2 checks only ageOld, while 3 checks none of the age toggles.
        memberAny.setChecked(prefs.getInt("FILER_CHAT_MEMBER", defaultValue) == 0);
        memberOnly.setChecked(prefs.getInt("FILER_CHAT_MEMBER", defaultValue) == 1);

        countryAny.setChecked(prefs.getInt("FILER_CHAT_COUNTRY", defaultValue) == 0);
        countrySame.setChecked(prefs.getInt("FILER_CHAT_COUNTRY", defaultValue) == 1);

        ageAny.setChecked(prefs.getInt("FILER_CHAT_AGE", defaultValue) == 0);
        ageYoung.setChecked(prefs.getInt("FILER_CHAT_AGE", defaultValue) == 1);
        ageOld.setChecked(prefs.getInt("FILER_CHAT_AGE", defaultValue) == 2);

        String base64EncryptedPublicKey = getString(R.string.str_base64);
        // When the str_base64 string resource is empty, a dialog that cannot be cancelled is
        // shown, and its only button goes to ChatFilterDialogListener with code 0.
        if (base64EncryptedPublicKey.equals("")) {
            final AlertDialog.OnClickListener listener
                    = new ChatFilterDialogListener(this, 0);
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setMessage("Base64 must not be empty");
            adb.setNeutralButton(android.R.string.ok, listener);
            adb.setCancelable(false);
            adb.create().show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
