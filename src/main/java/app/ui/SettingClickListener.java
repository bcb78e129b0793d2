/*
 * Handles taps on the settings screen, with behavior picked by the action code given at
 * construction. Code 0 gathers the database file size, whether a fresh SgkDatabase opens, the app
 * version, the grade name and device details, then opens an email chooser. Codes 2 and 6 build
 * dialogs whose choices are handled by DialogClickListener and MultiChoiceListener. Other codes
 * close the screen, open the time pickers, toggle the notify checkbox, or open help or store
 * pages.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.facebook.login.v_2;
import com.vn.solrirex.HelpActivity;
import com.vn.solrirex.R;
import com.vn.solrirex.SettingActivity;

import java.io.File;

import ads.AppUtils;
import ads.CharTables;
import app.db.SgkDatabase;
import app.util.AppPreferences;

public final class SettingClickListener implements View.OnClickListener {
    public final int action;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        SettingActivity activity = this.activity;

        switch (action) {
            case 0: {
                // The file for the current grade code. Its length is formatted with commas, or
                // shown as "(-1)" when no file is returned.
                File databaseFile = SgkDatabase.getDatabaseFile(activity, AppPreferences.getGradeCode(activity));
                String sizeStr;
                if (databaseFile != null) {
                    sizeStr = AppUtils.formatWithCommas(databaseFile.length());
                } else {
                    sizeStr = "(-1)";
                }

                // A temporary SgkDatabase is opened only to test whether opening works. It is
                // closed right away, so the report records the result without holding the database
                // open.
                SgkDatabase database = new SgkDatabase(activity);
                boolean databaseOpens = database.isOpen();
                database.closeDatabase();

                String appVersion = AppUtils.getAppVersionName(activity);
                String gradeName = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getString("GRADE_NAME", "");
                String device = "SGK " + appVersion + " [" + gradeName + "][" + AppUtils.getDeviceModelName() + " "
                        + Build.VERSION.RELEASE + " #db " + sizeStr + " #" + databaseOpens + "]";
                // Because of operator precedence, a missing file yields just "null"; otherwise the
                // body gets the path, then the size and the open flag on a second line.
                String errorReport = AppUtils.buildFeedbackReport(activity, "email",
                        databaseFile == null ? "null" : databaseFile.getAbsolutePath() + "\n#" + sizeStr + " #" + databaseOpens);

                // The recipient comes from a string resource. Each part is Uri-encoded so that
                // spaces, brackets and newlines survive in the mailto URI.
                String mailto = "mailto:" + Uri.encode(activity.getString(2131755254)) +
                        "?subject=" +
                        Uri.encode(device) +
                        "&body=" + Uri.encode(errorReport);
                Intent intent = new Intent("android.intent.action.SENDTO");
                Uri data = Uri.parse(mailto);
                intent.setData(data);
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(intent, "Send Email"));
                } catch (Exception ex) {
                    // Any exception from starting the chooser is written to the log instead of
                    // propagating.
                    CharTables.writeLog(activity, "Util", "sendFeedback\n" + ex);
                }
                break;
            }
            case 1:
                activity.finish();
                break;
            case 2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.remind_in_day);
                int maxCount = activity.getResources().getInteger(R.integer.max_time);
                String unit = activity.getResources().getString(R.string.time);

                // The option with count i is labeled "i unit" at index i-1, and the first label
                // becomes exactly "1 time" when unit contains "time". With max_time 3 and unit
                // "times", the labels are "1 time", "2 times", "3 times".
                CharSequence firstLabel = "1 " + unit;
                if (unit.contains("time"))
                    firstLabel = "1 time";
                activity.optionLabels = new CharSequence[maxCount];
                activity.optionLabels[0] = firstLabel;
                for (int i = 2; i <= maxCount; i++) {
                    activity.optionLabels[i - 1] = i + " " + unit;
                }

                // Stored counts start at 1, so the default of 1 preselects position 0;
                // DialogClickListener writes which + 1 back.
                int startPosition = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_IN_DAY", 1) - 1;
                builder.setSingleChoiceItems(activity.optionLabels, startPosition, new DialogClickListener(activity, 1));
                builder.show();
                break;
            }
            case 3:
                activity.showTimePicker(1);
                break;
            case 4:
                activity.showTimePicker(0);
                break;
            case 5:
                activity.notifyCheck.setChecked(!activity.notifyCheck.isChecked());
                break;
            case 6: {
                activity.optionValues = activity.getResources().getStringArray(R.array.days);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.method_allow_notify);
                // dayFlags is stored on the activity before the dialog shows, so
                // MultiChoiceListener can update that same array as boxes are ticked; OK (action
                // 0) reloads settings.
                activity.dayFlags = v_2.getNotifyDays(activity);
                builder.setMultiChoiceItems(activity.optionValues, activity.dayFlags, new MultiChoiceListener(activity));
                builder.setNegativeButton(activity.getResources().getString(R.string.ok), new DialogClickListener(activity, 0));
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            }
            case 7:
                activity.startActivity(new Intent(activity, HelpActivity.class));
                break;
            case 8:
                // Any exception while opening the store page, such as the store app being missing,
                // is silently ignored.
                if (activity != null) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio"));
                        // setPackage limits this VIEW intent to the store app, so it will not
                        // resolve to a browser.
                        intent.setPackage("com.android.vending");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {}
                }
                break;
            default:
                // Any other code passes this app's own package name to AppUtils.openPlayStore.
                AppUtils.openPlayStore(activity, activity.getPackageName());
                break;
        }
    }
}
