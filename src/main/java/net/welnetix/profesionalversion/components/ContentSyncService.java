/*
 * Background service that, on each start, books its own next run through AlarmManager for a day
 * later and then syncs notifications by running a NotificationSyncTask. The task starts at once
 * when an activity asked for it or the network is up. Otherwise a connectivity receiver is
 * registered and a ten-minute TimeoutRunnable is posted; both are built with this instance.
 * Helpers that hold the instance reach its private state through the static accessors at the end.
 * onStartCommand must run before startSyncTask or a personal scheduleNextSync, because both read
 * startIntent. When destroyed without stopRequested, the service starts itself again.
 */
package net.welnetix.profesionalversion.components;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.List;

import net.welnetix.profesionalversion.model.Notification;

import unnamed.ConnectivityReceiver;
import unnamed.DateFormatter;
import unnamed.ErrorLogger;
import unnamed.AppUtils;
import unnamed.NotificationSyncTask;
import unnamed.TimeoutRunnable;

/**
 * 
 * <p/>
 * Servicio que se ejecutara en background (segundo plano)
 * <p/>
 * para la sincronizacion de las notificaciones(contenido) 
 * <p/>
 * desde el servidor remoto hacia la base de datos local del dispositivo
 * <p/>
 * y la programacion de la proxima sincronizacion.
 * <p/>
 */
public class ContentSyncService extends Service {
    /**
     * Action matched by the filter registered in onStartCommand when no network is available.
     */
    private final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Reread from the start intent on every start; when true, the sync runs without checking the
     * network.
     */
    public boolean requestedByActivity;
    private SharedPreferences preferences;
	private Context appContext;
	private Handler handler = new Handler();
	private boolean receiverRegistered = false;
	private boolean syncInProgress = false;
	/**
	 * Si es falso, el servicio se vuelve a arrancar al destruirse
	 */
	public boolean stopRequested = false;
	/**
	 * Intent of the latest start; its extras decide whether the sync is personal and for which id.
	 */
	private Intent startIntent;
	
	/**
	 * Filled and read only through the static setters and getters below.
	 */
	private List<Notification> notifications;
	private int notificationCount;		
	
	/**
	 * Broadcast receiver asignado para que escuche cambios en el estado 
	 * de disponiblidad de conectividad de la red del dispositivo
	 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * Clase Runnable a ejecutar cuando pase el tiempo de espera (timeout)
	 */
	private Runnable timeoutTask = new TimeoutRunnable(this);
    
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ErrorLogger.log("Iniciando servicio de sincronizacion ContentSyncService...");
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }
    
    @Override
    public void onDestroy() {
    	// The receiver is registered only on the no-network path, and unregistering a receiver
    	// that was never registered throws IllegalArgumentException, so the flag guards the call.
    	if (receiverRegistered) {
    		unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
    	}
    	// Drops a pending timeout so the TimeoutRunnable does not run against a destroyed service.
    	handler.removeCallbacks(timeoutTask);
    	if(!stopRequested){
    		Intent resetIntent = new Intent(this, ContentSyncService.class);
    		startService(resetIntent);
    	}    	
    	ErrorLogger.log("Finalizada ejecucion de ContextSyncService");
    	super.onDestroy();
    }
    
    /*
     * Metodo que sigue despues de que el servicio arrancado con startService(intent) empieza a ejecutarse.
     * (non-Javadoc)
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	// A sticky restart after the process was killed brings no intent: it counts as a plain start.
    	startIntent = intent != null ? intent : new Intent(this, ContentSyncService.class);
    	requestedByActivity = startIntent.getBooleanExtra(  	
				"intent.extra.activity_request", 
				false);    	
    	
    	// Booked before the sync is attempted, so the next alarm exists even if this sync never
    	// finishes; 0 means 24 hours, so a start at 10:00 books the next one for 10:00 the
    	// following day.
    	scheduleNextSync(appContext, 0, false);

    	if(requestedByActivity || AppUtils.isNetworkAvailable(appContext)){
    		startSyncTask();    		
    	}
    	else{
    		IntentFilter filter = new IntentFilter(connectivityAction);
        	registerReceiver(connectivityReceiver, filter);
        	receiverRegistered = true;
        	
        	// 600000 ms is ten minutes to wait for connectivity.
        	handler.postDelayed(timeoutTask, 600000L);
    	}
        // START_STICKY lets the system restart the service with a null intent, which the first
        // line of this method turns into a plain start.
        return START_STICKY;
	}    
    
    /**
     * Builds an intent for this service, adding the personal extras when isPersonal is true, and
     * sets an RTC_WAKEUP alarm that fires minutosSincronizacion minutes from now.
     */
    public final void scheduleNextSync(Context c, int minutosSincronizacion, boolean isPersonal) {
        ErrorLogger.log("Programando proxima sincronizacion " 
        	+ (isPersonal ? "personal..." : "general...")
        );
        final Intent intent = new Intent(c, ContentSyncService.class);
        
        if (isPersonal) {
            intent.putExtra("com.welnetix.puublix.extra.sync_personal_content", true);
            // Copies the id from startIntent, which is only set once onStartCommand has run.
            intent.putExtra("com.welnetix.puublix.extra.id_personal_content", startIntent.getStringExtra("com.welnetix.puublix.extra.id_personal_content"));
        }

        final Calendar time = Calendar.getInstance();
        int minutos24hr = 1440;
        
        // A value of 0 becomes 1440 minutes; 30 puts the alarm half an hour ahead.
        time.add(Calendar.MINUTE, (minutosSincronizacion == 0 ? minutos24hr : minutosSincronizacion));
        
        // Intents that differ only in extras resolve to the same PendingIntent, so set replaces
        // any earlier alarm of this service instead of adding a second one.
        final PendingIntent pi = PendingIntent.getService(c, 0, intent, 0);
        ((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
        ErrorLogger.log("Fecha de proxima sincronizacion: " + DateFormatter.format(time.getTimeInMillis()));
        
    }
    
    private void startSyncTask(){
    	NotificationSyncTask asyncTask = new NotificationSyncTask(this);
    	boolean isPersonalContent = false;
    	// The personal flag and user id come from the start intent; without the flag the task runs
    	// as a general sync.
    	if (startIntent.getBooleanExtra("com.welnetix.puublix.extra.sync_personal_content", false)) {
			asyncTask.isPersonal = true;
			asyncTask.userId = startIntent.getStringExtra("com.welnetix.puublix.extra.id_personal_content");
			isPersonalContent = true;
		}    
		asyncTask.execute(isPersonalContent);
    }
    
    /**
     * Static so collaborators holding the instance can reach the private method and fields.
     */
    public static void startSync(ContentSyncService service){
    	service.startSyncTask();
    }
    
    public static void setNotificationCount(ContentSyncService service, int count){
    	service.notificationCount = count;
    }
    
    public static void setNotifications(ContentSyncService service, List notif){
    	service.notifications = notif;
    }
    
    public static void setSyncInProgress(ContentSyncService service, boolean value){
    	service.syncInProgress = value;
    }
    
    public static SharedPreferences getPreferences(ContentSyncService service){
    	return service.preferences;
    }
    
    public static List<Notification> getNotifications(ContentSyncService service){
    	return service.notifications;
    }
    
    public static int getNotificationCount(ContentSyncService service){
    	return service.notificationCount;
    }
    
    public static Context getAppContext(ContentSyncService service){
    	return service.appContext;
    }
    
    public static boolean isSyncInProgress(ContentSyncService service){
    	return service.syncInProgress;
    }
}
