package net.welnetix.profesionalversion.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import unnamed.ErrorLogger;
import unnamed.ImagesContract;
import unnamed.LocationsContract;
import unnamed.NotificationDateFormat;
import unnamed.NotificationsContract;
import unnamed.VideosContract;

/**
 * Clase que representa una notificacion
 */
public class Notification extends NotificationBase implements Comparable<Notification> {
	/**
	 * Used by every database operation. setContext must be called before save, update, delete,
	 * markAsRead or alreadyExist.
	 */
	private Context mContext;

    //Indica si la notificacion esta seleccionada o no.
    private boolean mSelected;

    private String mTag;
	
	public Notification() { }
	
	/**
	 * Guarda en la base de datos las imagenes de la notificacion
	 * @param contentResolver
	 * 			ContentResolver usado para armar la consulta de insercion
	 */
	private void saveImages(ContentResolver contentResolver){
		// Inserts one tbl_images row per URI, in list order, and makes the first URI the cover
		// image. This needs mContext, because updateCoverImage uses it. A null or empty list
		// writes nothing and leaves the cover untouched.
		List<String> images = getURIImages();
		
		if(images != null && images.size() > 0){
			ContentValues values = null;
			
			String coverImage = null;
			for(int i = 0; i < images.size(); i++){
				String uri = images.get(i);
				
				if(i == 0){
					//Asumo que la primera imagen de la lista es la portada de la notificacion
					coverImage = uri;
				}
				
				values = new ContentValues();
				values.put("id_notification", get_id());
				values.put("image_url", uri);
				
				Uri inserted = contentResolver.insert(ImagesContract.contentUri, values);
				
				ErrorLogger.log("Registro insertado en la tabla tbl_images con id " + 
						inserted.getLastPathSegment() + 
						": " + uri);
			}
			
			if(coverImage != null) updateCoverImage(coverImage);
		}
	}
	
	/**
	 * Guarda en la base de datos las ubicaciones de la notificacion
	 * @param contentResolver
	 * 			ContentResolver usado para armar la consulta de insercion
	 */
	private void saveLocations(ContentResolver contentResolver){
		// Inserts one tbl_locations row per location. A null list writes nothing.
		List<NotificationLocation> locations = getLocations();
		
		if(locations != null){
			for(NotificationLocation location : locations){
				ContentValues values = new ContentValues();
				values.put("id_notification", get_id());
				values.put("country", location.getCountry());
				values.put("city", location.getCity());
				values.put("address", location.getAddress());
				values.put("alias", location.getAlias());
				values.put("latitude", location.getLatitude());
				values.put("longitude", location.getLongitude());
				
				Uri inserted = contentResolver.insert(LocationsContract.contentUri, values);
				
				ErrorLogger.log("Registro insertado en la tabla tbl_locations con id " + 
						inserted.getLastPathSegment());
			}
		}
	}
	
	/**
	 * Guarda en la base de datos los videos de la notificacion
	 * @param contentResolver
	 * 			ContentResolver usado para realizar la consulta de insercion
	 */
	private void saveVideos(ContentResolver contentResolver){
		// Inserts one tbl_videos row per video id. A null list writes nothing.
		List<String> videoIds = getVideos();
		
		if(videoIds != null){
			for(String videoId : videoIds){
				ContentValues values = new ContentValues();
				values.put("id_notification", get_id());
				values.put("url_video", videoId);
				
				Uri insertedUri = contentResolver.insert(VideosContract.contentUri, values);
				
				ErrorLogger.log("Registro insertado en la tabla tbl_videos con id " + 
						insertedUri.getLastPathSegment());
			}
		}
	}
	
	/**
	 * Actualiza la imagen de portara de la notificacion con el uri
	 * especificado.
	 * 
	 * @param coverImage
	 *            Uri de la imagen de tapa de la notificacion
	 */
	private void updateCoverImage(String coverImage){
		// get_id() must hold a decimal long, or Long.parseLong throws NumberFormatException. The
		// same rule applies to every method here that builds an id URI.
		Uri updateUri = 
				ContentUris.withAppendedId(
					NotificationsContract.contentUri, Long.parseLong(get_id()));
		
		ContentValues coverImageValues = new ContentValues();
		
		coverImageValues.put("cover_image", coverImage);
		
		mContext.getContentResolver().update(updateUri, coverImageValues, null, null);
	}
	
	/**
	 * 
	 * Establece el context que se utilizara al realizar operaciones con la base
	 * de datos
	 * 
	 * @param context
	 *            Contexto donde la actividad o el servicio estan creados
	 */
	public void setContext(Context context) {
		mContext = context;
	}

    /**
     * Verifica si la notificacion ya existe en la base de datos
     * @return 'true' si existe, 'false' en otro caso
     */
    public boolean alreadyExist(){
        if(mContext == null)
            throw new IllegalStateException(
                    "Antes de invocar al metodo debe " +
                    "asociar un contexto a la instancia de Notification " +
                    "a traves del metodo setContext(Context)");

        final String[] PROJECTION = new String[] { "_id" };
        boolean alreadyExists = false;

        // Queries only the row with this id. Any returned row counts as existing.
        Uri readUri = ContentUris.withAppendedId(
                NotificationsContract.contentUri,
                Long.parseLong(get_id()));

        Cursor cursor = mContext.getContentResolver().query(readUri, PROJECTION, null, null, null);

        if(cursor != null && cursor.getCount() > 0) alreadyExists = true;

        if(cursor != null) cursor.close();

        return alreadyExists;
    }

	/**
	 * Guarda la notificacion actual en la base de datos
	 * @return Id del registro de la notificacion guardado
	 */
	public long save(){
		// Unlike delete, update and markAsRead, save does not check mContext. setContext must come
		// first, or this line throws NullPointerException.
		ContentResolver contentResolver = mContext.getContentResolver();
		
		ContentValues values = new ContentValues();
		
		values.put("_id", get_id());
		values.put("version", getVersionCode());
		values.put("id_category", getCategory());
		// Stores the current time, not getCreationDate().
		values.put("created_at", 
				System.currentTimeMillis());
		values.put("start_date", getStartDate());
		// The cast selects the Long overload of put. getEndDate returns a boxed Long only for
		// MILISECONDS.
		values.put("end_date", 
				(Long)getEndDate(NotificationDateFormat.MILISECONDS));
		values.put("title", getTitle());
		values.put("description", getDescription());
		values.put("is_new", 1);
		
		Uri insertUri = contentResolver.insert(NotificationsContract.contentUri, values);
		
		// The row id comes from the last path segment of the returned URI. Images, videos and
		// locations are stored only when it is not -1.
		long id = Long.parseLong(insertUri.getLastPathSegment());
		
		ErrorLogger.log("Registro insertado en la tabla tbl_notifications con id " + 
				id);
		
		if(id != -1){
			saveImages(contentResolver);
			saveVideos(contentResolver);
			saveLocations(contentResolver);
		}
		
		return id;
	}

    /**
     * Elimina la notificacion actual de la base de datos
     * @return 'true' si pudo eliminar la notificacion, 'false' en otro caso
     */
    public boolean delete(){
        if(mContext == null)
            throw new IllegalStateException(
                    "Antes de invocar al metodo debe " +
                    "asociar un contexto a la instancia de Notification " +
                    "a traves del metodo setContext(Context)");

        Uri deleteUri = ContentUris.withAppendedId(
                NotificationsContract.contentUri,
                Long.parseLong(get_id()));

        int affected = mContext.getContentResolver().delete(deleteUri, null, null);

        return affected > 0;
    }

    public Object read(){
        throw new UnsupportedOperationException("Metodo no implementado");
    }
	
	public void setSelected(boolean selected){
        mSelected = selected;
    }

    public boolean isSelected(){
        return mSelected;
    }

    public void setTag(String tag){
        mTag = tag;
    }

    public String getTag(){
        return mTag;
    }

    public boolean markAsRead(){
        boolean updated = false;

        if(mContext == null)
            throw new IllegalStateException(
                    "Antes de invocar al metodo debe " +
                    "asociar un contexto a la instancia de Notification " +
                    "a traves del metodo setContext(Context)");

        Uri updateUri = ContentUris.withAppendedId(
                NotificationsContract.contentUri,
                Long.parseLong(get_id()));

        ContentValues values = new ContentValues();
        values.put("is_new", 0);

        int affected = mContext.getContentResolver().update(updateUri, values, null, null);

        updated = (affected > 0);

        return updated;
    }

    @Override
    public int compareTo(Notification another) {
        int result = 0;

        // Sorts the newest creation date first: when this instance is later, the result is
        // negative.
        long compareValue = another.getCreationDate() - getCreationDate();
        if(compareValue != 0)  result = Long.signum(compareValue);

        return result; // compare by Date
    }
	
	@Override
	public String toString(){
        // Requires a non-null title.
        return getTitle().toLowerCase();
	}

    public boolean update(){
        boolean success = false;

        if(mContext == null)
            throw new IllegalStateException(
                    "Antes de invocar al metodo debe " +
                            "asociar un contexto a la instancia de Notification " +
                            "a traves del metodo setContext(Context)");

        ContentResolver contentResolver = mContext.getContentResolver();

        Uri updateUri = ContentUris.withAppendedId(
                NotificationsContract.contentUri, Long.parseLong(get_id()));

        ContentValues values = new ContentValues();

        values.put("version", getVersionCode());
        values.put("id_category", getCategory());
        // Every update resets created_at to the current time.
        values.put("created_at",
                System.currentTimeMillis());
        values.put("start_date", getStartDate());
        values.put("end_date",
                (Long)getEndDate(NotificationDateFormat.MILISECONDS));
        values.put("title", getTitle());
        values.put("description", getDescription());
        values.put("cover_image", getCoverImage());
        values.put("is_new", isNew()? 1 : 0);

        int affected = contentResolver.update(updateUri, values, null, null);

        // Child rows are replaced, not merged: all images, videos and locations for this id are
        // deleted and then reinserted from the current lists. This happens even when the
        // notification row update affected nothing.
        contentResolver.delete(ImagesContract.contentUri,
                "id_notification = ?", new String[]{get_id()});

        contentResolver.delete(VideosContract.contentUri,
                "id_notification = ?", new String[]{get_id()});

        contentResolver.delete(LocationsContract.contentUri,
                "id_notification = ?", new String[]{get_id()});

        // saveImages runs after cover_image is written, so a non-empty image list replaces
        // getCoverImage() with the first image.
        saveImages(mContext.getContentResolver());
        saveVideos(mContext.getContentResolver());
        saveLocations(mContext.getContentResolver());

        success = affected > 0;

        ErrorLogger.log("Registro actualizado: " + Boolean.toString(success));
        
        return success;
    }
}
