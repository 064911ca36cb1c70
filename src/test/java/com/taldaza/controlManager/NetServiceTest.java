package com.taldaza.controlManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mellanex.yc.server.AppServer;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.NatInfo;
import com.syvorix.lib360net.net.StandInCloud;
import com.syvorix.lib360net.net.StandInStunServer;
import com.taldaza.sdkinterface.SdkTestEnv;

import java.lang.reflect.Field;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetServiceTest {
	private static final String CAM = "VS-360-2015102800023";

	/**
	 * The service InitSystemSDK starts fetches the STUN list and checks the NAT of the Wi-Fi address
	 * with the STUN server there, so a device on the phone's network is reached over the LAN.
	 */
	@Test
	public void natCheckLetsADeviceOnThePhonesNetworkBeReachedOverTheLan() throws Exception {
		AppServer.start();
		StandInStunServer.start();
		SdkTestEnv sdk = SdkTestEnv.start();
		Intent started = shadowOf(sdk.app).getNextStartedService();
		onWifi(sdk.app);

		ServiceController<NetService> service = Robolectric.buildService(NetService.class, started).create().startCommand(0, 1);
		sdk.until(() -> GlobalArea.getNatInfo().getLanIp() != null);
		NatInfo nat = GlobalArea.getNatInfo();
		assertEquals("127.0.0.1/192.168.1.23/0", nat.getWanIp() + "/" + nat.getLanIp() + "/" + nat.getNatType());
		// A camera on the phone's network, fed once it is there.
		StandInCloud.addDevice(CAM, SdkTestEnv.CAMERA).put("ETH", "IP", "192.168.1.40");
		sdk.feed(CAM, SdkTestEnv.CAMERA, false);
		sdk.until(() -> SdkTestEnv.netInfo(CAM) != null);
		// LANC: the same WAN address, LAN addresses in one segment.
		assertEquals(4, SdkTestEnv.netInfo(CAM).getPlayModeInt());
		service.destroy();
		sdk.stop();
	}

	/**
	 * A STUN list server that fails is asked again after a pause, and a second start adds no second
	 * checking thread.
	 */
	@Test
	public void aFailingStunListIsAskedForAgainAfterAPauseByOneThread() throws Exception {
		AppServer.stop();
		Field list = NetService.class.getDeclaredField("stunList");
		list.setAccessible(true);
		list.set(null, null);
		onWifi(RuntimeEnvironment.getApplication());
		ServiceController<NetService> service = Robolectric.buildService(NetService.class).create().startCommand(0, 1).startCommand(0, 2);
		Thread.sleep(2000);
		long threads = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith(NetService.class.getName())).count();
		long asked = ShadowLog.getLogs().stream().filter(l -> l.msg.contains("get stun list error")).count();
		assertEquals("1 thread, 1 request", threads + " thread, " + asked + " request");
		service.destroy();
		AppServer.start();
	}

	private static void onWifi(Application app) throws Exception {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		WifiInfo connection = ShadowWifiInfo.newInstance();
		shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf(wifi).setConnectionInfo(connection);
	}
}
