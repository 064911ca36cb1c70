/*
 * Runs the emergency home screen. Six tiles and two buttons either place calls or open the capture
 * or registration screens, depending on network, camera, registration and a stored data type. A
 * server-fed banner pager advances every three seconds through a self-reposting Handler. When the
 * stored open-help setting is "true", onResume starts looping speech recognition, and a help
 * keyword in the recognised text triggers the 120 flow. In that flow, Home-key and screen-off
 * flags recorded by two receivers switch to direct dialling. onResume also rebuilds
 * MiaodouKeyAgent's virtual keys from stored JSON, and the agent's callbacks here drive the
 * opening, success and failure dialogs through the shared firstTime counter.
 */
package com.mellanex.yc.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mellanex.yc.AdversityActivity;
import com.mellanex.yc.CYActivity;
import com.mellanex.yc.DetailAlarmActivity;
import com.mellanex.yc.GatherActivity;
import com.mellanex.yc.HomeActivity;
import com.mellanex.yc.PersonSafeActivity;
import com.mellanex.yc.R;
import com.mellanex.yc.RecivedListActivity;
import com.mellanex.yc.RedCrossActivity;
import com.mellanex.yc.RedTenActivity;
import com.mellanex.yc.RegisteActivity;
import com.mellanex.yc.SettingActivity;
import com.mellanex.yc.TakePicActivity;
import com.mellanex.yc.VolunteerActivity;
import com.mellanex.yc.WebView_Technology;
import com.mellanex.yc.WelfareRescueActivity;
import com.mellanex.yc.bean.BannerBean;
import com.mellanex.yc.bean.BannerView;
import com.mellanex.yc.bean.KeyInfo;
import com.mellanex.yc.dialog.FailOpenDoorDialog;
import com.mellanex.yc.dialog.OpenedDoorDialog;
import com.mellanex.yc.dialog.OpeningDoorDialog;
import com.mellanex.yc.eventbus.EventBusClass;
import com.mellanex.yc.service.UploadService;
import com.mellanex.yc.utils.CommonTask_old;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.JsonParser;
import com.mellanex.yc.utils.NetUtils;
import com.mellanex.yc.utils.SPUtils;
import com.mellanex.yc.utils.ScreenUtil;
import com.mellanex.yc.utils.ToastUtils;
import com.mellanex.yc.view.ActionSheetDialog;
import com.mellanex.yc.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MDActionListener so the door-key agent reports scans, completions and errors here
 * once onResume passes this fragment to setMDActionListener.
 */
@SuppressLint("NewApi")
public class SosFragment extends BaseFragment implements View.OnClickListener, MDActionListener  {

	private String TAG = "MainActivity";
	private PagerAdapter adapter;
	/**
	 * Index of the dot currently drawn as focused; onPageSelected resets it before focusing the
	 * new one.
	 */
	private int oldPosition = 0;
	/**
	 * Starts true and is never set back, so the first dot is highlighted and the auto-play loop
	 * started at most once, however often banners load.
	 */
	private boolean needActiveTupianRoll = true;
	private boolean b = true;
	private LinearLayout llt_110, llt_120, llt_person, llt_home_safe,llt_12345,llt_redcross;
	private ViewPager vpZhuyeTupian;
	private int currentItem;
	private int index;
	private List<View> dots;
	private LoadingDialog ld;

	/**
	 * Starts at 1, and every openDoor, openedDoor and failOpenDoor runnable increments it.
	 * onComplete and onError act only once it differs from 1, so a result arriving before the
	 * first scan's opening dialog has been posted is ignored.
	 */
	private int firstTime = 1;

	/**
	 * Opening-in-progress dialog: shown by openDoor, dismissed by onComplete and the two-argument
	 * onError.
	 */
	private OpeningDoorDialog dialog;
	
	/**
	 * Parsed from stored JSON on each onResume; onComplete searches it for the pid of the key that
	 * opened.
	 */
	private List<KeyInfo> keyInfoList = new ArrayList<KeyInfo>();
	private KeyInfo keyInfo;
	/**
	 * Hold the fields of the last key processed in onResume; when the stored list is null, one key
	 * is built from whatever values they still have ("" on the first resume).
	 */
	private String userId = "", keyName = "", community = "", keyId = "";
	/**
	 * Counts resumes; it is only incremented.
	 */
	private int toastTime = 0;
	/**
	 * Second-resolution local time, used for the upload's opentime field and a log line.
	 */
	public SimpleDateFormat timeFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * Rebuilt on every onResume and handed to MiaodouKeyAgent.keyList; onComplete matches the
	 * callback key against these entries by reference.
	 */
	private ArrayList<MDVirtualKey> keyList = new ArrayList<MDVirtualKey>();
	private List<BannerView> bannerViewList = new ArrayList<BannerView>();
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private SpeechRecognizer mRecognize;
	/**
	 * Keyed by each result's "sn" field in a LinkedHashMap, so segments join in arrival order and
	 * a repeated sn replaces its earlier text.
	 */
	private HashMap<String, String> mRecognizeResults = new LinkedHashMap<String, String>();
	private String mEngineType = "cloud";
	private int ret = 0; // 函数调用返回值
	private MyRecognizerListener myRecognizerListener;
	/**
	 * Set by homePressReceiver and cleared on each onResume with open-help on; printResult then
	 * dials instead of opening the capture screen.
	 */
	private boolean homeKey = false;
	private boolean powerKey = false;
	/**
	 * Read from the stored setting on each onResume; it also decides whether onDestroy unregisters
	 * the key receivers and releases the recognizer.
	 */
	private boolean openHelp = false;
	/**
	 * Fixed page count: the banner callback builds exactly this many views and dots, and
	 * instantiateItem addresses indices 0 to 6.
	 */
	private int bannerCount = 7;
	String aid;
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// A non-zero code is only logged; speech() goes on to start listening regardless.
			if (code != 0) {
				Log.e("==初始化失败，错误码=", "===" + code);
			}
		}
	};

	/**
	 * Configures the global ImageLoader singleton on every onCreateView: a 2 MB frequency-limited
	 * memory cache, an MD5-named disc cache in the app's imageloader/Cache directory, three
	 * threads and last-in-first-out task order.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout 5 s, readTimeout 30 s
				.writeDebugLogs()
				.build();
		// Applies the configuration to the shared instance returned by getInstance, which the
		// imageLoader field also refers to.
		ImageLoader.getInstance().init(config);
	}

	private final int DELAY = 3000; // 轮播图的轮播时间，间隔为三秒
	private final int AUTO_PLAY = 0; // 轮播图的消息标记
	// 刷新广告栏的Handler
	private Handler autoPlayHandler = new Handler() {

		// Advances the pager by one page with wrap-around: with bannerCount 7, page 6 goes to 0
		// and page 3 to 4. It then re-posts itself, so the loop runs until onDestroy removes
		// AUTO_PLAY messages. The first message is posted in the same banner callback that assigns
		// adapter, three seconds before it is handled.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTO_PLAY: // 刷新图片
				index = vpZhuyeTupian.getCurrentItem();
				adapter.notifyDataSetChanged();
				vpZhuyeTupian.setCurrentItem(index == bannerCount-1 ? 0 : index + 1);
				autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY, DELAY); // 间隔时间3秒
				break;
			}
		}

	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before the pager's layout params are set, because it is the step that
		// finds vpZhuyeTupian.
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.activity_main, container, false);

		dialog = new OpeningDoorDialog(getActivity());

		// Receives Bluetooth on/off changes for as long as the fragment lives; onDestroy
		// unregisters it.
		getActivity().registerReceiver(mReceiver, makeFilter());
		
		initView(view);

		llt_110 = (LinearLayout) view.findViewById(R.id.llt_110);
		llt_120 = (LinearLayout) view.findViewById(R.id.llt_120);
		llt_person = (LinearLayout) view.findViewById(R.id.llt_person);
		llt_home_safe = (LinearLayout) view.findViewById(R.id.llt_home_safe);
		llt_12345 = (LinearLayout) view.findViewById(R.id.llt_12345);
		llt_redcross = (LinearLayout) view.findViewById(R.id.llt_redcross);

		initImageLoader(mContext);

		// 获取屏幕宽度
		int width = ScreenUtil.getScreenDispaly(getActivity())[0];

		// Makes the banner pager exactly as wide as the screen, with its height wrapping the
		// image.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		vpZhuyeTupian.setLayoutParams(params);

		// Loads banners from the server; the success callback fills dots, which onPageSelected
		// later indexes by page position.
		initBannerData(view);

		dots = new ArrayList<View>();

		setListeners();
		return view;
	}

	/**
	 * Creates a fresh recognizer on every call, because onPause destroys the previous one.
	 * onResume calls this only when open-help is on. Results collected from the previous session
	 * are cleared before listening starts.
	 */
	public void speech() {
		mRecognize = SpeechRecognizer
				.createRecognizer(getActivity(), mInitListener);
		// 设置appid
		StringBuffer param = new StringBuffer();
		param.append("appid=YOUR_APP_ID");
		SpeechUtility.createUtility(getActivity(), param.toString());

		mRecognizeResults.clear();
		setParam();
		myRecognizerListener = new MyRecognizerListener();
		ret = mRecognize.startListening(myRecognizerListener);

	}

	/**
	 * Must run after mRecognize exists. vad_bos 60000 allows 60 s of silence before speech starts,
	 * and vad_eos 50000 waits 50 s of trailing silence before recording stops. Punctuated JSON
	 * results are requested, and the audio is kept as a wav file under msc on external storage.
	 */
	public void setParam() {
		// 清空参数
		mRecognize.setParameter("params", null);
		// 设置听写引擎
		mRecognize.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mRecognize.setParameter("result_type", "json");

		// 设置语言
		mRecognize.setParameter("language", "zh_cn");
		// 设置语言区域
		mRecognize.setParameter("accent", "mandarin");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mRecognize.setParameter("vad_bos", "60000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mRecognize.setParameter("vad_eos", "50000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mRecognize.setParameter("asr_ptt", "1");

		// 设置音频保存路径和格式
		mRecognize.setParameter("audio_format", "wav");
		mRecognize.setParameter("asr_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/iat.wav");
		String filename = Environment.getExternalStorageDirectory()
				+ "/msc/iat.wav";
		Log.e("===", "音频存放位置==" + filename);

	}

	/**
	 * 听写监听器
	 */
	class MyRecognizerListener implements RecognizerListener {

		@Override
		public void onBeginOfSpeech() {
			Log.e("===", "开始说话");

		}

		@Override
		public void onEndOfSpeech() {
			Log.e("===", "说话结束");

			// 说话结束后重新开始监听
			ret = mRecognize.startListening(myRecognizerListener);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {

		}

		@Override
		public void onError(SpeechError error) {
			Log.e("==您没有说话=", error.toString());

		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

	}

	/**
	 * Joins all stored segments and checks them for a help keyword. Any non-matching result clears
	 * the map, so in practice each result is judged on its own text plus nothing earlier. For
	 * example, a result whose text contains 救 matches, since the other two phrases also contain
	 * that character.
	 */
	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If the JSON cannot be parsed, sn stays null and the text is stored under a null key,
		// which LinkedHashMap accepts.
		mRecognizeResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mRecognizeResults.keySet()) {
			resultBuffer.append(mRecognizeResults.get(key));
		}
		Log.e("===", "说话内容为===" + resultBuffer.toString());
		String data = resultBuffer.toString();
		if (data.contains("救命啊") || data.contains("救命") || data.contains("救")) {
			// Clearing here means the same words cannot trigger the flow twice.
			mRecognizeResults.clear();
			// Fills the shared upload record the same way onClick does for its emergency tiles:
			// alarm type 1, plus the stored promotion code and type.
			UploadService.mUploadData.setDp("");
			UploadService.mUploadData.setAt("1");
			UploadService.mUploadData.setPce(Init
					.getPromotionCode(getActivity()));
			UploadService.mUploadData.setPct(Init
					.getPromotionCodeType(getActivity()));
			// Stores 120 as the hint phone for the screens opened next.
			Init.setHintPhone("120", getActivity());
			if (NetUtils.isConnected(getActivity())) {
				// 如果没激活，跳转到激活页面
				if ("1".equals(Init.getIsRegisted(getActivity()))) {
					// Registered users get request type 2, the same code the 120 tile uses.
					UploadService.mUploadData.setRt("2");
					if ("1".equals(Init.getDataType(getActivity()))) {
						// 如果屏幕关闭，或者按过Home键、电源键，则直接拨号
						PowerManager pm = (PowerManager) getActivity()
								.getSystemService(Context.POWER_SERVICE);
						boolean isScreenOn = pm.isScreenOn();

						// When the screen is off, or Home or power was pressed since the last
						// resume, the user is assumed not to be looking, so the call is placed at
						// once.
						if (!isScreenOn || homeKey || powerKey) {
							callNumber("4000000000");
						} else {
							GatherActivity.from = "120";
							startActivity(new Intent(getActivity(),
									GatherActivity.class));
						}
					} else {
						callNumber("4000000000");
					}
				} else {
					// An unregistered user is sent to registration instead of being alerted or
					// dialled.
					startActivity(new Intent(getActivity(),
							RegisteActivity.class));
				}
			} else {
				ToastUtils.showShort(
						getActivity(),
						getActivity().getResources().getString(
								R.string.toast_no_net_call));
				// 界面拨号
				callNumber("4000000000");
			}

		} else {
			mRecognizeResults.clear();
		}

	}

	/**
	 * Builds the URL from the stored server IP and port plus /getad, and sends a hand-built JSON
	 * body with the promotion code and type. On or == "1", it rebuilds the dot strip and the page
	 * views, then installs a new adapter; any other or changes nothing. On failure, it shows a
	 * toast.
	 */
	private void initBannerData(final View view) {
		String path = "http://" + Init.getIP(getActivity()) + ":"
				+ Init.getPort(getActivity()) + "/getad";
		String mpct = Init.getPromotionCode(getActivity());
		String pct = Init.getPromotionCodeType(getActivity());
		String param = "{\"mpct\":\"" + mpct + "\",\"pct\":\"" + pct + "\"}";
		CommonTask_old taskold = new CommonTask_old();
		taskold.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String result) {
				Gson gson = new Gson();
				BannerBean bannerBean = gson.fromJson(result, BannerBean.class);
				if ("1".equals(bannerBean.getOr())) {
					// The pages themselves come from bundled drawables in InnerPagerAdapter, not
					// from this list.
					bannerViewList = bannerBean.getFr();

					LinearLayout layout = (LinearLayout) view
							.findViewById(R.id.dotLayout);
					layout.removeAllViews();
					imageViewsList.clear();
					// Creates bannerCount pages and dots no matter how many entries fr holds.
					for (int i = 0; i < bannerCount; i++) {

						ImageView iv = new ImageView(mContext);
						// Gives the pages ids 0 to 6, matching their list positions.
						iv.setId(i);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViewsList.add(iv);

						ImageView dotView = new ImageView(mContext);
						// Each dot is 18 by 18 pixels with 2-pixel side margins.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								18, 18);
						params.leftMargin = 2;
						params.rightMargin = 2;
						layout.addView(dotView, params);
						dots.add(dotView);

						// Only runs on the first pass of the first load: it focuses dot 0 and
						// starts the three-second auto-play.
						if (needActiveTupianRoll) {
							dots.get(i).setBackgroundResource(
									R.drawable.dot_focused);
							autoPlayHandler.sendEmptyMessageDelayed(AUTO_PLAY, DELAY);
							needActiveTupianRoll = false;
						}

					}
					adapter = new InnerPagerAdapter();
					vpZhuyeTupian.setAdapter(adapter);

				}

			}

			@Override
			public void taskFailed() {
				Toast.makeText(getActivity(), "访问失败，请检查网络连接",
						Toast.LENGTH_SHORT).show();
			}
		});
		taskold.execute(path, param);
	}

	

	
	/**
	 * Covers every API level between the two branches: 17 and below use the static default
	 * adapter, and 18 and above use BluetoothManager. The result can be null, which onResume
	 * checks.
	 */
	@SuppressLint("NewApi")
	public BluetoothAdapter getDefaultAdapter(Context context) {
		BluetoothAdapter adapter = null;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			adapter = BluetoothAdapter.getDefaultAdapter();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			adapter = bluetoothManager.getAdapter();
		}

		return adapter;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One-shot layout hook: after the first global layout it removes itself, using the method
		// name available on the running API level.
		getActivity().getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							getActivity().getWindow().getDecorView()
									.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							getActivity().getWindow().getDecorView()
									.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}

						// Reads isFirstRun, defaulting to true when it is absent.
						Boolean isFirstRun = (Boolean) SPUtils.get(getActivity(),
								"isFirstRun", true);
					}
				});

	}

	/**
	 * Reacts only to the four adapter states. A missing EXTRA_STATE yields 0, which matches no
	 * case and is just logged.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			Log.e("===蓝牙连接状态==", state + "");
			switch (state) {
			case BluetoothAdapter.STATE_OFF:
				Log.e("===", "STATE_OFF");
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				Log.e("===", "STATE_TURNING_OFF");
				break;
			case BluetoothAdapter.STATE_ON:
				Log.e("===", "STATE_ON");
				// Bluetooth that turns on while the fragment is alive gets the same agent
				// registration that onResume performs when the adapter is already on.
				MiaodouKeyAgent.registerBluetooth(getActivity());

				MiaodouKeyAgent.enableToast();

				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				Log.e("===", "TURNING_ON");
				break;
			}
		}
	};

	private IntentFilter makeFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return filter;
	}

	/**
	 * 监听Home键是否被压的广播
	 */
	private final BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";

		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						// 表示按了home键,程序到了后台
						homeKey = true;
					}
				}
			}
		}
	};

	/**
	 * 监听电源键的广播
	 */
	private final BroadcastReceiver powerKeyReceiver = new BroadcastReceiver() {
		// Any screen-off broadcast counts, whatever turned the screen off.
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// 关闭屏幕
				powerKey = true;
			}
		}
	};

	/**
	 * Serves the seven banner views. Each page object is its ImageView itself, so isViewFromObject
	 * is a plain identity check.
	 */
	private class InnerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero before the banner callback runs, and bannerCount afterwards.
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(imageViewsList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			imageViewsList.get(0).setBackgroundResource(R.drawable.lunbo_9);
			imageViewsList.get(1).setBackgroundResource(R.drawable.lunbo_6);
			imageViewsList.get(2).setBackgroundResource(R.drawable.lunbo_7);
			imageViewsList.get(3).setBackgroundResource(R.drawable.lunbo_0);
			imageViewsList.get(4).setBackgroundResource(R.drawable.lunbo_1);
			imageViewsList.get(5).setBackgroundResource(R.drawable.lunbo_2);
			imageViewsList.get(6).setBackgroundResource(R.drawable.lunbo_8);

			imageViewsList.get(0).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent gotoWeb = new Intent(getActivity(), CYActivity.class);
					// Passes the page address to CYActivity under the "awu" extra.
					gotoWeb.putExtra("awu", "http://www.partner-a.example");
					startActivity(gotoWeb);
				}
			});
			imageViewsList.get(6).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),
							WelfareRescueActivity.class));
				}
			});
			imageViewsList.get(2).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),
							RedTenActivity.class));
				}
			});
			imageViewsList.get(1).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),
							WebView_Technology.class));
				}
			});
			imageViewsList.get(3).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent gotoWeb = new Intent(getActivity(),
							AdversityActivity.class);
					// AdversityActivity receives its address through the same "awu" extra.
					gotoWeb.putExtra("awu", "http://www.partner-b.example/");
					startActivity(gotoWeb);
				}
			});

			container.addView(imageViewsList.get(position));

			return imageViewsList.get(position);
		}

	}

	/**
	 * Unregisters the key receivers and releases the recognizer only when openHelp is true. The
	 * Bluetooth receiver and the AUTO_PLAY loop are always stopped here, so the handler stops
	 * touching the pager.
	 */
	@Override
	public void onDestroy() {

		if (openHelp) {
			if (homePressReceiver != null)
				getActivity().unregisterReceiver(homePressReceiver);
			if (powerKeyReceiver != null)
				getActivity().unregisterReceiver(powerKeyReceiver);
			if (null != mRecognize) {
				// 退出时释放连接
				mRecognize.cancel();
				mRecognize.destroy();
			}
			if (null != myRecognizerListener) {
				myRecognizerListener = null;
			}

		}
		getActivity().unregisterReceiver(mReceiver);
		autoPlayHandler.removeMessages(AUTO_PLAY);
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Registers with EventBus only if not already registered, since the view can be created again
	 * for the same fragment. All six tiles and both buttons route to onClick.
	 */
	private void initView(View v) {
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
		// The loading dialog is shared across the app and cannot be cancelled with Back;
		// queryanyalarm dismisses it.
		ld = LoadingDialog.getInstance(getActivity());
		ld.setCancelable(false);
		vpZhuyeTupian = (ViewPager) v.findViewById(R.id.vp_zhuye_tupian);

		v.findViewById(R.id.llt_110).setOnClickListener(this);
		v.findViewById(R.id.llt_120).setOnClickListener(this);
		v.findViewById(R.id.llt_person).setOnClickListener(this);
		v.findViewById(R.id.llt_home_safe).setOnClickListener(this);
		v.findViewById(R.id.llt_12345).setOnClickListener(this);
		v.findViewById(R.id.llt_redcross).setOnClickListener(this);
		v.findViewById(R.id.btn_menu).setOnClickListener(this);
		v.findViewById(R.id.btn_volunteer).setOnClickListener(this);
	}

	/**
	 * EventBus registration looks up onEvent-prefixed methods by name, and this empty handler
	 * gives the fragment one.
	 */
	public void onEventMainThread(EventBusClass event) {

	}

	/**
	 * Sends {"id": aid} as JSON to the queryalarm path on port 8181 of the stored IP. When or is
	 * "1", it opens one DetailAlarmActivity per element of fr, each with ten string extras. A
	 * missing field throws JSONException, which ends the loop before the loading dialog is
	 * dismissed. A network failure shows a toast.
	 */
	public void queryanyalarm(String aid) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://" + Init.getIP(getActivity())
				+ ":8181/queryalarm";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", aid + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			// UTF-8 is always available on the platform, so the catch below is not reached in
			// practice.
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type",
					"application/json"));
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		client.post(getActivity(), url, entity, "application/json",

		new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				super.onSuccess(statusCode, headers, response);
				try {

					if (response.getString("or").equals("1")) {

						JSONArray array = response.getJSONArray("fr");
						for (int i = 0; i < array.length(); i++) {
							JSONObject alarm = array.getJSONObject(i);
							Intent intent = new Intent(getActivity(),
									DetailAlarmActivity.class);
							intent.putExtra("tnn", alarm.getString("tnn"));
							intent.putExtra("ts", alarm.getString("ts"));
							intent.putExtra("furl", alarm.getString("furl"));
							intent.putExtra("tuhui", alarm.getString("tuhui"));
							intent.putExtra("gln", alarm.getString("gln"));
							intent.putExtra("glt", alarm.getString("glt"));
							intent.putExtra("adt", alarm.getString("adt"));
							intent.putExtra("rt", alarm.getString("rt"));
							intent.putExtra("at", alarm.getString("at"));
							intent.putExtra("ad", alarm.getString("ad"));
							startActivity(intent);

						}
						LoadingDialog.getInstance(getActivity()).dismiss();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

				Toast.makeText(getActivity(), "网络状况不良，请检查网络！", Toast.LENGTH_SHORT)
						.show();

			}
		});

	}

	/**
	 * Returns true only if camera 0 opens and accepts a 90-degree orientation. It then releases
	 * the camera so the capture screen can open it.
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
		}
		return canUse;
	}

	/**
	 * A null active network, for example in airplane mode, means unavailable.
	 */
	private boolean isNetworkCanUse() {
		boolean available = false;
		ConnectivityManager conManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			available = conManager.getActiveNetworkInfo().isAvailable();
		}

		return available;
	}

	/**
	 * The single button only closes the dialog; the note is the only content.
	 */
	private void showAuthorityLackDialog(String note) {
		new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(note)
				.setCancelable(true)
				.setNeutralButton("知道了", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Without a network, the tiles call 110, 120 or 12345 directly, and 120 becomes 010999 when
	 * the city code is "010"; the menu and volunteer buttons do nothing. With a network, the
	 * camera is checked first, and a failed check shows a dialog and stops every button, the menu
	 * included. Otherwise the upload record is reset and the emergency tiles set request type
	 * 110→"1", 120→"2" or 12345→"22". They then open GatherActivity when data type is "1" or
	 * TakePicActivity otherwise, tagging the screen with "110", "120" or "1234". Unregistered
	 * users go to RegisteActivity.
	 */
	@Override
	public void onClick(View view) {
		// Decides the branch with ConnectivityManager; the tiles below recheck with NetUtils, and
		// their dial fallback runs only when the two checks disagree.
		if (!isNetworkCanUse()) {// 如果网络不能用，直接拨号
			switch (view.getId()) {
			case R.id.llt_110:
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ "110")));
				break;

			case R.id.llt_120:
				// 城市代码为010时，拨打010999
				if ("010".equals(Init.getCityCode(getActivity()))) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:010999")));
				} else {
					startActivity(new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + "120")));
				}

				break;

			case R.id.llt_person:
				// 跳转到个人安防界面
				startActivity(new Intent(getActivity(), PersonSafeActivity.class));
				break;

			case R.id.llt_home_safe:
				// 跳转到家居安防的页面
				startActivity(new Intent(getActivity(), HomeActivity.class));
				break;

			case R.id.llt_12345:
				Toast.makeText(getActivity(), "12345", Toast.LENGTH_SHORT).show();
				
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "12345")));
				break;

				
			case R.id.llt_redcross:
				startActivity(new Intent(getActivity(), RedCrossActivity.class));
				break;

			}
			
		} else {// 网络能用
			boolean cameraCanUse = isCameraCanUse();
			if (cameraCanUse) {// 摄像头能用
				// 存储的PromotionCode和PromotionCodeType
				UploadService.mUploadData.setDp("");
				UploadService.mUploadData.setAt("1");
				UploadService.mUploadData.setPce(Init.getPromotionCode(getActivity()));
				UploadService.mUploadData.setPct(Init.getPromotionCodeType(getActivity()));
				switch (view.getId()) {
				case R.id.btn_menu:
					// 弹出菜单
					outMenu();
					break;
				case R.id.btn_volunteer:
					// 跳转到志愿者申请界面
					// 先检测用户是否注册
					if ("1".equals(Init.getIsRegisted(getActivity()))) {
						VolunteerActivity.type = 0;
						VolunteerActivity.title = "志愿者申请表";
						startActivity(new Intent(getActivity(), VolunteerActivity.class));

					} else {
						startActivity(new Intent(getActivity(), RegisteActivity.class));
					}

					break;
				case R.id.llt_110:
					Init.setHintPhone("110", getActivity());
					// 先判断网络
					if (NetUtils.isConnected(getActivity())) {
						// 如果注册过
						if ("1".equals(Init.getIsRegisted(getActivity()))) {
							UploadService.mUploadData.setRt("1");
							if ("1".equals(Init.getDataType(getActivity()))) {
								GatherActivity.from = "110";
								startActivity(new Intent(getActivity(), GatherActivity.class));
							} else {

								TakePicActivity.from = "110";
								startActivity(new Intent(getActivity(), TakePicActivity.class));
							}

						} else {
							startActivity(new Intent(getActivity(), RegisteActivity.class));
						}

					} else {
						ToastUtils.showShort(
								getActivity(),
								getActivity().getResources().getString(
										R.string.toast_no_net_call));
						// 界面拨号
						callNumber(Init.getHintPhone(getActivity()));
					}

					break;

				case R.id.llt_120:
					Init.setHintPhone("120", getActivity());
					// 先判断网络
					if (NetUtils.isConnected(getActivity())) {
						// 判断是否注册
						if ("1".equals(Init.getIsRegisted(getActivity()))) {
							UploadService.mUploadData.setRt("2");
							if ("1".equals(Init.getDataType(getActivity()))) {
								GatherActivity.from = "120";
								startActivity(new Intent(getActivity(), GatherActivity.class));
							} else {
								TakePicActivity.from = "120";
								startActivity(new Intent(getActivity(), TakePicActivity.class));
							}

						} else {
							startActivity(new Intent(getActivity(), RegisteActivity.class));
						}

					} else {
						ToastUtils.showShort(
								getActivity(),
								getActivity().getResources().getString(
										R.string.toast_no_net_call));
						// 界面拨号
						callNumber(Init.getHintPhone(getActivity()));
					}

					break;

				case R.id.llt_person:
					// 跳转到个人安防界面
					startActivity(new Intent(getActivity(), PersonSafeActivity.class));
					break;

				case R.id.llt_home_safe:
					// 跳转到家居安防的页面
					startActivity(new Intent(getActivity(), HomeActivity.class));
					break;

				case R.id.llt_12345:
					Init.setHintPhone("12345", getActivity());
					// 先判断网络
					if (NetUtils.isConnected(getActivity())) {
						// 判断是否注册
						if ("1".equals(Init.getIsRegisted(getActivity()))) {
							UploadService.mUploadData.setRt("22");
							if ("1".equals(Init.getDataType(getActivity()))) {
								GatherActivity.from = "1234";
								startActivity(new Intent(getActivity(), GatherActivity.class));
							} else {
								TakePicActivity.from = "1234";
								startActivity(new Intent(getActivity(), TakePicActivity.class));
							}

						} else {
							startActivity(new Intent(getActivity(), RegisteActivity.class));
						}

					} else {
						ToastUtils.showShort(
								getActivity(),
								getActivity().getResources().getString(
										R.string.toast_no_net_call));
						// 界面拨号
						callNumber(Init.getHintPhone(getActivity()));
					}

					break;

				case R.id.llt_redcross:
					startActivity(new Intent(getActivity(),
							RedCrossActivity.class));
					break;

				}
			} else {// 摄像头不能用
				showAuthorityLackDialog("摄像头已被禁用！\n请放开相关权限");
			}
		}

	}

	/**
	 * Moves the focus from the previous dot to the selected one. dots must hold an entry for every
	 * page position.
	 */
	private void setListeners() {
		vpZhuyeTupian.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);

				dots.get(position).setBackgroundResource(R.drawable.dot_focused);

				oldPosition = position;

				currentItem = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * When open-help is on, it resets the key flags, registers the Home and screen-off receivers
	 * and starts listening. It then initialises the door-key agent and registers Bluetooth only if
	 * an adapter exists and is enabled; otherwise mReceiver does it once Bluetooth turns on.
	 * Finally it rebuilds keyList from stored JSON and applies the stored sensor setting.
	 */
	@Override
	public void onResume() {
		if (Init.getOpenHelp(getActivity()).equals("true")) {
			openHelp = true;
		} else {
			openHelp = false;
		}
		if (openHelp) {
			homeKey = false;
			powerKey = false;
			// 注册Home键监听器
			IntentFilter homeFilter = new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			getActivity().registerReceiver(homePressReceiver, homeFilter);

			// 监测电源键
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			getActivity().registerReceiver(powerKeyReceiver, filter);

			speech();

		}

		toastTime++;

		// 得到是否需要Sensor
		boolean needSensor;
		if (Init.getNeedSensor(getActivity()).equals("true")) {
			needSensor = true;
		} else {
			needSensor = false;
		}

		Log.e("===执行了AAAAAA===", needSensor + "");
		MiaodouKeyAgent.init(getActivity());

		mBluetoothAdapter = getDefaultAdapter(getActivity());
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			MiaodouKeyAgent.registerBluetooth(getActivity());

			MiaodouKeyAgent.enableToast();
		}

		MiaodouKeyAgent.setMDActionListener(this);

		String strKeyInfo = Init.getKeyInfoList(mContext);
		Gson gson = new Gson();
		// Gson returns null for a null or empty stored string, which leads to the single-key
		// branch below.
		keyInfoList = gson.fromJson(strKeyInfo,
				new TypeToken<List<KeyInfo>>() {
				}.getType());

		keyList.clear();
		if (null != keyInfoList) {
			for (int i = 0; i < keyInfoList.size(); i++) {
				keyInfo = keyInfoList.get(i);
				userId = keyInfo.getUserId();
				keyName = keyInfo.getKeyName();
				community = keyInfo.getCommunity();
				keyId = keyInfo.getKeyId();
				MDVirtualKey vk = MiaodouKeyAgent.makeVirtualKey(getActivity(),
						userId, keyName, community, keyId);
				keyList.add(vk);
			}
		} else {
			// With no stored list, one key is still created from the leftover fields, so keyList
			// never ends up empty.
			MDVirtualKey vk = MiaodouKeyAgent.makeVirtualKey(getActivity(),
					userId, keyName, community, keyId);
			keyList.add(vk);
		}

		MiaodouKeyAgent.keyList = keyList;

		Log.e("===钥匙数量===", keyList.size() + "");

		MiaodouKeyAgent.setNeedSensor(needSensor);

		super.onResume();
	}


	@Override
	public void onPause() {
		Log.e("===执行了BBBBB===", "onPause方法");
		// Turns the agent's sensor use off while paused; onResume sets it back from the stored
		// setting.
		MiaodouKeyAgent.setNeedSensor(false);

		// Releases the recognizer on every pause; speech() creates a new one on the next resume
		// with open-help on.
		if (null != mRecognize) {
			// 退出时释放连接
			mRecognize.cancel();
			mRecognize.destroy();
		}
		if (null != myRecognizerListener) {
			myRecognizerListener = null;
		}

		super.onPause();
	}

	/** 跳转到拨号界面，其中phone为电话号码 */
	private void callNumber(String phone) {
		// ACTION_CALL places the call immediately, without the dialer's confirm step, and needs
		// the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	// 将菜单View弹出
	private void outMenu() {
		// A non-cancellable sheet with two entries, settings and the received-feedback list; this
		// local dialog hides the opening-dialog field.
		ActionSheetDialog dialog = new ActionSheetDialog(getActivity())
				.builder().setTitle("请选择").setCancelable(false)
				.setCanceledOnTouchOutside(false);
		dialog.addSheetItem("设置", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						startActivity(new Intent(getActivity(),
								SettingActivity.class));
					}
				});
		dialog.addSheetItem("查询反馈", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						startActivity(new Intent(getActivity(),
								RecivedListActivity.class));
					}
				});
		dialog.show();
	}


	@Override
	public void findAvaliableKey(MDVirtualKey key) {
		// Only logs; key discovery has no effect on the screen.
		Log.e("===可用钥匙===", "77777777");
	}

	private Handler openedDoorHandler = new Handler();

	/**
	 * Finds the reported key in keyList by reference, then takes the pid of any stored KeyInfo
	 * whose pid equals the key's. With no match, pid stays "". There is no break, so the last
	 * match wins. When firstTime is past 1, it closes the opening dialog and runs the success
	 * path.
	 */
	@Override
	public void onComplete(int code, MDVirtualKey virtualKey) {
		String pid = "";
		for (int i = 0; i < keyList.size(); i++) {

			if (virtualKey == keyList.get(i)) {
				MDVirtualKey key = keyList.get(i);
				if (keyInfoList != null) {
					for (int j = 0; j < keyInfoList.size(); j++) {
						if (key.pid.equals(keyInfoList.get(j).getPid())) {
							pid = keyInfoList.get(j).getPid();
						}
					}
				}

			}

		}

		Log.e("===开门成功pid===", pid);

		if (firstTime != 1) {
			dialog.dismiss();
			openedDoor(pid);
		}
	}

	// 开门成功
	public void openedDoor(final String pid) {
		openedDoorHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				firstTime++;

				Log.e("===当前时间===",
						timeFormatter.format(new Date(System
								.currentTimeMillis())));
				// 上传
				uploadOpenInfo(pid);

				OpenedDoorDialog openedDoorDialog = new OpenedDoorDialog(
						getActivity());
				openedDoorDialog.show();

			}
		}, 50);

	}

	// 上传开门信息
	protected void uploadOpenInfo(String pid) {
		String path = "http://open.example/WebMine/open.do";
		String param = "{\"pid\":\"" + pid + "\",\"opentime\":\""
				+ timeFormatter.format(new Date(System.currentTimeMillis()))
				+ "\",\"tel\":\"" + Init.getPhoneNumber(mContext) + "\"}";
		Log.e("===开门成功的pid===", pid);
		CommonTask_old taskold = new CommonTask_old();
		taskold.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {

			@Override
			public void taskSuccessful(String result) {
				Log.e("===上传开门信息返回值===", result);

			}

			@Override
			public void taskFailed() {

			}
		});
		taskold.execute(path, param);
	}

	private Handler failOpenDoorHandler = new Handler();

	/**
	 * After 50 ms it advances firstTime and shows the failure dialog.
	 */
	public void failOpenDoor() {
		failOpenDoorHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				firstTime++;

				FailOpenDoorDialog failDialog = new FailOpenDoorDialog(
						getActivity());
				failDialog.show();
			}
		}, 50);

	}

	// 开始扫描设备
	private Handler handler = new Handler();

	/**
	 * The 50 ms post runs the show after the current callback returns. It also advances firstTime
	 * past 1 on the first scan, which lets the completion and error handlers act.
	 */
	public void openDoor() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				firstTime++;

				dialog.show();

			}
		}, 50);

	}

	@Override
	public void onDisconnect() {
		Log.e("===未连接===", "555555555");

	}

	@Override
	public void onError(int code, int detail) {
		Log.e("===开门失败===", "44444444");

		if (firstTime != 1) {
			dialog.dismiss();
			failOpenDoor();
		}
	}

	@Override
	public void onError(int code, int detail, MDVirtualKey key) {
		Log.e("===开门失败===", "33333333");

	}

	@Override
	public void onOpendoorGetSurpirsed(List<BigSurprise> surprises) {
		Log.e("===onOpendoorGetSurpirsed===", "2222222");
	}

	@Override
	public void scaningDevices() {
		Log.e("===扫描设备===", "11111111");

		openDoor();
	}

	
}
