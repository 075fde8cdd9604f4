/*
 * Fetches the positions of one group in the background and draws them as colored markers on the
 * activity's map. The caller sets the group id before execute. The HTTP outcome goes into the
 * activity's shared selectedIndex, set to 1 or 2, which GroupsListTask and other PositionsTask
 * instances also write. Because several of these tasks run at once, one per group, each appends
 * its parsed StoreMarker objects to the shared marker list and draws only the ones it added. It
 * then recenters the camera on all markers loaded so far.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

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

public final class PositionsTask extends AsyncTask {
    final MapsActivity activity;
    boolean groupScoped = false;
    /**
     * Empty until setGroupId is called; the URL is built from it on the background thread, so it
     * must be set before execute.
     */
    String groupId = "";

    public PositionsTask(MapsActivity mapsActivity) {
        super();
        activity = mapsActivity;
    }

    private String fetchPositions() {
        String text = null;

        HttpClient getmethod = new DefaultHttpClient();
        // The group id is appended as a path segment; with an empty id the path reads
        // idgroup//format/json.
        HttpGet request = new HttpGet("https://api.example/api/positions/getpositiondatabyadv/id/1129/idgroup/" + groupId + "/format/json");

        request.setHeader("X-API-KEY", MapsActivity.getApiKey(activity));

        HttpResponse response = null;

        try {
            response = getmethod.execute(request);

            StatusLine statusLine = response.getStatusLine();

            // Same status handling as GroupsListTask: a non-200 status marks 2 and throws into the
            // IOException catch, leaving the returned text null.
            if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                MapsActivity.setSelectedIndex(activity, 2);
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            } else {
                MapsActivity.setSelectedIndex(activity, 1);
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            response.getEntity().writeTo(out);

            out.close();

            text = out.toString();

        } catch (ClientProtocolException e) {
            MapsActivity.setSelectedIndex(activity, 2);
        } catch (IOException e) {
            MapsActivity.setSelectedIndex(activity, 2);
        }


        return text;
    }

    public final void setGroupScoped() {
        groupScoped = true;
    }

    public final void setGroupId(String id) {
        groupId = id;
    }

    @Override
    protected final Object doInBackground(Object... object) {
        return fetchPositions();
    }

    @Override
    protected final void onPostExecute(Object object) {
        super.onPostExecute((String) object);

        // On failure nothing is drawn and no message is shown; only status 1 is handled.
        switch (MapsActivity.getSelectedIndex(activity)) {
            case 1:
                // Only the markers this task parses are drawn; earlier groups' markers are on the map already.
                final int start = MapsActivity.getMarkers(activity).size();
                try {

                    String title;
                    String lat;
                    String lon;
                    String id;
                    String description;
                    String group;
                    String color = "";

                    JSONObject jobject = new JSONObject((String) object);

                    JSONArray positions = jobject.getJSONArray("positions");

                    // Each position is parsed in its own try, so one missing a field is dropped
                    // and the rest are still drawn.
                    for (int i = 0; i < positions.length(); i += 1) {

                        try {

                            JSONObject position = positions.getJSONObject(i);

                            id = position.getString("id");
                            title = position.getString("title");

                            lat = position.getString("lat");
                            lon = position.getString("lon");

                            description = position.getString("description");

                            JSONArray positionGroups = position.getJSONArray("group");

                            // the marker takes the color of the last group listed
                            color = "";
                            // An empty group array leaves color as an empty string, which matches
                            // no case below and keeps the default red hue.
                            for (int j = 0; j < positionGroups.length(); j += 1) {
                                JSONObject positionGroup = positionGroups.getJSONObject(j);
                                color = positionGroup.getString("color");
                            }

                            // The group field holds a JSON array; Android's org.json getString
                            // returns its JSON text, so marker.group stores that text, not a
                            // single name.
                            group = position.getString("group");

                            StoreMarker marker = new StoreMarker();

                            marker.id = id;
                            marker.lat = lat;
                            marker.lon = lon;
                            marker.title = title;
                            marker.description = description;
                            marker.group = group;
                            marker.color = color;

                            MapsActivity.getMarkers(activity).add(marker);
                        } catch (JSONException e) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                for (int i = start; i < MapsActivity.getMarkers(activity).size(); i += 1) {
                    // lat and lon are parsed as doubles; a non-numeric string throws
                    // NumberFormatException, which nothing here catches. Each drawn point is also
                    // added to activity.latLngs.
                    activity.latLngs.add(new LatLng(Double.parseDouble(MapsActivity.getMarkers(activity).get(i).lat), Double.parseDouble(MapsActivity.getMarkers(activity).get(i).lon)));

                    // Red is the fallback for any color name not listed, for example Pink.
                    float color = BitmapDescriptorFactory.HUE_RED;

                    switch (MapsActivity.getMarkers(activity).get(i).color) {

                        case "Green":
                            color = BitmapDescriptorFactory.HUE_GREEN;
                            break;
                        case "Red":
                            color = BitmapDescriptorFactory.HUE_RED;
                            break;
                        case "Blue":
                            color = BitmapDescriptorFactory.HUE_BLUE;
                            break;
                        case "Orange":
                            color = BitmapDescriptorFactory.HUE_ORANGE;
                            break;
                        case "Violet":
                            color = BitmapDescriptorFactory.HUE_VIOLET;
                            break;
                        case "Yellow":
                            color = BitmapDescriptorFactory.HUE_YELLOW;
                            break;
                        case "Azure":
                            color = BitmapDescriptorFactory.HUE_AZURE;
                            break;
                        case "Cyan":
                            color = BitmapDescriptorFactory.HUE_CYAN;
                            break;
                        case "Magenta":
                            color = BitmapDescriptorFactory.HUE_MAGENTA;
                            break;
                    }

                    // The description becomes the marker snippet shown in the info window.
                    activity.map.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(MapsActivity.getMarkers(activity).get(i).lat), Double.parseDouble(MapsActivity.getMarkers(activity).get(i).lon)))
                            .title(MapsActivity.getMarkers(activity).get(i).title)
                            .snippet(MapsActivity.getMarkers(activity).get(i).description)
                            .icon(BitmapDescriptorFactory.defaultMarker(color))
                    );
                }

                // bounds are only built when there is at least one position
                LatLngBounds.Builder builder = null;
                // Bounds cover every marker in the shared list, not only this task's, so each task
                // that finishes recenters over all groups loaded so far.
                for (int i = 0; i < MapsActivity.getMarkers(activity).size(); i += 1) {
                    if (builder == null) {
                        builder = LatLngBounds.builder();
                    }

                    builder.include(new LatLng(Double.parseDouble(MapsActivity.getMarkers(activity).get(i).lat), Double.parseDouble(MapsActivity.getMarkers(activity).get(i).lon)));

                }

                if (builder != null) {
                    LatLngBounds bounds = builder.build();

                    if (bounds != null) {
                        CameraUpdate center =
                                CameraUpdateFactory.newLatLng(bounds.getCenter());
                        // The camera jumps to the bounds center and then animates to a fixed zoom
                        // of 5, whatever the size of the bounds; markers at latitudes 40 and 42
                        // give a center latitude of 41.
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(5);
                        activity.map.moveCamera(center);
                        activity.map.animateCamera(zoom);
                    }
                }
                break;
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
