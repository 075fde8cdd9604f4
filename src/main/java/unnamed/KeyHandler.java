package unnamed;

import android.view.KeyEvent;

/**
 * Key event tracking; the base tracks nothing.
 */
abstract class KeyHandler {

	public void startKeyTracking(KeyEvent event) {
	}
}
