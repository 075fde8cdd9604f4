package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Define la constante de la ruta que se debe usar para apuntar al proveedor de contenidos
 * de las notificaciones.<br>
 * Tambien define el orden de acceso por defecto para las consultas a las notificaciones
 *
 */
public final class NotificationsContract implements BaseColumns {

	/**
	 * Define la ruta hacia el proveedor de contenidos.
	 */
	public static final Uri contentUri = Uri.parse("content://net.welnetix.provider.profesionalversion/notifications");
	/**
	 * Define el orden por defecto en el que se deben ejecutar las consultas hacia la base de datos en el proveedor.
	 */
	public static final String defaultSortOrder = 
			String.format("%s, %s DESC", "is_new", "created_at");
	 
}
