package com.mellanex.yc.dialog;

import android.content.Context;

import com.mellanex.yc.R;

/**
 * Tells that the door lock opened.
 */
public class OpenedDoorDialog extends CustomDialogYesOrNo {

	public OpenedDoorDialog(Context context) {
		super(context, R.style.mystyle, "提示", "开门成功", "确定", null);
	}
}
