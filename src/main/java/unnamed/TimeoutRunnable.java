package unnamed;

import net.welnetix.profesionalversion.components.ContentSyncService;

/**
 * Stops the sync service when the network did not come back in time.
 */
public class TimeoutRunnable implements Runnable {

	private final ContentSyncService service;

	public TimeoutRunnable(ContentSyncService service) {
		this.service = service;
	}

	@Override
	public void run() {
		ErrorLogger.log("Tiempo de espera de conectividad agotado");
		if (!ContentSyncService.isSyncInProgress(service)) {
			service.stopRequested = true;
			service.stopSelf();
		}
	}
}
