/*
 * Runs a care screen with three slots, each tied to a remote camera streamer that is identified by
 * a numeric cid and reached with a username and password stored through Init. onCreate first asks
 * the server which cards the account holds, logs in the viewer helper and labels each slot from
 * its stored cid. It then registers two receivers that track streamer online and session state.
 * Tapping a slot either connects to its stored streamer, opening WatchActivity when
 * streamerOnlineMap already reports it online, or starts the QR scanner; onActivityResult writes
 * the scan into whichever slot the clicked flags mark. A long press clears a slot's cid after
 * confirmation, and the remaining buttons close the screen, share, list cids or start the one-key
 * call and capture flow.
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
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellanex.yc.bean.FrPerson;
import com.mellanex.yc.bean.NetPersonBean;
import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.FastJsonUtil;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.MyViewerHelper;
import com.mellanex.yc.utils.NetUtils;
import com.mellanex.yc.utils.ToastUtils;
import com.mellanex.yc.view.LoadingDialog;
import com.ichano.rvs.viewer.Viewer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.zhongyun.zxing.journeyapps.barcodescanner.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监护关怀
 */
public class PersonSafeActivity extends Activity implements View.OnClickListener, MyViewerHelper.LoginListener,View.OnLongClickListener{
	/**
	 * Set to this in onCreate; the receivers and HTTP callbacks use it for their toasts.
	 */
	private Context ctx;
	private RelativeLayout person_bk,rl_care_1, rl_care_2, rl_care_3,rl_share;
	private FrameLayout smart_old;
	private TextView text_set,tv_care_1,tv_care_2,tv_care_3,tv_share;
	private LoadingDialog ld;
	private String TAG = "PersonSafeActivity";
	/**
	 * Request code for the scanner started from a slot; onActivityResult handles only this code.
	 */
	public static final int REQUEST_CODE = 10001;
	private Viewer mViewer;
	private SharedPreferences sharedPreferences;
	/**
	 * Phone values for up to three persons, filled by initData or querycare; querycare also saves
	 * them to the CareSet preferences.
	 */
	private String cts1, cts2, cts3;
	
	
	/**
	 * Display names for the three persons; both initData and querycare overwrite them before they
	 * are shown or saved.
	 */
	private  String ctsn3 = "";
	private  String ctsn2 = "";
	private  String ctsn1 = "";
	
	private List<FrPerson> personList = new ArrayList<FrPerson>();
	/**
	 * Per-slot cid and credentials, reloaded from Init on every slot click and replaced by a scan,
	 * so Init is where the values persist.
	 */
	private String mCid1 = "";
	private String mUser1 = "";
	private String mPwd1 = "";
	private String mCid2 = "";
	private String mUser2 = "";
	private String mPwd2 = "";
	private String mCid3 = "";
	private String mUser3 = "";
	private String mPwd3 = "";
	/**
	 * The last slot click sets exactly one of these to true, and onActivityResult uses them to
	 * decide which slot a scan result fills.
	 */
	private boolean clicked1 = false;
	private boolean clicked2 = false;
	private boolean clicked3 = false;
	/**
	 * Set by onLongClick so the OK button in dialog knows which slot to clear.
	 */
	private boolean longClick1=false;
	private boolean longClick2=false;
	private boolean longClick3=false;
	/**
	 * Cid from the latest scan, or 0 when the scanned cid does not parse as a long.
	 */
	private long cid = 0;
	/**
	 * Latest online state per cid as reported by the broadcast; a cid with no entry counts as
	 * offline in every check below.
	 */
	private Map<Long, Boolean> streamerOnlineMap;
	/**
	 * Passed to WatchActivity as the hardecode extra; nothing here assigns it, so it keeps the
	 * default false.
	 */
	private boolean hardecode;
	/**
	 * Filled by getCidNum with safecard_no values and handed to CidListActivity; entries are only
	 * appended here, never cleared.
	 */
	private List<String> cidList = new ArrayList<String>();
	private String expectedCardType;
	private MyViewerHelper myViewerHelper;
	private String cts;


	/**
	 * Records each streamer's online state, then relabels any slot whose text is the cid alone or
	 * the cid followed by a three-character status. For example, label "12345已在线" has length 8;
	 * cutting the last 3 characters leaves "12345", which matches strCid "12345", so an offline
	 * broadcast turns it into "12345已离线". A label showing a person's name never matches.
	 */
	private BroadcastReceiver streamerStateRecver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A broadcast without the extra yields -1, which is still stored in the map.
				long streamerCid = intent.getLongExtra("streamerCid", -1);
				String strCid = streamerCid + "";
				boolean online = intent.getBooleanExtra("online", false);
				streamerOnlineMap.put(streamerCid, online);
				if (online) {
					Toast.makeText(ctx,
							streamerCid + " " + "已在线", Toast.LENGTH_SHORT)
							.show();
					// && binds tighter than ||, and the length check keeps substring from getting
					// a negative end index on labels shorter than 3 characters.
					if(tv_care_1.getText().toString().equals(strCid)||
							tv_care_1.getText().length() >= 3 && tv_care_1.getText().toString().substring(0,tv_care_1.getText().toString().length()-3).equals(strCid)){
						tv_care_1.setText(strCid + "已在线");
						Log.e("click1","1zoubuzouppppppp ");
					}
					if(tv_care_2.getText().toString().equals(strCid)||
							tv_care_2.getText().length() >= 3 && tv_care_2.getText().toString().substring(0,tv_care_2.getText().toString().length()-3).equals(strCid)){
						tv_care_2.setText(strCid + "已在线");
						Log.e("click2","2zoubuzouppppppp ");
					}
					if(tv_care_3.getText().toString().equals(strCid)||
							tv_care_3.getText().length() >= 3 && tv_care_3.getText().toString().substring(0,tv_care_3.getText().toString().length()-3).equals(strCid)){
						tv_care_3.setText(strCid + "已在线");
						Log.e("click3","3zoubuzoupppppppppp ");
					}

				} else {
					Toast.makeText(ctx, streamerCid + " "
							+ "已离线", Toast.LENGTH_SHORT).show();
					if(tv_care_1.getText().toString().equals(strCid) ||
							tv_care_1.getText().length() >= 3 && tv_care_1.getText().toString().substring(0,tv_care_1.getText().toString().length()-3).equals(strCid)){
						tv_care_1.setText(strCid + "已离线");
						Log.e("click1","1zoubuzouaaaaaaaaaaaaappppppp ");
					}
					if(tv_care_2.getText().toString().equals(strCid) ||
							tv_care_2.getText().length() >= 3 && tv_care_2.getText().toString().substring(0,tv_care_2.getText().toString().length()-3).equals(strCid)){
						tv_care_2.setText(strCid + "已离线");
						Log.e("click2","2zoubuzouaaaaaaaaaaaappppppp ");
					}
					if(tv_care_3.getText().toString().equals(strCid) ||
							tv_care_3.getText().length() >= 3 && tv_care_3.getText().toString().substring(0,tv_care_3.getText().toString().length()-3).equals(strCid)){
						tv_care_3.setText(strCid + "已离线");
						Log.e("click3","3zoubuzouaaaaaaaaaaaaapppppppppp ");
					}
				}
			}
		}
	};

	/**
	 * Reports session state only as a toast; it changes neither the map nor the labels.
	 */
	private BroadcastReceiver sessionStateRecver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				long streamerCid = intent.getLongExtra("streamerCid", -1);
				boolean session = intent.getBooleanExtra("session", false);
				if (session) {
					Toast.makeText(ctx,
							streamerCid + " " + "已连通，可以观看实时视频",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ctx, streamerCid + " "
							+ "未连通", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};


	/**
	 * The order matters: init must find the views before the labels are set below, and
	 * streamerOnlineMap must exist before the receivers register, because onReceive writes to it
	 * without a null check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_safe);
		sharedPreferences = getSharedPreferences("CareSet",
				Context.MODE_PRIVATE);
		ctx = this;
		ld = LoadingDialog.getInstance(this);
		// Asynchronous; its callback can later show buyVipDialog or start getCidNum, after
		// onCreate has returned.
		queryterminalviplist();
		myViewerHelper = MyViewerHelper.getInstance(this);
		myViewerHelper.setLoginListener(this);
		myViewerHelper.login();
		init();

		mCid1 = Init.getCid1(ctx);
		mCid2 = Init.getCid2(ctx);
		mCid3 = Init.getCid3(ctx);
		// A null or empty stored cid shows the placeholder label instead.
		if(mCid1 != null && !"".equals(mCid1)){
			tv_care_1.setText(mCid1);
		}else{
			tv_care_1.setText("可视化关怀");
		}
		if(mCid2 != null && !"".equals(mCid2)){
			tv_care_2.setText(mCid2);
		}else{
			tv_care_2.setText("可视化关怀");
		}
		if(mCid3 != null && !"".equals(mCid3)){
			tv_care_3.setText(mCid3);
		}else{
			tv_care_3.setText("可视化关怀");
		}
		
		
		mViewer = Viewer.getViewer();
		streamerOnlineMap = new HashMap<Long, Boolean>();

		// These action strings must match the ones the viewer side broadcasts, or the map and
		// labels never update.
		registerReceiver(streamerStateRecver, new IntentFilter(
				"com.ichano.ex.viewer.streamer.online"));
		registerReceiver(sessionStateRecver, new IntentFilter(
				"com.ichano.ex.viewer.streamer.session"));
	}

	@Override
	public void onLoginResult(boolean success) {
	}


	/**
	 * Posts the phone number with qtp 1 to querylikeman through CommonTask_old. When or is 1, it
	 * labels slots from the first persons in the returned list and replaces an empty name with
	 * 未实名认证. The loading dialog is shown first and dismissed on success, parse failure and network
	 * failure alike.
	 */
	private void initData() {
		ld.show("加载中...");
		String path = "http://" + Init.getIP(this) + ":"
				+ Init.getPort(this)
				+ "/querylikeman";
		// The phone number is inserted into the JSON text directly, without escaping.
		String param = "{\"ts\":\"" + Init.getPhoneNumber(this)
				+ "\",\"qtp\":\"1\"}";
		CommonTask_old task = new CommonTask_old();
		task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String json) {
				try {
					NetPersonBean jsonBean = FastJsonUtil.stringToObject(
							json, NetPersonBean.class);

					// Integer.valueOf throws on a null or non-numeric or, and that exception is
					// swallowed below, so the labels stay as they were.
					int serviceResult = Integer.valueOf(jsonBean.getOr());
					if (serviceResult == 1) {
						personList = jsonBean.getFr();
						if (personList.size() > 0) {
							ctsn1 = personList.get(0).getN();
							cts1 = personList.get(0).getS();
							if (ctsn1.equals("")) {
								ctsn1 = "未实名认证";
							}
							// With one person only slot 1 is relabelled; slots 2 and 3 keep their
							// cid or placeholder text.
							if (personList.size() == 1) {
								tv_care_1.setText(ctsn1);
							} else if (personList.size() == 2) {
								ctsn2 = personList.get(1).getN();
								cts2 = personList.get(1).getS();
								if (ctsn2.equals("")) {
									ctsn2 = "未实名认证";
								}
								tv_care_1.setText(ctsn1);
								tv_care_2.setText(ctsn2);
							} else if (personList.size() == 3) {
								ctsn2 = personList.get(1).getN();
								cts2 = personList.get(1).getS();
								cts3 = personList.get(2).getS();
								if (ctsn2.equals("")) {
									ctsn2 = "未实名认证";
								}
								ctsn3 = personList.get(2).getN();
								if (ctsn3.equals("")) {
									ctsn3 = "未实名认证";
								}
								tv_care_1.setText(ctsn1);
								tv_care_2.setText(ctsn2);
								tv_care_3.setText(ctsn3);

							} else {
								ctsn2 = personList.get(1).getN();
								cts2 = personList.get(1).getS();
								cts3 = personList.get(2).getS();
								if (ctsn2.equals("")) {
									ctsn2 = "未实名认证";
								}
								ctsn3 = personList.get(2).getN();
								if (ctsn3.equals("")) {
									ctsn3 = "未实名认证";
								}
								tv_care_1.setText(ctsn1);
								tv_care_2.setText(ctsn2);
								tv_care_3.setText(ctsn3);

							}
						}
					}
				} catch (Exception e) {
				}
				// Placed after the try so the loading dialog closes even when parsing fails.
				ld.dismiss();
			}

			@Override
			public void taskFailed() {
				ToastUtils.showShort(getApplicationContext(),
						"访问失败，请检查网络连接");
				ld.dismiss();

			}
		});
		task.execute(path, param);
	}

	/**
	 * Binds the views and listeners and registers with EventBus; onDestroy undoes the
	 * registration, so init should run once per instance.
	 */
	public void init() {
		// 注册为事件接收者
		EventBus.getDefault().register(this);
		person_bk =  (RelativeLayout) findViewById(R.id.person_bk);
		rl_care_1 =  (RelativeLayout) findViewById(R.id.rl_care_1);
		rl_care_2 =  (RelativeLayout) findViewById(R.id.rl_care_2);
		rl_care_3 =  (RelativeLayout) findViewById(R.id.rl_care_3);
		rl_share =  (RelativeLayout) findViewById(R.id.rl_share);
		smart_old = (FrameLayout) findViewById(R.id.smart_old);
		text_set = (TextView) findViewById(R.id.text_set);
		tv_care_1 = (TextView) findViewById(R.id.tv_care_1);
		tv_care_2 = (TextView) findViewById(R.id.tv_care_2);
		tv_care_3 = (TextView) findViewById(R.id.tv_care_3);
		tv_share = (TextView) findViewById(R.id.tv_share);
		person_bk.setOnClickListener(this);
		rl_care_1.setOnClickListener(this);
		rl_care_2.setOnClickListener(this);
		rl_care_3.setOnClickListener(this);
		rl_care_1.setOnLongClickListener(this);
		rl_care_2.setOnLongClickListener(this);
		rl_care_3.setOnLongClickListener(this);
		rl_share.setOnClickListener(this);
		smart_old.setOnClickListener(this);
		text_set.setOnClickListener(this);
	}

	/**
	 * An empty handler, present so the EventBus register call in init has a subscriber method to
	 * find.
	 */
	public void onEventMainThread(EventBusClass event) {
	}

	/**
	 * Probes the camera by opening camera 0; any exception, including one from
	 * setDisplayOrientation, counts as unusable. On success the camera is released at once so
	 * later screens can open it.
	 */
	public boolean isCameraCanUse() {
		boolean canUse = true;
		Camera camera = null;
		try {
			camera = Camera.open(0);
			camera.setDisplayOrientation(90);
		} catch (Exception e) {
			canUse = false;
		}
		if (canUse) {
			camera.release();
			camera = null;
		}
		return canUse;
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo is null in that
	 * case.
	 */
	private boolean isNetworkCanUse() {
		// 判断网络是否可用
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

	/**
	 * Takes the word characters between "username=" and "&password", keeping the last match. For
	 * example, "cid=123&username=abc&password=xyz" gives "abc". A username containing any non-word
	 * character does not match, and the method then returns "".
	 */
	private String getUserName(String text) {

		Pattern pattern = Pattern.compile("username=(\\w+)&password");
		Matcher matcher = pattern.matcher(text);
		String userName = "";
		while (matcher.find()) {
			userName = matcher.group(1);
		}
		return userName;
	}

	/**
	 * Returns everything after the last '='; the example above gives "xyz". With no '=',
	 * lastIndexOf is -1, so the whole text is returned.
	 */
	private String getPwd(String text) {
		return text.substring(text.lastIndexOf("=") + 1, text.length());
	}

	/**
	 * Only a successful scan changes state: it stores the parsed cid and credentials into the slot
	 * chosen by the clicked flags, starts a connection, and opens WatchActivity only if that cid
	 * is already known to be online.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null) {

					// 显示扫描到的内容
					Bundle bundle = data.getExtras();
					String scanResult = bundle.getString("SCAN_RESULT");
					if (scanResult != null) {
						Log.e("===二维码===", scanResult + "=========");
						// cid 位于第一个"="与"&"之间，格式不符时置空
						int cidStart = scanResult.indexOf("=") + 1;
						// Example: "cid=123&username=..." gives cidStart 4 and cidEnd 7, so the
						// cid is "123". With no '&', cidEnd is -1, which is below cidStart, so the
						// cid becomes "".
						int cidEnd = scanResult.indexOf("&");
						if (clicked1) {
							mCid1 = cidEnd >= cidStart ? scanResult.substring(cidStart, cidEnd) : "";
							mUser1 = getUserName(scanResult);
							mPwd1 = getPwd(scanResult);
							// The cid is saved even when it is not numeric; a later click on this
							// slot then fails isValidLong and opens the scanner again.
							Init.setCid1(mCid1, ctx);
							Init.setUser1(mUser1, ctx);
							Init.setPwd1(mPwd1, ctx);
							if (isValidLong(mCid1)) {
								cid = Long.valueOf(mCid1);
								tv_care_1.setText(mCid1);
							} else {
								cid = 0;
								Toast.makeText(ctx, "请扫描可视化关怀中的二维码",
										Toast.LENGTH_LONG).show();
							}

						} else if (clicked2) {
							mCid2 = cidEnd >= cidStart ? scanResult.substring(cidStart, cidEnd) : "";
							mUser2 = getUserName(scanResult);
							mPwd2 = getPwd(scanResult);
							Init.setCid2(mCid2, ctx);
							Init.setUser2(mUser2, ctx);
							Init.setPwd2(mPwd2, ctx);
							if (isValidLong(mCid2)) {
								cid = Long.valueOf(mCid2);
								tv_care_2.setText(mCid2);
							} else {
								cid = 0;
								Toast.makeText(ctx, "请扫描可视化关怀中的二维码",
										Toast.LENGTH_LONG).show();
							}

						} else if (clicked3) {
							mCid3 = cidEnd >= cidStart ? scanResult.substring(cidStart, cidEnd) : "";
							mUser3 = getUserName(scanResult);
							mPwd3 = getPwd(scanResult);
							Init.setCid3(mCid3, ctx);
							Init.setUser3(mUser3, ctx);
							Init.setPwd3(mPwd3, ctx);
							if (isValidLong(mCid3)) {
								cid = Long.valueOf(mCid3);
								tv_care_3.setText(mCid3);
							} else {
								cid = 0;
								Toast.makeText(ctx, "请扫描可视化关怀中的二维码",
										Toast.LENGTH_LONG).show();
							}
						}
						// 使用所扫描槽位的账号密码
						String user = clicked2 ? mUser2 : (clicked3 ? mUser3 : mUser1);
						// When no flag is set, slot 1's credentials are used.
						String pwd = clicked2 ? mPwd2 : (clicked3 ? mPwd3 : mPwd1);
						// Called even when cid is 0 after an unparseable scan.
						mViewer.connectStreamer(cid, user, pwd);
						// If the streamer is not yet known to be online, nothing more happens
						// here; a later online broadcast only relabels the slot, and the user must
						// tap it again to watch.
						if (streamerOnlineMap.get(cid) != null
								&& streamerOnlineMap.get(cid)) {
							Intent intent = new Intent(this,
									WatchActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("hardecode", hardecode);
							startActivity(intent);
						}
					} else {
						Log.e("===二维码结果为空===", "扫描结果为空");
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				if (data != null) {
					Bundle bundle = data.getExtras();
					String scanResult = bundle.getString("SCAN_RESULT");
					Log.e("===二维码1223===", scanResult);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Long.parseLong throws NumberFormatException for null, "" and values outside the long range,
	 * so all of these return false.
	 */
	public static boolean isValidLong(String value) {
		boolean isValid;
		try {

			Long.parseLong(value);
			isValid = true;
		} catch (NumberFormatException e) {
			isValid = false;
		}
		return isValid;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds a single entry whose item id is Menu.NONE.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "添加采集端");
		return true;
	}

	/**
	 * Shows a cancelable notice whose single button only closes it.
	 */
	private void showAuthorityLackDialog(String message) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setCancelable(true)
				.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();

	}

	/**
	 * Without a network, only back, share and the one-key call respond, and that call dials at
	 * once. With a network, every view except back first needs the camera probe to pass, and the
	 * shared upload data is reset before the click is dispatched.
	 */
	@Override
	public void onClick(View v) {
		if (!isNetworkCanUse()) {
			switch (v.getId()) {
			case R.id.person_bk:
				finish();
				break;
			case R.id.rl_share:
				startActivity(new Intent(ctx, WalkShareActivity.class));
				break;
			case R.id.smart_old:// 一键拨号
				startActivity(new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:01234567890")));
				break;
			default:
				break;
			}
		} else {
			// Back is exempt so the user can leave even when the camera is blocked.
			if (v.getId() != R.id.person_bk && !isCameraCanUse()) {
				showAuthorityLackDialog("摄像头已被禁用！\n请放开相关权限");
			} else {
				// UploadService.mUploadData is static, shared state, so these values carry over to
				// whatever screen is opened next.
				UploadService.mUploadData.setDp("");
				UploadService.mUploadData.setAt("1");
				UploadService.mUploadData.setPce(Init.getPromotionCode(ctx));
				UploadService.mUploadData.setPct(Init.getPromotionCodeType(ctx));

				switch (v.getId()) {
				case R.id.person_bk:
					finish();
					break;
				case R.id.text_set:
					Intent intent1 = new Intent(PersonSafeActivity.this,CidListActivity.class);
					// ArrayList is Serializable, so the cast is valid; the list is still empty if
					// getCidNum has not answered yet.
					intent1.putExtra("cidList", (Serializable)cidList);
					intent1.putExtra("flag", "PersonSafeActivity");
					startActivity(intent1);
					break;
				case R.id.rl_care_1:
					// Reloaded from Init so changes made by a scan or by the long-press dialog are
					// picked up.
					mCid1 = Init.getCid1(ctx);
					mUser1 = Init.getUser1(ctx);
					mPwd1 = Init.getPwd1(ctx);
					clicked1 = true;
					clicked2 = false;
					clicked3 = false;
					// A slot with no cid goes straight to the scanner.
					if(mCid1 == null || "".equals(mCid1)){
						Intent intent = new Intent(this,
								CaptureActivity.class);
						PersonSafeActivity.this.startActivityForResult(intent,
								REQUEST_CODE);
					}else {
						if (isValidLong(mCid1)) {
							// This local cid shadows the cid field, which stays at its value from
							// the last scan.
							long cid = Long.valueOf(mCid1);
							mViewer.connectStreamer(cid,
									mUser1, mPwd1);
							if (streamerOnlineMap.get(cid) != null
									&& streamerOnlineMap.get(cid)) {
								Intent intent = new Intent(this,
										WatchActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra("hardecode", hardecode);
								startActivity(intent);
							} else {
								// connectStreamer has already been called, so the streamer may
								// come online later; the toast only reports the current map state.
								Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							// A stored cid that is not numeric sends the user to scan again.
							Intent intent = new Intent(this,
									CaptureActivity.class);
							PersonSafeActivity.this.startActivityForResult(intent,
									REQUEST_CODE);
						}
					}
					
					break;
				// Same flow as slot 1, using slot 2's stored values and flag.
				case R.id.rl_care_2:
					mCid2 = Init.getCid2(ctx);
					mUser2 = Init.getUser2(ctx);
					mPwd2 = Init.getPwd2(ctx);
					clicked1 = false;
					clicked2 = true;
					clicked3 = false;
					if(mCid2 == null || "".equals(mCid2)){
						Intent intent = new Intent(this,
								CaptureActivity.class);
						PersonSafeActivity.this.startActivityForResult(intent,
								REQUEST_CODE);
					}else {
						if (isValidLong(mCid2)) {
					
							long cid = Long.valueOf(mCid2);
							mViewer.connectStreamer(cid,
									mUser2, mPwd2);
							if (streamerOnlineMap.get(cid) != null
									&& streamerOnlineMap.get(cid)) {
								Intent intent = new Intent(this,
										WatchActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra("hardecode", hardecode);
								startActivity(intent);
							} else {
								Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT)
										.show();
							}

						} else {
							Intent intent = new Intent(this,
									CaptureActivity.class);
							PersonSafeActivity.this.startActivityForResult(intent,
									REQUEST_CODE);
						}
					}
					
					break;
				// Same flow as slot 1, using slot 3's stored values and flag.
				case R.id.rl_care_3:
					mCid3 = Init.getCid3(ctx);
					mUser3 = Init.getUser3(ctx);
					mPwd3 = Init.getPwd3(ctx);
					clicked1 = false;
					clicked2 = false;
					clicked3 = true;
					if(mCid3 == null || "".equals(mCid3)){
						Intent intent = new Intent(this,
								CaptureActivity.class);
						PersonSafeActivity.this.startActivityForResult(intent,
								REQUEST_CODE);
					}else {
						if (isValidLong(mCid3)) {
							long cid = Long.valueOf(mCid3);
							mViewer.connectStreamer(cid,
									mUser3, mPwd3);
							if (streamerOnlineMap.get(cid) != null
									&& streamerOnlineMap.get(cid)) {
								Intent intent = new Intent(this,
										WatchActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra("hardecode", hardecode);
								startActivity(intent);
							} else {
								Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT)
										.show();
							}

						} else {
							Intent intent = new Intent(this,
									CaptureActivity.class);
							PersonSafeActivity.this.startActivityForResult(intent,
									REQUEST_CODE);
						}
					}
					
					break;
				case R.id.rl_share:
					startActivity(new Intent(ctx, WalkShareActivity.class));
					break;
				case R.id.smart_old:// 一键拨号
					// Saved before branching so the fallback call below reads this number back
					// through Init.
					Init.setHintPhone("01234567890", ctx);
					if (NetUtils.isConnected(ctx)) {
						// A registered user (flag "1") goes to capture with rt "4". The data type
						// then picks GatherActivity or TakePicActivity, and from is set on the
						// static field before the start.
						if ("1".equals(Init.getIsRegisted(ctx))) {
							UploadService.mUploadData.setRt("4");
							// 判断摄像头是直接启动摄像头还是通过录像的方式拍摄
							if ("1".equals(Init.getDataType(ctx))) {
								GatherActivity.from = "welfare";
								startActivity(new Intent(ctx,
										GatherActivity.class));
							} else {
								TakePicActivity.from = "welfare";
								startActivity(new Intent(ctx,
										TakePicActivity.class));
							}

						} else {
							startActivity(new Intent(ctx,
									RegisteActivity.class));
						}
					} else {
						// NetUtils can report no connection even after isNetworkCanUse passed; in
						// that case the user is told and the stored number is dialled instead.
						ToastUtils.showShort(ctx, ctx.getResources().getString(
								R.string.toast_no_net_call));
						callNumber(Init.getHintPhone(PersonSafeActivity.this));
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * ACTION_CALL dials at once instead of opening the dialer and needs the CALL_PHONE permission.
	 */
	private void callNumber(String phone) {
		startActivity(new Intent(
                Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	/**
	 * Undoes every registration made in onCreate; unregisterReceiver throws if a receiver was
	 * never registered, so these calls depend on onCreate having finished.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		unregisterReceiver(streamerStateRecver);
		unregisterReceiver(sessionStateRecver);
		MyViewerHelper.getInstance(this).logout();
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

	public void getCidNum(){
		// Uses the fixed port 8181 instead of Init.getPort. It is started from
		// queryterminalviplist when an active card of type "5" is found.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(this) + ":"
				+ "8181"
				+ "/queryvipcardby5";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(this));
			Log.i("ts", Init.getPhoneNumber(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			// UTF-8 is always supported in Java, so the catch below does not run in practice.
			entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
										  Header[] headers, JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						try {
							// getString throws if or is missing. A card without safecard_no also
							// stops the loop, keeping the numbers added before it.
							if (object.getString("or").equals("1")) {
								JSONArray cards = object.getJSONArray("fr");
								for (int i = 0; i < cards.length(); i++) {
									JSONObject card = cards.getJSONObject(i);
									cidList.add(card.getString("safecard_no"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(PersonSafeActivity.this,
								"网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
					}
				});

	}


	//通过http接口查询用户账户拥有的卡类型
	public void queryterminalviplist(){
		// Posts the phone number to queryterminalviplist and scans the returned cards. For each
		// card of type "5", status "0" shows buyVipDialog and status "1" calls getCidNum and stops
		// the loop. For example, cards [{ct 5, st 0}, {ct 5, st 1}] show the dialog and then fetch
		// the cid list.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(this) + ":"
				+ "8181"
				+ "/queryterminalviplist";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(this));
			Log.i("ts", Init.getPhoneNumber(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
										  Header[] headers, JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						try {
							if (object.getString("or").equals("1")) {
								JSONArray cards = object.getJSONArray("fr");
								for (int i = 0; i < cards.length(); i++) {
									JSONObject card = cards.getJSONObject(i);
									String cardType = card
											.getString("ct");
									String status = card.getString("st");
									// Assigned on every iteration before the comparison, so it is
									// always "5" here.
									expectedCardType = "5";
									if (expectedCardType.equals(cardType)) {
										if ("0".equals(status)) {
											buyVipDialog();
										} else if ("1".equals(status)) {
											getCidNum();
											return;

										}
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(PersonSafeActivity.this,
								"网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
					}
				});

	}



	/**
	 * A non-cancelable prompt whose OK opens VipBuyServiceActivity and whose cancel just closes
	 * it. The layout is set after show because AlertDialog installs its own content when first
	 * shown and would replace content set earlier.
	 */
	public void buyVipDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.alert_dialog_video, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		((TextView) layout.findViewById(R.id.dialog_msg_ml))
				.setText("请购买VIP账号");
		Button btnOK = (Button) layout.findViewById(R.id.dialog_ok);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonSafeActivity.this,
						VipBuyServiceActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		Button btnCancel = (Button) layout
				.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}



	/**
	 * Posts the phone number to querycare; when or is 1 it shows a toast, reads the six care
	 * fields from each array element and saves them under the CareSet preferences.
	 */
	public void querycare() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(this) + ":"
				+ "8181" + "/querycare";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(this));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode,
										  Header[] headers, JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						try {
							if (object.getString("or").equals("1")) {
								Toast.makeText(ctx, "成功", Toast.LENGTH_SHORT)
										.show();
								JSONArray array = object
										.getJSONArray("fr");
								// Each element overwrites the same six fields, so only the last
								// element's values remain; with an empty array, the current field
								// values are saved unchanged.
								for (int i = 0; i < array.length(); i++) {
									JSONObject care = array.getJSONObject(i);
									ctsn1 = care.getString("ctsn1");
									cts1 = care.getString("cts1");
									ctsn2 = care.getString("ctsn2");
									cts2 = care.getString("cts2");
									ctsn3 = care.getString("ctsn3");
									cts3 = care.getString("cts3");

								}
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("ctsn1", ctsn1);
								editor.putString("cts1", cts1);
								editor.putString("ctsn2", ctsn2);
								editor.putString("cts2", cts2);
								editor.putString("ctsn3", ctsn3);
								editor.putString("cts3", cts3);
								// commit writes synchronously on the main thread; apply would
								// write in the background.
								editor.commit();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode,
										  Header[] headers, Throwable throwable,
										  JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("getList", "onFailure");
						Toast.makeText(PersonSafeActivity.this,
								"网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
					}
				});

	}


	/**
	 * Returning true consumes the long press, so the normal click handler does not also run for
	 * it.
	 */
	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()){
			case R.id.rl_care_1:
				longClick1=true;
				longClick2=false;
				longClick3=false;
				dialog();
				break;
			case R.id.rl_care_2:
				longClick1=false;
				longClick2=true;
				longClick3=false;
				dialog();
				break;
			case R.id.rl_care_3:
				longClick1=false;
				longClick2=false;
				longClick3=true;
				dialog();
				break;
		}

		return true;
	}

	/**
	 * Asks for confirmation; OK clears only the selected slot's cid in Init and resets its label,
	 * leaving the stored user and password in place. Cancel closes the dialog without changes.
	 */
	public void dialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.alert_dialog_video, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		((TextView) layout.findViewById(R.id.dialog_msg_ml)).setText("确认断开连接吗？");
		Button btnOK = (Button) layout.findViewById(R.id.dialog_ok);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no long-click flag is set, OK only closes the dialog.
				if (longClick1) {
					mCid1 ="";
					Init.setCid1(mCid1, ctx);
					tv_care_1.setText("可视化关怀");
				}else if(longClick2){
					mCid2 = "";
					Init.setCid2(mCid2, ctx);
					tv_care_2.setText("可视化关怀");
				}else if(longClick3){
					mCid3 = "" ;
					Init.setCid3(mCid3, ctx);
					tv_care_3.setText("可视化关怀");
				}

					dialog.dismiss();

			}
		});
		Button btnCancel = (Button) layout
				.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

}
