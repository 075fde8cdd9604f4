/*
 * Fetches the group list in the background, then on the main thread turns it into the activity's
 * groups, the name and checked arrays used by the filter dialog, and one PositionsTask per group.
 * Success or failure is passed through the activity's shared selectedIndex field, set to 1 or 2.
 * PositionsTask also writes that field, so onPostExecute acts on whatever value is current when it
 * runs. On failure it shows a toast and disables the select button.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.MapsActivity;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupsListTask extends AsyncTask {
    final MapsActivity activity;
    private boolean forceRefresh = false;
    public GroupsListTask(MapsActivity mapsActivity) {
        super();
        activity = mapsActivity;
    }

    private String fetchGroups() {
        String text = null;

        HttpClient getmethod = new DefaultHttpClient();
        HttpGet request = new HttpGet("https://api.example/api/positions/getlistofgroupsbyadv/id/1129/format/json");
        // The API key is read from the activity when the request is built on the background
        // thread.
        request.setHeader("X-API-KEY", MapsActivity.getApiKey(activity));

        HttpResponse response = null;

        try {
            response = getmethod.execute(request);

            StatusLine statusLine = response.getStatusLine();

            // A non-200 status marks failure, closes the body stream and throws, so the
            // IOException catch below leaves text null.
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                MapsActivity.setSelectedIndex(activity, 2);
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            } else {
                // Success is marked before the body is read; a failure while reading still lands
                // in the IOException catch, which sets it back to 2.
                MapsActivity.setSelectedIndex(activity, 1);
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            response.getEntity().writeTo(out);

            out.close();

            // Decoded with the platform default charset.
            text = out.toString();

        } catch (ClientProtocolException e) {
            MapsActivity.setSelectedIndex(activity, 2);
        } catch (IOException e) {
            MapsActivity.setSelectedIndex(activity, 2);
        }


        return text;
    }

    public final void setForceRefresh() {
        forceRefresh = true;
    }

    @Override
    protected final Object doInBackground(Object... object) {
        return fetchGroups();
    }

    @Override
    protected final void onPostExecute(final Object object) {
        super.onPostExecute((String) object);

        // Values other than 1 and 2 fall through with no action.
        switch (MapsActivity.getSelectedIndex(activity)) {
            case 1:
                try {

                    String title;
                    String id;
                    String description;
                    String color;
                    String idAdvertiser;

                    JSONObject jobject = new JSONObject((String) object);

                    JSONArray groups = jobject.getJSONArray("groups");

                    // Each group is parsed in its own try, so a group missing any of the five
                    // fields is skipped while the rest are kept.
                    for (int i = 0; i < groups.length(); i += 1) {

                        try {

                            JSONObject single = groups.getJSONObject(i);

                            id = single.getString("id");
                            title = single.getString("title");
                            description = single.getString("description");
                            color = single.getString("color");
                            idAdvertiser = single.getString("idAdvertiser");

                            StoreGroup group = new StoreGroup();

                            group.id = id;
                            group.title = title;
                            group.description = description;
                            group.color = color;
                            group.idAdvertiser = idAdvertiser;

                            // Groups are appended, not replaced; ApplyFilterListener clears the
                            // list before a reload.
                            MapsActivity.getGroups(activity).add(group);
                        } catch (JSONException e) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both arrays are sized to and indexed like the groups list, so dialog position i
                // refers to groups.get(i).
                activity.groupNames = new String[MapsActivity.getGroups(activity).size()];
                activity.groupChecked = new boolean[MapsActivity.getGroups(activity).size()];

                for (int i = 0; i < MapsActivity.getGroups(activity).size(); i += 1) {
                    activity.groupChecked[i] = false;
                    activity.groupNames[i] = MapsActivity.getGroups(activity).get(i).title;

                    // One positions task per group draws every group's markers on the first load.
                    PositionsTask task = new PositionsTask(activity);
                    task.setGroupScoped();
                    task.setGroupId(MapsActivity.getGroups(activity).get(i).id);
                    task.execute();

                }

                break;
            case 2:
                Toast.makeText(MapsActivity.getActivityContext(activity), MapsActivity.getActivityContext(activity).getResources().
                        getString(R.string.no_info_maps), Toast.LENGTH_SHORT).show();
                MapsActivity.getSelectButton(activity).setEnabled(false);
                break;
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
