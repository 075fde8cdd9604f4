package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import net.welnetix.profesionalversion.components.provider.NotificationsProvider;

/**
 * Clase para crear la base de datos de notificaciones. Utilizada por {@link NotificationsProvider}.
 *
 */
public final class NotificationsDatabaseHelper extends SQLiteOpenHelper {

	
	final NotificationsProvider provider;
	
	/**
	 * Constructor de la clase.
	 * @param provider Proveedor de contenidos que utiliza la base de datos
	 * @param context Objeto de tipo Context
	 */
	public NotificationsDatabaseHelper(NotificationsProvider provider, Context context) {
		// Schema version 5. Raising it runs onUpgrade, which drops every table and recreates it
		// empty.
		super(
				context, 
				"puublix_notifications.db", 
				null, 
				5
			);
		
		this.provider = provider;
		
	}

	/**
	 * Metodo disparador al crear la base de datos (en la primera vez).
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		ErrorLogger.log("Creando base de datos...");
		StringBuilder ddl = new StringBuilder();
		
		//Crear tabla notificaciones
		ddl.append("CREATE TABLE tbl_notifications (");
		// TEXT key, because the server's id is stored as received after being renamed to "_id"
		// during parsing.
		ddl.append("_id TEXT NOT NULL PRIMARY KEY,");//Identificador unico
		ddl.append("version INTEGER,");//Version code
		ddl.append("id_category INTEGER,");//Id categoria
		ddl.append("created_at INTEGER,");//Fecha de creacion
		ddl.append("start_date INTEGER,");//Fecha de inicio
		ddl.append("end_date INTEGER,");//Fecha final
		ddl.append("title TEXT,");//Titulo
		ddl.append("description TEXT,");//Texto
		ddl.append("cover_image TEXT,");//Imagen de portada
		ddl.append("is_new INTEGER");//Flag de nueva o no
		ddl.append(");");
		
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		//Crear tabla imagenes
		ddl.append("CREATE TABLE tbl_images (");
		ddl.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");//Identificador unico autoincremental
		ddl.append("id_notification TEXT,");//Identificador de la notificacion
		ddl.append("image_url TEXT");//Direccion de la imagen
		ddl.append(");");
		
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		//Crear tabla videos
		ddl.append("CREATE TABLE tbl_videos (");
		ddl.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");//Identificador unico autoincremental
		ddl.append("id_notification TEXT,");//Identificador de la notificacion
		ddl.append("url_video TEXT");//Direccion del video
		ddl.append(");");
		
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		//Crear tabla ubicaciones
		ddl.append("CREATE TABLE tbl_locations (");
		ddl.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");//Identificador unico autoincremental
		ddl.append("id_notification TEXT,");//Identificador de la notificacion
		ddl.append("country TEXT,");//Pais
		ddl.append("city TEXT,");//Ciudad
		ddl.append("address TEXT,");//Direccion
		ddl.append("alias TEXT,");//Alias de la tienda
		ddl.append("latitude TEXT,");//Latitud
		ddl.append("longitude TEXT");//Longitud
		ddl.append(");");
		
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		//Triggers
		ddl.append("CREATE TRIGGER delete_records_from_tbl_images ");
		ddl.append("BEFORE DELETE ON tbl_notifications ");
		ddl.append("FOR EACH ROW ");
		ddl.append("BEGIN ");
		ddl.append("DELETE FROM tbl_images ");
		ddl.append("WHERE tbl_images.id_notification");
		ddl.append(" = OLD._id; ");
		ddl.append("END;");
		
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		ddl.append("CREATE TRIGGER delete_records_from_tbl_videos ");
		ddl.append("BEFORE DELETE ON tbl_notifications ");
		ddl.append("FOR EACH ROW ");
		ddl.append("BEGIN ");
		ddl.append("DELETE FROM tbl_videos ");
		ddl.append("WHERE tbl_videos.id_notification");
		ddl.append(" = OLD._id; ");
		ddl.append("END;");
		
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		ddl.append("CREATE TRIGGER delete_records_from_tbl_locations ");
		ddl.append("BEFORE DELETE ON tbl_notifications ");
		ddl.append("FOR EACH ROW ");
		ddl.append("BEGIN ");
		ddl.append("DELETE FROM tbl_locations ");
		ddl.append("WHERE tbl_locations.id_notification");
		ddl.append(" = OLD._id; ");
		ddl.append("END;");
		
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		ErrorLogger.log("Base de datos creada correctamente.");
		
	}

	/**
	 * Metod disparador para actualizar la base de datos.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Sets last_version_code to one less than the smallest stored version, so the next sync
		// requests again every notification still held. For example, a minimum of 12 stores 11.
		// This must run before the drops, while the rows still exist.
		ErrorLogger.log("Reestableciendo version_code...");
		
		int lastVersionCode = 0;
		
		//Obtener el ultimo version_code disponible en la base de datos
		final Cursor cursor = 
				db.query(
						"tbl_notifications",
						new String[] {"min(version)"},
						null,
						null,
						null,
						null,
						null,
						null
					);
		
		// An aggregate query always yields one row, so this only guards against a null cursor.
		if (cursor!=null && cursor.getCount()>0) {
			
			cursor.moveToFirst();
			lastVersionCode = cursor.getInt(0) - 1;
			cursor.close();
			
		}
		
		ErrorLogger.log("version_code actualizado a " + lastVersionCode);
		
		Context context = provider.getContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		//Actualizar la preferencia en las preferencias compartidas
		editor.putString("last_version_code", String.valueOf(lastVersionCode));
		// The preference is committed before the tables are dropped. If the upgrade fails
		// afterwards, the lowered version code remains.
		PreferenceCommitter.commit(editor);
		
		ErrorLogger.log("Ejecutar actualizacion de la base de datos...");
		
		StringBuilder ddl = new StringBuilder();
		
		//Actualizacion de las tablas
		ddl.append("DROP TABLE IF EXISTS tbl_notifications");
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);

		ddl.append("DROP TABLE IF EXISTS tbl_images;");
		ddl.append("DROP TRIGGER IF EXIST tbl_images.delete_records_from_tbl_images;");
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		ddl.append("DROP TABLE IF EXISTS tbl_videos;");
		ddl.append("DROP TRIGGER IF EXIST tbl_videos.delete_records_from_tbl_videos;");
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		ddl.append("DROP TABLE IF EXISTS tbl_locations;");
		ddl.append("DROP TRIGGER IF EXIST tbl_locations.delete_records_from_tbl_locations;");
		db.execSQL(ddl.toString());
		ErrorLogger.log(ddl.toString());
		ddl.setLength(0);
		
		// Recreates the tables and triggers empty; the next sync fills them again from the lowered
		// version code.
		this.onCreate(db);
		
	}

}
