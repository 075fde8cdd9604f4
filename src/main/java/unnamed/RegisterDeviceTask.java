/*
 * Registers the device with a server by POSTing a form built from stored user preferences.
 * setContext must be called before execute, because onPreExecute reads the default shared
 * preferences and the device XID through that context on the UI thread. doInBackground then posts
 * the fields to the URL passed as the first execute argument. The background step always returns
 * null, so callers learn nothing from the result.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public final class RegisterDeviceTask extends AsyncTask<String, Void, String> {

	// Shared preferences
	private SharedPreferences preferences;
	
	private int successCode = HttpStatus.SC_CREATED;
	
	private int errorCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
	private int badRequestCode = HttpStatus.SC_BAD_REQUEST;
	
	private String name;
	private String surname;
	private String phone;
	private String email;
	private String advertiserId;
	private String xid;
	private String udid;
	
	private String registerUrl = "http://www.loyalty-points.example/api/regdevice";
	
	Context context;
	
	/**
	 * Platform that we are making the register.
	 */
	private String platform = "Android";
	
	/**
	 * Register the device in the server.
	 * 
	 * @param strings Parameters.
	 * 
	 * @return Always null.
	 */
	private String registerDevice(final String... strings) {
		final HttpClient httpclient = new DefaultHttpClient();
		// The endpoint is the first argument given to execute; no arguments makes this throw
		// ArrayIndexOutOfBoundsException.
		final HttpPost httppost = new HttpPost(strings[0]);
		
		try {
			final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			// Eight fields, all filled in onPreExecute; the preference values default to "" when
			// unset.
			nameValuePairs.add(new BasicNameValuePair("name", this.name));
			nameValuePairs.add(new BasicNameValuePair("surname", this.surname));
			nameValuePairs.add(new BasicNameValuePair("email", this.email));
			nameValuePairs.add(new BasicNameValuePair("phone_number", this.phone));
			nameValuePairs.add(new BasicNameValuePair("idAdvertiser", this.advertiserId));
			nameValuePairs.add(new BasicNameValuePair("XID", this.xid));
			nameValuePairs.add(new BasicNameValuePair("platform", this.platform));
			nameValuePairs.add(new BasicNameValuePair("udid", this.udid));
			
			// No charset is passed, so the library default applies, unlike the UTF-8 requested by
			// ExchangeTask and ShareNotificationTask.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httppost);
			
			final StatusLine statusLine = httpResponse.getStatusLine();
			
			if (statusLine.getStatusCode() != this.successCode && statusLine.getStatusCode() != this.badRequestCode) {
				statusLine.getStatusCode();
			}
		} catch (final ClientProtocolException e) {
			
		} catch (final IOException e) {
			
		}
		// Reached after success and after a caught ClientProtocolException or IOException,
		// releasing the client's connections; other runtime exceptions skip it.
		httpclient.getConnectionManager().shutdown();
		
		return null;
	}
	
	public void setContext(final Context context) {
		this.context = context;
	}
	
	/** {@inheritDoc} */
	@Override
	protected String doInBackground(final String... strings) {
		return this.registerDevice(strings);
	}

	/** {@inheritDoc} */
	@Override
	protected void onPostExecute(final String s) {
		super.onPostExecute(s);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Runs on the UI thread before doInBackground, so the fields are set before registerDevice
		// reads them; a null context fails here.
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		
		this.name = preferences.getString("usuario", "");
		this.surname = preferences.getString("apellido", "");
		this.phone = preferences.getString("telefono", "");
		this.email = preferences.getString("email", "");
		
		this.xid = DeviceUtils.getXid(this.context);
		
		// The udid comes from the same preferences and defaults to "" when missing.
		this.udid = this.preferences.getString("udid", "");
		
		// The advertiser id is a fixed string rather than a value read from preferences.
		this.advertiserId = "YOUR_ADVERTISER_ID";
	}
}
