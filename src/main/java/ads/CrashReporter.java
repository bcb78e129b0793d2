package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class CrashReporter {

	/**
	 * Static throttle state, shared by every caller of sendLog.
	 */
	public static long reportCount = 0;
	public static long lastReportTime = 0;

	// Replaces characters that are not allowed in Firebase database keys
	public static String sanitizeKey(String s) {
		// Example: " a.b[1] " becomes "a,b(1)"; trim runs last, so surrounding spaces are dropped.
		return s.replace(".", ",")
				.replace("#", "")
				.replace("$", "*")
				.replace("[", "(")
				.replace("]", ")")
				.trim();
	}

	public static void reportException(Context context, String funcName, String message) {
		if (context == null) return;

		// The feedback report is appended after the message; exceptions from sendLog are swallowed
		// here only.
		message = new StringBuilder(message).append("\n").append(AppUtils.buildFeedbackReport(context, funcName, "")).toString();
		try {
			sendLog(context, funcName, message, "EX");
		} catch (Exception ignored) {
		}
	}

	public static void sendLog(Context context, String funcName, String msg, String mode) {
		if (msg == null || msg.equals("")) return;
		if (context == null) return;
		// Throttle: stop after 21 reports and send at most one every 5 seconds
		if (reportCount > 20) return;
		// Whole seconds are compared: 4999 ms since the last report gives 4 and is dropped, while
		// 5000 ms passes.
		if ((System.currentTimeMillis() - lastReportTime) / 1000 < 5) return;

		// Recorded before any write, so a failed write still uses up the quota.
		lastReportTime = System.currentTimeMillis();
		++reportCount;

		if (context instanceof Activity) {
			msg = ((Activity) context).getLocalClassName() + "\n" + msg;
		}

		// The root key is the version name without dots, e.g. "2.3.1" becomes "231".
		DatabaseReference reference = FirebaseDatabase.getInstance().getReference(AppUtils.getAppVersionName(context).replace(".", ""))
				.child(mode);

		// funcName must be non-null; an empty name skips this path level.
		if (!funcName.equals("")) {
			reference = reference.child(sanitizeKey(funcName));
		}


		String[] messages = msg.split("\n");
		String currentDate = AppUtils.getCurrentDate();
		int messageIndex = 0;

		// msg is reused as a sanitized key of time with milliseconds, OS release and model; the
		// path is date/key/index.
		msg = (new SimpleDateFormat("HH:mm:ss SSS ", Locale.US).format(new Date()))
				+ "v" + Build.VERSION.RELEASE
				+ " "
				+ AppUtils.getDeviceModelName();
		msg = sanitizeKey(msg);

		for (String message : messages) {
			if (message.equals("")) continue;
			++messageIndex;
			// Each non-empty line gets its own two-digit index, "01", "02" and so on.
			String iStr = String.format(Locale.US, "%02d", messageIndex);
			reference.child(currentDate)
					.child(msg)
					.child(iStr)
					.setValue(message, new SilentCompletionListener());
		}
	}

	/**
	 * Not throttled and not counted against the sendLog quota; a null or empty librariesName skips
	 * that level.
	 */
	public static void sendSoundLog(Context context, String librariesName, String message, String type) {
		if (message == null || message.equals("")) return;
		if (context == null) return;

		if (context instanceof Activity) {
			message = ((Activity) context).getLocalClassName() + "\n" + message;
		}
		DatabaseReference reference = FirebaseDatabase.getInstance().getReference(AppUtils.getAppVersionName(context).replace(".", ""))
				.child("SOUND");

		if (librariesName != null && !librariesName.equals("")) {
			reference = reference.child(sanitizeKey(librariesName));
		}

		String[] messages = message.split("\n");
		String currentDate = AppUtils.getCurrentDate();
		int messageIndex = 0;

		for (String iMessage : messages) {
			if (iMessage.equals("")) continue;
			++messageIndex;
			String iStr = String.format(Locale.US, "%02d", messageIndex);
			reference.child(currentDate)
					.child(type)
					.child(iStr)
					.setValue(iMessage, new SilentSoundCompletionListener());
		}
	}

	public static void reportMessage(Context context, String funcName, String message) {
		if (context == null) return;
		message = new StringBuilder(message).append("\n")
				.append("Android " + Build.VERSION.RELEASE
						+ " "
						+ AppUtils.getDeviceModelName())
				.toString();
		// The OS release and device model are appended, then it goes through the throttled sendLog
		// under "MESS".
		sendLog(context, funcName, message, "MESS");
	}

	public static void reportUnexpected(Context context, String funcName, String message) {
		if (context == null) return;

		message = new StringBuilder(message).append("\n").append(AppUtils.buildFeedbackReport(context, funcName, "")).toString();
		sendLog(context, funcName, message, "Unexpected");
	}


}
