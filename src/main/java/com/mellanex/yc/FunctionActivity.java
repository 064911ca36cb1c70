/*
 * A settings screen with four on/off rows: shake sensor, sharing, help and Bluetooth. onCreate
 * loads each saved "true"/"false" string through Init, takes the Bluetooth state from the adapter,
 * and runs each row's update method to draw its right-hand on/off icon. The boolean fields are the
 * state shared between the click listeners and the update methods: a tap flips a field, then the
 * matching update method redraws and saves it.
 */
package com.mellanex.yc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellanex.yc.utils.Init;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;

public class FunctionActivity extends Activity{

	private boolean gNeedSensor;
	private boolean openShare;
	private boolean blueTooth;

	/**
	 * Holds "1" or "0" and mirrors openShare; it is saved next to the "true"/"false" form of the
	 * same setting.
	 */
	private String shareFlag;

	private boolean openHelp;

	private BluetoothAdapter mBluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_function);
		final TextView tvShake = (TextView) this.findViewById(R.id.setting_sharkenable);
		final TextView tvShare = (TextView) this.findViewById(R.id.tv_share);
		final TextView tvBlueTooth = (TextView) this.findViewById(R.id.tv_bluetooth);
		final TextView tvHelp = (TextView) this.findViewById(R.id.tv_help);
		View titleview = findViewById(R.id.toolbar);
		((TextView) titleview.findViewById(R.id.title)).setText("功能");

		ImageButton ib_back = (ImageButton) titleview.findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBluetoothAdapter = getDefaultAdapter(this);
		// On a device with no adapter the Bluetooth row starts off; taps still flip its icon, but
		// the adapter calls are skipped.
		blueTooth = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
		// Only the exact string "true" turns a setting on; "TRUE" or "1" both count as off.
		if (Init.getOpenShare(this).equals("true")) {
			openShare = true;
		} else {
			openShare = false;
		}
		if (Init.getNeedSensor(this).equals("true")) {
			gNeedSensor = true;
		} else {
			gNeedSensor = false;
		}
		if (Init.getOpenHelp(this).equals("true")) {
			openHelp = true;
		} else {
			openHelp = false;
		}
		// Each update call also writes its value back to storage. The Bluetooth one calls enable()
		// or disable() to match the adapter's current state, on a device that has an adapter.
		updateHelpSwitchStatus(openHelp);
		updateSensorSwitchStatus(gNeedSensor);
		updateShareSwitchStatus(openShare);
		updateBlueToothSwitchStatus(blueTooth);
		tvShake.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is flipped before the calls below, so the icon, the saved value and
				// the agent all get the new value.
				gNeedSensor = !gNeedSensor;
				updateSensorSwitchStatus(gNeedSensor);
				// Only the sensor row passes its value to MiaodouKeyAgent; the share and help rows
				// are just saved.
				MiaodouKeyAgent.setNeedSensor(gNeedSensor);

			}
		});
		tvShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openShare = !openShare;
				updateShareSwitchStatus(openShare);
			}
		});
		tvHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openHelp = !openHelp;
				updateHelpSwitchStatus(openHelp);
			}
		});
		tvBlueTooth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After onCreate the field follows this screen's taps and is not read back from
				// the adapter.
				blueTooth = !blueTooth;
				updateBlueToothSwitchStatus(blueTooth);
			}
		});

	}

	@SuppressLint("NewApi")
	public BluetoothAdapter getDefaultAdapter(Context appContext) {

		BluetoothAdapter bleAdapter = null;
		// API 17 and lower use the static lookup, while API 18 and higher ask BluetoothManager.
		// Together the two branches cover every API level.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			bleAdapter = BluetoothAdapter.getDefaultAdapter();
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			BluetoothManager bluetoothManager = (BluetoothManager) appContext
					.getSystemService(Context.BLUETOOTH_SERVICE);
			bleAdapter = bluetoothManager.getAdapter();
		}
		return bleAdapter;
	}

	private void updateBlueToothSwitchStatus(boolean blueTooth) {
		TextView tvBlueTooth = (TextView) findViewById(R.id.tv_bluetooth);
		if (blueTooth) {
			setDrawableRight(tvBlueTooth, R.drawable.on);
			if (mBluetoothAdapter != null) mBluetoothAdapter.enable();
		} else {
			setDrawableRight(tvBlueTooth, R.drawable.off);
			if (mBluetoothAdapter != null) mBluetoothAdapter.disable();
		}
	}

	private void updateShareSwitchStatus(boolean open) {
		TextView tvShare = (TextView) findViewById(R.id.tv_share);
		if (open) {
			setDrawableRight(tvShare, R.drawable.on);
			// Sharing is saved twice: "1"/"0" through setShareOpen, and "true"/"false" through
			// setOpenShare, which is the form onCreate reads back.
			shareFlag = "1";
		} else {
			setDrawableRight(tvShare, R.drawable.off);
			shareFlag = "0";
		}
		Init.setShareOpen(shareFlag, FunctionActivity.this);
		Init.setOpenShare(open + "", FunctionActivity.this);
	}

	private void updateSensorSwitchStatus(boolean gNeedSensor) {
		TextView tvShake = (TextView) findViewById(R.id.setting_sharkenable);
		if (gNeedSensor) {
			setDrawableRight(tvShake, R.drawable.on);
		} else {
			setDrawableRight(tvShake, R.drawable.off);
		}
		// Concatenating with "" gives "true" or "false", which matches the equals("true") check in
		// onCreate.
		Init.setNeedSensor(gNeedSensor + "", FunctionActivity.this);
	}

	private void updateHelpSwitchStatus(boolean openHelp) {
		TextView tvHelp = (TextView) findViewById(R.id.tv_help);
		if (openHelp) {
			setDrawableRight(tvHelp, R.drawable.on);
		} else {
			setDrawableRight(tvHelp, R.drawable.off);
		}
		Init.setOpenHelp(openHelp + "", FunctionActivity.this);
	}

	private void setDrawableRight(TextView tv, int resId) {
		Drawable drawable = FunctionActivity.this.getResources().getDrawable(
				resId);
		// setCompoundDrawables draws nothing unless bounds are set, so the bounds are sized to the
		// drawable's minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Only the right slot is filled; any left, top or bottom drawable on the view is cleared.
		tv.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



}
