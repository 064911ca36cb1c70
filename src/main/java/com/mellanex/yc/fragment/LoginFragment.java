/*
 * Login page of the pager: the activity's login event makes it gather the typed phone and password
 * plus the device data stored in Init, POST them, and on an "1" reply hand over to signedIn.
 */
package com.mellanex.yc.fragment;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mellanex.yc.MainActivity;
import com.mellanex.yc.R;
import com.mellanex.yc.bean.RegisteAndLogin;
import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.utils.Init;

import de.greenrobot.event.EventBus;

/**
 * Page 1 of RegisteActivity. On its "login": /login with the phone and password typed and the
 * device's data; on success the user is stored through Init and MainActivity opens.
 */
public class LoginFragment extends BaseFragment {
	private EditText et_login_phone, et_login_password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the fragment hears events for
		// as long as it exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		et_login_phone = (EditText) view.findViewById(R.id.et_login_phone);
		et_login_password = (EditText) view.findViewById(R.id.et_login_password);
		return view;
	}

	/**
	 * EventBus delivers every posted EventBusClass here on the main thread, so messages meant for
	 * other screens are dropped by TAG first.
	 */
	public void onEventMainThread(EventBusClass event) {
		if (!"RegisteActivity_login".equals(event.getTAG())) {
			return;
		}
		final RegisteAndLogin request = new RegisteAndLogin();
		// The phone is trimmed, but the password is sent exactly as typed.
		request.setTs(et_login_phone.getText().toString().trim());
		request.setTup(et_login_password.getText().toString());
		request.setAn(Init.getAPPVersion(mContext));
		request.setLn(Init.getLon(mContext));
		request.setLt(Init.getLat(mContext));
		request.setGln(Init.getGpsLon(mContext));
		request.setGlt(Init.getGpsLat(mContext));
		// Base64.DEFAULT wraps lines, so the dp text may carry newlines inside the JSON string.
		request.setDp(new String(Base64.encode(Init.getAddress(mContext).getBytes(), Base64.DEFAULT)));
		request.setRid(Init.getRegistrationID(mContext));
		post("/login", request, new Runnable() {
			@Override
			public void run() {
				// The phone and password stored are the typed ones from this request, not values
				// from the reply.
				signedIn(request, MainActivity.class);
			}
		});
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
