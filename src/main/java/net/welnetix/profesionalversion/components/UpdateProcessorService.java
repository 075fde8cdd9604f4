package net.welnetix.profesionalversion.components;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;

import unnamed.NotificationsContract;
import unnamed.ErrorLogger;
import unnamed.AppUtils;

/**
 * 
 * <p/>
 * Servicio que se ejecutara en background (segundo plano)
 * <p/>
 * para el procesamiento de las notificaciones(contenido) 
 * <p/>
 * guardadas en la base de datos local del dispositivo
 * <p/>
 */
public class UpdateProcessorService extends IntentService {
	private Context appContext;
	
    public UpdateProcessorService(){
        super("UpdateProcessorService");
        ErrorLogger.log("Iniciando UpdateProcessorService...");
    }

    /**
     * Metodo que se llama en un hilo aparte para que no tranque la IU
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	// Set on each intent, because the query below needs a Context.
    	appContext = getApplicationContext();
        String comando;
        // Cached images are removed only when external storage is mounted and the .Puublix
        // directory exists; otherwise only the database step runs.
        if(AppUtils.isSdCardMounted()){
        	File f = new File(Environment.getExternalStorageDirectory(), ".Puublix");
        	if(f.exists()){        		
                comando = "rm -r " + f.getPath();
                Runtime runtime = Runtime.getRuntime();
                try {
                	// exec returns as soon as the process starts, so the log below does not mean
                	// the deletion has finished.
                	runtime.exec(comando);
                	//elimina las imagenes cacheadas del directorio .Puublix                	
                	ErrorLogger.log("Directorio de imagenes eliminado");
                }
                catch (Exception e){
                	ErrorLogger.log(e);
                }
        	}
        }
        
        //Consulta las notificaciones para abrir la base de datos a traves del proveedor
        Cursor c = appContext.getContentResolver().
            query(NotificationsContract.contentUri, new String[] {"_id"}, null, null, null);
        
        // The cursor is closed unread; a null result only skips the close.
        if (c != null) c.close();
    }   
}
