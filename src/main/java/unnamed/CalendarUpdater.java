package unnamed;

import java.util.Calendar;

import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

/**
 * Runnable que pasa la fecha a addToCalendar de la actividad de detalle
 * 
 *
 */
public final class CalendarUpdater implements Runnable {

	final DetailNotificationActivitySfh activity;
	private final Calendar calendar;
	
	public CalendarUpdater(DetailNotificationActivitySfh activity, Calendar calendar) {
		super();
		this.activity = activity;
		this.calendar = calendar;
	}

	/**
	 * Passes the Calendar given at construction to addToCalendar. Later changes to that same
	 * object are seen too.
	 */
	@Override
	public final void run() {
		activity.addToCalendar(calendar);
	}

}
