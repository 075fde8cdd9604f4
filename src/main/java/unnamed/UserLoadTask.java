/*
 * Loads the logged-in user's profile and point balance for the loyalty screen. postLogin runs on
 * the worker thread, posts the activity's stored email and password with the API key header, and
 * sets status. onPostExecute either swaps in a new LoyaltyUser built from the JSON and shows the
 * points, or shows an error toast. The progress dialog lives on the activity and is shared with
 * GiftsLoadTask, which starts this task after the rewards load.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.FidelizacionActivity;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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

public final class UserLoadTask extends AsyncTask<String, Integer, String> {

    final FidelizacionActivity activity;
    /**
     * Read in onPreExecute, so it must be set before execute; GiftsLoadTask sets it directly.
     */
    boolean showProgress = false;
    /**
     * 1 after a 200 response, 2 after any other status or a transport exception.
     */
    int status = 0;

    public UserLoadTask(FidelizacionActivity activity) {
        this.activity = activity;
    }

    private String postLogin(String... params) {
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(params[0]);
        httpPost.addHeader("X-API-KEY", FidelizacionActivity.getApiKey(activity));
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("email", FidelizacionActivity.getEmail(activity)));
            nameValuePairs.add(new BasicNameValuePair("password", FidelizacionActivity.getPassword(activity)));
            nameValuePairs.add(new BasicNameValuePair("idAdvertiser", "1129"));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            // The body is read whatever the status, but it is parsed only when status is 1.
            result = EntityUtils.toString(response.getEntity());
            int responseCode = response.getStatusLine().getStatusCode();
            // Any response other than 200 counts as failure, even when it carries a body.
            status = responseCode == HttpURLConnection.HTTP_OK ? 1 : 2;
        } catch (final ClientProtocolException e) {
            status = 2;
        } catch (final IOException e) {
            status = 2;
        }
        return result;
    }

    @Override
    protected final String doInBackground(String... params) {
        return this.postLogin(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissed first so the dialog closes on every outcome. It must exist, because this runs
        // whether or not showProgress was set.
        FidelizacionActivity.getProgressDialog(activity).dismiss();
        String idUserDevice;
        String name;
        String surname;
        String email;
        String phoneNumber;
        String points;
        switch (status) {
            case 1:
                try {
                    // Every field is read before setUser, so a missing key throws before the old
                    // user is replaced, and only the error toast appears.
                    final JSONObject json = new JSONObject(result);
                    idUserDevice = json.getString("idUserDevice");
                    name = json.getString("name");
                    surname = json.getString("surname");
                    email = json.getString("email");
                    phoneNumber = json.getString("phone_number");
                    points = json.getString("currentPoints");
                    // A new LoyaltyUser object replaces the activity's user, and any reference
                    // taken earlier still points to the previous object.
                    FidelizacionActivity.setUser(activity, new LoyaltyUser());
                    FidelizacionActivity.getUser(activity).userDeviceId = idUserDevice;
                    FidelizacionActivity.getUser(activity).name = name;
                    FidelizacionActivity.getUser(activity).surname = surname;
                    FidelizacionActivity.getUser(activity).email = email;
                    FidelizacionActivity.getUser(activity).phoneNumber = phoneNumber;
                    FidelizacionActivity.getUser(activity).points = points;
                    // The label is the currentPoints string, a space and the localized points
                    // word; for example, "150" shows as "150" followed by that word.
                    FidelizacionActivity.getPointsView(activity).setText(FidelizacionActivity.getUser(activity).points + " " + FidelizacionActivity.getContext(activity).getResources().getString(R.string.points));
                } catch (final JSONException e) {
                    Toast.makeText(FidelizacionActivity.getContext(activity), R.string.error_al_obtener_los_datos_del_usuario,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                Toast.makeText(FidelizacionActivity.getContext(activity), R.string.error_al_obtener_los_datos_del_usuario,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            // Replaces the activity's shared dialog field, which GiftsLoadTask dismissed just
            // before starting this task. setCancelable(false) keeps the dialog up until
            // onPostExecute.
            FidelizacionActivity.setProgressDialog(activity, new ProgressDialog(FidelizacionActivity.getContext(activity)));
            FidelizacionActivity.getProgressDialog(activity).setIcon(FidelizacionActivity.getContext(activity).getResources().getDrawable(R.drawable.ic_launcher));
            FidelizacionActivity.getProgressDialog(activity).setTitle(FidelizacionActivity.getContext(activity).getResources().getString(R.string.geting_user));
            FidelizacionActivity.getProgressDialog(activity).setMessage(FidelizacionActivity.getContext(activity).getResources().getString(R.string.procesando_));
            FidelizacionActivity.getProgressDialog(activity).setCancelable(false);
            FidelizacionActivity.getProgressDialog(activity).show();
        }
    }

}
