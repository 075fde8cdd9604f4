/*
 * First follow-up step of registration. It posts the profile fields held by RegisterSinglePush,
 * the device identifiers and the birth-date text to the URL in params[0]. It maps the HTTP status
 * into the activity's shared request state: 1 created, 2 bad request, 3 server error or exception.
 * On 1, the UI step saves the profile to preferences and chains ApiKeyRequestTask with
 * showProgress set. That gives the order RegisterUserTask, then this task, then ApiKeyRequestTask,
 * with activity.progressDialog shared by all three.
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

public final class RegisterBirthDateTask extends AsyncTask {
	/**
	 * Package-visible so RegisterUserTask can set it before execute; onPreExecute reads it before
	 * the background work starts.
	 */
	boolean showProgress;
	final RegisterSinglePush activity;

    public RegisterBirthDateTask(RegisterSinglePush a) {
		this.showProgress = false;
		this.activity = a;
	}

	/**
	 * Always returns null, so onPostExecute works only from the request state and the response
	 * body is not parsed.
	 */
	private String postBirthDateRegistration(String... params) {
		final HttpClient httpClient = new DefaultHttpClient();
        final HttpPost httpPost = new HttpPost(params[0]);

        String result = "";
		try {
			final List nameValueStrings = new ArrayList(2);
            nameValueStrings.add(
					new BasicNameValuePair("name", RegisterSinglePush.getFirstName(activity)));
            nameValueStrings.add(new BasicNameValuePair("surname",
            		RegisterSinglePush.getSurname(activity)));
            nameValueStrings.add(new BasicNameValuePair("email",
            		RegisterSinglePush.getEmail(activity)));
            nameValueStrings.add(new BasicNameValuePair("phone_number",
            		RegisterSinglePush.getPhone(activity)));
            nameValueStrings.add(new BasicNameValuePair("youare",
            		RegisterSinglePush.getProfession(activity)));
            nameValueStrings.add(new BasicNameValuePair("locality",
            		RegisterSinglePush.getCity(activity)));
            nameValueStrings.add(new BasicNameValuePair("cp",
            		RegisterSinglePush.getPostalCode(activity)));
            nameValueStrings.add(new BasicNameValuePair("idAdvertiser", "1129"));
            nameValueStrings.add(new BasicNameValuePair("XID",
            		RegisterSinglePush.getDeviceId(activity)));
            nameValueStrings.add(new BasicNameValuePair("platform",
            		RegisterSinglePush.getPlatform(activity)));
            nameValueStrings.add(new BasicNameValuePair("udid",
            		RegisterSinglePush.getDeviceFingerprint(activity)));

            // Sent as the text field holds it, with no reformatting or validation here.
            nameValueStrings.add(new BasicNameValuePair("birthDate",RegisterSinglePush.getBirthText(activity).getText().toString()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValueStrings, "UTF-8"));

            final HttpResponse response = httpClient.execute(httpPost);

            final HttpEntity entity = response.getEntity();
            
            result = EntityUtils.toString(entity);

            final StatusLine status = response.getStatusLine();
            // Any status other than the three checked below leaves the request state unchanged, so
            // onPostExecute acts on whatever value the activity already held.
            final int statusCode = status.getStatusCode();
            
            // Success
            if(statusCode == RegisterSinglePush.getCodeCreated(activity))
            	RegisterSinglePush.setRequestState(activity, 1);
            // Bad request
            else if(statusCode == RegisterSinglePush.getCodeBadRequest(activity))
            	RegisterSinglePush.setRequestState(activity, 2);
            // internal server error
            else if(statusCode == RegisterSinglePush.getCodeServerError(activity))
            	RegisterSinglePush.setRequestState(activity, 3);
		}  catch (ClientProtocolException cpe) {
			RegisterSinglePush.setRequestState(activity, 3);
        } catch (IOException ioe) {
			RegisterSinglePush.setRequestState(activity, 3);
        }
		return null;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return postBirthDateRegistration((String[]) params);
	}
	
	@Override
	protected final void onPostExecute(final Object result) {
		final String jsonResult = (String) result;
		super.onPostExecute(jsonResult);
		// Dismisses the dialog built in onPreExecute when showProgress was set; otherwise the
		// activity's existing dialog, which must be non-null.
		activity.progressDialog.dismiss();
		switch(RegisterSinglePush.getRequestState(activity)) {
			case 1:
				final SharedPreferences.Editor editor = RegisterSinglePush.getPreferences(activity).edit();
				editor.putBoolean("is_user_registered", true);
				editor.putString("usuario", RegisterSinglePush.getFirstName(activity));
				editor.putString("apellido", RegisterSinglePush.getSurname(activity));
				editor.putString("email", RegisterSinglePush.getEmail(activity));
				editor.putString("telefono", RegisterSinglePush.getPhone(activity));
				editor.putString("cp", RegisterSinglePush.getPostalCode(activity));
				editor.putString("poblacion", RegisterSinglePush.getCity(activity));
				editor.putString("profesion", RegisterSinglePush.getProfession(activity));
				editor.putString("xid", RegisterSinglePush.getDeviceId(activity));
				editor.putString("id",activity.errorMessage);
				editor.putString("udid",RegisterSinglePush.getDeviceFingerprint(activity));
				// Commits the profile before the API key request starts, so the stored
				// registration does not depend on that step succeeding.
				PreferenceCommitter.commit(editor);
				final ApiKeyRequestTask task = new ApiKeyRequestTask(activity);
				// Set before execute because onPreExecute reads it on this thread; assigning it
				// after execute would be too late.
				task.showProgress = true;
				// Starts the API key step only after a 201-style success; the other states only
				// show a toast and leave the user on the form.
				task.execute(new String[] { "https://push.example/login/getapikey" });
				break;
			case 2:
				Toast.makeText(RegisterSinglePush.getContext(activity),
						RegisterSinglePush.getContext(activity).getResources().getString(R.string.parametros),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(RegisterSinglePush.getContext(activity),
						"Error interno",
						Toast.LENGTH_SHORT).show();
				break;
			default: break;
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The dialog is built only when the caller asked for progress; the same activity field is
		// then dismissed in onPostExecute.
		if(showProgress) {
			activity.progressDialog = new ProgressDialog(RegisterSinglePush.getContext(activity));
			activity.progressDialog.setIcon(RegisterSinglePush.getContext(activity).getResources()
					.getDrawable(R.drawable.ic_launcher));
			activity.progressDialog.setTitle(RegisterSinglePush.getContext(activity).getResources().
					getString(R.string.procesando));
			activity.progressDialog.setMessage(RegisterSinglePush.getContext(activity).getResources().
					getString(R.string.enviando));
			// The user cannot close it by hand, so it stays up until onPostExecute dismisses it.
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
		}
	}
}
