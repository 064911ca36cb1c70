package com.taldaza.controlManager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mellanex.yc.server.AppServer;
import com.syvorix.lib360net.net.ShadowNatCheck;
import com.taldaza.sdkinterface.SdkTestEnv;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetServiceTest {

	/** The service InitSystemSDK starts fetches the STUN list and checks the NAT of the Wi-Fi address. */
	@Test
	public void natCheckAsksTheStunServerOfTheList() throws Exception {
		AppServer.start();
		SdkTestEnv sdk = SdkTestEnv.start();
		Intent started = shadowOf(sdk.app).getNextStartedService();
		shadowOf(sdk.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = sdk.app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		WifiInfo connection = ShadowWifiInfo.newInstance();
		shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf(wifi).setConnectionInfo(connection);

		ServiceController<NetService> service = Robolectric.buildService(NetService.class, started).create().startCommand(0, 1);
		sdk.until(() -> ShadowNatCheck.checks().contains("127.0.0.1:3478 from 192.168.1.23"));
		service.destroy();
		sdk.stop();
	}
}
