/*
 * Fetches an API key with a single background POST and stores it for the main activity. The URL
 * comes in as the first execute argument, and the form holds one fixed email field. resultCode is
 * the only state the background step hands to onPostExecute: 0 at start, 1 on HTTP 200, 2 on any
 * other status. If the request throws, it stays 0 and onPostExecute does nothing. On 1, the body's
 * "key" field becomes the activity's API key, which is saved under "x_api_key".
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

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

/**
 * Raw AsyncTask: execute takes String URLs, and the result handed to onPostExecute is the response
 * body as a String.
 */
public final class ApiKeyFetchTask extends AsyncTask {
	private boolean started;
	final PrincipalActivitySfh activity;
	int resultCode;
	
	public ApiKeyFetchTask(PrincipalActivitySfh a) {
		this.started = false;
		this.resultCode = 0;
		this.activity = a;
	}
	
	/**
	 * Returns the response body whatever the status code, or "" if execute or reading throws
	 * before the body is read.
	 */
	private String postKeyRequest(String... params) {
		final HttpClient client = new DefaultHttpClient();
        final HttpPost post = new HttpPost(params[0]);

        String result = "";
		try {

			final List pairs = new ArrayList(2);
            pairs.add(new BasicNameValuePair("email", "contact@shop.example"));

            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

            final HttpResponse response = client.execute(post);

            final HttpEntity entity = response.getEntity();
            
            // The body is read before the status check, so a non-200 error body is returned too;
            // onPostExecute ignores it because resultCode is then 2.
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

        } catch (IOException ioe) {

        }
		return result;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		// The Object[] varargs array is cast to String[], so execute must be called with Strings;
		// only params[0] is used.
		return postKeyRequest((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final String jsonResult = (String) result;
		super.onPostExecute(jsonResult);
		switch(resultCode) {
			case 1: JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(jsonResult);
						PrincipalActivitySfh.setApiKey(activity,
								jsonObject.getString("key"));
					}
					 catch (JSONException jsonEx) {
					}
					// Runs even when the JSON parse failed, so on a 200 with no "key" field the
					// activity's previous API key is written back unchanged.
					SharedPreferences.Editor editor = PrincipalActivitySfh.getPrefs(activity).edit();
					editor.putString("x_api_key", PrincipalActivitySfh.getApiKey(activity));

					PreferenceCommitter.commit(editor);
					break;
				default: break;
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
