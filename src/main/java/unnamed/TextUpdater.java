package unnamed;

import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

/**
 * Runnable que pasa dos textos a sendInfoEmail de la actividad de detalle
 * 
 *
 */
public final class TextUpdater implements Runnable {
	
	final DetailNotificationActivitySfh activity;
	private final String primary;
	private final String secondary;
	
	public TextUpdater(DetailNotificationActivitySfh activity, String primary, String secondary) {
		super();
		this.activity = activity;
		this.primary = primary;
		this.secondary = secondary;
	}

	/**
	 * Passes the two texts fixed at construction to sendInfoEmail, in the order primary,
	 * secondary.
	 */
	@Override
	public final void run() {
		activity.sendInfoEmail(primary, secondary);
	}
}
