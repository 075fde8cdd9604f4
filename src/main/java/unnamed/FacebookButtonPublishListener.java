package unnamed;

import android.content.Context;
import android.os.Bundle;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.customcontrols.FacebookButton;

/**
 * Listener invocado al compartir informacion en facebook desde un control {@link FacebookButton}
 *
 */
public final class FacebookButtonPublishListener implements FacebookDialogListener {

	/**
	 * Referencia al control que realizo la invocacion.
	 */
	final FacebookButton button;
	
	/**
	 * Referencia al contexto de la aplicacion
	 */
	private final Context context;
	
	/**
	 * Indica el valor del vesion_code de la notificacion a compartir
	 */
	private final String versionCode;
	
	/**
	 * Constructor de la clase.
	 * @param button Referencia al control que realiza la invocacion.
	 * @param context Referencia al contexto de la aplicacion.
	 * @param versionCode Indica el version_code de la notificacion.
	 */
	public FacebookButtonPublishListener(FacebookButton button, String versionCode, Context context) {
		// An empty version code means there is nothing to report to the server.
		this.button = button;
		this.versionCode = versionCode;
		this.context = context;
	}
	
	/**
	 * Notificacion disparada despues de terminar el dialogo interactivo de compartir.
	 * (No utilizado)
	 */
	@Override
	public void onCancel() { }

	/**
	 * Metodo disparado despues de que el dialogo de compartir haya terminado.
	 */
	@Override
	public void onComplete(Bundle values) {

		// Without a post_id, nothing is shown and nothing is sent.
		String postId = values.getString("post_id");
		if (postId != null) {
			button.showToast(R.string.facebook_confirm_publish);
			// The share is reported to the server only when a version code is present, tagged with
			// network "FB".
			if (!versionCode.equals("")) {
				ShareNotificationTask task = new ShareNotificationTask();
				task.setVersionCode(versionCode);
				task.setNetwork("FB");
				task.setContext(context);
				task.execute();
			}
		}
		
	}

	/**
	 * Metedo disparado cuando el dialogo de compartir no se completo.
	 */
	@Override
	public void onDialogError(FacebookDialogError error) {
		// Dialog errors and exceptions show the same toast; a cancel shows nothing.
		button.showToast(R.string.facebook_error);
	}

	/**
	 * Metodo disparado cuando se produjo una excepcion durante el dialogo de compartir.
	 */
	@Override
	public void onDialogException(FacebookDialogException exception) {
		button.showToast(R.string.facebook_error);
	}

	
}
