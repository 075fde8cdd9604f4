package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.components.DeleteNotificationService;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

/**
 * Listener asociado al menu QuickAction de la vista de detalle.
 * Para la opcion 3 pide el numero de franquicia si la notificacion
 * es de Enhorabuena; si no, borra la notificacion.
 * 
 *
 */
public final class FranchiseDialogListener implements QuickActionListener {
	final DetailNotificationActivitySfh activity;

	/**
	 * Only option 3 does anything. If the shown title contains "ENHORABUENA" (case-sensitive), it
	 * asks for a franchise number; otherwise it deletes the notification.
	 */
	@Override
	public final void onQuickAction(int itemId) {
		if (itemId == 3) {
			String text = DetailNotificationActivitySfh.getTitleView(this.activity).getText().toString();
			if (text.contains("ENHORABUENA")) {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle("Franquicias");
				alert.setMessage("Introduzca número de franquicia");

				// Set an EditText view to get user input
				final EditText input = new EditText(activity);
				// Numeric keyboard only; an empty entry is rejected in FranchiseConfirmListener.
				input.setInputType(InputType.TYPE_CLASS_NUMBER);
				LayoutParams lp = new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				input.setPadding(5, 5, 5, 5);

				input.setLayoutParams(lp);
				alert.setView(input);

				alert.setIcon(R.drawable.ic_launcher);
				alert.setPositiveButton("Aceptar",
						new FranchiseConfirmListener(this, input));
				alert.setNegativeButton("Cancelar", new DialogCancelListener(this));
				alert.show();
			} else {
				// Deletion runs in DeleteNotificationService, and the id must parse as a long.
				Intent i = new Intent(DetailNotificationActivitySfh.getActivityContext(activity),
						DeleteNotificationService.class);
				long notificationId = Long.parseLong(DetailNotificationActivitySfh.getNotification(activity).get_id());
				i.putExtra("com.welnetix.puublix.extra.notification_id", notificationId);
				activity.startService(i);
				AppUtils.hideKeyboard(DetailNotificationActivitySfh.getActivityContext(activity));
			}
		}

	}

	public FranchiseDialogListener(DetailNotificationActivitySfh activity) {
		super();
		this.activity = activity;
	}

}
