/*
 * First step of registration: posts the account fields, including the password, to the URL in
 * params[0]. It maps the status into the activity's request state: 1 ok, 2 bad request, 3
 * unauthorized, 4 server error or exception. On 1 it takes result.idUserDevice as the session
 * token, saves the password and the token, and starts RegisterBirthDateTask against the activity's
 * register URL. Other states show a toast. enableProgress must be called before execute for a
 * progress dialog to be built here. onPostExecute dismisses activity.progressDialog in every case.
 */
package unnamed;

import android.app.ProgressDialog;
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

public final class RegisterUserTask extends AsyncTask {
	/**
	 * Read only in onPreExecute; set it through enableProgress before execute.
	 */
	private boolean showProgress;
	final RegisterSinglePush activity;

    public RegisterUserTask(RegisterSinglePush a) {
		this.showProgress = false;
		this.activity = a;
	}

	/**
	 * Returns the response body, or "" if the request throws before it is read; the request state
	 * is then already 4.
	 */
	private String postRegistration(String... params) {
		final HttpClient httpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost(params[0]);

        String result = "";
		try {
			final List nameValueStrings = new ArrayList(2);
            nameValueStrings.add(new BasicNameValuePair("name",
            		RegisterSinglePush.getFirstName(activity)));
            nameValueStrings.add(new BasicNameValuePair("surname",
            		RegisterSinglePush.getSurname(activity)));
            nameValueStrings.add(new BasicNameValuePair("email",
            		RegisterSinglePush.getEmail(activity)));
            nameValueStrings.add(new BasicNameValuePair("phone_number",
            		RegisterSinglePush.getPhone(activity)));
            nameValueStrings.add(new BasicNameValuePair("cp",
            		RegisterSinglePush.getPostalCode(activity)));
            nameValueStrings.add(new BasicNameValuePair("address", RegisterSinglePush.getProfession(activity)));
            nameValueStrings.add(new BasicNameValuePair("locality",
            		RegisterSinglePush.getCity(activity)));
            nameValueStrings.add(new BasicNameValuePair("password",
            		RegisterSinglePush.getPassword(activity)));
            nameValueStrings.add(new BasicNameValuePair("idAdvertiser", "1129"));
            nameValueStrings.add(new BasicNameValuePair("XID",
            		RegisterSinglePush.getDeviceId(activity)));
            nameValueStrings.add(new BasicNameValuePair("platform",
            		RegisterSinglePush.getPlatform(activity)));
            nameValueStrings.add(new BasicNameValuePair("udid",
            		RegisterSinglePush.getDeviceFingerprint(activity)));
            final String fechaNac = RegisterSinglePush.getBirthText(activity).getText().toString();

            nameValueStrings.add(new BasicNameValuePair("city",RegisterSinglePush.getBirthText(activity).getText().toString()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValueStrings, "UTF-8"));

            final HttpResponse response = httpClient.execute(httpPost);

            final HttpEntity entity = response.getEntity();
            
            result = EntityUtils.toString(entity);

            final StatusLine status = response.getStatusLine();
            final int statusCode = status.getStatusCode();

            // Success
            if(statusCode == RegisterSinglePush.getCodeOk(activity))
            	RegisterSinglePush.setRequestState(activity, 1);
            // Bad data
            else if(statusCode == RegisterSinglePush.getCodeBadRequest(activity))
            	RegisterSinglePush.setRequestState(activity, 2);
            // User exists
            else if(statusCode == RegisterSinglePush.getCodeUnauthorized(activity))
            	RegisterSinglePush.setRequestState(activity, 3);
            // Internal server error
            else if(statusCode == RegisterSinglePush.getCodeServerError(activity))
            	RegisterSinglePush.setRequestState(activity, 4);
        }  catch (ClientProtocolException cpe) {
        	RegisterSinglePush.setRequestState(activity, 4);
        } catch (IOException ioe) {
        	RegisterSinglePush.setRequestState(activity, 4);
        }
		// Runs after both catch blocks too, so the client's connections are released whether or
		// not the request succeeded.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * Must be called before execute, since onPreExecute checks the flag before the background work
	 * begins.
	 */
	public final void enableProgress() {
		showProgress = true;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return postRegistration((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final String jsonResult = (String) result;
		super.onPostExecute(jsonResult);
		// Without enableProgress, no dialog is created here, so the activity must already hold one
		// or this call fails.
		activity.progressDialog.dismiss();
		JSONObject jsonObject;
		switch(RegisterSinglePush.getRequestState(activity)) {
			case 1:
							try {
								// Expects a nested shape such as {"result":{"idUserDevice":"42"}},
								// which sets the session token to "42" and saves it under
								// "user_id_device" below.
								jsonObject = new JSONObject(jsonResult);
								jsonObject = jsonObject.getJSONObject("result");
		    					RegisterSinglePush.setSessionToken(activity,
		    							jsonObject.getString("idUserDevice"));
		    				}
		    				 catch (JSONException jsonEx) {
		    				}
							// Guardar credenciales en sharedpref
							final SharedPreferences.Editor editor = RegisterSinglePush.getPreferences(activity).edit();
							// Reached even after a JSON failure, in which case "user_id_device"
							// receives whatever session token the activity held before.
							editor.putString("password", RegisterSinglePush.getPassword(activity));
							editor.putString("user_id_device",RegisterSinglePush.getSessionToken(activity));
							PreferenceCommitter.commit(editor);
							// Enviar datos de nacimiento
							final RegisterBirthDateTask registerBirthDateTask = new RegisterBirthDateTask(activity);
							// Set before execute, because RegisterBirthDateTask reads showProgress
							// in its onPreExecute.
							registerBirthDateTask.showProgress = true;
							registerBirthDateTask.execute(new String[] { RegisterSinglePush.getRegisterUrl(activity) });
				break;
			case 2:
				Toast.makeText(RegisterSinglePush.getContext(activity),
						RegisterSinglePush.getContext(activity).getResources().getString(R.string.parametros),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(RegisterSinglePush.getContext(activity),
						RegisterSinglePush.getContext(activity).getResources().getString(R.string.user_exist),
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(RegisterSinglePush.getContext(activity),
						"Error interno",
						Toast.LENGTH_SHORT).show();
				break;
			default: break;		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if(showProgress) {
			activity.progressDialog = new ProgressDialog(RegisterSinglePush.getContext(activity));
			activity.progressDialog.setIcon(RegisterSinglePush.getContext(activity).getResources()
					.getDrawable(R.drawable.ic_launcher));
			activity.progressDialog.setTitle(RegisterSinglePush.getContext(activity).getResources().
					getString(R.string.procesando));
			activity.progressDialog.setMessage(RegisterSinglePush.getContext(activity).getResources().
					getString(R.string.enviando));
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
	}
}
