package com.taldaza.sdkinterface;

import static org.junit.Assert.assertEquals;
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
import com.syvorix.lib360net.Data.PUANetInfo;
import com.syvorix.lib360net.net.PUANetInfoList;
import com.syvorix.lib360net.net.ShadowNatCheck;
import com.syvorix.lib360net.net.StandInCloud;
import com.taldaza.sdkData.SdkInternetDevice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The SDK started for one test on the stand-ins (stubs/native), with the broadcasts it sends
 * collected, in a caller's order: LibAnxinVideo.InitSystemSDK, the main looper run, then the
 * sign-in. start() signs USER in and points the SDK's servers at this machine (the main server
 * as a setting, the work server through the server-info reply); feed() gives the SDK a device,
 * reached through a message server on this machine; bind() binds one to the account; stop() logs
 * out and waits for EnvNet's workers to end, so the next test starts clean.
 */
public class SdkTestEnv extends BroadcastReceiver {
	public static final String USER = "13800000001";
	public static final String PASSWORD = "pw123456";
	public static final int CAMERA = 32;
	public static final int NVR = 4163;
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
		// As in a new process, nobody has signed in yet.
		GlobalArea.LoginSvr = GlobalArea.LoginUser = GlobalArea.LoginPassword = null;
		GlobalArea.topSvr = StandInCloud.HOST;
		started = LibAnxinVideo.InitSystemSDK(app);
		shadowOf(Looper.getMainLooper()).idle();
		StandInCloud.addAccount(USER, PASSWORD);
		device = DeviceSysteam.getDeviceSysteam();
	}

	public static SdkTestEnv start() throws Exception {
		SdkTestEnv sdk = new SdkTestEnv();
		sdk.signIn(PASSWORD);
		assertEquals("YES", sdk.await(BroadcastType.B_InternetLoginSecond_REQ));
		return sdk;
	}

	/**
	 * Started, nobody signed in.
	 */
	public static SdkTestEnv startSignedOut() throws Exception {
		return new SdkTestEnv();
	}

	/**
	 * Signs USER in with this password: LibAnxinVideo.initSysteamArea, then DeviceSysteam.GetUserSvrInfo.
	 */
	public void signIn(String password) {
		LibAnxinVideo.initSysteamArea(StandInCloud.HOST, USER, password);
		device.GetUserSvrInfo(USER, password, GlobalArea.getPhoneID());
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
		node.setMsgSvrPort(StandInCloud.MSG_PORT);
		fed.add(node);
		LibAnxinVideo.setInternetDeviceList(fed);
		return standIn;
	}

	/**
	 * Adds a device of this type that answers and binds it to USER with DeviceSysteam.AddDevToUser,
	 * so the library reports it in the account's device list.
	 */
	public StandInCloud.Device bind(String devID, int type) throws InterruptedException {
		StandInCloud.Device standIn = StandInCloud.addDevice(devID, type);
		device.AddDevToUser(EnvBuffer.workSvr, EnvBuffer.workPort, USER, PASSWORD, devID, GlobalArea.getPhoneID());
		assertEquals("YES%0", await(BroadcastType.B_AddDevToUser_RESP));
		return standIn;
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
	 * The network info the SDK keeps for devID, or null.
	 */
	public static PUANetInfo netInfo(String devID) {
		for (int i = 0; i < PUANetInfoList.getPUANetInfoListLength(); i++) {
			if (devID.equals(PUANetInfoList.getPUANetInfoListNode(i).getDevID())) {
				return PUANetInfoList.getPUANetInfoListNode(i);
			}
		}
		return null;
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
		// The account's device list that the library reported ends with the session.
		try {
			((List<?>) field(LanDeviceList.class, "InternetDeviceList")).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
