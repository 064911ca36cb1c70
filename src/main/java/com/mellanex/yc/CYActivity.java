package com.mellanex.yc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * A partner's web page, from the SOS banner: its title over a web view of the address in extra awu.
 */
public class CYActivity extends PlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View list = findViewById(R.id.list);
		list.setVisibility(View.GONE);
		WebView web = new WebView(this);
		((ViewGroup) list.getParent()).addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		web.loadUrl(getIntent().getStringExtra("awu"));
	}
}
