/*
 * Negative-button handler for the franchise-number prompt; clicking it only cancels the dialog, so
 * no mail is sent.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final FranchiseDialogListener parent;
	
	DialogCancelListener(FranchiseDialogListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
