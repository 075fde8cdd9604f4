/*
 * Posts the user's email and password as a UTF-8 form and, on success, keeps the returned API key
 * and device registration id. sendLogin runs on the worker thread and sets status. onPostExecute
 * reads status on the UI thread, then saves both values to shared preferences and moves to the
 * principal screen, or shows an error toast.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.LoginActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequestTask extends AsyncTask<String, Integer, String> {
    final LoginActivity activity;
    String userName;
    boolean showProgress = false;
    /**
     * 1 after a 200 response, 2 after any other status or a transport exception.
     */
    int status = 0;

    public LoginRequestTask(LoginActivity activity) {
        this.activity = activity;
    }

    private String sendLogin(String... params) {
        String postResponseString = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(params[0]);
        try {
            // The capacity of 2 is only an initial size; three fields are added.
            List nameValuePairs = new ArrayList(2);
            nameValuePairs.add(new BasicNameValuePair("email", LoginActivity.getUserName(activity)));
            nameValuePairs.add(new BasicNameValuePair("password", LoginActivity.getPassword(activity)));
            nameValuePairs.add(new BasicNameValuePair("idAdvertiser", "1129"));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            // The body is read before the status is checked, so an error body is also returned but
            // goes unused once status is 2.
            postResponseString = EntityUtils.toString(response.getEntity());
            final int responseCode = response.getStatusLine().getStatusCode();
            status = responseCode == HttpURLConnection.HTTP_OK ? 1 : 2;
        } catch (ClientProtocolException e) {
            status = 2;
        } catch (IOException e) {
            status = 2;
        }
        return postResponseString;
    }

    @Override
    protected final String doInBackground(String... params) {
        return this.sendLogin(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // onPreExecute creates no dialog, so the activity's progressDialog must already exist
        // before this task is executed.
        activity.progressDialog.dismiss();
        switch (this.status) {
            case 1:
                // Both values are set on the activity before anything is saved. A missing key
                // shows the error toast and breaks out, so preferences stay untouched.
                try {
                    final JSONObject json = new JSONObject(result);
                    LoginActivity.setApiKey(activity, json.getString("key"));
                    LoginActivity.setRegistrationId(activity, json.getString("idUserDevice"));
                } catch (final JSONException e) {
                    Toast.makeText(LoginActivity.getActivityContext(activity), R.string.error_getting_api_key, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The key, the device id and the registered flag go into one editor, which is then
                // handed to PreferenceCommitter.commit.
                final SharedPreferences.Editor sharedPreferencesEditor = LoginActivity.getPrefs(activity).edit();
                sharedPreferencesEditor.putString("x_api_key", LoginActivity.getApiKey(activity));
                sharedPreferencesEditor.putString("user_id_device", LoginActivity.getRegistrationId(activity));
                sharedPreferencesEditor.putBoolean("is_user_registered", true);
                PreferenceCommitter.commit(sharedPreferencesEditor);
                Toast.makeText(LoginActivity.getActivityContext(activity), "Bienvenido " + this.userName, Toast.LENGTH_SHORT).show();
                // Navigation happens only after the preferences are committed and the greeting
                // toast is shown.
                LoginActivity.goToPrincipal(activity);
                break;
            case 2:
                Toast.makeText(LoginActivity.getActivityContext(activity), LoginActivity.getActivityContext(activity).getResources().getString(R.string.error_getting_api_key),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
