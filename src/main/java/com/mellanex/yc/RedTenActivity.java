/*
 * Shows a screen with a back button and two images, each of which places a direct phone call to a
 * fixed number.
 */
package com.mellanex.yc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

public class RedTenActivity extends Activity {
	ImageButton ib_back;
	ImageView iv_mujuan;
	ImageView iv_juanxian;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_redten);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		iv_mujuan = (ImageView) findViewById(R.id.iv_mujuan);
		iv_juanxian = (ImageView) findViewById(R.id.iv_juanxian);

		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		iv_mujuan.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// ACTION_CALL dials without confirmation and needs the CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "05550100001")));
			}
		});
		iv_juanxian.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "05550100002")));
			}
		});
	}
}
