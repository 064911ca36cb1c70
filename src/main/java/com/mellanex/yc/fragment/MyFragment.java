/*
 * Shows the user's profile page, made of status text, an avatar and a column of menu rows that
 * open other screens. onCreateView calls initView, which binds the rows, loads the avatar from a
 * stored URL, starts the login request in initApproveStatus, fills the phone text and registers
 * with EventBus. The login reply is posted to EventBus for other subscribers and, on success,
 * turns the real-name status code into the label in tv_name. onClick sends each row to its
 * activity, or to a "not yet available" dialog for the circle row.
 */
package com.mellanex.yc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellanex.yc.AlarmListActivity;
import com.mellanex.yc.CarListActivity;
import com.mellanex.yc.FunctionActivity;
import com.mellanex.yc.PersonListActivity;
import com.mellanex.yc.PersonSafeList;
import com.mellanex.yc.R;
import com.mellanex.yc.SOSListActivity;
import com.mellanex.yc.SetActivity;
import com.mellanex.yc.ShareActivity;
import com.mellanex.yc.VipInsertActivity;
import com.mellanex.yc.bean.LoginJsonBean;
import com.mellanex.yc.bean.RegisteAndLogin;
import com.mellanex.yc.dialog.CustomDialogYesOrNo;
import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.view.CircleImageView;
import com.zhy.base.imageloader.ImageLoader;

import de.greenrobot.event.EventBus;

public class MyFragment extends Fragment implements View.OnClickListener {

	/**
	 * Each row is bound in initView and handled by id in onClick.
	 */
	private LinearLayout ln_circle, ln_history, ln_police, ln_person, ln_share,
			ln_vip_insert, ln_set, ln_function;
	private LinearLayout safe_bus, ll_safe_person;
	private TextView tv_name, tv_phone;
	private CircleImageView im_head;
	private String TAG = "MyFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		initView(view);
		return view;

	}

	private void initView(View v) {
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_phone = (TextView) v.findViewById(R.id.tv_phone);
		im_head = (CircleImageView) v.findViewById(R.id.img_head);
		ln_circle = (LinearLayout) v.findViewById(R.id.ln_circle);
		ln_history = (LinearLayout) v.findViewById(R.id.ln_history);
		ln_police = (LinearLayout) v.findViewById(R.id.ln_police);
		ln_person = (LinearLayout) v.findViewById(R.id.ln_person);
		ln_share = (LinearLayout) v.findViewById(R.id.ln_share);
		ln_vip_insert = (LinearLayout) v.findViewById(R.id.ln_vip_insert);
		ln_set = (LinearLayout) v.findViewById(R.id.ln_set);
		safe_bus = (LinearLayout) v.findViewById(R.id.safe_bus);
		// 人身安全事件入口
		ll_safe_person = (LinearLayout) v.findViewById(R.id.ll_safe_person);
		// 功能菜单入口
		ln_function = (LinearLayout) v.findViewById(R.id.ln_function);

		ln_circle.setOnClickListener(this);
		ln_history.setOnClickListener(this);
		ln_police.setOnClickListener(this);
		ln_person.setOnClickListener(this);
		ln_share.setOnClickListener(this);
		ln_vip_insert.setOnClickListener(this);
		ln_set.setOnClickListener(this);
		safe_bus.setOnClickListener(this);
		ll_safe_person.setOnClickListener(this);
		ln_function.setOnClickListener(this);
		// The avatar is loaded asynchronously from the URL stored by Init into the circular image
		// view.
		ImageLoader.with(getActivity()).load(Init.getHeadURL(getActivity()), im_head);

		// The request starts before EventBus registration. Its reply is posted for other
		// subscribers, and this fragment's own handler only accepts EventBusClass.
		initApproveStatus();
		tv_phone.setText(Init.getPhoneNumber(getActivity()));
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

	}

	private void initApproveStatus() {

		String path = "http://" + Init.getIP(getActivity()) + ":"
				+ Init.getPort(getActivity()) + "/login";

		RegisteAndLogin registeAndLogin = new RegisteAndLogin();
		registeAndLogin.setTs(Init.getTs(getActivity()));
		registeAndLogin.setTup(Init.getTup(getActivity()));
		registeAndLogin.setAn(Init.getAPPVersion(getActivity()));
		registeAndLogin.setLn(Init.getLon(getActivity()));
		registeAndLogin.setLt(Init.getLat(getActivity()));
		registeAndLogin.setGln(Init.getGpsLon(getActivity()));
		registeAndLogin.setGlt(Init.getGpsLat(getActivity()));
		// The address is Base64-encoded with DEFAULT flags, which wrap long output and add a
		// trailing newline, so the dp value can contain line breaks.
		registeAndLogin.setDp(new String(Base64.encode(Init.getAddress(
				getActivity()).getBytes(), Base64.DEFAULT)));
		registeAndLogin.setRid(Init.getRegistrationID(getActivity()));

		// The bean is serialised to JSON with FastJson and sent as the request body to the /login
		// path.
		String param = FastJsonUtil.objectToString(registeAndLogin);

		CommonTask_old task = new CommonTask_old();
		
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String json) {
				LoginJsonBean jsonBean = FastJsonUtil.stringToObject(json,
						LoginJsonBean.class);
				// Posted before the status check, so subscribers get every successful reply, even
				// one whose or is not 1.
				EventBus.getDefault().post(jsonBean);
			
				// Only when or parses to 1 is the name label updated. Otherwise tv_name keeps its
				// layout text.
				if (Integer.valueOf(jsonBean.getOr()) == 1) {
	
					strApprove = jsonBean.getCr();
					
					// Maps the cr code to a label: "" or "0" gives "not verified", "1" gives
					// "under review", "2" gives "failed", and "3" gives the stored real name. Any
					// other code, such as "4", is shown as it is.
					if (strApprove.equals("") || strApprove.equals("0")) {
						strApprove = "未实名认证";
					} else if (strApprove.equals("1")) {
						strApprove = "审核中";
					} else if (strApprove.equals("2")) {
						strApprove = "认证失败";
					} else if (strApprove.equals("3")) {
						strApprove = Init.getRealName(getActivity());
					}
					tv_name.setText(strApprove);

				}

			}

			@Override
			public void taskFailed() {

			}
		});
		task.execute(path, param);

	}

	/**
	 * Empty, but it gives the class the onEvent method EventBus needs to accept the registration
	 * in initView.
	 */
	public void onEventMainThread(EventBusClass msg) {


	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	/**
	 * Holds the last status label, written only by the login callback.
	 */
	private String strApprove = "";

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ln_person:
			startActivityForResult(new Intent(getActivity(),
					PersonListActivity.class), 0);
			break;
		case R.id.ln_set:
			startActivity(new Intent(getActivity(), SetActivity.class));
			break;
		case R.id.ln_circle:
			showDialog();
			break;
		case R.id.ln_history:
			// Clears the SOS list's static person so the list opens without a carried-over
			// selection.
			SOSListActivity.frPerson = null;
			startActivity(new Intent(getActivity(), SOSListActivity.class));
			break;
		case R.id.ln_police:
			startActivity(new Intent(getActivity(), AlarmListActivity.class));
			break;

		case R.id.safe_bus:
			startActivity(new Intent(getActivity(), CarListActivity.class));
			break;
		case R.id.ll_safe_person:
			startActivity(new Intent(getActivity(), PersonSafeList.class));
			break;
		case R.id.ln_function:
			startActivityForResult(new Intent(getActivity(),
					FunctionActivity.class), 0);
			break;
		case R.id.ln_share:
			Intent intent = new Intent(getActivity(), ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.ln_vip_insert:
			startActivity(new Intent(getActivity(), VipInsertActivity.class));
			break;
		}
	}

	private void showDialog() {

		// The listener is empty, so the confirm button only closes the dialog.
		final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
				getActivity(), R.style.mystyle, "提示", "此功能暂时未开通", "确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View view) {

					}
				});
		customDialogYesOrNo.show();
	}
}
