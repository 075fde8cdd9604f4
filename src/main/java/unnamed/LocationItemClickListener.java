/*
 * Turns a tap on a row of the locations dialog into a navigation request toward that location,
 * then closes the dialog.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.NotificationLocation;
import net.welnetix.profesionalversion.ui.LocationsListDialog;

public final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationsListDialog dialog;

    public LocationItemClickListener(LocationsListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position,
                            long id) {
        // The tapped position indexes the dialog's locations list directly, and its entry is cast
        // to NotificationLocation to read the lat/lon string.
        final String stringLatlon = ((NotificationLocation) LocationsListDialog.getLocations(dialog).get(position)).getStringLatLon();
        final Intent googleMapsIntent = new Intent(
                android.content.Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q=" + stringLatlon));
        // When no installed app handles the navigation URI, startActivity throws and a toast
        // reports it. The finally block closes the dialog in both cases.
        try {
            dialog.startActivity(googleMapsIntent);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(dialog,
                    R.string.error_not_gps_app_available, Toast.LENGTH_SHORT)
                    .show();
        } finally {
            dialog.finish();
        }
    }
}
