package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.customcontrols.FacebookTextView;

/**
 * Listener invocado al iniciar sesion en facebook desde un control {@link FacebookTextView}
 *
 */
public final class FacebookTextViewLoginListener implements FacebookDialogListener {

	/**
	 * Referencia al contexto de la aplicacion ({@link Context}
	 */
	private final Context context;
	
	/**
	 * Referencia al control que hizo la invocacion
	 */
	final FacebookTextView view;
	
	/**
	 * Objeto con que intentara autenticar el usuario en facebook
	 */
	private final FacebookSession session;
	
	/**
	 * Indica el version_code de la notificacion a compartir tras iniciar sesion
	 */
	private final String versionCode;
	
	/**
	 * Constructor de la clase.
	 * @param view Referencia al control que hizo la invocacion.
	 * @param session Objeto con el que intentara autenticar el usuario en facebook.
	 * @param versionCode Indica el version_code de la notificacion a compartir.
	 * @param context Referencia al contexto de la aplicacion ({@link Context}
	 */
	public FacebookTextViewLoginListener(FacebookTextView view, FacebookSession session, String versionCode, Context context) {
		this.context = context;
		this.session = session;
		this.versionCode = versionCode;
		this.view = view;
	}
	
	/**
	 * Notificacion disparada despues de terminar el dialogo interactivo de iniciar sesion.
	 * (No utilizado)
	 */
	@Override
	public void onCancel() { }

	/**
	 * Metodo disparado despues de que el dialogo de iniciar sesion haya terminado.
	 */
	@Override
	public void onComplete(Bundle values) {		
		
		// The values bundle is not read. The token and its expiry are taken from the view's
		// Facebook object and saved before login is called.
		SharedPreferences.Editor editor = FacebookTextView.getPreferences(view).edit();
		editor.putString("access_token", FacebookTextView.getFacebook(view).getAccessToken());
		editor.putLong("access_expires", FacebookTextView.getFacebook(view).getAccessExpires());
		PreferenceCommitter.commit(editor);
		
		// publish receives the same session, version code and context this listener was built with.
		view.publish(session, versionCode, context);
		
	}

	/**
	 * Metedo disparado cuando el dialogo de iniciar sesion no se completo.
	 */
	@Override
	public void onDialogError(FacebookDialogError error) {
		// Dialog errors and exceptions show the same toast; a cancel shows nothing and saves no
		// token.
		view.showToast(R.string.facebook_error);
	}

	/**
	 * Metodo disparado cuando se produjo una excepcion durante el dialogo para iniciar sesion.
	 */
	@Override
	public void onDialogException(FacebookDialogException exception) {
		view.showToast(R.string.facebook_error);
		exception.getMessage();
	}
	
}
