/*
 * Calls startTracking on the event so the system tracks the key through to its key-up.
 */
package unnamed;

import android.view.KeyEvent;

class TrackingKeyHandler extends KeyHandler {
	
	@Override
	public final void startKeyTracking(final KeyEvent event) {
		event.startTracking();
	}
	
}
