/*
 * Wraps an Android TextToSpeech engine, preferring the Google engine when that package is
 * installed. The constructor starts the engine with Locale.UK when sound is enabled in
 * AppSettings, otherwise with Locale.US. The engine then calls onInit, which starts a
 * SpeechSetupRunnable thread on success; on failure it reports only from activities whose class
 * name contains "Translate". speak posts each word as message 0 to a handler built on
 * UiMessageHandler.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import app.util.SpeechSetupRunnable;

import app.gif.UiMessageHandler;

import java.util.Locale;

public final class SpeechHelper implements TextToSpeech.OnInitListener {

	public TextToSpeech tts = null;
	public Context context;
	public final Handler handler;
	public Locale locale = Locale.US;
	/**
	 * Starts false and nothing in this class sets it true, so speak does nothing until other code
	 * does.
	 */
	public boolean ready = false;

	public SpeechHelper(Context context) {
		handler = new Handler(new UiMessageHandler(this, 10));

		if (AppSettings.getInstance(context).soundEnabled) {
			startEngine(context, Locale.UK);
		} else {
			startEngine(context, locale);
		}
	}

	public void startEngine(Context context, Locale locale) {
		this.context = context;
		this.locale = locale;

		try {
			if (AppUtils.isPackageInstalled(context, "com.google.android.tts")) {
				tts = new TextToSpeech(context, this, "com.google.android.tts");
			} else {
				tts = new TextToSpeech(context, this);
			}
		} catch (Exception e) {
			CrashReporter.reportMessage(context, "TTSv2_new", "new TTS crash\n" + e.toString());
		}
	}

	public void shutdown() {
		if (tts != null) {
			try {
				tts.shutdown();
			} catch (Exception e) {
				CrashReporter.reportMessage(context, "TTSv2", "shutdownTTS\n" + e.toString());
			}
		}
		// Cleared even when shutdown throws, so later speak calls return early.
		tts = null;
	}


	public void speak(String word) {
		if (!ready) return;
		if (tts == null) return;

		Message msg = handler.obtainMessage(0, word);
		if (ready) {
			handler.sendMessage(msg);
		} else {
			handler.sendMessageDelayed(msg, 1500);
		}
	}

	@Override
	public void onInit(final int status) {
		if (status == TextToSpeech.SUCCESS) {
			new Thread(new SpeechSetupRunnable(this, 2)).start();

		} else {
			if (!(context instanceof Activity)) return;
			if (((Activity) this.context).getLocalClassName().contains("Translate")) {
				String defaultEngineName = "null";
				if (tts != null) defaultEngineName = tts.getDefaultEngine();

				boolean result = AppUtils.isPackageInstalled(this.context, "com.google.android.tts");
				String message = "onInit TTS fail with google install: " + result + "\ndefaulEngine: " + defaultEngineName;
				CrashReporter.reportMessage(context, "TTSv2", message);
			}
		}
	}

}
