/*
 * Stand-in for the Facebook SDK (sign-in and feed posting). It signs in at once, completes the
 * feed dialog with a post id and keeps what was posted; nothing leaves the device.
 */
package unnamed;

import android.os.Bundle;

public interface FacebookDialogListener {

	void onComplete(Bundle values);

	void onCancel();

	void onDialogError(FacebookDialogError error);

	void onDialogException(FacebookDialogException exception);
}
