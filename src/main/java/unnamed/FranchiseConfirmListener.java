/*
 * Handles the positive button of the franchise-number prompt. An empty field shows a toast, and no
 * network shows the network-error toast. Otherwise it builds an HTML-formatted mail body from the
 * user's saved profile and the shown notification, then starts a SendMailTask whose subject
 * carries the entered franchise number. Everything is read through the static accessors of the
 * detail activity held by the parent listener.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

/**
 * An on-click listener that takes the franchise number entered by the user
 * and launches a SendMailTask with the customer data
 *
 */
final class FranchiseConfirmListener implements DialogInterface.OnClickListener {

	final FranchiseDialogListener parent;
	private final EditText input;

	FranchiseConfirmListener(FranchiseDialogListener parent, EditText input) {
		this.parent = parent;
		this.input = input;
	}

	@Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The text is checked before the network, so an empty field never reaches the network
        // check or the mail; the numeric input type limits what can be typed but does not force a
        // value.
        if (TextUtils.isEmpty(this.input.getText().toString())) {
            Toast.makeText(DetailNotificationActivitySfh.getActivityContext(this.parent.activity), "Por favor,  introduzca un número de franquicia", Toast.LENGTH_SHORT).show();
        } else if (AppUtils.isNetworkAvailable(DetailNotificationActivitySfh.getActivityContext(this.parent.activity))) {
            try {
                // Each profile field comes from shared preferences with an empty-string default,
                // so a missing key becomes a blank entry in the mail rather than an error.
                String nombre = DetailNotificationActivitySfh.getSharedPrefs(this.parent.activity).getString("usuario", "");
                String apellido = DetailNotificationActivitySfh.getSharedPrefs(this.parent.activity).getString("apellido", "");
                String telefono = DetailNotificationActivitySfh.getSharedPrefs(this.parent.activity).getString("telefono", "");
                String email = DetailNotificationActivitySfh.getSharedPrefs(this.parent.activity).getString("email", "");
                String poblacion = DetailNotificationActivitySfh.getSharedPrefs(this.parent.activity).getString("poblacion", "");

                SendMailTask mail = new SendMailTask(this.parent.activity);
                // Lines are joined with <br> tags, so the body is laid out as HTML; the title and
                // description come from the notification currently shown in the activity.
                String array1 = "Datos de cliente:<br><br>" +
                        "Nombre: "+nombre+" "+apellido+"<br>"+
                		"Teléfono: "+telefono+"<br>"+
                		"Email: "+email+"<br>"+
                		"Localidad: "+poblacion+"<br>"+
                		"Titulo Notificacion: "+DetailNotificationActivitySfh.getNotification(this.parent.activity).getTitle()+"<br>"+
                		"Descripcion Notificación: "+DetailNotificationActivitySfh.getNotification(this.parent.activity).getDescription();
                mail.setContent(array1);
                mail.setSubject("Premio canjeado en franquicia nº " + this.input.getText().toString());
                mail.execute();
            } catch (Exception e) {}
        } else {
            Toast.makeText(DetailNotificationActivitySfh.getActivityContext(this.parent.activity), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
