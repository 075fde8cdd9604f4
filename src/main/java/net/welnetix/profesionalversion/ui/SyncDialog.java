/*
 * Shows a sync-in-progress dialog with four dot images animated by a LoaderDotsRunnable, while a
 * SyncReceiver listens for the sync-result broadcast. The runnable is posted to the handler on
 * resume and removed on pause. Both helpers are built with this activity, and the static accessors
 * give them the dots, the current index, the handler, the stop flag and closeDialog. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package net.welnetix.profesionalversion.ui;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.welnetix.profesionalversion.R;

import unnamed.LayoutHelper;
import unnamed.LoaderDotsRunnable;
import unnamed.SyncReceiver;

public class SyncDialog extends Activity {
	
	private SyncReceiver syncReceiver;
	
	private ViewGroup rootView;
	
	private final long frameDelayMs=400;
	/**
	 * Filled in onCreate in order dot1 to dot4, so valid indexes are 0 to 3.
	 */
	private ImageView[] dots = new ImageView[4];
	private int dotIndex = 0;
	private Handler handler = new Handler();
	/**
	 * Set only by stop(). This class reads it only through isStopped.
	 */
	private boolean isStopped = false;
	/**
	 * Created once at construction, so removeCallbacks in onPause removes the same object that
	 * onResume posted.
	 */
	private Runnable animationTask = new LoaderDotsRunnable(this);
	
	public static void setDotIndex(SyncDialog dialog, int index) {
		dialog.dotIndex = index;
	}
	
	public static ImageView[] getDots(SyncDialog dialog) {
		return dialog.dots;
	}
	
	public static int getDotIndex(SyncDialog dialog) {
		return dialog.dotIndex;
	}
	
	public static boolean isStopped(SyncDialog dialog) {
		return dialog.isStopped;
	}
	
	public static Handler getHandler(SyncDialog dialog) {
		return dialog.handler;
	}
	
	public static Runnable getAnimationTask(SyncDialog dialog) {
		return dialog.animationTask;
	}
	
	public static void closeDialog(SyncDialog dialog) {
		dialog.finish();
		// The fade-out matches the fade-in used when the dialog opens.
		dialog.overridePendingTransition(0, android.R.anim.fade_out);
	}
	
	public static void stop(SyncDialog dialog) {
		dialog.isStopped = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_sync);
		overridePendingTransition(android.R.anim.fade_in, 0);
		
		//register for sync results
		syncReceiver = new SyncReceiver(this);
		// Paired with unregisterReceiver in onDestroy. A receiver still registered when the
		// activity is destroyed is reported as leaked.
		registerReceiver(syncReceiver, new IntentFilter("com.welnetix.puublix.action.ACTION_SYNC_RESULT"));
		
		rootView = (ViewGroup) findViewById(R.id.rootNode);
		
		dots[0] = (ImageView) findViewById(R.id.dot1);
		dots[1] = (ImageView) findViewById(R.id.dot2);
		dots[2] = (ImageView) findViewById(R.id.dot3);
		dots[3] = (ImageView) findViewById(R.id.dot4);
		
		LayoutHelper.applyLightFont(this, rootView);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// onPause always runs before onDestroy, so the pending callbacks were already removed
		// before the handler is cleared.
		handler = null;
		
		unregisterReceiver(syncReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the dot animation while the dialog is not in front. onResume posts it again.
		handler.removeCallbacks(animationTask);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		handler.post(animationTask);
	}
}
