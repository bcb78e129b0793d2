/*
 * Holds the character tables that text is split on into words and sentences, plus three logging
 * entry points. All three log methods write to Android's Log at error level under the given tag
 * and ignore their context argument, so the method a caller picks changes nothing about where or
 * how the message appears.
 */
package ads;

import android.content.Context;
import android.util.Log;

/**
 * Delimiter tables that words and sentences are split on, and the local log entry points (the
 * remote counterpart is CrashReporter).
 */
public final class CharTables {

	/**
	 * Characters that end a word: white space and punctuation. AppUtils.isDelimiterChar checks the
	 * first 48. The apostrophe, hyphen and underscore are left out, so "don't" or "ice_cream" stay
	 * one word.
	 */
	public static final char[] delimiters = {
			' ', '\t', '\n', '\r', '\u00a0',
			'!', '"', '#', '$', '%', '&', '(', ')', '*', '+', ',', '.', '/', ':', ';',
			'<', '=', '>', '?', '@', '[', '\\', ']', '^', '`', '{', '|', '}', '~',
			'\u201c', '\u201d', '\u201e', '\u00ab', '\u00bb', '\u2039', '\u203a', '\u2026', '\u2013', '\u2014',
			'\u00bf', '\u00a1', '\u00b7', '\u2022'};

	/**
	 * Characters that end a sentence; AppUtils.extractWordAt checks the first 6.
	 */
	public static final char[] sentenceDelimiters = {'.', '!', '?', ';', '\n', '\u2026'};

	/**
	 * Every message goes to Log.e whatever its severity; logError below simply passes through
	 * here.
	 */
	public static void log(Context context, String tag, String message) {
		Log.e(tag, message);
	}

	public static void logError(Context context, String tag, String message) {
		log(context, tag, message);
	}

	/**
	 * context is taken as Object because SearchTask passes SgkDatabase.context, which is typed
	 * Object.
	 */
	public static void writeLog(Object context, String tag, String message) {
		Log.e(tag, message);
	}
}
