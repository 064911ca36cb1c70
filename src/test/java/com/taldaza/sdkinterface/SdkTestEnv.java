package com.taldaza.sdkinterface;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.peldevel.LibSecurity.ElectricHandler;
import com.peldevel.LibSecurity.ShadowElectricDevice;
import com.syvorix.lib360net.ClientApiEX.ShadowClientSupportSvr;
import com.syvorix.lib360net.ClientApiEX.ShadowJniClientApiExDevice;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.lib.LibJson;
import com.syvorix.lib360net.net.ShadowNatCheck;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.sdkData.SdkInternetDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK started for one test on the stand-ins (stubs/native), with the broadcasts it sends
 * collected. start() signs USER in and points the SDK's servers at this machine (the main server
 * as a setting, the work server through the server-info reply); feed() gives the SDK a device,
 * reached through a message server on this machine; stop() logs out and waits for EnvNet's
 * workers to end, so the next test starts clean.
 */
public class SdkTestEnv extends BroadcastReceiver {
	public static final String USER = "13800000001";
	public static final String PASSWORD = "pw123456";
	public static final int CAMERA = 32;
	public static final int NVR = 4163;
	public static final int MSG_PORT = 7008;
	private final List<Intent> received = new ArrayList<Intent>();
	private final List<SdkInternetDevice> fed = new ArrayList<SdkInternetDevice>();
	public final Application app = RuntimeEnvironment.getApplication();
	public final DeviceSysteam device;
	/** What LibAnxinVideo.InitSystemSDK returned. */
	public final int started;

	private SdkTestEnv() throws Exception {
		// The DeviceSysteam of an earlier test holds that test's closed database.
		Field cached = DeviceSysteam.class.getDeclaredField("mDeviceSysteam");
		cached.setAccessible(true);
		cached.set(null, null);
		StandInCloud.reset();
		ShadowNatCheck.reset();
		ShadowClientSupportSvr.reset();
		ShadowJniClientApiExDevice.reset();
		ShadowElectricDevice.reset();
		ElectricHandler.initElectricMode();
		IntentFilter filter = new IntentFilter();
		for (Field field : BroadcastType.class.getFields()) {
			if (field.getName().startsWith("B_")) {
				filter.addAction((String) field.get(null));
			}
		}
		app.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		GlobalArea.topSvr = StandInCloud.HOST;
		started = LibAnxinVideo.InitSystemSDK(app);
		LibAnxinVideo.initSysteamArea(StandInCloud.HOST, USER, PASSWORD);
		StandInCloud.addAccount(USER, PASSWORD);
		device = DeviceSysteam.getDeviceSysteam();
		device.GetUserSvrInfo(USER, PASSWORD, GlobalArea.getPhoneID());
		await(BroadcastType.B_InternetLoginSecond_REQ);
	}

	public static SdkTestEnv start() throws Exception {
		return new SdkTestEnv();
	}

	/**
	 * Adds a device of this type to the SDK's device list, online; when it answers, to the
	 * stand-in too.
	 */
	public StandInCloud.Device feed(String devID, int type, boolean answers) {
		StandInCloud.Device standIn = answers ? StandInCloud.addDevice(devID, type) : null;
		SdkInternetDevice node = new SdkInternetDevice();
		node.setDevID(devID);
		node.setType(type);
		node.setOnline(true);
		node.setMsgSvrIp(StandInCloud.HOST);
		node.setMsgSvrPort(MSG_PORT);
		fed.add(node);
		LibAnxinVideo.setInternetDeviceList(fed);
		return standIn;
	}

	/**
	 * Reports devID in the account's device list as the library does (LibJson.jsonPareIntenetDevList),
	 * online and reached through the message server on this machine; the server's version stays.
	 */
	public void report(String devID, int type) throws JSONException {
		LibJson.getInstance().jsonPareIntenetDevList(new JSONArray().put(new JSONObject().put("devType", type).put("id", devID)
				.put("tid", devID).put("chnCount", 1).put("sn", devID).put("location", devID).put("ver", "2.01")
				.put("transIp", StandInCloud.HOST).put("transPort", MSG_PORT).put("p2pIp", StandInCloud.HOST).put("p2pPort", MSG_PORT)
				.put("associatedAccout", USER).put("R", 0).put("SVRV", EnvBuffer.workSvrVerion).put("ExChnC", 0).put("status", 1))
				.toString());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (received) {
			received.add(intent);
		}
	}

	/**
	 * The payload of the next broadcast with this action not taken yet, waiting for it up to 20 s
	 * while running the main looper (the SDK's receivers run there).
	 */
	public String await(String action) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (received) {
				for (int i = 0; i < received.size(); i++) {
					if (received.get(i).getAction().equals(action)) {
						Intent intent = received.remove(i);
						return intent.getExtras().getString(intent.getExtras().keySet().iterator().next());
					}
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + action + " within 20 s");
	}

	/**
	 * Runs the main looper until done holds, for at most 20 s.
	 */
	public static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("not within 20 s", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Waits until the configuration of devID is cached (the config worker's first pass, about 6 s
	 * after the start).
	 */
	public void awaitConfig(String devID) throws InterruptedException {
		while (!devID.equals(await(BroadcastType.B_CFGUpdate_RESP))) {
		}
		assertNotNull(device.GetDeviceBasicInfo(StandInCloud.HOST, USER, devID));
	}

	/**
	 * A field of the SDK's that no getter reads: of the object, or static of the class given.
	 */
	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner instanceof Class ? null : owner);
	}

	public void stop() throws InterruptedException {
		LibAnxinVideo.LogoutSystem();
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.syvorix.lib360net.net.EnvNet$")) {
				thread.join(5000);
			}
		}
		// The account's device list that report() filled ends with the session.
		try {
			((List<?>) field(LanDeviceList.class, "InternetDeviceList")).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
