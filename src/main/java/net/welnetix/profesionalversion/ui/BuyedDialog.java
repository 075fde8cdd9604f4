package net.welnetix.profesionalversion.ui;

import android.os.Bundle;

import net.welnetix.profesionalversion.R;

/**
 * Transient confirmation that a gift was exchanged for points.
 */
public class BuyedDialog extends SharedDialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buyed);
	}
}
