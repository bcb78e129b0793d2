/*
 * Lazily builds one process-wide AppSettings from the "MY_REF" shared preferences and from v_2's
 * open count. Later calls return the cached instance and ignore their context.
 */
package ads;

import android.content.Context;

import com.facebook.login.v_2;

public final class AppSettings {

	public static AppSettings instance;

	public int sessionCount;
	public boolean soundEnabled;
	public float soundSpeed;
	public int extractCount;
	public long lastPlayTime;
	public long lastSpeakTime;
	public long lastUpdateTime;
	public boolean enableInvalidFileAccess;

	public static AppSettings getInstance(Context context) {
		if (instance != null) return instance;

		AppSettings settings = new AppSettings();
		settings.sessionCount = 1;
		// The instance is published before the preference reads, so a re-entrant getInstance call
		// during v_2.N would get this object with sessionCount still 1.
		instance = settings;

		v_2.N(context);
		settings.sessionCount = v_2.getOpenCount(context);
		settings.enableInvalidFileAccess = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ENABLE_ACCESS_INVALID_FILE", true);
		context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("AUTO_SOUND", false);
		// SOUND_DEFAULT is stored as an int, and only the value 1 turns sound on; 1 is also the
		// default when the key is absent.
		settings.soundEnabled = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("SOUND_DEFAULT", 1) == 1;
		settings.soundSpeed = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getFloat("SOUND_SPEED_DIC", 1);
		settings.extractCount = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("NUM_EXTRACT_TIME", 0);
		settings.lastPlayTime = 0;
		settings.lastSpeakTime = 0;
		settings.lastUpdateTime = 0;
		return instance;
	}

}
