/*
 * Finishes the given SharedDialog one second after start(). The tick interval equals the duration,
 * so onTick has nothing to do.
 */
package unnamed;

import android.os.CountDownTimer;

import net.welnetix.profesionalversion.ui.SharedDialog;

public final class DismissCountDownTimer extends CountDownTimer {
	final SharedDialog dialog;

    public DismissCountDownTimer(SharedDialog a) {
		super(1000, 1000);
		this.dialog = a;
	}

	public final void onFinish() {
		dialog.finish();
	}

	public final void onTick(final long millisUntilFinished) {	
	}
}
