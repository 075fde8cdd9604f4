/*
 * Handles the confirm button of the group filter dialog on the map screen. When groups are
 * selected, it builds an HTML label of their names, each in its own color, and stores it in
 * activity.query. It then clears the map and the marker list and starts one PositionsTask per
 * filtered group to redraw their markers. When nothing is selected, it wipes all group and marker
 * state and runs a GroupsListTask, which reloads the groups and then every group's positions. In
 * both cases the dialog is dismissed last.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Html;
import android.widget.Toast;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.ui.MapsActivity;

public final class ApplyFilterListener implements DialogInterface.OnClickListener {
    final MapsActivity activity;

    public ApplyFilterListener(MapsActivity mapsActivity) {
        activity = mapsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StringBuilder strbuild = new StringBuilder();
        // Template whose two placeholders are swapped for a hex color and a group name; it is
        // restored after each append so the next group finds the placeholders again.
        String spantext = "<font color='colorReemplazo'>textoReemplazo</font>";
        String groupColor = null;
        String groupName = null;

        // Plain label first; the selection branch replaces it with the colored HTML version
        // further down.
        MapsActivity.getGroupsText(activity).setText(MapsActivity.getActivityContext(activity).getResources().
                getString(R.string.seeing) + " ");

        // An empty selection is treated as showing all groups, which takes the reset branch.
        if (MapsActivity.getSelectedGroupIds(activity).size() != 0) {
            for (int i = 0; i < MapsActivity.getSelectedGroupIds(activity).size(); i += 1) {

                // Selected ids are list positions, which works because groupNames and the groups
                // list share indices as built by GroupsListTask.
                groupName = activity.groupNames[MapsActivity.getSelectedGroupIds(activity).get(i)];

                groupColor = MapsActivity.getGroups(activity).get(MapsActivity.getSelectedGroupIds(activity).get(i)).color;

                // aplicamos el color de la pieza yt el nombre del grupo
                switch (groupColor) {

                    case "Green":
                        spantext = spantext.replace("colorReemplazo", "#008000");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Red":
                        spantext = spantext.replace("colorReemplazo", "#FF0000");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Blue":
                        spantext = spantext.replace("colorReemplazo", "#0000FF");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Orange":
                        spantext = spantext.replace("colorReemplazo", "#FFA500");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Violet":
                        spantext = spantext.replace("colorReemplazo", "#9F00FF");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Yellow":
                        spantext = spantext.replace("colorReemplazo", "#FFFF00");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Azure":
                        spantext = spantext.replace("colorReemplazo", "#336699");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Cyan":
                        spantext = spantext.replace("colorReemplazo", "#00FFFF");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                    case "Magenta":
                        spantext = spantext.replace("colorReemplazo", "#FF00FF");
                        spantext = spantext.replace("textoReemplazo", groupName);
                        break;
                }


                // Entries after the first get a comma separator; a Red group North followed by a
                // Blue group South yields <font color='#FF0000'>North</font>, <font
                // color='#0000FF'>South</font>.
                if (i == 0)
                    strbuild = strbuild.append(spantext);
                else
                    strbuild = strbuild.append(", " + spantext);


                // reseteamos el string
                spantext = "<font color='colorReemplazo'>textoReemplazo</font>";

            }

            activity.query = strbuild.toString();
            // Html.fromHtml turns the font tags into colored spans on the label.
            MapsActivity.getGroupsText(activity).setText(Html.fromHtml(MapsActivity.getActivityContext(activity).getResources().
                    getString(R.string.seeing) + " " + activity.query));


            // Map and marker list are emptied before the tasks run because each PositionsTask
            // draws only the markers it appends past the list's current size.
            activity.map.clear();
            MapsActivity.getMarkers(activity).clear();
            for (int i = 0; i < MapsActivity.getFilteredGroups(activity).size(); i += 1) {
                // Connectivity is checked once per group, so when offline the toast is shown once
                // for each filtered group.
                if (AppUtils.isNetworkAvailable(MapsActivity.getActivityContext(activity))) {
                    try {
                        PositionsTask positionsTask = new PositionsTask(activity);
                        positionsTask.setGroupScoped();
                        positionsTask.setGroupId(MapsActivity.getFilteredGroups(activity).get(i).id);
                        positionsTask.execute();
                    } catch (Exception e) {

                    }
                } else {
                    Toast.makeText(MapsActivity.getActivityContext(activity), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
                }
            }


        } else {


            // Resetting drops groups, filtered groups and names; GroupsListTask rebuilds the
            // groups list, groupNames and groupChecked when its fetch succeeds.
            activity.map.clear();
            MapsActivity.getMarkers(activity).clear();
            MapsActivity.getGroups(activity).clear();
            MapsActivity.getFilteredGroups(activity).clear();
            activity.groupNames = null;
            MapsActivity.getGroupsText(activity).setText(MapsActivity.getActivityContext(activity).getResources().getString(R.string.seeing_all_groups));

            if (AppUtils.isNetworkAvailable(MapsActivity.getActivityContext(activity))) {
                try {
                    GroupsListTask groupsTask = new GroupsListTask(activity);
                    groupsTask.setForceRefresh();
                    groupsTask.execute();
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(MapsActivity.getActivityContext(activity), R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
            }
        }
        // Dismissed right after the tasks are started; their results arrive later on the main
        // thread.
        dialog.dismiss();

    }

}
