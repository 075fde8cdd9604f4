package net.welnetix.profesionalversion.components;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;

import unnamed.NotificationsContract;
import unnamed.ErrorLogger;

/**
 * 
 * <p/>
 * Servicio que se ejecutara en background (segundo plano)
 * <p/>
 * para la eliminacion de una notificacion(contenido) 
 * <p/>
 * de la base de datos local del dispositivo
 * <p/>
 */
public class DeleteNotificationService extends IntentService {
	
    /**
     * The name labels the worker thread; IntentService handles queued intents one at a time on it.
     */
    public DeleteNotificationService(){
        super("DeleteNotificationService");
        ErrorLogger.log("Iniciando DeleteNotificationService...");
    }

    /**
     * Metodo que se llama en un hilo aparte para que no tranque la IU
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	try {
            // -1 marks a missing id; such intents are ignored without any log.
            long notificationId = intent.getLongExtra("com.welnetix.puublix.extra.notification_id", -1L);
            if (notificationId != -1L) {
            	Uri notificationUri = ContentUris.withAppendedId(NotificationsContract.contentUri, notificationId);
                ContentResolver cr = getApplicationContext().getContentResolver();
                
                int filasEliminadas = cr.delete(notificationUri, null, null);
                
                // The broadcast goes out only when a row was actually deleted, and carries the id
                // under the same extra key it arrived with.
                if(filasEliminadas > 0){
                	Intent bdDeleteIntent = new Intent("com.welnetix.puublix.action.remote_delete_notification");
        	    	bdDeleteIntent.putExtra("com.welnetix.puublix.extra.notification_id", notificationId);            	    	
        	    	
        	    	this.sendBroadcast(bdDeleteIntent);
        	    	ErrorLogger.log("Notificacion eliminada");
                }
                else{
                	ErrorLogger.log("No se encontro la notificacion en la BD");
                }
            }
        }
        catch (Exception e) {
            // Any failure is logged and swallowed, so the service goes on with the next queued
            // intent.
            ErrorLogger.log(e);
        }
    }   
}
