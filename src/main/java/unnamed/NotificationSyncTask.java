package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.components.ContentSyncService;
import net.welnetix.profesionalversion.model.Notification;
import net.welnetix.profesionalversion.ui.DetailFidelizacionNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;
import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tarea asíncrona utilizada para sincronizar todas las notificaciones disponibles desde el servidor.
 * Se utiliza en el servicio ContentSyncService.
 *
 */
public final class NotificationSyncTask extends AsyncTask<Boolean, Void, SyncResult> {

	/**
	 * Built in onPreExecute on the UI thread and read by executeRequest on the worker thread, so
	 * it is null until onPreExecute has run.
	 */
	StringBuilder url;
	
	/**
	 * Identificador del usuario para las notificaciones personales.
	 */
	public String userId;
	/**
	 * Indica si se sincronizan las notificaciones personales del usuario.
	 */
	public boolean isPersonal=false;
	
	/**
	 * Referencia al servicio para acceder a la informacion que comparten tanto la actividad como el servicio.
	 */
	final ContentSyncService service;

	/**
	 * Constructor de la tarea.
	 * @param service Instancia de ContentSyncService.
	 */
	public NotificationSyncTask(ContentSyncService service) {
		this.service = service;
	}
	
	/**
	 * Lee un stream (como el recibido en una respuesta HTTP) y lo devuelve convertido a String.
	 * @param stream Tipo InputStream destinado ser leido.
	 * @return Datos contenidos en el InputStream transformados a tipo String.
	 */
	private static String readStream(InputStream stream) {
		
		// readLine strips line terminators, so the lines are joined with no separator; the JSON
		// parser does not need them. Null is returned on a read error, and the stream is closed
		// either way.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sBuilder = new StringBuilder();

		try {
			
			String line = null;

			while ((line = reader.readLine()) != null) {
				sBuilder.append(line);
			}
			
			return sBuilder.toString();

		} catch (IOException exception) {
			ErrorLogger.log(exception);
		} finally {
			try {
				stream.close();
			} catch (IOException exception) {
				ErrorLogger.log(exception);
			}
		}

		return null;
		
	}

	/**
	 * Parsea una respuesta (String) formato JSON recibida del servidor y la convierte en una lista
	 * de tipo {@link Notification}.
	 * @param str Respuesta del servidor en formato JSON.
	 * @return Lista con todas las notificaciones disponibles para sincronizar. Null si ocurre una excepcion
	 * al parsear la respuesta JSON.
	 */
	private static List<Notification> parseNotifications(String str) {
		
		List<Notification> notifications = new ArrayList<Notification>();
		
		//El servidor devuelve un atributo llamado "id" el cual no lo entiende SQLite por lo que debemos
		//cambiar el alias a "_id"
		str = str.replace("\"id\":", "\"_id\":");

		try {

			//Crear un objeto JSON con toda la informacion de las notificaciones
			JSONObject obj = new JSONObject(str);
			JSONArray array = obj.getJSONArray("notifications");

			//Parsear cada objeto individualmente
			Gson gson = new Gson();
			final int count = array.length();
			for (int i = 0; i < count; i++) {
				Notification notification = gson.fromJson(array.getString(i), Notification.class);
				// The server sends dates in seconds; they are stored in milliseconds, e.g.
				// 1400000000 becomes 1400000000000.
				notification.setStartDate(notification.getStartDate() * 1000L);
				long endDate = (Long) notification.getEndDate(NotificationDateFormat.MILISECONDS) * 1000L;
				notification.setEndDate(endDate);
				// Notifications that have already expired on arrival are dropped; only those
				// ending strictly after now are kept.
				if (endDate > System.currentTimeMillis()) {
					notifications.add(notification);	
				}
			}

		} catch (JSONException exception) {
			ErrorLogger.log(exception);
			return null;
		}
		
		// An empty result is returned as null, so callers treat "nothing valid" the same as a
		// parse error, and the sync ends as NO_UPDATES.
		return (notifications.size() == 0)? null: notifications;
		
	}

	/**
	 * Elimina del dispositivo aquellas notificaciones que hayan caducado.
	 */
	private void deleteExpired() {

		// end_date is compared with currentTimeMillis, which matches the millisecond values stored
		// after parsing.
		final String[] projection = { NotificationsContract._ID, "end_date" };
		Cursor cursor = null;

		try {
			cursor = service.getContentResolver().query(
						NotificationsContract.contentUri,
						projection, 
						"end_date < ?", 
						new String[] {String.valueOf(System.currentTimeMillis())}, 
						null
					);

			if (cursor != null) {
				
				if (cursor.getCount() > 0) {
					ErrorLogger.log("Eliminar notificaciones caducadas...");
				}
				
				// Each row is deleted through its own item URI. The log line is written only when
				// the delete reports affected rows.
				while (cursor.moveToNext()) {
					
					long notificationId = cursor.getLong(cursor.getColumnIndex("_id"));
					Uri targetUri = ContentUris.withAppendedId(NotificationsContract.contentUri, notificationId);
					
					if (service.getContentResolver().delete(targetUri, null, null)>0) {
						ErrorLogger.log("Eliminada la notificacion con id " + notificationId);
					}
					
				}
				
			}
		
		} catch (Exception e) {

			// Failures are logged and swallowed, so expiry cleanup never changes the sync result.
			ErrorLogger.log(
					"Se ha producido una excepcion intentando eliminar las notificaciones caducadas"
				);
			ErrorLogger.log(e);
		 	
		} finally {
			
			if (cursor != null) {
				cursor.close();
			}
			
		}
		
	}
	
	/**
	 * Ejecuta un peticion HTTP hacia el servidor para obtener la informacion de las notificaciones que se esten sincronizando.
	 * @return HttpResponse con el resultado enviado por el servidor. Null si ocurre una excepcion.
	 */
	private HttpResponse executeRequest() {
		
		AppUtils.prepareNetworkAccess();
		String url = this.url.toString();		
		
		DefaultHttpClient client = null;
		HttpGet request  = null;
		HttpResponse response = null;

		request = new HttpGet(url);

		BasicHttpParams params = new BasicHttpParams();
		// 10 s to connect and 10 s without data before the request fails.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		client = new DefaultHttpClient(params);

		try {
			
			response = client.execute(request);
			
		} catch (Exception exception) {
			
			// Any failure returns null, which syncNotifications reports as INFO_NOT_AVAILABLE.
			request.abort();
			ErrorLogger.log(exception);
			
		}
		
		return response;
		
	}
	
	/**
	 * Realiza la sincronizacion de las notificaciones con el servidor y al final elimina aquellas notificaciones
	 * que hayan caducado.
	 * @return Estado final de la sincronizacion.
	 */
	private SyncResult syncNotifications(Boolean... params) {

		// execute must get at least one non-null Boolean, or this line throws. When it is true,
		// last_version_code is left unchanged.
		final boolean restart = params[0];
		SyncResult result = SyncResult.INFO_NOT_AVAILABLE;
		
		final HttpResponse response = executeRequest();
		// Expired rows are purged even when the server could not be reached.
		if (response==null) { deleteExpired(); return result; }

		switch (response.getStatusLine().getStatusCode()) {
		
			case 200:
			// 410 is handled exactly like 200.
			case 410:
				
				ErrorLogger.log("Hay nuevas notificaciones disponibles");
				final HttpEntity entity = response.getEntity();
				
				if (entity!=null) {
					//Se procesa el resultado
					try {
						
						final String jsonData = readStream(entity.getContent());
						if (jsonData!=null) {
							
							ContentSyncService.setNotifications(service, parseNotifications(jsonData));
							if (ContentSyncService.getNotifications(service)!=null) {
								
								// onPostExecute reads the count back as num_notifications.
								ContentSyncService.setNotificationCount(service, ContentSyncService.getNotifications(service).size());
								ErrorLogger.log("Descargadas " + ContentSyncService.getNotificationCount(service) + " notificaciones");
							
								// The list is non-empty here, so this ends as the highest version
								// among the kept notifications.
								int maxVersionCode = -1;
								Intent broadcast = null;
								
								//Guardar las notificaciones en la base de datos
								for (Notification notification : ContentSyncService.getNotifications(service)) {
									
									if (notification.getVersionCode()>maxVersionCode) {
										maxVersionCode = notification.getVersionCode();
									}
									
									notification.setContext(ContentSyncService.getAppContext(service));
									if (notification.alreadyExist()) {
										
										notification.update();
										// Whichever intent is created first is the one sent; a
										// later update or add never replaces it.
										if (broadcast==null) {
											broadcast = new Intent("com.welnetix.puublix.action.remote_update_notification");
											broadcast.putExtra("com.welnetix.puublix.extra.notification", notification);
											ErrorLogger.log("Instanciado Intent de actualizacion");
										}
										
									} else {
										
										notification.save();
										broadcast = (broadcast!=null)? broadcast: new Intent("com.welnetix.puublix.action.remote_add_notification");
										ErrorLogger.log("Instanciado Intent de agregacion");
										
									}
									
								}
								
								service.sendBroadcast(broadcast);
								
								if (!restart) {
									
									//Guardar el ultimo version_code registrado
									SharedPreferences.Editor editor = ContentSyncService.getPreferences(service).edit();
									// Stored as a string because onPreExecute reads it with
									// getString and appends it to the URL.
									editor.putString("last_version_code", String.valueOf(maxVersionCode));
									PreferenceCommitter.commit(editor);
									
									ErrorLogger.log("Nuevo last_version_code registrado: " + maxVersionCode);
									
								}
								
								result = SyncResult.NEW_NOTIFICATIONS;
								
							} else {
								result = SyncResult.NO_UPDATES;
							}
							
						}
						
					} catch (Exception exception) {
						
						ErrorLogger.log(exception);
						
					} finally {
						
						try {
							entity.consumeContent();
						} catch (IOException exception) {
							
							ErrorLogger.log(exception);
							
						}
						
					}
					
				}
				
				break;

			// Falls through to the break below. 423 and any other code keep INFO_NOT_AVAILABLE.
			case 204://HTTP_NO_CONTENT:
			case 404://HTTP_NOT_FOUND:
				
				ErrorLogger.log("No hay nuevas notificaciones disponibles");
				result = SyncResult.NO_UPDATES;
				
			case 423://HTTP_LOCKED:
				break;
				
			default: break;
				
		}
		
		// Expiry cleanup runs after every response, whatever its status.
		deleteExpired();
		
		return result;
		
	}
	
	/**
	 * Metodo interno de ejecucion de la tarea asincrona
	 */
	@Override
	protected SyncResult doInBackground(Boolean... params) {
		return syncNotifications(params);
	}

	/**
	 * Proceso que se ejecuta despues de realizarse la sincronizacion bajo varias circumstancias,
	 * dependiendo del estado final.
	 */
	@Override
	protected void onPostExecute(SyncResult result) {
		
		// A sync the activity asked for only broadcasts its result: no status-bar notification and
		// no rescheduling.
		if (service.requestedByActivity) {
		
			Intent resultIntent = new Intent("com.welnetix.puublix.action.ACTION_SYNC_RESULT");
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.welnetix.puublix.extra.sync_service_result", result);

			if (result==SyncResult.NEW_NOTIFICATIONS) {
				
				bundle.putInt("com.welnetix.puublix.extra.num_notifications", ContentSyncService.getNotificationCount(service));
				
			}
			
			resultIntent.putExtras(bundle);
			service.sendBroadcast(resultIntent);
			
		} else {
			
			// The is_user_registered flag is kept here and decides below between a detail screen
			// and the main screen with force_sync.
			ContentSyncService.setSyncInProgress(service, ContentSyncService.getPreferences(service).getBoolean("is_user_registered", false));

			if (result==SyncResult.NEW_NOTIFICATIONS) {
				
				Intent intent;
				
				// NEW_NOTIFICATIONS implies a non-empty list. More than one opens the main screen;
				// exactly one opens its own detail.
				if (ContentSyncService.getNotifications(service).size()>1) {
					
					intent = new Intent(ContentSyncService.getAppContext(service), PrincipalActivitySfh.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
				} else {
					
					final Notification notification = ContentSyncService.getNotifications(service).get(0);
					int notificationCategory = notification.getCategory();
					
					// Categories 8 and 7 open their detail only when the flag above is set;
					// otherwise the main screen is opened and forced to sync.
					if (notificationCategory==8) {
						
						if (ContentSyncService.isSyncInProgress(service)) {
							
							intent = new Intent(ContentSyncService.getAppContext(service), DetailFidelizacionNotificationActivitySfh.class);
							intent.putExtra("com.welnetix.puublix.extra.notification", notification);
							intent.putExtra("Color", "#f19300");
							intent.putExtra("ColorTrans", "#80f19300");
							intent.putExtra("com.welnetix.puublix.extra.from_status_bar", true);
							
						} else {
							
							intent = new Intent(ContentSyncService.getAppContext(service), PrincipalActivitySfh.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("com.welnetix.puublix.extra.force_sync", true);
							
						}
						
					} else if (notificationCategory==7) {
						
						if (ContentSyncService.isSyncInProgress(service)) {
							
							intent = new Intent(ContentSyncService.getAppContext(service), DetailNotificationActivitySfh.class);
							intent.putExtra("com.welnetix.puublix.extra.notification", notification);
							intent.putExtra("Color", "#f19300");
							intent.putExtra("ColorTrans", "#80f19300");
							intent.putExtra("com.welnetix.puublix.extra.from_status_bar", true);
							
						} else {
							
							intent = new Intent(ContentSyncService.getAppContext(service), PrincipalActivitySfh.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("com.welnetix.puublix.extra.force_sync", true);
							
						}
						
					} else {
						
						intent = new Intent(ContentSyncService.getAppContext(service), DetailNotificationActivitySfh.class);
						intent.putExtra("com.welnetix.puublix.extra.notification", notification);
						intent.putExtra("Color", "#e60037");
						intent.putExtra("ColorTrans", "#80e60037");
						intent.putExtra("com.welnetix.puublix.extra.from_status_bar", true);						
						
					}
					
				}
				
				if (ContentSyncService.getPreferences(service).getBoolean("issue_notification", true)) {

					final int numUpdates = ContentSyncService.getNotifications(service).size();
					String message = service.getResources()
							.getQuantityString(R.plurals.ticker_new_update, numUpdates, numUpdates);

					long when = System.currentTimeMillis();

					// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and
					// replaces its extras on every sync.
					PendingIntent contentIntent = 
							PendingIntent.getActivity(ContentSyncService.getAppContext(service), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					android.app.Notification note = 
							new android.app.Notification(R.drawable.ic_launcher, service.getResources().getString(R.string.app_name) + ": " + message, when);
					note.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
					note.defaults = android.app.Notification.DEFAULT_LIGHTS;

					if (ContentSyncService.getPreferences(service).getBoolean("issue_sound", true)) {
						note.defaults |= android.app.Notification.DEFAULT_SOUND;
					}
					if (ContentSyncService.getPreferences(service).getBoolean("issue_vibration", true)) {
						note.defaults |= android.app.Notification.DEFAULT_VIBRATE;
					}

					note.setLatestEventInfo(ContentSyncService.getAppContext(service), service.getResources().getString(R.string.app_name), message, contentIntent);
					note.number = numUpdates;

					NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
					// The fixed id 100 makes each sync replace the previous status-bar
					// notification instead of adding another.
					mNotificationManager.notify(100, note);
					
				}
				
			} else if (result==SyncResult.INFO_NOT_AVAILABLE && this.isPersonal) {//Error durante la sincronizacion
				// Only a failed personal sync is retried, with 60 passed to scheduleNextSync.
				service.scheduleNextSync(ContentSyncService.getAppContext(service), 60, true);
			}
		
		}		
		
		// The service is stopped after every outcome.
		service.stopRequested = true;
		service.stopSelf();
		
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		
		if(this.isPersonal)
		{
			url = new StringBuilder();
			url.append("https://www.service.example/api/PersonalNotification/");
			// A null userId is appended as the text "null".
			url.append(userId);
		}
		else
		{
			url = new StringBuilder();
			url.append("https://www.service.example/api/Notification/");
			url.append("APP_ID/");
			// When nothing has been saved yet, "0" is used.
			url.append(ContentSyncService.getPreferences(service).getString("last_version_code", "0"));
		}
		
		ErrorLogger.log("URL de servicio : " + url.toString());
		
	}

}
