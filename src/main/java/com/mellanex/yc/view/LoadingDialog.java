package com.mellanex.yc.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mellanex.yc.R;

/**
 * A wait message over a screen: getInstance(context) gives the one for that screen,
 * show(text) shows it with the text, dismiss() hides it.
 */
public class LoadingDialog extends Dialog {
	private static LoadingDialog instance;
	private final Context owner;
	protected final TextView message;

	protected LoadingDialog(Context context) {
		super(context, R.style.mystyle);
		owner = context;
		message = new TextView(context);
		int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
		message.setPadding(pad, pad, pad, pad);
		setContentView(message);
	}

	public static LoadingDialog getInstance(Context context) {
		if (instance == null || instance.owner != context) {
			instance = new LoadingDialog(context);
		}
		return instance;
	}

	public void show(String text) {
		message.setText(text);
		show();
	}
}
