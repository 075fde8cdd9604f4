/*
 * Content provider over four tables (notifications, images, videos, locations) held in the
 * database opened by NotificationsDatabaseHelper. Each operation matches the URI to a code through
 * uriMatcher. Collection URIs act on the whole table with the caller's selection; item URIs add an
 * _id condition taken from the second path segment. query first checks the requested projection
 * against a per-table column list, then builds the query with SQLiteQueryBuilder, a projection map
 * and the contract's default sort. insert accepts only collection URIs and update only
 * notification URIs. Writes call notifyChange, and query cursors register on their URI, so
 * observers see the changes.
 */
package net.welnetix.profesionalversion.components.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.ImagesContract;
import unnamed.LocationsContract;
import unnamed.NotificationsContract;
import unnamed.VideosContract;
import unnamed.NotificationsDatabaseHelper;

/**
 * 
 * <p/>
 * Proveedor de contenido para las tablas de notificaciones en la base de datos local del dispositivo
 * <p/>
 */
public class NotificationsProvider extends ContentProvider{
	/**
	 * Maps URIs of authority net.welnetix.provider.profesionalversion to the codes below; "/#" forms
	 * match only a numeric id segment.
	 */
	private static final UriMatcher uriMatcher;
    /**
     * Identity maps handed to SQLiteQueryBuilder; with a map set, a null projection expands to the
     * map's columns.
     */
    private static HashMap<String, String> notificationsProjection;
    private static HashMap<String, String> imagesProjection;
    private static HashMap<String, String> videosProjection;
    private static HashMap<String, String> locationsProjection;
    /**
     * Each table has a collection code and an item code, the item form matching only a numeric id
     * segment.
     */
    private static final int NOTIFICATIONS = 1;
    private static final int NOTIFICATION_ITEM = 2;
    private static final int IMAGES = 3;
    private static final int IMAGE_ITEM = 4;
    private static final int VIDEOS = 5;
    private static final int VIDEO_ITEM = 6;
    private static final int LOCATIONS = 7;
    private static final int LOCATION_ITEM = 8;
    /**
     * Created in onCreate, which the framework runs before any other call.
     */
    private NotificationsDatabaseHelper databaseHelper;

    static {
        // Unmatched URIs return NO_MATCH, which sends every operation to its default branch and an
        // IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "notifications", NOTIFICATIONS);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "notifications/#", NOTIFICATION_ITEM);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "images", IMAGES);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "images/#", IMAGE_ITEM);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "videos", VIDEOS);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "videos/#", VIDEO_ITEM);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "locations", LOCATIONS);
        uriMatcher.addURI("net.welnetix.provider.profesionalversion", "locations/#", LOCATION_ITEM);
        
        // Built once in the static block and shared by every instance.
        notificationsProjection = new HashMap<String, String>();
        notificationsProjection.put("_id", "_id");
        notificationsProjection.put("version", "version");
        notificationsProjection.put("id_category", "id_category");
        notificationsProjection.put("created_at", "created_at");
        notificationsProjection.put("start_date", "start_date");
        notificationsProjection.put("end_date", "end_date");
        notificationsProjection.put("title", "title");
        notificationsProjection.put("description", "description");
        notificationsProjection.put("cover_image", "cover_image");
        notificationsProjection.put("is_new", "is_new");
        
        imagesProjection = new HashMap<String, String>();
        imagesProjection.put("_id", "_id");
        imagesProjection.put("id_notification", "id_notification");
        imagesProjection.put("image_url", "image_url");
        
        videosProjection = new HashMap<String, String>();
        videosProjection.put("_id", "_id");
        videosProjection.put("id_notification", "id_notification");
        videosProjection.put("url_video", "url_video");
        
        locationsProjection = new HashMap<String, String>();
        locationsProjection.put("_id", "_id");
        locationsProjection.put("id_notification", "id_notification");
        locationsProjection.put("country", "country");
        locationsProjection.put("city", "city");
        locationsProjection.put("address", "address");
        locationsProjection.put("alias", "alias");
        locationsProjection.put("latitude", "latitude");
        locationsProjection.put("longitude", "longitude");
    }

    @Override
    public int delete(final Uri uri, final String where, final String[] whereArgs) {
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count;
        String keyColumn;
        String tableName;
        // For "notifications/7" the path segments are ["notifications", "7"], so index 1 yields
        // "7".
        int idSegmentIndex = 1;

        // Set only by the collection cases, which then fall through to share table and key column
        // with the item case.
        boolean isCollection = false;
        
        //los casos de coleccion continuan en el de elemento para compartir tabla y columna
        switch (uriMatcher.match(uri)) {
        case NOTIFICATIONS:
            isCollection = true;            
        case NOTIFICATION_ITEM:
        	keyColumn = "_id";
            tableName = "tbl_notifications";
            break;

        case IMAGES:
        	isCollection = true;            
        case IMAGE_ITEM:
        	keyColumn = "_id";
            tableName = "tbl_images";
            break;

        case VIDEOS:
        	isCollection = true;            
        case VIDEO_ITEM:
        	keyColumn = "_id";
            tableName = "tbl_videos";
            break;
            
        case LOCATIONS:
        	isCollection = true;            
        case LOCATION_ITEM:
        	keyColumn = "_id";
            tableName = "tbl_locations";
            break;
            
        default:
            throw new IllegalArgumentException("URI desconocida: " + uri);
        }

        // The caller's where is used as is; a null where deletes every row of the table.
        if (isCollection) {
            count = db.delete(tableName, where, whereArgs);
        }
        else {
            // The id is always numeric because of the "/#" pattern; deleting images/7 with where
            // "x=?" runs "_id=7 AND (x=?)", and the parentheses keep an OR in the caller's clause
            // inside the id restriction.
            String itemId = uri.getPathSegments().get(idSegmentIndex);
            count = db.delete(tableName,
                keyColumn + "=" + itemId + (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""),
                whereArgs);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(final Uri uri) {
    	// Holds a MIME type rather than a table name: "dir" types for collection URIs, "item"
    	// types for single rows.
    	String tableName = null;

        switch (uriMatcher.match(uri)) {
	        case NOTIFICATIONS:
	            tableName = "vnd.android.cursor.dir/vnd.publiapp.notifications";
	            break;
	
	        case NOTIFICATION_ITEM:
	            tableName = "vnd.android.cursor.item/vnd.publiapp.notifications";
	            break;
	
	        case IMAGES:
	            tableName = "vnd.android.cursor.dir/vnd.publiapp.images";
	            break;
	
	        case IMAGE_ITEM:
	            tableName = "vnd.android.cursor.item/vnd.publiapp.images";
	            break;
	
	        case VIDEOS:
	            tableName = "vnd.android.cursor.dir/vnd.publiapp.videos";
	            break;
	
	        case VIDEO_ITEM:
	            tableName = "vnd.android.cursor.item/vnd.publiapp.videos";
	            break;
	            
	        case LOCATIONS:
	            tableName = "vnd.android.cursor.dir/vnd.publiapp.locations";
	            break;
	
	        case LOCATION_ITEM:
	            tableName = "vnd.android.cursor.item/vnd.publiapp.locations";
	            break;
	
	        default:
	            throw new IllegalArgumentException("URI desconocida: " + uri);
        }

        return tableName;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues initialValues) {    	

    	// Only collection URIs reach an insert; an item URI falls to the default branch and
    	// throws.
    	String tableName;
        SQLiteDatabase db = databaseHelper.getWritableDatabase();        
        // SQLiteDatabase.insert returns -1 on failure, so any result not above 0 ends in the
        // SQLException below.
        long rowId = 0;
        switch (uriMatcher.match(uri)) {        
        	case NOTIFICATIONS:
        		tableName = "tbl_notifications";
                rowId = db.insert(tableName, null, initialValues);
        		break;
        	case IMAGES:
        		tableName = "tbl_images";
                rowId = db.insert(tableName, null, initialValues);
            	break;
        	case VIDEOS:
        		tableName = "tbl_videos";
                rowId = db.insert(tableName, null, initialValues);
            	break;
        	case LOCATIONS:
        		tableName = "tbl_locations";
                rowId = db.insert(tableName, null, initialValues);
            	break;
            default:	
            	throw new IllegalArgumentException("URI desconocida: " + uri);
        }

        if (rowId > 0) {
            // A new row 12 inserted through the notifications URI yields that URI with "/12"
            // appended, which is what observers are notified of and what the caller gets back.
            Uri insertedItemUri = ContentUris.withAppendedId(uri, rowId);

            getContext().getContentResolver().notifyChange(insertedItemUri, null);
            return insertedItemUri;
        }

        throw new SQLException("Error al insertar fila en " + uri);
    }

    @Override
    public boolean onCreate() {
        // The helper receives the provider itself as well as the context.
        databaseHelper = new NotificationsDatabaseHelper(this, getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, 
    	final String[] selectionArgs, final String sortOrder) {
        Set<String> columnsSet;
        Set<String> requestedColumnsSet;
        // Per table, the only column names a caller may request.
        String[] allowedColumns = null;

        switch (uriMatcher.match(uri)) {
        	case NOTIFICATIONS:
        	case NOTIFICATION_ITEM:
                allowedColumns = new String[] {
                    "_id", "version", "id_category", 
                    "created_at", "start_date", "end_date",
                    "title", "description", "cover_image",
                    "is_new"
                };
                break;
                
        	case IMAGES:
        	case IMAGE_ITEM:
                allowedColumns = new String[] {
                    "_id", "id_notification", "image_url"
                };
                break;
                
        	case VIDEOS:
        	case VIDEO_ITEM:
                allowedColumns = new String[] {
                    "_id", "id_notification", "url_video"
                };
                break;
                
        	case LOCATIONS:
        	case LOCATION_ITEM:
                allowedColumns = new String[] {
                    "_id", "id_notification", "country",
                    "city", "address", "alias",
                    "latitude", "longitude"
                };
                break;
                
            default:
                throw new IllegalArgumentException("URI desconocida: " + uri);
        }

        //comprueba que si se ha especificado una proyeccion, jamas contenga 
        //columnas que no estan incluidas dentro de la cadena de columnas permitidas.
        //Esa situacion arrojara una excepcion.
        if (projection != null) {
            // Compared as sets, so repeats collapse; {"_id", "title"} passes for notifications
            // while {"_id", "url_video"} throws.
            requestedColumnsSet = new HashSet<String>(Arrays.asList(projection));
            columnsSet = new HashSet<String>(Arrays.asList(allowedColumns));

            if (!columnsSet.containsAll(requestedColumnsSet)) {
                throw new IllegalArgumentException("Columnas desconocidas en la proyeccion de "+ uri);
            }
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String orderBy;
        // Matched again because the column check above did not keep the code.
        int match = uriMatcher.match(uri);
        switch (match) {
	        case NOTIFICATIONS:
	        case NOTIFICATION_ITEM:
	            qb.setTables("tbl_notifications");
	            orderBy = NotificationsContract.defaultSortOrder;
	            qb.setProjectionMap(notificationsProjection);
	            if (match == NOTIFICATION_ITEM) {
	                // appendWhere text is ANDed with the caller's selection, so an item query
	                // narrows the caller's filter to that row.
	                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	            }
	            break;	            
	            
	        case IMAGES:
	        case IMAGE_ITEM:
	            qb.setTables("tbl_images");
	            orderBy = ImagesContract.defaultSortOrder;
	            qb.setProjectionMap(imagesProjection);
	            if (match == IMAGE_ITEM) {
	                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	            }
	            break;
	            
	        case VIDEOS:
	        case VIDEO_ITEM:
	            qb.setTables("tbl_videos");
	            orderBy = VideosContract.defaultSortOrder;
	            qb.setProjectionMap(videosProjection);
	            if (match == VIDEO_ITEM) {
	                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	            }
	            break;
	            
	        case LOCATIONS:
	        case LOCATION_ITEM:
	            qb.setTables("tbl_locations");
	            orderBy = LocationsContract.defaultSortOrder;
	            qb.setProjectionMap(locationsProjection);
	            if (match == LOCATION_ITEM) {
	                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
	            }
	            break;
            
            default:
                throw new IllegalArgumentException("URI desconocida "+ uri);
        }

        // A caller's sort order replaces the contract default; null or empty keeps the default.
        if  (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // No grouping or having clause is applied.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Ties the cursor to the queried URI so it hears the notifyChange calls made by insert,
        // update and delete.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
    	// Only the notifications table can be updated; other URIs throw.
    	SQLiteDatabase db = databaseHelper.getWritableDatabase();        
        int rowCount;

        switch (uriMatcher.match(uri)) {        
        	case NOTIFICATIONS:
        		rowCount = db.update("tbl_notifications", values, selection, selectionArgs);
        		break;
        	case NOTIFICATION_ITEM:
        		// Same id-plus-selection pattern as delete: item 5 with selection "is_new=?"
        		// updates where "_id=5 AND (is_new=?)".
        		String itemId = uri.getPathSegments().get(1);
        		rowCount = db.update("tbl_notifications", values,
        			"_id=" + itemId + (!TextUtils.isEmpty(selection) 
        			? " AND (" + selection + ")" : ""), selectionArgs 
	            );
	            break;
            default:	
            	throw new IllegalArgumentException("URI desconocida: " + uri);
        }

        // Notified with the request URI even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowCount;
    }
}
