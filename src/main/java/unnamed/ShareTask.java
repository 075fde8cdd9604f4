/*
 * Posts the shown notification's title with a fixed suffix as a status through the activity's
 * Twitter client in the background. When that finishes, it starts a ShareNotificationTask tagged
 * with network TW and the notification's version code.
 */
package unnamed;

import android.os.AsyncTask;

import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;

public final class ShareTask extends AsyncTask<Object, Object, Object>
{
	int sent = 0;
	
	final DetailFidelizacionNotificationActivitySfh activity;
	
	public ShareTask(DetailFidelizacionNotificationActivitySfh activity) {
		super();
		this.activity = activity;
	}
	
	 private String shareNotification() {
	        try {
	            DetailFidelizacionNotificationActivitySfh.getTwitter(this.activity).updateStatus(String.valueOf(DetailFidelizacionNotificationActivitySfh.getNotification(this.activity).getTitle()) + " via @ExampleHandle http://play.google.com/store/apps/details?id=com.example.app");
	            // sent becomes 1 only when updateStatus returns without throwing; any exception is
	            // printed and the task still returns null.
	            this.sent = 1;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return null;
	    }
	
	@Override protected final Object doInBackground(Object... params) {
		return shareNotification();
	}
	
	    @Override
	    protected final void onPostExecute(Object object) {
	        super.onPostExecute(object);
	        // The follow-up task runs whether or not the status update succeeded, since sent is
	        // not read here.
	        ShareNotificationTask task = new ShareNotificationTask();
	        task.versionCode = String.valueOf(DetailFidelizacionNotificationActivitySfh.getNotification(this.activity).getVersionCode());
	        task.network = "TW";
	        task.context = DetailFidelizacionNotificationActivitySfh.getAppContext(this.activity);
	        task.execute();
	    }
}
