/*
 * Runs the rescue home screen, whose tiles either dial a number, open a capture or registration
 * screen, or connect to a remote video device read from a scanned QR code. onCreate logs in
 * through MyViewerHelper and registers two broadcast receivers; the online receiver fills
 * streamerOnlineMap, and onClick and onActivityResult read that map before opening WatchActivity.
 * The device cid, user and password are kept in fields, saved through Init, and read back from
 * Init on the next tap. onDestroy undoes the receivers, the EventBus registration and the viewer
 * login that onCreate and initView set up.
 */
package com.mellanex.yc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.MyViewerHelper;
import com.mellanex.yc.utils.NetUtils;
import com.mellanex.yc.utils.ToastUtils;
import com.ichano.rvs.viewer.Viewer;
import com.zhongyun.zxing.journeyapps.barcodescanner.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedCrossActivity extends Activity implements View.OnClickListener, MyViewerHelper.LoginListener,
		View.OnLongClickListener {

	private String TAG = "RedCrossActivity";
	private Context ctx;

	private RelativeLayout ln_120;
	private RelativeLayout emergency_service;
	private RelativeLayout material_vertification;
	private RelativeLayout iv_visual_verification;
	private TextView tv_visual_verification;

	private ImageView red_back;
	private MyViewerHelper myViewerHelper;

	private Viewer mViewer;
	/** * 想要连接的端 */
	private String mCid1 = "";
	/**
	 * Filled from Init on a tile tap, or parsed from a scanned code in onActivityResult.
	 */
	private String mUser1 = "";
	private String mPwd1 = "";
	/**
	 * Numeric form of the scanned cid used by onActivityResult; set to 0 when the scanned cid is
	 * not a valid long.
	 */
	private long cid = 0;
	/** * 设备cid与设备是否在线的对应关系 */
	private Map<Long, Boolean> streamerOnlineMap;
	/**
	 * Set by a long press on the visual tile and checked by the confirm button in dialog(); it is
	 * never cleared.
	 */
	private boolean longClick1 = false;
	/**
	 * Set when the visual tile is tapped; onActivityResult parses a scan only while it is true,
	 * and nothing resets it.
	 */
	private boolean clicked1 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_redcross);
		ctx = this;
		initView();
		// The label shows the saved cid if one exists, otherwise a default title.
		mCid1 = Init.getCid4(ctx);
		if (mCid1 != null && !"".equals(mCid1)) {

			tv_visual_verification.setText(mCid1);
		} else {
			tv_visual_verification.setText("远程可视化");
		}
		// 可视化登录
		myViewerHelper = MyViewerHelper.getInstance(this);
		myViewerHelper.setLoginListener(this);
		// The login outcome arrives in onLoginResult, which does nothing with it.
		myViewerHelper.login();
		mViewer = Viewer.getViewer();
		// The map is created before the receivers are registered, because streamerStateRecver
		// writes into it.
		streamerOnlineMap = new HashMap<Long, Boolean>();
		// 注册可视化端是否在线的广播
		registerReceiver(streamerStateRecver, new IntentFilter("com.ichano.ex.viewer.streamer.online"));
		// 注册返回session的广播
		registerReceiver(sessionStateRecver, new IntentFilter("com.ichano.ex.viewer.streamer.session"));
	}

	/** * 可视化端是否在线通知的广播 */
	private BroadcastReceiver streamerStateRecver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			// A broadcast without the extra is stored under key -1.
			long streamerCid = intent.getLongExtra("streamerCid", -1);// -1.默认参数
			boolean online = intent.getBooleanExtra("online", false);// false.默认参数
			// Keeps only the latest state per cid; a later offline broadcast overwrites an earlier
			// online one.
			streamerOnlineMap.put(streamerCid, online);
			if (online) {
				tv_visual_verification.setText(streamerCid + "已在线");
				Toast.makeText(ctx, streamerCid + " 已在线", Toast.LENGTH_SHORT).show();
			} else {
				tv_visual_verification.setText(streamerCid + "已离线");
				Toast.makeText(ctx, streamerCid + " 已离线", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * 可视化端连通状态的广播
	 */
	private BroadcastReceiver sessionStateRecver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			long streamerCid = intent.getLongExtra("streamerCid", -1);
			boolean session = intent.getBooleanExtra("session", false);
			// Only shows a toast; the session state is not stored or used to open the video
			// screen.
			if (session) {
				Toast.makeText(ctx, streamerCid + " 已连通，可以观看实时视频", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ctx, streamerCid + " 未连通", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/* * 初始化控件详情 */
	public void initView() {
		// greenrobot EventBus 2 rejects registering an object that has no onEvent methods, so the
		// empty onEventMainThread below is what lets this call succeed; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		tv_visual_verification = (TextView) findViewById(R.id.tv_visual_verification);

		red_back = (ImageView) findViewById(R.id.red_back);
		ln_120 = (RelativeLayout) findViewById(R.id.ln_120);
		emergency_service = (RelativeLayout) findViewById(R.id.emergency_service);
		material_vertification = (RelativeLayout) findViewById(R.id.material_vertification);
		iv_visual_verification = (RelativeLayout) findViewById(R.id.iv_visual_verification);
		red_back.setOnClickListener(this);
		ln_120.setOnClickListener(this);
		emergency_service.setOnClickListener(this);
		iv_visual_verification.setOnClickListener(this);
		material_vertification.setOnClickListener(this);
		// Only the visual tile has a long-press action, which opens the disconnect dialog.
		iv_visual_verification.setOnLongClickListener(this);
	}

	/**
	 * EventBus方式接收信息
	 *
	 * @param event
	 */
	public void onEventMainThread(EventBusClass event) {

	}

	/**
	 * 判断摄像头是否可用
	 * 
	 * @return
	 */
	public boolean isCameraCanUse() {
		boolean canUse = true;
		Camera camera = null;
		try {
			// Camera.open throws when the camera cannot be connected, for example when permission
			// is denied or another app holds it, and that exception turns the result false.
			camera = Camera.open(0);
			camera.setDisplayOrientation(90);
		} catch (Exception e) {
			canUse = false;
		}
		// The camera is released right away so the capture screens started next can open it
		// themselves.
		if (canUse) {
			camera.release();
		}
		return canUse;
	}

	/**
	 ** 检查网络状态是否可用
	 */
	private boolean isNetworkCanUse() {
		boolean netState = false;
		ConnectivityManager conManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result stays false.
		if (conManager.getActiveNetworkInfo() != null) {
			netState = conManager.getActiveNetworkInfo().isAvailable();
		}
		return netState;
	}

	private void showAuthorityLackDialog(String message) {
		// The neutral button has an empty handler; tapping it just closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setCancelable(true)
				.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	// 扫采集端的二维码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only results for REQUEST_CODE, the scanner started from onClick, are handled.
		case REQUEST_CODE:
			switch (resultCode) {
			case RedCrossActivity.RESULT_OK:
				if (data != null) {
					String resultStr = data.getExtras().getString("SCAN_RESULT");
					if (resultStr != null) {
						Log.e("===二维码===", resultStr);

						// Parsing runs only after the visual tile was tapped; otherwise cid,
						// mUser1 and mPwd1 keep their earlier values.
						if (clicked1) {
							// cid 位于第一个"="与"&"之间，格式不符时置空
							int cidStart = resultStr.indexOf("=") + 1;
							int cidEnd = resultStr.indexOf("&");
							// Example: for "x?cid=123&username=u1&password=p9", the first "=" is
							// at index 5 and "&" at 9, so the cid is "123"; with no "&", cidEnd is
							// -1 and the cid becomes "".
							mCid1 = cidEnd >= cidStart ? resultStr.substring(cidStart, cidEnd) : "";
							mUser1 = getUserName(resultStr);
							mPwd1 = getPwd(resultStr);
							// The values are saved before validation, so a non-numeric cid is
							// saved as well; onClick's isValidLong check then sends the next tap
							// back to the scanner.
							Init.setCid4(mCid1, ctx);
							Init.setUser4(mUser1, ctx);
							Init.setPwd4(mPwd1, ctx);
							if (isValidLong(mCid1)) {
								cid = Long.valueOf(mCid1);
								tv_visual_verification.setText(mCid1);
							} else {
								// A cid of 0 is still passed to connectStreamer below.
								cid = 0;
								Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();

							}
						}
						// 连接采集端
						mViewer.connectStreamer(cid, mUser1, mPwd1);
						// 判断设备是否在线
						Boolean online = streamerOnlineMap.get(cid);
						// The map is filled only by streamerStateRecver, so WatchActivity opens
						// only if an online broadcast for this cid arrived earlier; otherwise
						// nothing visible happens.
						if (online != null && online) {
							Intent intent = new Intent(RedCrossActivity.this, WatchActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("hardecode", hardecode);
							startActivity(intent);
						}
					} else {
						Log.e("===二维码结果为空===", "扫描结果为空");
					}
				}
				break;
			case RedCrossActivity.RESULT_CANCELED:
				if (data != null) {
					// A cancelled scan that still returns data only has its result logged.
					String scanResult = data.getExtras().getString("SCAN_RESULT");
					Log.e("===二维码1223===", scanResult);
				}
				break;
			default:
				break;
			}
			break;
		}
	}

	// 取用户名
	private String getUserName(String text) {
		Pattern pattern;
		Matcher matcher;
		// Example: "...username=u1&password=p9" yields "u1"; \w+ matches letters, digits and
		// underscore only, so a name with other characters gives "". The loop keeps the last
		// match.
		pattern = Pattern.compile("username=(\\w+)&password");
		matcher = pattern.matcher(text);
		String userName = "";
		while (matcher.find()) {
			userName = matcher.group(1);
		}
		return userName;
	}

	// 取密码
	private String getPwd(String text) {
		// Returns everything after the last "=": "...&password=p9" gives "p9"; with no "=",
		// lastIndexOf is -1 and the whole text is returned.
		return text.substring(text.lastIndexOf("=") + 1, text.length());
	}

	// 判断字符串是否合法的long型
	public static boolean isValidLong(String value) {
		boolean flag = false;
		try {
			// Long.parseLong throws NumberFormatException for null, empty, non-digit and
			// out-of-range input such as "9223372036854775808", so each of these returns false.
			Long.parseLong(value);
			flag = true;
		} catch (NumberFormatException e) {
			flag = false;
		}
		return flag;
	}

	@Override public void onClick(View v) {
		// Without a network the tiles dial or open screens directly, with no camera check; the
		// visual tile has no case here and does nothing.
		if (!isNetworkCanUse()) {
			switch (v.getId()) {
			case R.id.red_back:
				finish();
				break;
			case R.id.ln_120:
				// 拨打急救电话：120
				if ("010".equals(Init.getCityCode(ctx))) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010999")));
				}else {
					startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"120")));
				}
				break;
			case R.id.emergency_service:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "05550100000")));
				break;
			case R.id.material_vertification:
				startActivity(new Intent(ctx, TakeAndScanActivity.class));
				break;
			default:
				break;
			}
		}else {
			// The camera check gates every tile but back.
			if (v.getId() != R.id.red_back && !isCameraCanUse()) {
				showAuthorityLackDialog("摄像头已被禁用！\n请放开相关权限");
			}else {
				// These fields of the static UploadService.mUploadData are set on every tap in
				// this branch, including back, before the per-tile switch.
				UploadService.mUploadData.setDp("");
				UploadService.mUploadData.setAt("1");
				String pce = Init.getPromotionCode(ctx);
				String pct = Init.getPromotionCodeType(ctx);
				UploadService.mUploadData.setPce(pce);
				UploadService.mUploadData.setPct(pct);
				switch (v.getId()) {
				case R.id.red_back:
					finish();
					break;
				case R.id.ln_120:
					// 拨打急救电话：120
					Init.setHintPhone("120", ctx);
					// 有网
					if (NetUtils.isConnected(ctx)) {
						//是否注册
						if ("1".equals(Init.getIsRegisted(ctx))) {
							// Only a registration flag of exactly "1" counts as registered; any
							// other value, including null, goes to RegisteActivity.
							UploadService.mUploadData.setRt("2");
							if ("1".equals(Init.getDataType(ctx))) {
								// The static from field is set before the activity starts so the
								// started screen can tell which tile opened it.
								GatherActivity.from = "120";
								startActivity(new Intent(ctx, GatherActivity.class));
							}else {
								TakePicActivity.from = "120";
								startActivity(new Intent(ctx, TakePicActivity.class));
							}

						}else {
							startActivity(new Intent(ctx, RegisteActivity.class));
						}
					}else {
						ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
						// Dials the hint phone saved at the start of this case, here "120".
						callNumber(Init.getHintPhone(ctx));
					}
					break;
				case R.id.emergency_service:
					// 紧急服务电话
					Init.setHintPhone("05550100000", ctx);
					// 有网
					if (NetUtils.isConnected(ctx)) {
						//是否注册
						if ("1".equals(Init.getIsRegisted(ctx))) {
							// The emergency tile sets the same fields as the 120 tile but with
							// different values, plus atp.
							UploadService.mUploadData.setRt("23");
							UploadService.mUploadData.setAtp("2");
							if ("1".equals(Init.getDataType(ctx))) {
								GatherActivity.from = "emergency";
								startActivity(new Intent(ctx, GatherActivity.class));
							}else {
								TakePicActivity.from = "emergency";
								startActivity(new Intent(ctx, TakePicActivity.class));
							}

						}else {
							startActivity(new Intent(ctx, RegisteActivity.class));
						}
					}else {
						ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(ctx));
					}
					break;
				case R.id.material_vertification:
					startActivity(new Intent(ctx, TakeAndScanActivity.class));
					break;
				case R.id.iv_visual_verification:

					// 获取数据
					mCid1 = Init.getCid4(ctx);
					mUser1 = Init.getUser4(ctx);
					mPwd1 = Init.getPwd4(ctx);
					// Lets onActivityResult parse the scan this tap may start.
					clicked1 = true;
					// 首先进行判断，获取cid，user，pwd
					if (mCid1 == null || "".equals(mCid1)) {
						// No saved cid, so the QR scanner is started; its result comes back in
						// onActivityResult.
						Intent intent = new Intent(RedCrossActivity.this, CaptureActivity.class);
						startActivityForResult(intent, REQUEST_CODE);
					} else {
						/* 判断 mCid1 是否是合法的long类型 */
						boolean islegal = isValidLong(mCid1);
						/* 合法的long， 直接连接 */
						if (islegal) {
							// 首先进行连接
							long cid1 = Long.valueOf(mCid1);
							// connectStreamer is called whatever the online state; the map only
							// decides whether WatchActivity opens now.
							mViewer.connectStreamer(cid1, mUser1, mPwd1);
							Boolean online = streamerOnlineMap.get(cid1);
							if (online != null && online) {
								Intent intent = new Intent(RedCrossActivity.this, WatchActivity.class);
								intent.putExtra("cid", cid1);
								intent.putExtra("hardecode", hardecode);
								startActivity(intent);
							} else {
								// Also shown when no online broadcast for this cid has arrived
								// yet.
								Toast.makeText(RedCrossActivity.this, "采集端未在线", Toast.LENGTH_SHORT).show();
							}
						} else {
							// 不是合法的long，重新扫码
							Intent intent = new Intent(RedCrossActivity.this, CaptureActivity.class);
							// A saved cid that does not parse as a long is replaced by scanning
							// again.
							startActivityForResult(intent, REQUEST_CODE);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, so it needs the
	 * CALL_PHONE permission.
	 */
	private void callNumber(String phone) {
		// 拨打指定号码
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}
	/**
	 * Adds one titled item with no id.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 基本组，标题
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "添加采集端");
		return true;
	}

	// 采集端时的宏定义
	public static final int REQUEST_CODE = 10002;
	/**
	 * Passed to WatchActivity as "hardecode"; nothing in this class assigns it, so it stays false.
	 */
	private boolean hardecode;

	/**
	 * Each registration and the login from onCreate and initView are undone here;
	 * unregisterReceiver throws if a receiver is not registered.
	 */
	@Override public void onDestroy() {
		tv_visual_verification.setText("远程可视化");
		EventBus.getDefault().unregister(this);// 注销事件总线
		unregisterReceiver(streamerStateRecver);
		unregisterReceiver(sessionStateRecver);
		MyViewerHelper.getInstance(RedCrossActivity.this).logout();
		super.onDestroy();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onLoginResult(boolean success) {

	}

	/** * 长按功能 */
	@Override public boolean onLongClick(View v) {
		// Returning true consumes the long press, so onClick does not also run for the same touch.
		switch (v.getId()) {
		case R.id.iv_visual_verification:
			longClick1 = true;
			dialog();
			break;
		default:
			break;
		}
		return true;
	}

	public void dialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.alert_dialog_video, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// Back and outside taps do not close the dialog; only its two buttons do.
		dialog.setCancelable(false);
		dialog.show();
		// The custom layout replaces the content after show(), once the dialog window exists.
		dialog.getWindow().setContentView(layout);
		TextView tv = (TextView) layout.findViewById(R.id.dialog_msg_ml);
		tv.setText("确认断开连接吗？");
		Button btnOK = (Button) layout.findViewById(R.id.dialog_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The only caller sets longClick1 before opening this dialog, so OK always clears
				// the cid here.
				if (longClick1) {
					mCid1 = "";
					// Clearing the saved cid makes the next tap on the visual tile start the
					// scanner.
					Init.setCid4(mCid1, ctx);
					tv_visual_verification.setText("可视化关怀");
				}
				dialog.dismiss();
			}
		});
		Button btnCancel = (Button) layout.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

}
