package com.mellanex.yc.dialog;

import android.content.Context;

/**
 * A title, a message and one button (dialog_yes); a tap closes the dialog and tells the listener.
 */
public class CustomDialogYesOrNo extends CustomDialogNoAndYes {

	public interface CustomDialogYesOrNoListener extends CustomDialogNoAndYesListener {
	}

	public CustomDialogYesOrNo(Context context, int theme, String title, String msg, String button,
			CustomDialogYesOrNoListener listener) {
		super(context, theme, title, msg, null, button, listener);
	}
}
