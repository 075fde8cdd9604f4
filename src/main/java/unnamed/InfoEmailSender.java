package unnamed;

import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

/**
 * Runnable que pasa el nombre y el telefono a sendInfoEmail de la actividad de detalle
 * 
 *
 */
public final class InfoEmailSender implements Runnable {
	
	final DetailNotificationActivitySfh activity;
	private final String name;
	private final String phone;
	
	public InfoEmailSender(DetailNotificationActivitySfh activity, String name, String phone) {
		super();
		this.activity = activity;
		this.name = name;
		this.phone = phone;
	}

	/**
	 * Passes the name and phone fixed at construction to sendInfoEmail.
	 */
	@Override
	public final void run() {
		activity.sendInfoEmail(name, phone);
	}
}
