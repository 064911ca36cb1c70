package com.mellanex.yc.dialog;

import android.content.Context;

import com.mellanex.yc.R;

/**
 * Tells that the door lock did not open.
 */
public class FailOpenDoorDialog extends CustomDialogYesOrNo {

	public FailOpenDoorDialog(Context context) {
		super(context, R.style.mystyle, "提示", "开门失败，请重试", "确定", null);
	}
}
