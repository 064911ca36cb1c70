/*
 * Fills list rows from VipHistoryBean entries, one row per entry, showing its cn, ct and cdt
 * values in three text views. A row is inflated only when no recycled one is given, and its text
 * views are cached in a holder kept in the row's tag.
 */
package com.mellanex.yc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellanex.yc.bean.VipHistoryBean;

import java.util.List;

public class AdapterVipHistory extends BaseAdapter {
	private LayoutInflater inflater;
	private List<VipHistoryBean> viphistorylist;
	private Context ctx;

	public AdapterVipHistory(Context ctx,List<VipHistoryBean> viphistorylist) {
		this.ctx = ctx;
		this.viphistorylist = viphistorylist;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return viphistorylist.size();
	}

	@Override
	public Object getItem(int position) {
		return viphistorylist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its holder, so lookup runs only on newly inflated rows.
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_vip_list, null);
			holder = new ViewHolder();
			holder.tv_vip_cn = (TextView) view.findViewById(R.id.tv_vip_cn);
			holder.tv_vip_ct = (TextView) view.findViewById(R.id.tv_vip_ct);
			holder.tv_vip_cdt = (TextView) view.findViewById(R.id.tv_vip_cdt);
			view.setTag(holder);

		}
		holder = (ViewHolder) view.getTag();
		holder.tv_vip_cn.setText(viphistorylist.get(position).getCn());
		holder.tv_vip_ct.setText(viphistorylist.get(position).getCt());
		holder.tv_vip_cdt.setText(viphistorylist.get(position).getCdt());
		return view;
	}

	/**
	 * Holds the three text views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_vip_cn;
		TextView tv_vip_ct;
		TextView tv_vip_cdt;
	}
}
