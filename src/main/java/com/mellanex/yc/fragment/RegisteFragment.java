package com.mellanex.yc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mellanex.yc.R;
import com.mellanex.yc.RealNameActivity;
import com.mellanex.yc.bean.RegisteAndLogin;
import com.mellanex.yc.eventbus.EventBusClass;

import de.greenrobot.event.EventBus;

/**
 * Page 0 of RegisteActivity. On its "next": the first time, the server sends an SMS code to the
 * phone and the code field shows ("RegisteFragment_overgetsms" grows the pager); after that,
 * phone, password and code register the user, who is stored through Init and goes on to the
 * real-name form.
 */
public class RegisteFragment extends BaseFragment {
	/** Whether a code was sent; static, as RegisteActivity sizes its pager by it. */
	public static boolean isGetSms = false;
	private EditText et_phone, et_password, et_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_registe, container, false);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		et_password = (EditText) view.findViewById(R.id.et_password);
		et_code = (EditText) view.findViewById(R.id.et_code);
		et_code.setVisibility(isGetSms ? View.VISIBLE : View.GONE);
		return view;
	}

	public void onEventMainThread(EventBusClass event) {
		if (!"RegisteActivity_clicknext".equals(event.getTAG())) {
			return;
		}
		final RegisteAndLogin request = new RegisteAndLogin();
		request.setTs(et_phone.getText().toString().trim());
		if (!isGetSms) {
			post("/getsmscode", request, new Runnable() {
				@Override
				public void run() {
					isGetSms = true;
					et_code.setVisibility(View.VISIBLE);
					EventBusClass over = EventBusClass.getInstance();
					over.setTAG("RegisteFragment_overgetsms");
					EventBus.getDefault().post(over);
				}
			});
			return;
		}
		request.setTup(et_password.getText().toString());
		request.setVc(et_code.getText().toString().trim());
		post("/register", request, new Runnable() {
			@Override
			public void run() {
				isGetSms = false;
				RealNameActivity.isRegiste = true;
				signedIn(request, RealNameActivity.class);
			}
		});
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
