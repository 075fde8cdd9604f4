/*
 * Draws one frame of the SyncDialog's four-dot loader. It lights only the dot at the current
 * index, advances the index 0→1→2→3→0, and reposts itself through the dialog's handler every 400
 * ms. The stopped flag is checked only while dot 3 is lit, so after a stop the animation runs
 * until it reaches dot 3, up to four frames or about 1.6 s, before the dialog closes.
 */
package unnamed;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.SyncDialog;

public final class LoaderDotsRunnable implements Runnable {
	final SyncDialog dialog;
	
	public LoaderDotsRunnable(SyncDialog a) {
		this.dialog = a;
	}
	
	public final void run() {
		// getDots must return at least four views; indexes 0 to 3 are read directly.
		SyncDialog.getDots(dialog)[0].setImageResource(
				SyncDialog.getDotIndex(dialog) == 0 ? R.drawable.loader_dot_on : R.drawable.loader_dot_off);
		SyncDialog.getDots(dialog)[1].setImageResource(
				SyncDialog.getDotIndex(dialog) == 1 ? R.drawable.loader_dot_on : R.drawable.loader_dot_off);
		SyncDialog.getDots(dialog)[2].setImageResource(
				SyncDialog.getDotIndex(dialog) == 2 ? R.drawable.loader_dot_on : R.drawable.loader_dot_off);
		SyncDialog.getDots(dialog)[3].setImageResource(
				SyncDialog.getDotIndex(dialog) == 3 ? R.drawable.loader_dot_on : R.drawable.loader_dot_off);
		// Check if this is the last dot
		if (SyncDialog.getDotIndex(dialog) == 3) {
			// Stop animation if operation is done
			if(SyncDialog.isStopped(dialog)) {
				// Clears any pending frame, and the return skips the repost below, so no frame
				// runs after the dialog is closed.
				SyncDialog.getHandler(dialog).removeCallbacks(SyncDialog.getAnimationTask(dialog));
				SyncDialog.closeDialog(dialog);
				return;
			}
			// Restart from the first dot
			else SyncDialog.setDotIndex(dialog, 0);
		} else SyncDialog.setDotIndex(dialog, SyncDialog.getDotIndex(dialog) + 1);
		// Schedule the next frame
		SyncDialog.getHandler(dialog).postDelayed(SyncDialog.getAnimationTask(dialog),
				400L);
	}
}
