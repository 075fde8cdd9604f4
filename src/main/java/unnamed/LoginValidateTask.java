/*
 * Checks the user's credentials against the server and, on success, saves the profile and starts
 * device registration. sendCredentials runs on the worker thread and records a response code on
 * the activity. onPostExecute reads that code on the UI thread and either saves the profile and
 * launches a RegistrationTask, or blanks the saved email and password and shows the server's
 * message. The codes are 1 for OK, 2 for bad request, 3 for unauthorized, 4 for any other HTTP
 * status, and 5 for no network or a transport exception.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.LoginActivity;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class LoginValidateTask extends AsyncTask<String, Integer, String> {
    final LoginActivity activity;
    /**
     * Set only through enableProgress, which must be called before execute for onPreExecute to
     * show the dialog.
     */
    private boolean showProgress = false;

    public LoginValidateTask(LoginActivity activity) {
        this.activity = activity;
    }

    private String sendCredentials(String... params) {
        String postResponseString = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(params[0]);
        httpPost.addHeader("X-API-KEY", LoginActivity.getApiKey(activity));
        try {
            // With no network the request is never sent: code 5 is recorded and a local message
            // becomes the result.
            if (!AppUtils.isNetworkAvailable(LoginActivity.getActivityContext(activity))) {
                LoginActivity.setResponseCode(activity, 5);
                postResponseString = "No dispone de conexi\u00f3n a internet";
            } else {
                final List nameValuePairs = new ArrayList(2);
                nameValuePairs.add(new BasicNameValuePair("email", LoginActivity.getUserName(activity)));
                nameValuePairs.add(new BasicNameValuePair("password", LoginActivity.getPassword(activity)));
                nameValuePairs.add(new BasicNameValuePair("idAdvertiser", "1129"));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(httpPost);
                // The body is kept for every status, because the error branches in onPostExecute
                // show it to the user.
                postResponseString = EntityUtils.toString(response.getEntity());
                final StatusLine httpStatusLine = response.getStatusLine();
                // The three codes compared here come from the activity, and any status matching
                // none of them is recorded as 4.
                if (httpStatusLine.getStatusCode() == LoginActivity.getStatusOk(activity)) {
                    LoginActivity.setResponseCode(activity, 1);
                } else if (httpStatusLine.getStatusCode() == LoginActivity.getStatusBadRequest(activity)) {
                    LoginActivity.setResponseCode(activity, 2);
                } else if (httpStatusLine.getStatusCode() == LoginActivity.getStatusUnauthorized(activity)) {
                    LoginActivity.setResponseCode(activity, 3);
                } else {
                    LoginActivity.setResponseCode(activity, 4);
                }
            }
        } catch (ClientProtocolException e) {
            LoginActivity.setResponseCode(activity, 5);
            postResponseString = "No dispone de conexi\u00f3n a internet";
        } catch (IOException e) {
            LoginActivity.setResponseCode(activity, 5);
            postResponseString = "No dispone de conexi\u00f3n a internet";
        }
        return postResponseString;
    }

    public final void enableProgress() {
        this.showProgress = true;
    }

    @Override
    protected final String doInBackground(String... params) {
        return this.sendCredentials(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // The editor is opened before the switch because every branch writes to it.
        final SharedPreferences.Editor sharedPreferencesEditor = LoginActivity.getPrefs(activity).edit();
        // The dialog is dismissed on every outcome, so it must exist even when progress was not
        // enabled.
        activity.progressDialog.dismiss();
        switch (LoginActivity.getResponseCode(activity)) {
            case 1:
                try {
                    // A missing field or any other exception in this block goes to the catch,
                    // which only shows a toast. The commit happens partway through, so a failure
                    // after it leaves the profile saved but no RegistrationTask started.
                    final JSONObject json = new JSONObject(result);
                    final String name = json.getString("name");
                    final String surname = json.getString("surname");
                    final String email = json.getString("email");
                    final String phoneNumber = json.getString("phone_number");
                    final String postalCode = json.getString("cp");
                    final String locality = json.getString("locality");
                    final String advertiserId = json.getString("idAdvertiser");
                    final String address = json.getString("address");
                    // The value passed on as birthDate is read from "city". The "profesion" key
                    // and the registration role both receive the address.
                    final String birthDate = json.getString("city");
                    sharedPreferencesEditor.putString("email", email);
                    sharedPreferencesEditor.putString("password", LoginActivity.getPassword(activity));
                    sharedPreferencesEditor.putString("usuario", name);
                    sharedPreferencesEditor.putString("apellido", surname);
                    sharedPreferencesEditor.putString("telefono", phoneNumber);
                    sharedPreferencesEditor.putString("cp", postalCode);
                    sharedPreferencesEditor.putString("poblacion", locality);
                    sharedPreferencesEditor.putString("profesion", address);
                    sharedPreferencesEditor.putString("id", advertiserId);
                    sharedPreferencesEditor.putBoolean("is_user_logged", true);
                    PreferenceCommitter.commit(sharedPreferencesEditor);
                    final String xid = DeviceUtils.getXid(LoginActivity.getActivityContext(activity));
                    // The id is "35" plus one digit per Build field, each being that field's
                    // length modulo 10, which gives fifteen characters. For example, a BOARD of 12
                    // characters adds 2 and a BRAND of 6 adds 6.
                    String deviceId = "35";
                    deviceId += Build.BOARD.length() % 10;
                    deviceId += Build.BRAND.length() % 10;
                    deviceId += Build.CPU_ABI.length() % 10;
                    deviceId += Build.DEVICE.length() % 10;
                    deviceId += Build.DISPLAY.length() % 10;
                    deviceId += Build.HOST.length() % 10;
                    deviceId += Build.ID.length() % 10;
                    deviceId += Build.MANUFACTURER.length() % 10;
                    deviceId += Build.MODEL.length() % 10;
                    deviceId += Build.PRODUCT.length() % 10;
                    deviceId += Build.TAGS.length() % 10;
                    deviceId += Build.TYPE.length() % 10;
                    deviceId += Build.USER.length() % 10;
                    // The registration task receives the parsed profile, the password, the xid and
                    // the computed id, and posts them to the activity's register-device URL.
                    final RegistrationTask registrationTask = new RegistrationTask(activity);
                    registrationTask.showProgress = true;
                    registrationTask.firstName = name;
                    registrationTask.lastName = surname;
                    registrationTask.email = email;
                    registrationTask.phoneNumber = phoneNumber;
                    registrationTask.postalCode = postalCode;
                    registrationTask.locality = locality;
                    registrationTask.password = LoginActivity.getPassword(activity);
                    registrationTask.role = address;
                    registrationTask.birthDate = birthDate;
                    registrationTask.advertiserId = advertiserId;
                    registrationTask.xid = xid;
                    registrationTask.deviceId = deviceId;
                    registrationTask.execute(LoginActivity.getRegisterDeviceUrl(activity));
                } catch (final Exception e) {
                    Toast.makeText(LoginActivity.getActivityContext(activity), "Error interno", Toast.LENGTH_SHORT).show();
                }
                break;
            // For other HTTP statuses, the saved credentials are blanked. The body is shown with
            // double quotes removed and Java escape sequences turned back into characters.
            case 4:
                sharedPreferencesEditor.putString("email", "");
                sharedPreferencesEditor.putString("password", "");
                sharedPreferencesEditor.putBoolean("is_user_logged", false);
                PreferenceCommitter.commit(sharedPreferencesEditor);
                Toast.makeText(LoginActivity.getActivityContext(activity), StringEscapeUtils.unescapeJava(result.replace("\"", "").trim()), Toast.LENGTH_SHORT).show();
                break;
            // Codes 2, 3 and 5 arrive here.
            default:
                sharedPreferencesEditor.putString("email", "");
                sharedPreferencesEditor.putString("password", "");
                sharedPreferencesEditor.putBoolean("is_user_logged", false);
                PreferenceCommitter.commit(sharedPreferencesEditor);
                // fromHtml runs twice so that entity-escaped markup is decoded first and stripped
                // second. For example, "&lt;b&gt;Wrong&lt;/b&gt;" becomes "<b>Wrong</b>" and then
                // "Wrong".
                final String htmlFree = Html.fromHtml(result.replace("\"", "").trim()).toString();
                final String message = Html.fromHtml(htmlFree).toString();
                Toast.makeText(LoginActivity.getActivityContext(activity), StringEscapeUtils.unescapeJava(message), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.showProgress) {
            // The dialog is stored on the activity, where onPostExecute dismisses it.
            activity.progressDialog = new ProgressDialog(LoginActivity.getActivityContext(activity));
            activity.progressDialog.setIcon(LoginActivity.getActivityContext(activity).getResources().getDrawable(R.drawable.ic_launcher));
            activity.progressDialog.setTitle("Comprobando datos");
            activity.progressDialog.setMessage("Enviando...");
            activity.progressDialog.show();
        }
    }
}
