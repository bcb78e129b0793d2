/*
 * A fixed table of four browser User-Agent strings, three desktop and one Android, kept as a
 * public static array that callers index into.
 */
package ads;

/**
 * Browser User-Agent strings; callers pick one by the current millis modulo the length, so the
 * table must not be empty.
 */
public final class UserAgents {

	/**
	 * With four entries, millis modulo 4 gives an index from 0 to 3; for example, millis 1005
	 * gives 1, the Firefox string.
	 */
	public static final String[] agents = {
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
			"Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:121.0) Gecko/20100101 Firefox/121.0",
			"Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.2 Safari/605.1.15",
			"Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"};
}
