/*
 * Saves the birthday picked in a date dialog: the year, month and day are formatted with the date
 * pattern ads.AppUtils.getDatePattern returns for the default locale, then shown in birthdayText,
 * stored in userData.birthday and persisted through v_2.saveUserData.
 */
package brilerix;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.facebook.login.v_2;
import com.elvetra.libs.account.AccountActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
    private final AccountActivity activity;

    public BirthdayPickerListener(AccountActivity activity) {
        this.activity = activity;
    }

    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker and Calendar both count months from zero, so month 0 becomes January; the
        // hour and minute fields keep the current time, and the pattern decides whether they
        // appear.
        calendar.set(year, month, dayOfMonth);
        String birthdayTemp = new SimpleDateFormat(ads.AppUtils.getDatePattern(Locale.getDefault()), Locale.getDefault()).format(calendar.getTime());
        activity.birthdayText.setText(birthdayTemp);
        activity.userData.birthday = birthdayTemp;
        v_2.saveUserData(activity, activity.userData);
    }
}
