/*
 * Positive-button handler of the exchange confirmation. When the network is available, it builds
 * an ExchangeTask for the adapter, turns on its progress dialog, gives it the item id at the
 * stored position and starts it; otherwise it shows a no-network toast.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;

final class ExchangeConfirmListener implements DialogInterface.OnClickListener {
	private final int position;
	
	final ExchangeClickListener parent;
	
	ExchangeConfirmListener(final ExchangeClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (AppUtils.isNetworkAvailable(this.parent.adapter.activity)) {
			try {
				// Purchase item
				ExchangeTask exchangeTask = new ExchangeTask(this.parent.adapter);
				// Enable progress
				exchangeTask.enableProgress();
				
				exchangeTask.setItemId(this.parent.adapter.items.get(position).id);
				
				// The endpoint is the single execute argument that exchangePoints reads as
				// strings[0]; if anything before dismiss throws, the exception is swallowed and
				// the dialog stays open.
				exchangeTask.execute("https://api.loyalty-points.example/api/points/purchaseitem/format/json");
				// Dismiss dialog
				dialog.dismiss();
	        } catch (Exception e) {
	        	
			}
		} else {
        	// Show no network message
        	Toast.makeText(this.parent.adapter.activity, 
        			R.string.error_network_not_available,
        			Toast.LENGTH_SHORT).show();
        }
	}
}
