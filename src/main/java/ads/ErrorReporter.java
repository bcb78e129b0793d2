/*
 * Passes the context, tag and message straight to CrashReporter.reportMessage; nothing is written
 * to the local log first.
 */
package ads;

import android.content.Context;

/**
 * Reports a failure the user cannot fix from the screen; handed on to CrashReporter, with the OS
 * release and device model appended.
 */
public final class ErrorReporter {

	public static void report(Context context, String tag, String message) {
		CrashReporter.reportMessage(context, tag, message);
	}
}
