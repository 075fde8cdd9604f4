/*
 * Exposes the adapter's notification list to the image loader as a count and a formatted cover
 * address for each index, reading the list again on every call.
 */
package unnamed;

import net.welnetix.profesionalversion.model.Notification;

final class NotificationCoverSource extends ImageSource {

    final NotificationArrayAdapter adapter;

    NotificationCoverSource(NotificationArrayAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.notifications.size();
    }

    @Override
    public Object getItem(int index) {
        return AppUtils.formatImageUrl(((Notification) adapter.notifications.get(index)).getCoverImage());
    }
}
