/*
 * Lets the user pick membership cards from five slots, shows a running total with a tiered
 * discount, and pays through Alipay, with a second WeChat Pay path. On start, queryvipcard fills
 * the slots and the unit price vp. Each checkbox tap in onClick changes x and number and rewrites
 * the two total labels. The confirm button calls buyvipcard, which registers the order on the
 * backend, builds an OrderPay_bean and calls pay. pay gets a signature, runs the Alipay PayTask on
 * a worker thread and posts its result to mHandler. mHandler reports the outcome through
 * changevipcard, which leads to queryterminalviplist and, for a matching membership, getCidNum and
 * CidListActivity. Fields such as vp, number, cl, vid and st carry state from one asynchronous
 * response to the next step, so each step relies on fields that an earlier reply set.
 */
package com.mellanex.yc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.mellanex.yc.bean.AuthResult;
import com.mellanex.yc.bean.BizContent;
import com.mellanex.yc.bean.OrderPay_bean;
import com.mellanex.yc.bean.PayResult;
import com.mellanex.yc.utils.Init;
import com.mellanex.yc.utils.OrderInfoUtil2_0;
import com.mellanex.yc.view.ActionSheetDialog;
import com.mellanex.yc.wxapi.Util;
import com.mellanex.yc.wxapi.UtilData;
import com.mellanex.yc.wxapi.WeiXinGenerate;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vip 购买服务
 */
public class VipBuyServiceActivity extends Activity implements View.OnClickListener {

    private String TAG = "VipBuyServiceActivity";
	/**
	 * Card name labels for slots 1 to 5; queryvipcard writes each entry's vc into the slot that
	 * matches its iid.
	 */
	private TextView service_card_1, service_card_2, service_card_3,
			service_card_4, service_card_5;

	/**
	 * Price labels for the same slots, each showing vp directly followed by vu.
	 */
	private TextView tv_money_1, tv_money_2, tv_money_3, tv_money_4, tv_money_5;
	/**
	 * Selection boxes; each toggle adds or subtracts one unit price in onClick.
	 */
	private CheckBox image_1, image_2, image_3, image_4, image_5;
	/**
	 * my_1 shows the undiscounted total and my_2 the discounted one; buyvipcard sends my_2's text
	 * as the amount, so the label text is what gets charged.
	 */
	private TextView my_1, my_2, text_1, text_2;
	private Context ctx;
	/**
	 * vc, vp and vu are overwritten by every entry of the card query, so afterwards they hold the
	 * last entry's values, and onClick prices every box with that one vp. vid is the order id from
	 * buyvipcard's reply and is read by changevipcard.
	 */
	private String vc, vp, vu, vid, iid;
	private String result1;
	/**
	 * Card-type code sent by buyvipcard; only boxes 1 and 2 set it, to "1" and "2", and it keeps
	 * its last value when a box is unchecked.
	 */
	private String cl;
	private Button bton_sure;
	String ip = null, gprs = null;
	String spbill_create_ip;
	/**
	 * 用于支付宝支付业务的入参 app_id。
	 */
	public static final String APPID = "YOUR_ALIPAY_APP_ID";

	/**
	 * 用于支付宝账户登录授权业务的入参 pid。
	 */
	public static final String PID = "";

	/**
	 * 用于支付宝账户登录授权业务的入参 target_id。
	 */
	public static final String TARGET_ID = "";

	/**
	 * pkcs8 格式的商户私钥。
	 */
	public static final String RSA_PRIVATE = "";
	/**
	 * Message codes that tell mHandler whether msg.obj holds a payment result map or an
	 * authorization result map.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	/**
	 * Base notify address for the payment; buyvipcard appends ts, vid and os=4 as query
	 * parameters.
	 */
	private String callback = "http://203.0.113.10:8181/alipaybuyvipcallback";

	/**
	 * x is the running undiscounted total of the checked boxes; it goes up or down by num on each
	 * toggle.
	 */
	private double x = 0.0, y = 0.0;
	/**
	 * Unit price parsed from vp and rounded to two decimals on every toggle.
	 */
	private double num;
	/**
	 * Count of checked boxes, sent as nr by buyvipcard.
	 */
	private int number = 0;
	private ScrollView src_vip;
	/**
	 * sd formats the order timestamp; sdft supplies the digits of out_trade_no after the "V"
	 * prefix.
	 */
	public static SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat sdft = new SimpleDateFormat("yyyyMMddhhmmssSSS");
	/**
	 * Built in buyvipcard's success handler and read by pay, so pay needs a successful buyvipcard
	 * reply first.
	 */
	private OrderPay_bean orderpaybean;
	/**
	 * Phone number read in onCreate and placed in the notify URL.
	 */
	private String ts;
	/**
	 * Payment outcome code that mHandler sets just before it calls changevipcard: "1" after
	 * success, "2" otherwise.
	 */
	private String st;
	/**
	 * Progress dialog that GetPrepayIdTask shows and dismisses.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform rejects the
		// request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vipbuyservice);
		ctx = this;
		// init must run before queryvipcard, because the query's response writes into the views
		// that init looks up.
		init();
		queryvipcard();
		ts= Init.getPhoneNumber(this);
	}


	// 控件初始化
	public void init() {
		// Binds the views by id, then wires the five checkboxes and the confirm button to this
		// activity's onClick; the back button finishes the activity.
		bton_sure = (Button) findViewById(R.id.bton_sure);
		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);
		service_card_1 = (TextView) findViewById(R.id.service_card_1);
		service_card_2 = (TextView) findViewById(R.id.service_card_2);
		service_card_3 = (TextView) findViewById(R.id.service_card_3);
		service_card_4 = (TextView) findViewById(R.id.service_card_4);
		service_card_5 = (TextView) findViewById(R.id.service_card_5);
		tv_money_1 = (TextView) findViewById(R.id.tv_money_1);
		tv_money_2 = (TextView) findViewById(R.id.tv_money_2);
		tv_money_3 = (TextView) findViewById(R.id.tv_money_3);
		tv_money_4 = (TextView) findViewById(R.id.tv_money_4);
		tv_money_5 = (TextView) findViewById(R.id.tv_money_5);
		image_1 = (CheckBox) findViewById(R.id.image_1);
		image_2 = (CheckBox) findViewById(R.id.image_2);
		image_3 = (CheckBox) findViewById(R.id.image_3);
		image_4 = (CheckBox) findViewById(R.id.image_4);
		image_5 = (CheckBox) findViewById(R.id.image_5);
		my_1 = (TextView) findViewById(R.id.my_1);
		my_2 = (TextView) findViewById(R.id.my_2);
		src_vip = (ScrollView) this.findViewById(R.id.src_vip);
		// listener事件，不消费触摸事件
		src_vip.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
				// Returning false leaves the touch unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			}

		});
		// 加载标题Title
		View titleview = this.findViewById(R.id.toolbar);
		TextView title_name = (TextView) titleview.findViewById(R.id.title);
		title_name.setText("会员卡购买服务");
		ImageButton ib_back = (ImageButton) titleview.findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VipBuyServiceActivity.this.finish();
			}
		});
		bton_sure.setOnClickListener(this);
		image_1.setOnClickListener(this);
		image_2.setOnClickListener(this);
		image_3.setOnClickListener(this);
		image_4.setOnClickListener(this);
		image_5.setOnClickListener(this);

	}


	/**
	 * 保留2位小数  四舍五入
	 * number 需要格式化的数
	 */
	public Double convert(Double number){
		// Rounding mode 4 is BigDecimal.ROUND_HALF_UP; for example, 59.8 * 0.9 gives about 53.82
		// with floating noise, and this returns 53.82.
		BigDecimal decimal = new BigDecimal(number);
		number = decimal.setScale(2, 4).doubleValue();
		// 返回的就是保留2位小数的double
		return number;
	}

	/**
	 * 保留2位小数  四舍五入
	 */

	public Double convert1(Double num){
		// Formats to two decimals and parses the text back; 19.999 becomes "20.00" and then 20.0,
		// and DecimalFormat's default rounding is HALF_EVEN.
		DecimalFormat myformat=new DecimalFormat("0.00");
		String aa=myformat.format(num);
		Double number = Double.parseDouble(aa);
		// 返回的就是保留2位小数的double
		return number;
	}

	@Override
	public void onClick(View v) {
		// The five checkbox branches follow one pattern. Checking a box adds num to x and
		// increments number; unchecking subtracts and decrements. The tier then depends on how
		// many unit prices x equals: one gives no discount, two 0.9, three 0.8, four 0.7 and five
		// 0.6. With vp = 100 and three boxes checked, x = 300.0, my_1 shows "300.0元" and my_2
		// shows "240.0元".
		switch (v.getId()) {
 		case R.id.image_1:
			if (image_1.isChecked()) {
				cl="1";
				number = number + 1;
				// Needs vp already set by queryvipcard's response; the price is parsed again on
				// every toggle.
				num=convert1(Double.parseDouble(vp));
				x=x+num;
				Log.e("x7+",x+"");
				// x is compared with num times 1 to 5 using ==; when none of them matches, both
				// labels keep their previous text.
				if (x==num) {

					my_1.setText(x+"元");
					my_2.setText(x+"元");
				}else if (x==(num * 2)) {
					my_1.setText(x +"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}

			}else{
				number = number - 1;
				num=convert1(Double.parseDouble(vp));
				x=x-num;
				Log.e("x7-",x+"");
				if (x==num) {
					my_1.setText(x+"");
					my_2.setText(x+"");
				}else if (x==(num * 2)) {
					my_1.setText(x  +"");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"");
				}else if (x==(num * 3)) {
					my_1.setText(x+"" );
					my_2.setText(convert(Double.valueOf(x * 0.8))+"");
				}else if (x==(num * 4)) {
					my_1.setText(x+"" );
					my_2.setText(convert(Double.valueOf(x * 0.7))+"");
				}else if (x==(num * 5)) {
					my_1.setText(x+"元" );
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}

			}
			break;
		case R.id.image_2:
			if (image_2.isChecked()) {
				// Box 2 sets card type "2"; boxes 3 to 5 leave cl unchanged.
				cl="2";
				number = number + 1;
				num=convert1(Double.parseDouble(vp));
				x=x+num;
				Log.e("x7+",x+"");
				if (x==num) {
					my_1.setText(x+"元");
					my_2.setText(x+"元");
				}else if (x==(num * 2)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x+"元" );
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}

			}else{
				number = number - 1;
				num=convert1(Double.parseDouble(vp));
				x=x-num;
				Log.e("x7-",x+"");
				if (x==num) {
					my_1.setText(x  +"元");
					my_2.setText(x+"元");
				}else if (x==(num * 2)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}
			}
			break;
		case R.id.image_3:
			if (image_3.isChecked()) {
				number = number + 1;
				num=convert1(Double.parseDouble(vp));
				x=x+num;
				Log.e("x7+",x+"");
				if (x==num) {
					my_1.setText(x  +"元");
					my_2.setText(x+"元");
				}else if (x==(num * 2)) {
					my_1.setText(x+"");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"");
				}else if (x==(num * 3)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					// Only this branch also resets number when the total reaches zero.
					number = 0;
					my_1.setText("");
					my_2.setText("");
				}

			}else{
				number = number - 1;
				num=convert1(Double.parseDouble(vp));
				x=x-num;
				Log.e("x7-",x+"");
				if (x==num) {
					my_1.setText(x  +"元");
					my_2.setText(x+"元");
				}else if (x==(num * 2)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x  +"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}
			}
			break;
		case R.id.image_4:
			if (image_4.isChecked()) {
				number = number + 1;
				num=convert1(Double.parseDouble(vp));
				x=x+num;
				Log.e("x7+",x+"");
				if (x==num) {
					my_1.setText(x+"元");
					my_2.setText(x+"元");

				}else if (x==(num * 2)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}

			}else{
				number = number - 1;
				num=convert1(Double.parseDouble(vp));
				x=x-num;
				Log.e("x7-",x+"");
				if (x==num) {
					my_1.setText(x+"元");
					my_2.setText(x+"元");

				}else if (x==(num * 2)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}
			}
			break;
		case R.id.image_5:
			if (image_5.isChecked()) {
				number = number + 1;
				num=convert1(Double.parseDouble(vp));
				x=x+num;
				Log.e("x7+",x+"");
				if (x==num) {
					my_1.setText(x+"元");
					my_2.setText(x+"元");


				}else if (x==(num * 2)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}

			}else{
				number = number - 1;
				num=convert1(Double.parseDouble(vp));
				x=x-num;
				Log.e("x7-",x+"");
				if (x==num) {
					my_1.setText(x+"元");
					my_2.setText(x+"元");

				}else if (x==(num * 2)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.9))+"元");
				}else if (x==(num * 3)) {
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.8))+"元");
				}else if (x==(num * 4)) {
					my_1.setText(x+"");
					my_2.setText(convert(Double.valueOf(x * 0.7))+"元");
				}else if (x==(num * 5)){
					my_1.setText(x+"元");
					my_2.setText(convert(Double.valueOf(x * 0.6))+"元");
				}else if (x==0.0) {
					my_1.setText("");
					my_2.setText("");
				}
			}
			break;
		case R.id.bton_sure:
			// Confirm goes straight to the Alipay purchase flow through buyvipcard.
			buyvipcard();
			break;
		}
	}



	private void showSelectDialog() {
		// Action sheet that can't be dismissed by cancel or an outside tap; the first item starts
		// buyvipcard and the second starts a WeChat Pay order.
		ActionSheetDialog d = new ActionSheetDialog(this).builder()
				.setTitle("请选择")
				.setCancelable(false)
				.setCanceledOnTouchOutside(false);

		d.addSheetItem("支付宝支付", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						buyvipcard();
					}
				}

		);

		d.addSheetItem("微信支付", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// api must be set here before GetPrepayIdTask runs, because its
						// onPostExecute sends the pay request through this field.
						api = WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID", true);
						api.openWXApp();
						api.registerApp("YOUR_WECHAT_APP_ID");
						Calendar.getInstance();
						// The order id is built from the current time plus four random digits by
						// genOrderId.
						String order_id=genOrderId();
						String body="会员";
						// This path sends this fixed price, whatever cards and totals are
						// selected.
						int price = 1;
						GetPrepayIdTask getPrepayId = new GetPrepayIdTask(order_id, body, price);
						Log.i("微信 ","order_id=========="+order_id+"body=="+body+"price==="+price);
						getPrepayId.execute();
					}
				}

		);

		d.show();

	}

	public  String genOrderId() {
		// Joins year, zero-based month, day, hour, minute and second without padding, then four
		// random digits, so a month index of 2 with day 5 gives "25", and ids vary in length.
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DAY_OF_MONTH);
		int hour=cal.get(Calendar.HOUR_OF_DAY);
		int mini=cal.get(Calendar.MINUTE);
		int second=cal.get(Calendar.SECOND);
		// Each digit comes from a fresh Random instance and lies in 0 to 9.
		String random=""+new Random().nextInt(10)+new Random().nextInt(10)+new Random().nextInt(10)+new Random().nextInt(10);
		String order_id=year+""+month+day+hour+mini+second+random;
		return  order_id;
	}
	/*** 查询可以会员卡接口**/
	public void queryvipcard() {
		// Posts {"ts": phone} as JSON to the card list endpoint; when or equals "1", each entry of
		// fr fills the slot named by its iid.
		final AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://"+Init.getIP(this) +":8181/queryvipcard";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes(
					"UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						try {
							// Any other or value leaves the slots untouched; a missing key throws
							// JSONException, which is only logged.
							if (object.getString("or").equals("1")) {
								JSONArray Array = object.getJSONArray("fr");
								for (int i = 0; i < Array.length(); i++) {
									JSONObject job = Array.getJSONObject(i);
									Log.e("查询会员卡价格列表结果",
											job.toString()+"====查询会员卡价格列表结果");
									vc=job.getString("vc");
									vp=job.getString("vp");
									vu=job.getString("vu");
									iid=job.getString("iid");
									// Entries with an iid outside "1" to "5" fill no slot, but
									// they still overwrite vc, vp, vu and iid.
									if ("1".equals(job.getString("iid"))) {
										service_card_1.setText(vc);
										tv_money_1.setText(vp+vu);
									} else if ("2".equals(job.getString("iid"))) {
										service_card_2.setText(vc);
										tv_money_2.setText(vp+vu);
									} else if ("3".equals(job.getString("iid"))) {
										service_card_3.setText(vc);
										tv_money_3.setText(vp+vu);
									} else if ("4".equals(job.getString("iid"))) {
										service_card_4.setText(vc);
										tv_money_4.setText(vp+vu);
									} else if ("5".equals(job.getString("iid"))) {
										service_card_5.setText(vc);
										tv_money_5.setText(vp+vu);
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Network or HTTP failure only shows a toast; the slots and vp stay as
						// they were.
						Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * 购买服务
	 **/
	public void buyvipcard() {
		// Registers the purchase on the backend before payment by sending phone ts, box count nr,
		// card type cl and the displayed discounted total as vp.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://"+Init.getIP(this) +":8181/buyvipcard";
		Log.e("url+购买服务", url);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts",Init.getPhoneNumber(this));
			jsonObject.put("nr",number);
			jsonObject.put("cl",cl);
			// my_2's text is sent as it is shown, including the 元 suffix whenever the label has
			// one.
			jsonObject.put("vp",my_2.getText().toString());
			Log.e(" VIP会员购买索引列表，",  jsonObject+"========jsonobejct");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes(
					"UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e2) {

			e2.printStackTrace();
		}
		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						try {
							Log.e("结果码", object + "");
							// Only or equal to "1" goes on to payment; the returned vid ties the
							// later status update and the notify URL to this order.
							if (object.getString("or").equals("1")) {

								vid=object.getString("vid");
								Log.e("buyvipcardVip卡的id，", vid+"============vid");
								orderpaybean = new OrderPay_bean();
								BizContent biz_content = new BizContent();
								biz_content.setTimeout_express("30m");
								biz_content.setSeller_id("seller@shop.example");
								biz_content.setProduct_code("QUICK_MSECURITY_PAY");
								// total_amount is again my_2's label text, so the charged amount
								// matches the amount sent above.
								biz_content.setTotal_amount(my_2.getText().toString());
								biz_content.setBody("会员");
								// out_trade_no is "V" followed by the current time down to
								// milliseconds as formatted by sdft.
								biz_content.setOut_trade_no("V"+sdft.format(new Date()));
								biz_content.setSubject("会员支付");
								orderpaybean.setBiz_content(biz_content);
								orderpaybean.setApp_id("YOUR_ALIPAY_APP_ID");
								orderpaybean.setCharset("utf-8");
								orderpaybean.setMethod("alipay.trade.app.pay");
								// Gives callback?ts=<phone>&vid=<order id>&os=4, so the server
								// callback can identify the phone and the order.
								orderpaybean.setNotify_url(callback+"?"+"ts="+ts+"&"+"vid="+vid+"&"+"os="+4);
								Log.i("回调参数orderbean",orderpaybean.getNotify_url());
								orderpaybean.setSign_type("RSA");
								orderpaybean.setTimestamp(sd.format(new Date()));
								orderpaybean.setVersion("1.0");
								Log.i("支付参数",orderpaybean+"===orderpaybean");
								// pay reads orderpaybean, so it is called only after every field
								// above is set.
								pay();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();
					}
				});
	}


	/**更改VIP卡订单状态**/
	public void changevipcard() {
		// Reports the payment outcome by sending vid and st; when or equals "1", it shows a toast
		// and checks the user's membership through queryterminalviplist.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "http://"+Init.getIP(this) +":8181/changevipcard";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("vid", vid);
			jsonObject.put("st", st);
			Log.i("更改VIP卡订单状态会员卡状态",st+"=======st");
			Log.i("更改VIP卡订单状态vid",vid+"=======vidoooooooooooo");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes(
					"UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, url, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						try {
							if (object.getString("or").equals("1")) {
								Toast.makeText(ctx, "成功", Toast.LENGTH_SHORT).show();
								queryterminalviplist();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();
					}
				});
	}



	/**
	 * 查询是否VIP用户接口
	 **/
	private String terminalCardType;
	/**
	 * Hold ct and st of the row that queryterminalviplist examined last.
	 */
	private String terminalStatus;
 	public void queryterminalviplist() {
		// Fetches the user's membership rows; the first row with ct "5" and st "1" calls getCidNum
		// and stops the loop, and if no row matches nothing more happens.
		AsyncHttpClient client = new AsyncHttpClient();
		String ur = "http://"+Init.getIP(this) +":8181/queryterminalviplist";
		Log.e("vip权限", ur+ "===============");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts",Init.getPhoneNumber(this));
		} catch (Exception e11) {
			e11.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes(
					"UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e2) {

			e2.printStackTrace();
		}
		client.post(this, ur, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						Log.e("查询用户是否VIP权限获取数据", object +"");
						try {
							if (object.getString("or").equals("1")) {
								JSONArray ja = object.getJSONArray("fr");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jt = ja.getJSONObject(i);
									terminalCardType=jt.getString("ct");
									terminalStatus=jt.getString("st");
									if (terminalCardType.equals("5")&&"1".equals(terminalStatus)){

										getCidNum();
										return;
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();
					}
				});
	}


	/**
	 * Filled by getCidNum and handed to CidListActivity; nothing here clears it, so a second reply
	 * appends to the first reply's entries.
	 */
	private   List<String> cidList = new ArrayList<>();
	/**
	 * 查询卡号列表，有结果时跳转到列表页面
	 **/

	public void getCidNum() {
		// Collects every safecard_no from the reply; if there is at least one, it opens
		// CidListActivity with the list and a flag naming this screen, then finishes this
		// activity.
		AsyncHttpClient client = new AsyncHttpClient();
		String ur = "http://" + Init.getIP(this) + ":8181/queryvipcardby5";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ts", Init.getPhoneNumber(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes(
					"UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.post(this, ur, entity, "application/json",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject object) {
						super.onSuccess(statusCode, headers, object);
						try {
							if (object.getString("or").equals("1")) {
								JSONArray ja = object.getJSONArray("fr");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jt = ja.getJSONObject(i);
									cidList.add(jt.getString("safecard_no"));
								}

								if (cidList.size()>0){
									Intent intent =new Intent(VipBuyServiceActivity.this,CidListActivity.class);
									// The field is an ArrayList, which is Serializable, so the
									// cast lets putExtra carry the whole list.
									intent.putExtra("cidList",(Serializable) cidList);
									intent.putExtra("flag","VipBuyServiceActivity");
									startActivity(intent);
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();
					}
				});
	}




	/**获取订单签名后调起支付宝支付**/
	public void pay(){

			// Sends orderpaybean.getSign() as infoStr to the signing service; the reply's
			// data.Result is the signature.
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "http://sign.example/test/alipay/SignInfo";
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("infoStr", orderpaybean.getSign());
				Log.e("支付参数", orderpaybean.getSign());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ByteArrayEntity entity = null;
			try {
				entity = new ByteArrayEntity(jsonObject.toString().getBytes(
						"UTF-8"));
				entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			client.post(this, url, entity, "application/json",
					new JsonHttpResponseHandler() {


						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
							super.onSuccess(statusCode, headers, object);
							try {
								Log.e("支付-》结果", object + "");
								JSONObject jbt=object.getJSONObject("data");
								result1 = jbt.getString("Result");
								// The string given to PayTask is getSn() followed by "sign=" and
								// the returned signature.
								order_result = orderpaybean.getSn() + "sign=" + jbt.getString("Result");
								Log.e("订单支付-》结果", order_result + "");
								// PayTask.payV2 blocks while the Alipay screens run, so it runs on
								// a new thread and hands its result map to mHandler with
								// SDK_PAY_FLAG.
								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										PayTask alipay = new PayTask(VipBuyServiceActivity.this);
										Map<String, String> result = alipay.payV2(order_result,true);

										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};

								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							Log.e("支付接口", "onFailure"+errorResponse);
							Toast.makeText(VipBuyServiceActivity.this, "网络状况不良，请检查网络！",Toast.LENGTH_SHORT).show();

						}

					});

	}

	/**
	 * 保存接受返回到订单信息
	 */
	private String order_result;

	/**
	 * Created as a field during construction on the UI thread, so handleMessage runs there and can
	 * show toasts and start network calls.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(VipBuyServiceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// st must be set before changevipcard, which reads the field rather than
					// taking a parameter.
					st="1";
					changevipcard();
				} else {
					Toast.makeText(VipBuyServiceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					// Every other status, a cancelled payment included, is recorded as "2" and
					// still reported through changevipcard.
					st="2";
					changevipcard();
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				// Authorization results come only from authV2; success needs status "9000" and
				// result code "200".
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(VipBuyServiceActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

				} else {
					// 其他状态值则为授权失败
					Toast.makeText(VipBuyServiceActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 支付宝付款
	 */
	public void payV2(View v) {
		// Separate payment path that builds and signs an order locally with OrderInfoUtil2_0
		// instead of using buyvipcard's order; when APPID or RSA_PRIVATE is empty it shows a
		// warning, and its button finishes the activity.
		if (TextUtils.isEmpty(APPID) || TextUtils.isEmpty(RSA_PRIVATE)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							finish();
						}
					}).show();
			return;
		}

		Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(APPID);
		String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

		String sign = OrderInfoUtil2_0.getSign(params, RSA_PRIVATE);
		// The final order string is the URL-style parameter list joined to the sign part with "&".
		final String orderInfo = orderParam + "&" + sign;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(VipBuyServiceActivity.this);
				// payV2 blocks, so it runs off the UI thread, and its result reaches the same
				// SDK_PAY_FLAG handling as pay.
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝账户授权
	 */
	public void authV2(View v) {
		// Same local-signing pattern for account authorization; here the warning button only
		// closes the dialog and leaves the activity open.
		if (TextUtils.isEmpty(PID) || TextUtils.isEmpty(APPID) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(TARGET_ID)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
						}
					}).show();
			return;
		}

		Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, APPID, TARGET_ID);
		String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

		String sign = OrderInfoUtil2_0.getSign(authInfoMap, RSA_PRIVATE);
		final String authInfo = info + "&" + sign;

		Runnable authRunnable = new Runnable() {

			@Override
			public void run() {
				AuthTask authTask = new AuthTask(VipBuyServiceActivity.this);
				// authV2 blocks, so it runs on its own thread and posts its result map to mHandler
				// with SDK_AUTH_FLAG.
				Map<String, String> result = authTask.authV2(authInfo, true);

				Message msg = new Message();
				msg.what = SDK_AUTH_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	/**
	 * get the sdk version. 获取SDK版本号
	 */
	public void getSDKVersion() {
		// Shows the Alipay SDK's version string as a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 微信支付
	 */
	private IWXAPI api;

	/**
	 * Requests a WeChat Pay prepay id in the background, then sends the pay request through api on
	 * the UI thread.
	 */
	private class GetPrepayIdTask    extends AsyncTask<Void, Void, Map<String,String>> {

		private String payOrderId;//订单号
		private String body;//名称
		private int price;//价格

		public GetPrepayIdTask(String order_id, String body, int price) {

			this.payOrderId = order_id;
			this.body = body;
			this.price = price;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background request and dismissed in onPostExecute.
			dialog = ProgressDialog.show(VipBuyServiceActivity.this, "提示", "正在支付中");
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {

			// The request arguments come from the order id, body, price and UtilData.NOTIFY_URL;
			// the XML reply is decoded into a map.
			String param = WeiXinGenerate.genProductArgs(payOrderId,body,price, UtilData.NOTIFY_URL);
			Log.e("微信支付param","param============="+param);
			byte[] buf = Util.httpPost("https://api.mch.weixin.qq.com/pay/unifiedorder", param);
			// new String(buf) uses the platform default charset, which is UTF-8 on Android.
			String content = new String(buf);
			Map<String,String> xml = WeiXinGenerate.decodeXml(content);
			Log.e("微信支付xml","xml============="+xml);
			return xml;
		}

		@Override
		protected void onPostExecute(Map<String,String> result) {
			Log.e("微信结果", "result==================="+result);
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			// result_code is checked only when return_code is not "FAIL".
			if (result.get("return_code").equalsIgnoreCase("FAIL")) {
				dialog = ProgressDialog.show( VipBuyServiceActivity.this, "", "");
				dialog.dismiss();
			}else {
				String result_code = result.get("result_code");
				if (result_code.equalsIgnoreCase("SUCCESS")) {
					String prepayId  = result.get("prepay_id");
					Log.e("微信prepayId","prepayId============="+prepayId);
					// The prepay id and order id go into UtilData's static fields, which outlive
					// this activity.
					UtilData.LAST_PREPAYID = prepayId;
					UtilData.LAST_ORDER =payOrderId;
					new PayReq();
					PayReq req2 = WeiXinGenerate.genPayReq(prepayId);
					Log.e("微信req2","req2============="+req2);
					// Uses the api set in showSelectDialog to hand the prepared PayReq to the
					// WeChat app.
					api.sendReq(req2);
				}else  if(result_code.equalsIgnoreCase("FAIL")){
					String err_code = result.get("err_code");
					// A result_code of "FAIL" only logs err_code; the user sees nothing further.
					Log.e("微信错误码",err_code);
				}

			}

		}
	}


}
