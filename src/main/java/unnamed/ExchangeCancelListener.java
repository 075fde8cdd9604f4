/*
 * Negative-button handler of the exchange confirmation dialog built by ExchangeClickListener; a
 * click only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ExchangeCancelListener implements DialogInterface.OnClickListener {
	
	final ExchangeClickListener parent;
	
	ExchangeCancelListener(final ExchangeClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismiss
		dialog.dismiss();
	}
}
