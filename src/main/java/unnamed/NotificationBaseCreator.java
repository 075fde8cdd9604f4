/*
 * Rebuilds NotificationBase objects from a Parcel through NotificationBase's Parcel constructor;
 * newArray returns a typed array of null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import net.welnetix.profesionalversion.model.NotificationBase;

public class NotificationBaseCreator implements Parcelable.Creator<NotificationBase> {

	@Override
	public NotificationBase createFromParcel(Parcel source) {
		return new NotificationBase(source);
	}

	@Override
	public NotificationBase[] newArray(int size) {
		return new NotificationBase[size];
	}
}
