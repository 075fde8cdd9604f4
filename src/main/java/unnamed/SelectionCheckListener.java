/*
 * Copies a row check box's checked state into the Notification currently held in that box's tag,
 * so selections follow the item rather than the recycled row.
 */
package unnamed;

import android.widget.CompoundButton;

import net.welnetix.profesionalversion.model.Notification;

final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final NotificationViewHolder holder;
    final NotificationArrayAdapter adapter;

    SelectionCheckListener(NotificationArrayAdapter adapter, NotificationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Notification notification = (Notification) holder.checkBox.getTag();
        // A check box with no tag yet is ignored rather than causing a NullPointerException.
        if (notification != null) {
            notification.setSelected(isChecked);
        }
    }
}
