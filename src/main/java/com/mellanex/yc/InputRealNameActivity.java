package com.mellanex.yc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

/**
 * Edits one field of the real-name form: the extra "type" names the field and the text comes
 * under that name; 确定 returns the edited text under the same name (back cancels).
 */
public class InputRealNameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_realname);
		final String type = getIntent().getStringExtra("type");
		final EditText et_input = (EditText) findViewById(R.id.et_input);
		et_input.setText(getIntent().getStringExtra(type));
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra(type, et_input.getText().toString()));
				finish();
			}
		});
	}
}
