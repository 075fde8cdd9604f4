/*
 * Keeps the selection state of the group filter dialog in step as items are ticked. The selected
 * id list, the groupChecked array and the filtered group list all change together, and which is
 * the group's position in the groups list.
 */
package unnamed;

import android.content.DialogInterface;

import net.welnetix.profesionalversion.ui.MapsActivity;

public final class GroupSelectListener implements DialogInterface.OnMultiChoiceClickListener {
    final MapsActivity activity;

    public GroupSelectListener(MapsActivity mapsActivity) {
        activity = mapsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            MapsActivity.getSelectedGroupIds(activity).add(which);
            activity.groupChecked[which] = true;
            MapsActivity.getFilteredGroups(activity).add(MapsActivity.getGroups(activity).get(which));
        } else if (MapsActivity.getSelectedGroupIds(activity).contains(which)) {
            // Integer.valueOf makes this remove the id by value rather than the element at index
            // which.
            MapsActivity.getSelectedGroupIds(activity).remove(Integer.valueOf(which));
            activity.groupChecked[which] = false;
            MapsActivity.getFilteredGroups(activity).remove(MapsActivity.getGroups(activity).get(which));
        }
    }

}
