package com.mellanex.yc;

import android.os.Bundle;
import android.widget.ListView;

import com.mellanex.yc.bean.FrPerson;
import com.mellanex.yc.bean.OrderlListBean;

import java.util.List;

/**
 * SOS records, opened from the mine tab: the signed-in user's help requests as orders
 * (/queryorderlist), one row each through AdapterOrderList. The mine tab clears frPerson (a person
 * whose records would be listed) before it opens this screen.
 */
public class SOSListActivity extends PlainActivity {
	public static FrPerson frPerson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		query("/queryorderlist", OrderlListBean.class, new Shown<OrderlListBean>() {
			@Override
			public void show(List<OrderlListBean> fr) {
				((ListView) findViewById(R.id.list)).setAdapter(new AdapterOrderList(SOSListActivity.this, fr));
			}
		});
	}
}
