package com.mellanex.yc;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellanex.yc.adapter.ViewPagerAdapter;
import com.mellanex.yc.fragment.MoreFragment;
import com.mellanex.yc.fragment.MyFragment;
import com.mellanex.yc.fragment.SosFragment;
import com.mellanex.yc.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the app's tabs in a pager that does not swipe, switched by the tab bar below it.
 * Each tab is one fragment with its label, in bar order; the first one shows at start.
 */
public class MainActivity extends FragmentActivity {

	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout tabBar;
	private MyViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tabs);
		tabBar = (LinearLayout) findViewById(R.id.tab_bar);
		addTab(new SosFragment(), "一键求助");
		addTab(new MoreFragment(), "更多服务");
		addTab(new MyFragment(), "我的");

		viewPager = (MyViewPager) findViewById(R.id.vp_main);
		viewPager.setScrollble(false);
		// Every tab keeps its view, so no fragment builds its view (and registers on EventBus) twice.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
		selectTab(0);
	}

	private void addTab(Fragment fragment, String label) {
		final int index = fragments.size();
		fragments.add(fragment);
		TextView tab = new TextView(this);
		tab.setText(label);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(index);
			}
		});
		tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	private void selectTab(int index) {
		viewPager.setCurrentItem(index, false);
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
		}
	}
}
