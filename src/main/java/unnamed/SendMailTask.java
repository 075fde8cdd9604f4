/*
 * Submits a form-encoded mail request over HTTP from a worker thread and reports the outcome on
 * the detail screen. doInBackground calls sendMail, which returns the response body and records
 * the status in the result field. onPostExecute reads that field, not the returned body, to choose
 * between the success path and the error toast. The progress dialog field is only created in
 * onPreExecute, so onPostExecute relies on the task having been started through execute.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.components.DeleteNotificationService;
import net.welnetix.profesionalversion.ui.DetailNotificationActivitySfh;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Posts a mail form to the mail API in the background. Call setSubject and setContent before
 * execute. On success it shows a toast, starts deletion of the notification, and hides the keyboard.
 * The non-cancelable progress dialog is dismissed in onPostExecute.
 */
public final class SendMailTask extends AsyncTask {
    /**
     * Supplies the context, API key, shared preferences and notification id; every UI step goes
     * through it.
     */
    final private DetailNotificationActivitySfh activity;
    private boolean cancelled = false;
    /**
     * Defaults to an empty string when setContent is never called, whereas subject has no default
     * and stays null.
     */
    private String content = "";
    private ProgressDialog progressDialog;
    private String subject;
    /**
     * RESULT_OK or RESULT_ERROR once the request has run; a request that throws counts as
     * RESULT_ERROR.
     */
    int result = 0;
    private static final int RESULT_OK = 1;
    private static final int RESULT_ERROR = 2;

    public SendMailTask(final DetailNotificationActivitySfh detailNotificationActivitySfh) {
        this.activity = detailNotificationActivitySfh;
    }

    /**
     * Builds a POST with four form fields encoded as UTF-8 and the activity's API key in the
     * X-API-KEY header, and returns the response body text. When execute or reading the body
     * throws, the empty string set before the try is returned.
     */
    private String sendMail() {
        final HttpClient httpClient;

        httpClient = new DefaultHttpClient();

        final HttpPost httpPost = new HttpPost("https://mail-api.example/api/mailing/sendmail/format/json");
        httpPost.setHeader("X-API-KEY", DetailNotificationActivitySfh.getApiKey(activity));
        String responseBody = "";

        try {
            // Post data
            final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("destinatary", "app@mail-api.example"));
            nameValuePairs.add(new BasicNameValuePair("content", content));
            nameValuePairs.add(new BasicNameValuePair("subject", subject));
            // The sender is the email saved in the activity's shared preferences, or an empty
            // string when none is stored.
            nameValuePairs.add(new BasicNameValuePair("sender", DetailNotificationActivitySfh.getSharedPrefs(activity).getString("email", "")));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            final HttpResponse response = httpClient.execute(httpPost);
            responseBody = EntityUtils.toString(response.getEntity());

            // Only HTTP 200 counts as success; a 201 or 500 reply both set RESULT_ERROR, even
            // though the body was read.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = RESULT_OK;
            }
            else {
                result = RESULT_ERROR;
            }
        }
        catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so both catches have the same
            // effect. Runtime exceptions are not caught here.
            result = RESULT_ERROR;
        }
        catch (IOException e) {
            result = RESULT_ERROR;
        }

        return responseBody;
    }

    public final void setSubject(final String subject) {
        this.subject = subject;
    }

    public final void setContent(final String content) {
        this.content = content;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        return sendMail();
    }

    @Override
    protected final void onPostExecute(final Object result0) {
        // This local String hides the int field of the same name, so the switch below must use
        // this.result.
        final String result = (String)result0;
        super.onPostExecute(result);
        progressDialog.dismiss();


        switch (this.result) {
            case RESULT_OK: {
                // Double quotes are stripped before parsing, so a body of {"status":"ok"} reaches
                // the parser as {status:ok}.
                ResponseParser.parse(result.replace("\"", ""));
                Toast.makeText(DetailNotificationActivitySfh.getActivityContext(activity),
                        DetailNotificationActivitySfh.getActivityContext(activity).getResources().getString(R.string.send),
                        Toast.LENGTH_SHORT).show();

                // After a successful send, the notification is deleted through
                // DeleteNotificationService, keyed by its id parsed to a long. parseLong throws if
                // the id text is not a number.
                final Intent deleteService = new Intent(DetailNotificationActivitySfh.getActivityContext(activity),
                        DeleteNotificationService.class);
                deleteService.putExtra("com.welnetix.puublix.extra.notification_id",
                        Long.parseLong(DetailNotificationActivitySfh.getNotification(activity).get_id()));
                activity.startService(deleteService);
                AppUtils.hideKeyboard(DetailNotificationActivitySfh.getActivityContext(activity));
                break;
            }

            case RESULT_ERROR: {
                StringEscapeUtils.unescapeJava(result);
                Toast.makeText(DetailNotificationActivitySfh.getActivityContext(activity),
                        DetailNotificationActivitySfh.getActivityContext(activity).getResources().getString(R.string.error_sending),
                        Toast.LENGTH_SHORT).show();
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(DetailNotificationActivitySfh.getActivityContext(activity));
        progressDialog.setIcon(DetailNotificationActivitySfh.getActivityContext(activity).getResources()
                .getDrawable(R.drawable.ic_launcher));
        progressDialog.setTitle("Canjear regalo Version Profesional");
        progressDialog.setMessage(DetailNotificationActivitySfh.getActivityContext(activity).getResources()
                .getString(R.string.procesando));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
