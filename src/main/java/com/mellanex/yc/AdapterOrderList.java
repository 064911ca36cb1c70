/*
 * Binds a list of order beans to list rows, inflating the row layout only when no recycled row is
 * given and caching its child views in a holder stored as the row's tag. getView turns each
 * order's os code, and for code "4" its pj code, into a fixed label and text colour. For os "3",
 * and for os "4" with pj "0", it also sets a click handler that starts another activity with
 * fields of that order as extras. The phone field of every row shows Init.getPhoneNumber(ctx), not
 * a value from the order.
 */
package com.mellanex.yc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellanex.yc.bean.OrderlListBean;
import com.mellanex.yc.utils.Init;

import java.util.List;

/**
 * List adapter whose rows show one OrderlListBean each; the list is kept by reference, not copied.
 */
public class AdapterOrderList extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OrderlListBean> orderlist;
	private Context ctx;

	public AdapterOrderList(Context ctx, List<OrderlListBean> orderlist) {
		this.ctx = ctx;
		this.orderlist = orderlist;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public OrderlListBean getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// Inflated with a null parent, so the row root's layout params are not built against
			// the list view.
			view = inflater.inflate(R.layout.adapter_order_list, null);
			holder = new ViewHolder();
			holder.tv_open_lock_status = (TextView) view
					.findViewById(R.id.tv_open_lock_status);
			holder.lock_order_type = (TextView) view
					.findViewById(R.id.lock_order_type);
			holder.call_order_type = (TextView) view
					.findViewById(R.id.call_order_type);
			holder.prepare_order_time = (TextView) view
					.findViewById(R.id.prepare_order_time);
			holder.my_order_time = (TextView) view
					.findViewById(R.id.my_order_time);
			holder.my_order_finish = (TextView) view
					.findViewById(R.id.my_order_finish);
			holder.my_order_tv_position = (TextView) view
					.findViewById(R.id.my_order_tv_position);
			holder.my_order_tv_person_name = (TextView) view
					.findViewById(R.id.my_order_tv_person_name);
			holder.my_order_iv_arrow = (ImageView) view
					.findViewById(R.id.my_order_iv_arrow);
			holder.my_order_tv_phone = (TextView) view
					.findViewById(R.id.my_order_tv_phone);
			view.setTag(holder);
		}
		// Reached for both new and recycled rows, so the holder always comes from the row's tag.
		holder = (ViewHolder) view.getTag();
		// Declared final so the click handlers below use the order bound to this row at bind time.
		final OrderlListBean order = getItem(position);

		holder.my_order_time.setText(order.getCdt());
		// A recycled row must not keep the click target of the order it showed before.
		holder.my_order_finish.setOnClickListener(null);
		// Assumes os is non-null, since equals is called on it; os values "0" to "5" each choose a
		// label and colour.
		if (order.getOs().equals("0")) {
			holder.my_order_finish.setTextColor(Color.RED);
			holder.my_order_finish.setText("订单发布");
		} else if (order.getOs().equals("1")) {
			holder.my_order_finish.setTextColor(Color.RED);
			holder.my_order_finish.setText("接单");
		} else if (order.getOs().equals("2")) {
			holder.my_order_finish.setTextColor(Color.RED);
			holder.my_order_finish.setText("订单执行中(暂无)");
		} else if (order.getOs().equals("3")) {
			holder.my_order_finish.setTextColor(Color.BLUE);
			holder.my_order_finish.setText("等待支付中");
			// For os "3" the label is clickable and opens OrderDetailActivity with seven order
			// fields as extras, each keyed by its getter name.
			holder.my_order_finish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("at", order.getAt());
					intent.putExtra("st", order.getSt());
					intent.putExtra("tun", order.getTun());
					intent.putExtra("ts", order.getTs());
					intent.putExtra("cdt", order.getCdt());
					intent.putExtra("cid", order.getCid());
					intent.putExtra("dcp", order.getDcp());
					intent.setClass(ctx, OrderDetailActivity.class);
					ctx.startActivity(intent);
				}
			});
		} else if (order.getOs().equals("4")) {
			// pj decides whether a finished order gets a click handler: "0" opens
			// ServicePinjiaActivity with ots and cid, "1" only shows a label.
			if (order.getPj().equals("0")) {
				holder.my_order_finish.setText("订单完成(未评价)");
				holder.my_order_finish.setTextColor(Color.BLUE);
				holder.my_order_finish.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("ots", order.getOts());
						intent.putExtra("cid", order.getCid());
						intent.setClass(ctx, ServicePinjiaActivity.class);
						ctx.startActivity(intent);
					}
				});
			} else if (order.getPj().equals("1")) {
				holder.my_order_finish.setText("订单完成(已评价)");
				holder.my_order_finish.setTextColor(Color.BLUE);
			}
		} else if (order.getOs().equals("5")) {
			holder.my_order_finish.setText("订单取消");
			holder.my_order_finish.setTextColor(Color.RED);
		}
		holder.my_order_tv_position.setText(order.getDa());
		holder.my_order_tv_person_name.setText(order.getTun());
		// Same value on every row, since it comes from Init for the context rather than from the
		// order.
		holder.my_order_tv_phone.setText(Init.getPhoneNumber(ctx));
		holder.lock_order_type.setText(order.getDct());
		holder.call_order_type.setText(order.getCte());
		holder.prepare_order_time.setText(order.getDcdt());
		return view;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView tv_open_lock_status;
		TextView lock_order_type;
		TextView call_order_type;
		TextView prepare_order_time;
		TextView my_order_time;
		TextView my_order_finish;
		TextView my_order_tv_position;
		TextView my_order_tv_person_name;
		TextView my_order_tv_phone;
		ImageView my_order_iv_arrow;
	}
}
