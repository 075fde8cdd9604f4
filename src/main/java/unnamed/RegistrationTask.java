/*
 * Registers a user by POSTing their details as a UTF-8 form to the URL given as the first execute
 * argument. The HTTP status is mapped onto the login activity's shared response code: 1 for
 * created, 2 for bad request, and 3 for unauthorized or any transport failure. On the main thread
 * it dismisses the progress dialog. For code 1 it chains a LoginRequestTask that fetches the API
 * key for the new user, and codes 2 and 3 show a toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.LoginActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class RegistrationTask extends AsyncTask {

    final LoginActivity activity;
    /**
     * These fields are set by the caller before execute and read on the background thread in
     * doInBackground.
     */
    String firstName;
    String lastName;
    String email;
    String phoneNumber;
    String deviceId;
    String role;
    String postalCode;
    String locality;
    String birthDate;
    String xid;
    String password;
    String advertiserId;
    String extraData;
    String extraInfo;
    /**
     * When true, onPreExecute shows a non-cancelable progress dialog; onPostExecute dismisses
     * activity.progressDialog regardless, so that field must hold a dialog by then.
     */
    boolean showProgress = false;

    public RegistrationTask(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    protected final Object doInBackground(final Object... object) {
        HttpClient httpClient;
        HttpPost httpPost;
        HttpResponse httpResponse;

        httpClient = new DefaultHttpClient();
        // object[0] must be the endpoint URL as a String.
        httpPost = new HttpPost((String) object[0]);

        try {
            // The initial capacity of 2 only sizes the list; it grows to the twelve form fields
            // added below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("name", firstName));
            nameValuePairs.add(new BasicNameValuePair("surname", lastName));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("phone_number", phoneNumber));
            nameValuePairs.add(new BasicNameValuePair("locality", locality));
            nameValuePairs.add(new BasicNameValuePair("youare", role));
            nameValuePairs.add(new BasicNameValuePair("birthDate", birthDate));
            nameValuePairs.add(new BasicNameValuePair("cp", postalCode));
            // idAdvertiser is sent as a fixed literal.
            nameValuePairs.add(new BasicNameValuePair("idAdvertiser", "1129"));
            nameValuePairs.add(new BasicNameValuePair("XID", xid));
            nameValuePairs.add(new BasicNameValuePair("platform", "Android"));
            nameValuePairs.add(new BasicNameValuePair("udid", deviceId));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            httpResponse = httpClient.execute(httpPost);

            // The body is read and discarded, consuming the entity before the status is checked.
            EntityUtils.toString(httpResponse.getEntity());

            StatusLine statusLine = httpResponse.getStatusLine();

            // Any status other than these three leaves the response code as it was, so
            // onPostExecute acts on the earlier value.
            if(statusLine.getStatusCode()==LoginActivity.getStatusCreated(activity)){
                LoginActivity.setResponseCode(activity, 1);
            }
            else if(statusLine.getStatusCode()==LoginActivity.getStatusBadRequest(activity)) {
                LoginActivity.setResponseCode(activity, 2);
            }
            else if(statusLine.getStatusCode()==LoginActivity.getStatusUnauthorized(activity)){
                LoginActivity.setResponseCode(activity, 3);
            }


        } catch (ClientProtocolException e2) {
            // Network and protocol failures reuse code 3, the same as unauthorized.
            LoginActivity.setResponseCode(activity, 3);
        } catch (IOException e2) {
            LoginActivity.setResponseCode(activity, 3);
        }
        // Reached on every path the catches handle, releasing the client's connections.
        httpClient.getConnectionManager().shutdown();
        return null;
    }

    @Override
    protected final void onPostExecute(final Object object) {
        super.onPostExecute((String) object);
        activity.progressDialog.dismiss();

        switch (LoginActivity.getResponseCode(activity)) {
            case 1:
                // userName comes from firstName, and showProgress makes the login task show its
                // own dialog.
                LoginRequestTask openTask = new LoginRequestTask(activity);
                openTask.userName = firstName;
                openTask.showProgress = true;
                openTask.execute("https://api.example/login/getapikey");
                break;
            case 2:
                Toast.makeText(LoginActivity.getActivityContext(activity), LoginActivity.getActivityContext(activity).getResources().
                        getString(R.string.parametros) , Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(LoginActivity.getActivityContext(activity), "Error interno" , Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (showProgress) {

            activity.progressDialog = new ProgressDialog(LoginActivity.getActivityContext(activity));
            activity.progressDialog.setIcon(LoginActivity.getActivityContext(activity).getResources().getDrawable(R.drawable.ic_launcher));
            activity.progressDialog.setTitle(LoginActivity.getActivityContext(activity).getResources().getString(R.string.procesando));
            activity.progressDialog.setCancelable(false);

            activity.progressDialog.setMessage(LoginActivity.getActivityContext(activity).getResources().getString(R.string.enviando));
            activity.progressDialog.show();
        }

    }

}
