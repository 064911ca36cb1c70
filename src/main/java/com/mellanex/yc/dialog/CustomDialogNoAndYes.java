package com.mellanex.yc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellanex.yc.R;

/**
 * A title, a message and two buttons, dialog_no and dialog_yes. A tap on either closes the dialog
 * and hands the tapped button to the listener, which tells them apart by id.
 */
public class CustomDialogNoAndYes extends Dialog implements View.OnClickListener {

	public interface CustomDialogNoAndYesListener {
		void OnClick(View view);
	}

	private final CustomDialogNoAndYesListener listener;

	/** noText null: the dialog has the yes button only. */
	public CustomDialogNoAndYes(Context context, int theme, String title, String msg, String noText,
			String yesText, CustomDialogNoAndYesListener listener) {
		super(context, theme);
		this.listener = listener;
		setContentView(R.layout.dialog_custom);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_msg)).setText(msg);
		Button no = (Button) findViewById(R.id.dialog_no);
		if (noText == null) {
			no.setVisibility(View.GONE);
		} else {
			no.setText(noText);
			no.setOnClickListener(this);
		}
		Button yes = (Button) findViewById(R.id.dialog_yes);
		yes.setText(yesText);
		yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		dismiss();
		if (listener != null) {
			listener.OnClick(view);
		}
	}
}
