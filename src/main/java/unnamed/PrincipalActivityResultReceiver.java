/*
 * Broadcast receiver that passes each received intent to the main activity's onActivityResult with
 * request code 1 and result -1, which is Activity.RESULT_OK.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;

public final class PrincipalActivityResultReceiver extends BroadcastReceiver
{
	final PrincipalActivitySfh activity;

	public PrincipalActivityResultReceiver(PrincipalActivitySfh activity)
	{
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent)
	{
		activity.onActivityResult(1, -1, intent);
	}
}
