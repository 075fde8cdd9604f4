/*
 * Stand-in for the Facebook SDK (sign-in and feed posting). It signs in at once, completes the
 * feed dialog with a post id and keeps what was posted; nothing leaves the device.
 */
package unnamed;

public class FacebookDialogError extends Throwable {

	public FacebookDialogError(String message) {
		super(message);
	}
}
