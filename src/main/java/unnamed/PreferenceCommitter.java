package unnamed;

import android.content.SharedPreferences;

/**
 * Writes a preferences editor at once.
 */
public class PreferenceCommitter {

	public static void commit(SharedPreferences.Editor editor) {
		editor.commit();
	}
}
