/*
 * Reports to a server that the user shared the app on a social network, then shows the outcome.
 * The caller sets the context, version code and network before execute. onPreExecute reads the
 * device id and API key from the default shared preferences, doInBackground posts the form and
 * maps the HTTP status into resultCode, and onPostExecute opens a confirmation activity or shows a
 * toast according to that code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.SharedDialog;

import org.apache.commons.lang3.StringEscapeUtils;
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

public final class ShareNotificationTask extends AsyncTask<String, Void, String> {
	// Shared preferences
	private SharedPreferences preferences;
	
	private String userIdDevice;
	private String apiKey;
	
	private int successCode = HttpStatus.SC_OK;
	/**
	 * A 405 is the status treated as already shared, giving resultCode 1.
	 */
	private int conflictCode = HttpStatus.SC_METHOD_NOT_ALLOWED;
	
	/** 0 shared, 1 already shared on that network; 2, the start value, a share the server did not take. */
	private int resultCode = 2;
	
	public String versionCode;
	public String network;
	
	public Context context;
	
	private String shareUrl = "https://api.loyalty-points.example/api/points/sharenotification/format/json";
	
	private String sendShare() {
		String response = "";
		
		final HttpClient httpclient = new DefaultHttpClient();
		// The endpoint comes from shareUrl, so any arguments passed to execute are ignored.
		final HttpPost httppost = new HttpPost(this.shareUrl);
		// Add api key for header
		httppost.addHeader("X-API-KEY", this.apiKey);
		
		try {
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			nameValuePairs.add(new BasicNameValuePair("idUserDevice", this.userIdDevice));
			nameValuePairs.add(new BasicNameValuePair("idVersionCode", this.versionCode));

			// Only "TW" and "FB" add a shared flag; any other value sends just the two ids, and a
			// null network throws NullPointerException, which the catches below don't handle.
			if (this.network.equals("TW")) {
				// Add twitter share
				nameValuePairs.add(new BasicNameValuePair("TW_shared", "1"));
			} else if (this.network.equals("FB")) {
				// Add facebook share
				nameValuePairs.add(new BasicNameValuePair("FB_shared", "1"));
			}
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			
			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httppost);
			// The body is read before the status check, so it is returned for any status.
			response = EntityUtils.toString(httpResponse.getEntity());
			
			final StatusLine statusLine = httpResponse.getStatusLine();
			
			// A 200 gives 0 and a 405 gives 1; any other status or a caught network error leaves
			// the start value 2, which onPostExecute reports as a sending error.
			if (statusLine.getStatusCode() == this.successCode) {
				this.resultCode = 0;
			} else if (statusLine.getStatusCode() == this.conflictCode) {
				this.resultCode = 1;
			}
		} catch (final ClientProtocolException e) {
			
		} catch (final IOException e) {
			
		}
		// Runs after both success and caught errors to release the client's connections.
		httpclient.getConnectionManager().shutdown();
		
		return response;
	}
	
	/**
	 * Set context.
	 * 
	 * @param context Activity context.
	 */
	public void setContext(final Context context) {
		this.context = context;
	}
	
	/**
	 * Set version code for sharing.
	 * 
	 * @param code Version code.
	 */
	public void setVersionCode(final String code) {
		this.versionCode = code;
	}
	
	/**
	 * Set type of social network for sharing.
	 * 
	 * @param network Social network.
	 */
	public void setNetwork(final String network) {
		this.network = network;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected String doInBackground(String... strings) {
		return this.sendShare();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(final String response) {
		super.onPostExecute(response);
		
		switch (this.resultCode) {
			case 0:
				// Show shared dialog
				Intent shared = new Intent(this.context, SharedDialog.class);
				// Start shared activity
				this.context.startActivity(shared);
				break;
			case 1:
				// Show toast of error
				StringEscapeUtils.unescapeJava(response);
				
				Toast.makeText(this.context, 
						R.string.no_se_puede_compartir_mas_de_una_vez_la_misma_red_social, 
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(this.context, R.string.error_sending, Toast.LENGTH_SHORT).show();
				break;
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Runs on the UI thread before doInBackground; setContext must have been called first or
		// this call fails.
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Get device user id
		this.userIdDevice = preferences.getString("user_id_device", "");
		// Get api key preference
		this.apiKey = preferences.getString("x_api_key", "");
		
		this.versionCode = this.versionCode;
		this.network = this.network;
	}
}
