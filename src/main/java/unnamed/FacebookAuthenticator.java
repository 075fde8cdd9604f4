package unnamed;

import android.content.Context;

/**
 * Interface con los metodos base para autenticar a un usuario mediante facebook.
 *
 */
public interface FacebookAuthenticator {
	
	/**
	 * Autentica al usuario actual con Facebook
	 * @param session Sesion para obtener el accessToken
	 * @param versionCode Identificador unico de la notificacion que se comparte tras autenticar
	 * @param context El contexto de la aplicacion
	 */
	public void login(FacebookSession session, String versionCode, Context context);
		
	/**
	 * Comparte una notificacion en facebook del usuario actual.
	 * @param session Sesion para obtener el accessToken
	 * @param versionCode Identificador unico de la notificacion
	 * @param context El contexto de la aplicacion
	 */
	public void publish(FacebookSession session, String versionCode, Context context);

	/**
	 * Verifica si el usuario ya esta autenticado en facebook mediante el token de acceso
	 * @return TRUE si el usuario ya esta autenticado; FALSE si no.
	 */
	boolean isLoggedIn();

}
