package com.mellanex.yc.dialog;

import android.content.Context;

import com.mellanex.yc.view.LoadingDialog;

/**
 * Shown while the Bluetooth door lock is being opened; its owner dismisses it.
 */
public class OpeningDoorDialog extends LoadingDialog {

	public OpeningDoorDialog(Context context) {
		super(context);
		message.setText("正在开门...");
	}
}
