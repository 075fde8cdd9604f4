/*
 * Calls SyncDialog.stop for its dialog on every broadcast delivered, whatever the intent holds;
 * which broadcasts arrive depends on where it is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.profesionalversion.ui.SyncDialog;

public final class SyncReceiver extends BroadcastReceiver {
	final SyncDialog dialog;

    public SyncReceiver(SyncDialog a) {
		this.dialog = a;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		SyncDialog.stop(dialog);
	}

}
