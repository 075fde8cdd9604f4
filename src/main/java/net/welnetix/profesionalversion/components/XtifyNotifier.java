package net.welnetix.profesionalversion.components;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import unnamed.DeviceUtils;
import unnamed.XtifyReceiver;
import unnamed.RegisterDeviceTask;
import unnamed.ErrorLogger;

/**
 * 
 * <p/>
 * Clase que recibe una instancia de los listeners enviados por el servicio Xtify
 * <p/>
 */
public class XtifyNotifier extends XtifyReceiver {
    /**
     * XID read from preferences during the last registration callback.
     */
    private String xid = "";
    private SharedPreferences preferences;
    private String registerUrl = "http://www.service.example/api/regdevice";

    /**
     * Se llama al registrar el dispositivo; registra el XID y el GCM registrationId
     * <p/>
     * y vuelve a registrar el dispositivo si el XID guardado difiere del actual
     */
    @Override
    public final void onRegistered(final Context context) {
        ErrorLogger.log("-- SDK registerd");
        ErrorLogger.log("XID is: " + DeviceUtils.getXid(context));
        ErrorLogger.log("GCM registrationId is: " + DeviceUtils.getRegistrationId(context));
        
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing "xid" preference reads as an empty string.
        xid = preferences.getString("xid", "");
        
        // Re-registers only when an XID was saved before and differs from the one the SDK reports
        // now; with no saved XID nothing is sent.
        if (!xid.equals(null) 
            && !xid.equals("") 
            && !xid.equals(DeviceUtils.getXid(context))
        ) {
        	RegisterDeviceTask deviceTask = new RegisterDeviceTask();        	
        	
        	deviceTask.setContext(context);
        	deviceTask.execute(registerUrl);
        }
    }

    /**
     * Procesa una notificacion recibida y arranca el servicio
     * <p/>
     * que elimina o descarga el contenido correspondiente
     */
    @Override
    public final void onNotificationReceived(final Context context, final Bundle bundle) {
        ErrorLogger.log("-- Notificacion recibida");
        ErrorLogger.log("Titulo_Notificacion: " + bundle.getString("com.xtify.sdk.NOTIFICATION_TITLE"));
        ErrorLogger.log("Contenido_Notificacion: " + bundle.getString("com.xtify.sdk.NOTIFICATION_CONTENT"));
        
        // Each data key sets the target class, and later checks win: a personal notification
        // overrides a general one, and both override a delete, though the delete id extra stays on
        // the intent.
        Intent updateService = new Intent();
        String deleteId = bundle.getString("data.deleteNotification");
        String newNotifications = bundle.getString("data.newNotification");
        String newPersonalNotification = bundle.getString("data.newPersonalNotification");

        //si llego un id, entonces recibira una notificacion para solicitarle
        //que es necesario que se elimine el contenido de la notificacion,
        //ya que ha sido eliminada 
        if (deleteId != null) {
        	ErrorLogger.log("Eliminar notificacion con id " + deleteId);
            updateService.setClass(context, DeleteNotificationService.class);
            // A non-numeric deleteNotification value makes parseLong throw NumberFormatException
            // before any service starts.
            updateService.putExtra("com.welnetix.puublix.extra.notification_id", Long.parseLong(deleteId));
        }
        
        if (newNotifications != null) {
        	ErrorLogger.log("Descargar nueva(s) notificacion(es) general(es)" + newNotifications);
            updateService.setClass(context, ContentSyncService.class);
        }
        
        if (newPersonalNotification != null) {
        	ErrorLogger.log("Descargar nueva notificacion personal con versionCode " +  newPersonalNotification);
            updateService.setClass(context, ContentSyncService.class);
            // These are the same extra keys that ContentSyncService reads in startSyncTask.
            updateService.putExtra("com.welnetix.puublix.extra.sync_personal_content", true);
            updateService.putExtra("com.welnetix.puublix.extra.id_personal_content", newPersonalNotification);
        }
        //y se actualizara el contenido para eliminar o descargar 
        //la(s) notificacion(es), segun sea el caso; sin ninguna de las claves no hay servicio que arrancar
        if (updateService.getComponent() != null) {
            context.startService(updateService);
        }
        
    }

    @Override
    public final void onError(final String errorId) {
        ErrorLogger.log("ErrorId: " + errorId);
    }
}
