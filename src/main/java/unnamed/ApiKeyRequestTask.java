/*
 * Second network step of registration: logs in with the email and password held by
 * RegisterSinglePush plus a fixed idAdvertiser value, posting to the URL in params[0]. resultCode
 * is 1 on HTTP 200 and 2 on any other status or on a protocol or IO exception. onPostExecute
 * always dismisses activity.progressDialog first. On 1 it parses "key" and "idUserDevice", saves
 * the key under "x_api_key", thanks the user and returns to the principal screen. On 2 it shows an
 * error toast.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.RegisterSinglePush;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiKeyRequestTask extends AsyncTask {
	boolean showProgress;
	final RegisterSinglePush activity;
	int resultCode;
	
	public ApiKeyRequestTask(RegisterSinglePush a) {
		this.showProgress = false;
		this.resultCode = 0;
		this.activity = a;
	}
	
	/**
	 * Returns the response body, or "" when the request throws; in that case resultCode is already
	 * set to 2 so the empty body is never parsed.
	 */
	private String postApiKeyRequest(String... params) {
		final HttpClient client = new DefaultHttpClient();
        final HttpPost post = new HttpPost(params[0]);

        String result = "";
		try {

			final List pairs = new ArrayList(2);
            pairs.add(new BasicNameValuePair("email", RegisterSinglePush.getEmail(activity)));
            pairs.add(new BasicNameValuePair("password", RegisterSinglePush.getPassword(activity)));
            pairs.add(new BasicNameValuePair("idAdvertiser", "1129"));
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

            final HttpResponse response = client.execute(post);

            final HttpEntity entity = response.getEntity();
            
            result = EntityUtils.toString(entity);

            final StatusLine status = response.getStatusLine();
            final int statusCode = status.getStatusCode();

            // Success
            if(statusCode == HttpStatus.SC_OK) resultCode = 1;
            // Failure
            else {
            	resultCode = 2;
            }

        }  catch (ClientProtocolException cpe) {
        	resultCode = 2;
        } catch (IOException ioe) {
        	resultCode = 2;
        }
		return result;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		// Requires String arguments, because the varargs array is cast to String[].
		return postApiKeyRequest((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final String jsonResult = (String) result;
		super.onPostExecute(jsonResult);
		// onPreExecute here builds no dialog, so this dismisses whatever dialog
		// activity.progressDialog already refers to; that field must be non-null by now.
		activity.progressDialog.dismiss();
		switch(resultCode) {
			case 1:
				JSONObject jsonObject;
				try {
					// Expects a flat object holding both "key" and "idUserDevice", for example
					// {"key":"k","idUserDevice":"d"}.
					jsonObject = new JSONObject(jsonResult);
					RegisterSinglePush.setRegistrationResult(activity,
							jsonObject.getString("key"));
					RegisterSinglePush.setSessionToken(activity,
							jsonObject.getString("idUserDevice"));
				}
				 catch (JSONException jsonEx) {
					Toast.makeText(RegisterSinglePush.getContext(activity),
							RegisterSinglePush.getContext(activity).getResources().getString(R.string.error_getting_api_key),
							Toast.LENGTH_SHORT).show();
					// Leaves the switch so nothing is persisted. With {"key":"k"} alone,
					// setRegistrationResult has already stored "k" before
					// getString("idUserDevice") throws, but the toast shows and no preference is
					// written.
					break;
				}
				SharedPreferences.Editor editor = RegisterSinglePush.getPreferences(activity).edit();
				// Saves the value that setRegistrationResult stored just above, so a later launch
				// can read the key from preferences.
				editor.putString("x_api_key", RegisterSinglePush.getRegistrationResult(activity));
				PreferenceCommitter.commit(editor);
				Toast.makeText(RegisterSinglePush.getContext(activity),
						RegisterSinglePush.getContext(activity).getResources().getString(R.string.gracias),
						Toast.LENGTH_SHORT).show();
				// Reached only after the key is stored and committed; the user leaves this screen
				// only on success.
				RegisterSinglePush.returnToPrincipal(activity);
				break;
			case 2:
				Toast.makeText(RegisterSinglePush.getContext(activity),
						RegisterSinglePush.getContext(activity).getResources().getString(R.string.error_getting_api_key),
						Toast.LENGTH_SHORT).show();
				break;
			default: break;
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
