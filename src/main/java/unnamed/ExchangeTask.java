/*
 * Sends an exchange request for one reward item on a background thread and reports the outcome on
 * the UI thread. onPreExecute optionally shows a non-cancelable progress dialog stored on the
 * adapter. doInBackground runs exchangePoints, which maps the HTTP status into resultCode, and
 * onPostExecute dismisses the dialog and branches on that code. enableProgress and setItemId must
 * be called before execute, since both values are read once the task starts.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.BuyedDialog;
import net.welnetix.profesionalversion.ui.FidelizacionActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class ExchangeTask extends AsyncTask<String, Void, String> {
	
	/** Result code when the item was exchanged. */
	private static final int EXCHANGE_OK = 1;
	
	/** Result code when the user has not enough points. */
	private static final int NO_ENOUGH_POINTS = 2;
	
	/** Result code when the request could not be made. */
	private static final int REQUEST_FAILED = 3;
	
	/**
	 * Supplies the activity, API key, device id, item list and shared progress dialog that every
	 * step of the task reads.
	 */
	final RewardsAdapter adapter;
	
	// Determine when to show progress
    private boolean showProgress = false;
    
    // Purchase item id from server.
    private String itemId = "";
    
    /** Result from server. **/
	int resultCode = 0;
	
	public ExchangeTask(final RewardsAdapter adapter) {
		this.adapter = adapter;
	}
	
	/** 
	 * Sends the exchange request to the server.
	 */
	private String exchangePoints(final String... strings) {
		// Stays empty when the request throws, so the caller then gets "" rather than null.
		String response = "";
		
		final HttpClient httpclient = new DefaultHttpClient();
		// The URL comes only from the first execute argument; calling execute with no arguments
		// throws ArrayIndexOutOfBoundsException here.
		final HttpPost httppost = new HttpPost(strings[0]);
		// Add api key for header
		httppost.addHeader("X-API-KEY", this.adapter.apiKey);
		
		try {
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			// The form carries the device id the adapter read from preferences and the item id
			// from setItemId, encoded as UTF-8.
			nameValuePairs.add(new BasicNameValuePair("idUserDevice", this.adapter.userIdDevice));
			nameValuePairs.add(new BasicNameValuePair("idItemToExchange", this.itemId));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			
			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httppost);
			// The body is read before the status is checked, so the response text is returned for
			// any status.
			response = EntityUtils.toString(httpResponse.getEntity());
			
			final StatusLine statusLine = httpResponse.getStatusLine();
			
			// A 200 maps to EXCHANGE_OK and a 401 to NO_ENOUGH_POINTS; any other status leaves
			// resultCode at 0, which no case in onPostExecute handles, so no message is shown.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				resultCode = EXCHANGE_OK;
			} else if (statusLine.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				resultCode = NO_ENOUGH_POINTS;
			}
		} catch (final ClientProtocolException e) {
			// Protocol and I/O errors both map to REQUEST_FAILED, which onPostExecute reports with
			// the no-network toast.
			resultCode = REQUEST_FAILED;
		} catch (final IOException e) {
			resultCode = REQUEST_FAILED;
		}
		
		return response;
	}
	
	public void enableProgress() {
		this.showProgress = true;
	}

	public void setItemId(String id) {
		this.itemId = id;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected String doInBackground(final String... strings) {
		return exchangePoints(strings);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(final String response) {
		super.onPostExecute(response);
 	
		// Dismisses the dialog built in onPreExecute, so enableProgress must have been called, as
		// ExchangeConfirmListener does.
		this.adapter.progressDialog.dismiss();
		
		switch (resultCode) {
			// Success opens the BuyedDialog activity, shows a toast and reloads the list; the cast
			// requires the adapter's activity to be a FidelizacionActivity, or a
			// ClassCastException is thrown.
			case EXCHANGE_OK:
				// Show buyed dialog
				Intent buyedDialog = new Intent(this.adapter.activity, BuyedDialog.class);
				// Start activity
				this.adapter.activity.startActivity(buyedDialog);
				// Now buyed it!
				Toast.makeText(this.adapter.activity, R.string.buyed_product, Toast.LENGTH_SHORT).show();
				
				// Reload list
				((FidelizacionActivity) this.adapter.activity).loadRewards();
				break;
			case NO_ENOUGH_POINTS:
				// Not enough points
				Toast.makeText(this.adapter.activity, R.string.no_enough_points, Toast.LENGTH_SHORT).show();
				break;
			case REQUEST_FAILED:
				Toast.makeText(this.adapter.activity, R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The dialog is non-cancelable so the user can't dismiss it while the request is pending,
		// and it is stored on the adapter so onPostExecute can reach it.
		if (showProgress) {
			this.adapter.progressDialog = new ProgressDialog(this.adapter.activity);
			this.adapter.progressDialog.setIcon(this.adapter.activity.getResources().getDrawable(R.drawable.ic_launcher));
			this.adapter.progressDialog.setTitle(this.adapter.activity.getResources().getString(R.string.canjeando_producto));
			this.adapter.progressDialog.setMessage(this.adapter.activity.getResources().getString(R.string.procesando_));
			this.adapter.progressDialog.setCancelable(false);
			
			this.adapter.progressDialog.show();
		}
	}
}
