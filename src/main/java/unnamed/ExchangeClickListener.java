/*
 * Handles a tap on a reward row's exchange button. If the item at the stored position still has
 * stock, it shows a yes/no confirmation dialog whose buttons hand off to the confirm and cancel
 * listeners; otherwise it shows a short no-stock toast. The position is captured when getView
 * binds the row.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;

final class ExchangeClickListener implements View.OnClickListener {

	private final int position;
	
	final RewardsAdapter adapter;
	
	ExchangeClickListener(final RewardsAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Stock is held as a string: "0" takes the toast branch, and a non-numeric value makes
		// parseInt throw NumberFormatException.
		if (Integer.parseInt(this.adapter.items.get(position).stock) != 0) {
			// Exchange confirmation
			AlertDialog alertDialog = new AlertDialog.Builder(this.adapter.activity)
	          .setTitle(this.adapter.activity.getResources().getString(R.string.canjear_puntos))
	          .setMessage(this.adapter.activity.getResources().getString(R.string.canjear_puntos_question))
	          .setPositiveButton(android.R.string.yes, new ExchangeConfirmListener(this, position))
	          .setNegativeButton(android.R.string.no, new ExchangeCancelListener(this))
	          .setIcon(R.drawable.ic_launcher)
	          .show();
		} else {
			// No stock message
			Toast.makeText(this.adapter.activity, 
					this.adapter.activity.getResources().getString(R.string.canjear_puntos_no_stock), 
					Toast.LENGTH_SHORT).show();
		}
	}

}
