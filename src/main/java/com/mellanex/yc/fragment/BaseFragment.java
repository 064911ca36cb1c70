package com.mellanex.yc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mellanex.yc.bean.LoginJsonBean;
import com.mellanex.yc.bean.RegisteAndLogin;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.ToastUtils;

/**
 * A tab fragment whose mContext (its activity) is set on attach, before onCreateView.
 */
public class BaseFragment extends Fragment {
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	/**
	 * POSTs the request bean as JSON to the app server's path; runs done when the reply's or is
	 * "1", else shows the reply's ore, or that the server was not reached.
	 */
	protected void post(String path, Object request, final Runnable done) {
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
			@Override
			public void taskSuccessful(String json) {
				LoginJsonBean reply = FastJsonUtil.stringToObject(json, LoginJsonBean.class);
				if ("1".equals(reply.getOr())) {
					done.run();
				} else {
					ToastUtils.showShort(mContext, reply.getOre());
				}
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(mContext, "访问失败，请检查网络连接");
			}
		});
		task.execute("http://" + Init.getIP(mContext) + ":" + Init.getPort(mContext) + path,
				FastJsonUtil.objectToString(request));
	}

	/** Stores the user who registered or logged in through Init and opens next in place of this screen. */
	protected void signedIn(RegisteAndLogin user, Class<?> next) {
		Init.setIsRegisted("1", mContext);
		Init.setPhoneNumber(user.getTs(), mContext);
		Init.setTup(user.getTup(), mContext);
		startActivity(new Intent(mContext, next));
		getActivity().finish();
	}
}
