// Stand-in for the vendor's camera QR scanner: a plain screen (there is no camera here); backing out answers RESULT_CANCELED. A scan is answered with the text in the "SCAN_RESULT" extra.
package com.zhongyun.zxing.journeyapps.barcodescanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hint = new TextView(this);
		hint.setText("将二维码放入框内，即可自动扫描");
		hint.setGravity(Gravity.CENTER);
		setContentView(hint);
	}
}
