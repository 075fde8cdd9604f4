/*
 * Restarts the content sync when a network broadcast arrives, the network is up and no sync is
 * running.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.profesionalversion.components.ContentSyncService;

/**
 * Starts the waiting sync once the network comes back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private final ContentSyncService service;

	public ConnectivityReceiver(ContentSyncService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The in-progress flag is checked and then set before startSync, so repeated broadcasts do
		// not start a second sync while one is marked as running.
		if (AppUtils.isNetworkAvailable(ContentSyncService.getAppContext(service))
				&& !ContentSyncService.isSyncInProgress(service)) {
			ContentSyncService.setSyncInProgress(service, true);
			ContentSyncService.startSync(service);
		}
	}
}
