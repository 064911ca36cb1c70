/*
 * Shows a grid of service buttons and sends each tap to a plain screen, a direct phone call, or a
 * capture-and-upload flow. onCreateView inflates the layout, wires every button to onClick through
 * initView, and starts queryIsVolunteer, whose asynchronous reply fills the volunteer field that
 * onClick reads later. onClick first checks for an active network. Without one it dials fixed
 * numbers or opens screens directly. With one it requires a usable camera, seeds the shared
 * UploadService.mUploadData, and for reporting buttons stores a hint phone, sets a report code and
 * hands off to GatherActivity or TakePicActivity, setting their static from field before starting
 * them.
 */
package com.mellanex.yc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellanex.yc.GatherActivity;
import com.mellanex.yc.R;
import com.mellanex.yc.RedCrossActivity;
import com.mellanex.yc.RegisteActivity;
import com.mellanex.yc.SelectType_locksafe_Activity;
import com.mellanex.yc.TakePicActivity;
import com.mellanex.yc.UseExplainActivity;
import com.mellanex.yc.VipBuyServiceActivity;
import com.mellanex.yc.VolAlarmActivity;
import com.mellanex.yc.VolunteerDealActivity;
import com.mellanex.yc.bean.NetBaseBean;
import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.NetUtils;
import com.mellanex.yc.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * The fragment is its own click listener for every button, and it stays registered with EventBus
 * from initView until onDestroy.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

	/**
	 * Each view is bound in initView, and its id is handled in both branches of onClick.
	 */
	private ImageView iv_xungeng, ln_lose, ln_safe, iv_use_explain, iv_vip_zhifu, ln_elevator, zjl_ln_shizhang_rexian, iv_lock_safe,iv_suo_safe;
	private String TAG = "MoreServiceActivity";
	/**
	 * Set to the hosting activity in onCreateView, so isNetworkCanUse and onClick depend on the
	 * view having been created first.
	 */
	private Context ctx;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_more_service, container,
				false);
		ctx = getActivity();

		initView(view);
		// Runs once per view creation, and the reply comes back later, so a tap made before it
		// arrives still sees volunteer as "".
		queryIsVolunteer();
	
		return view;
	}
	
	public void initView(View view) {
		// The guard stops a second registration when the view is recreated while this fragment
		// instance still exists, since unregistering happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
		iv_suo_safe=(ImageView) view.findViewById(R.id.iv_suo_safe);
		iv_use_explain = (ImageView) view.findViewById(R.id.iv_use_explain);
		iv_vip_zhifu = (ImageView) view.findViewById(R.id.iv_vip_zhifu);
		ln_elevator = (ImageView) view.findViewById(R.id.ln_elevator);
		ln_lose = (ImageView) view.findViewById(R.id.ln_lose);
		ln_safe = (ImageView) view.findViewById(R.id.ln_safe);
		iv_xungeng = (ImageView) view.findViewById(R.id.iv_xungeng);
		zjl_ln_shizhang_rexian=(ImageView)view.findViewById(R.id.zjl_ln_shizhang_rexian);
		iv_lock_safe=(ImageView) view.findViewById(R.id.iv_lock_safe);
		
		zjl_ln_shizhang_rexian.setOnClickListener(this);
		iv_xungeng.setOnClickListener(this);
		iv_use_explain.setOnClickListener(this);
		iv_vip_zhifu.setOnClickListener(this);
		ln_elevator.setOnClickListener(this);
		ln_lose.setOnClickListener(this);
		ln_safe.setOnClickListener(this);
		iv_lock_safe.setOnClickListener(this);
		iv_suo_safe.setOnClickListener(this);
		// The red-cross button has no field and gets its listener straight from the view lookup.
		view.findViewById(R.id.iv_redcross).setOnClickListener(this);
	}
	
	/**
	 * Left empty, but EventBus needs a registered class to have at least one onEvent method, or
	 * register throws.
	 */
	public void onEventMainThread(EventBusClass msg) {
		
		
	}

	/**
	 * 检测摄像头是否被占用或者无法使用
	 * 
	 * @return
	 */
	public boolean isCameraCanUse() {
		boolean canUse = true;

		Camera camera = null;
		try {
			// Any exception from opening camera 0 or setting its orientation marks the camera
			// unusable, for example when permission is denied or another app holds it.
			camera = Camera.open(0);
			camera.setDisplayOrientation(90);
		} catch (Exception e) {
			canUse = false;
		}
		if (canUse) {
			// Releases the camera only when the probe succeeded, so the probe itself does not keep
			// it locked for the capture screens.
			camera.release();
		}
		return canUse;
	}

	/** 当前网络是否可用 */
	private boolean isNetworkCanUse() {
		boolean flag = false;
		// Returns true only when an active network exists and reports itself available. No active
		// network gives false.
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() != null)
			flag = manager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	/**
	 * 显示授权失败消息
	 * 
	 * @param message
	 */
	private void showAuthorityLackDialog(final String message) {

		// The dialog only informs. The neutral button's listener is empty, so tapping it just
		// dismisses, and setCancelable lets Back dismiss it too.
		new AlertDialog.Builder(getActivity()).setTitle("提示")
				.setMessage(message).setCancelable(true)
				.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * "1" means the volunteer alarm is enabled. The value stays "" until queryIsVolunteer succeeds
	 * and is unchanged on failure.
	 */
	private String volunteer="";

	@Override
	public void onClick(View view) {
		// Offline branch: the upload record is never touched, and reporting buttons dial their
		// numbers directly instead of starting a capture.
		if (!isNetworkCanUse()) {

			int id = view.getId();
			switch (id) {
			case R.id.iv_redcross:
				startActivity(new Intent(getActivity(), RedCrossActivity.class));
				break;
			case R.id.iv_use_explain:
				startActivity(new Intent(ctx, UseExplainActivity.class));
				break;
			case R.id.iv_vip_zhifu:
				startActivity(new Intent(ctx, VipBuyServiceActivity.class));
				break;
			case R.id.ln_elevator:
				startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"
						+ "96333")));
				break;

			case R.id.iv_xungeng:

				Toast.makeText(ctx, "巡更", Toast.LENGTH_SHORT).show();
				// The toast is shown before the dialer starts.
				startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"04710000000")));
				break;

			case R.id.ln_lose:
				startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"
						+ "110")));
				break;
			case R.id.zjl_ln_shizhang_rexian:
				startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000001")));
				break;

			case R.id.iv_lock_safe:
				if(volunteer.equals("1"))
				{
					// Clears the alarm screen's static person so it opens without one carried over
					// from an earlier visit.
					VolAlarmActivity.frPerson=null;
					startActivity(new Intent(getActivity(), VolAlarmActivity.class));
				}else
				{
					Intent intent = new Intent(getActivity(), VolunteerDealActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.iv_suo_safe :
				startActivity(new Intent(ctx, SelectType_locksafe_Activity.class));
				break;
			case R.id.ln_safe:
					startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000002")));
				break;
			}
		

		} else {

			// In the online branch the camera must be usable before any button acts, even plain
			// navigation buttons such as usage help.
			if (!isCameraCanUse()) {
				showAuthorityLackDialog("摄像头已被禁用！\n请放开相关权限");
			} else {

				// Seeds the static upload record shared with UploadService before the switch, so
				// every online tap resets dp, at and the promotion fields, whichever button was
				// pressed.
				UploadService.mUploadData.setDp("");
				UploadService.mUploadData.setAt("1");
				UploadService.mUploadData.setPce(Init
						.getPromotionCode(ctx));
				UploadService.mUploadData.setPct(Init
						.getPromotionCodeType(ctx));
			
				int id = view.getId();

				switch (id) {
				case R.id.iv_redcross:
					startActivity(new Intent(getActivity(), RedCrossActivity.class));
					break;
				case R.id.iv_use_explain:
					startActivity(new Intent(ctx, UseExplainActivity.class));
					break;
				case R.id.iv_vip_zhifu:
					startActivity(new Intent(ctx, VipBuyServiceActivity.class));
					break;
				case R.id.ln_elevator:
					// The hint phone is stored before the connectivity check, so the offline
					// fallback below can read it back through getHintPhone.
					Init.setHintPhone("96333", ctx);
					// A second connectivity check through NetUtils. If it fails, a toast appears
					// and the stored hint number is dialled.
					if (NetUtils.isConnected(ctx)) {

						// Only "1" counts as registered. Any other value opens RegisteActivity,
						// leaving mUploadData seeded but without a report code.
						if ("1".equals(Init.getIsRegisted(ctx))) {

							// Each reporting button sets its own code here: elevator 3, xungeng
							// 21, lose 5, rexian 20, locksafe 25, safe 6.
							UploadService.mUploadData.setRt("3");
							// A data type of "1" picks GatherActivity, and anything else picks
							// TakePicActivity. The static from tag is set first so the started
							// screen knows which button launched it.
							if ("1".equals(Init.getDataType(ctx))) {
								GatherActivity.from="elevator";
								startActivity(new Intent(ctx,GatherActivity.class));

							} else {
								TakePicActivity.from="elevator";
								startActivity(new Intent(ctx, TakePicActivity.class));

							}
						} else {

							startActivity(new Intent(ctx, RegisteActivity.class));
						}

					} else {

						ToastUtils.showShort(ctx,ctx.getResources()
										.getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(getActivity()));
					}

					break;

				// Unlike the other reporting buttons, this one stores no hint phone, and its
				// offline branch only shows the toast without dialling.
				case R.id.iv_xungeng:
					if (NetUtils.isConnected(ctx)) {

						if ("1".equals(Init.getIsRegisted(ctx))) {

						

							UploadService.mUploadData.setRt("21");
					
							if ("1".equals(Init.getDataType(ctx))) {
								GatherActivity.from="xungeng";
								startActivity(new Intent(ctx,GatherActivity.class));

							} else {
								TakePicActivity.from="xungeng";
								startActivity(new Intent(ctx, TakePicActivity.class));

							}
						} else {

							startActivity(new Intent(ctx, RegisteActivity.class));
						}

					} else {

						ToastUtils.showShort(ctx,ctx.getResources()
										.getString(R.string.toast_no_net_call));

					}

					break;

				case R.id.ln_lose:
					Init.setHintPhone("110", this.ctx);
					if (NetUtils.isConnected(ctx)) {

						if ("1".equals(Init.getIsRegisted(ctx))) {

							UploadService.mUploadData.setRt("5");
							if ("1".equals(Init.getDataType(ctx))) {
								GatherActivity.from="lose";
								startActivity(new Intent(ctx,GatherActivity.class));

							} else {
								TakePicActivity.from="lose";
								startActivity(new Intent(ctx, TakePicActivity.class));

							}
						} else {

							startActivity(new Intent(ctx, RegisteActivity.class));
						}

					} else {

						ToastUtils.showShort(ctx,ctx.getResources()
										.getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(getActivity()));
					}

					break;
				case R.id.zjl_ln_shizhang_rexian:
					Init.setHintPhone("4000000001", this.ctx);
					if (NetUtils.isConnected(ctx)) {

						if ("1".equals(Init.getIsRegisted(ctx))) {

							UploadService.mUploadData.setRt("20");
							if ("1".equals(Init.getDataType(ctx))) {
								GatherActivity.from="rexian";
								startActivity(new Intent(ctx,GatherActivity.class));

							} else {
								TakePicActivity.from="rexian";
								startActivity(new Intent(ctx, TakePicActivity.class));

							}
						} else {

							startActivity(new Intent(ctx, RegisteActivity.class));
						}

					} else {

						ToastUtils.showShort(ctx,ctx.getResources()
										.getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(ctx));
					}

					break;
				case R.id.iv_lock_safe:
					// Uses getActivity() where the other cases use ctx. Both refer to the same
					// hosting activity once the view exists.
					Init.setHintPhone("4000000003",getActivity());
					if (NetUtils.isConnected(getActivity())) {

						if ("1".equals(Init.getIsRegisted(getActivity()))) {


							UploadService.mUploadData.setRt("25");
							
							if ("1".equals(Init.getDataType(getActivity()))) {
								GatherActivity.from="locksafe";
								startActivity(new Intent(getActivity(),GatherActivity.class));

							} else {
								TakePicActivity.from="locksafe";
								startActivity(new Intent(getActivity(), TakePicActivity.class));

							}
						} else {

							startActivity(new Intent(getActivity(), RegisteActivity.class));
						}

					} else {

						ToastUtils.showShort(getActivity(),getActivity().getResources()
										.getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(getActivity()));
					}

					break;
				case R.id.iv_suo_safe :
					startActivity(new Intent(ctx, SelectType_locksafe_Activity.class));
					break;

				case R.id.ln_safe:
					Init.setHintPhone("4000000002", this.ctx);
					if (NetUtils.isConnected(ctx)) {

						if ("1".equals(Init.getIsRegisted(ctx))) {

							UploadService.mUploadData.setRt("6");
							if ("1".equals(Init.getDataType(ctx))) {
								GatherActivity.from="safe";
								startActivity(new Intent(ctx,GatherActivity.class));

							} else {
								TakePicActivity.from="safe";
								startActivity(new Intent(ctx, TakePicActivity.class));

							}
						} else {

							startActivity(new Intent(ctx, RegisteActivity.class));
						}

					} else {

						ToastUtils.showShort(ctx,ctx.getResources()
										.getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(getActivity()));
					}

					break;
				}

			}
		}
	}

	/**
	 * ACTION_CALL starts the call immediately rather than opening the dialer, so the app must hold
	 * the phone-call permission.
	 */
	private void callNumber(String phone) {

		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initView. Because it runs in onDestroy and not
		// onDestroyView, the subscription outlives a destroyed view.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Asks the server whether the volunteer feature is available, sending the stored ts value as
	 * the only field of a hand-built JSON body such as {"ts":"<ts>"}.
	 */
	private void queryIsVolunteer() {

		// 志愿者对接是否展示

		String path = "http://" + Init.getIP(getActivity()) + ":"
				+ Init.getPort(getActivity()) + "/queryvolunteersishave";
		String ts = Init.getTs(getActivity());
		String param = "{\"ts\":\"" + ts + "\"}";

		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String json) {
				// Parses the reply and copies its or field into volunteer, where "1" shows the
				// feature and "0" hides it.
				NetBaseBean jsonBean = FastJsonUtil.stringToObject(json,
						NetBaseBean.class);
				// 0 无 1 显示
				volunteer = jsonBean.getOr();

			}

			// Failures are ignored, so volunteer keeps its previous value ("" on first load).
			@Override
			public void taskFailed() {

			}
		});
		task.execute(path, param);

	}


	

}
