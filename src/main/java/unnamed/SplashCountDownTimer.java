/*
 * Waits 3.5 seconds, then opens PrincipalActivitySfh with the force_sync extra set to true and
 * finishes the splash screen so Back cannot return to it. It ticks every second, but onTick does
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;

import net.welnetix.profesionalversion.ui.PrincipalActivitySfh;
import net.welnetix.profesionalversion.ui.SplashActivity;

public final class SplashCountDownTimer extends CountDownTimer {
	final SplashActivity activity;

	public SplashCountDownTimer(final SplashActivity a) {
		super(3500, 1000);
		this.activity = a;
	}

	public final void onFinish() {				
		Intent intent = new Intent(SplashActivity.getContext(activity),
				PrincipalActivitySfh.class);
		intent.putExtra("com.welnetix.puublix.extra.force_sync", true);
		activity.startActivity(intent);
		activity.finish();
	}

	public final void onTick(final long millisUntilFinished) {
	}

}
