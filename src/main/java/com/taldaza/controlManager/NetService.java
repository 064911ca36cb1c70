/*
 * Runs as an Android service whose background thread keeps finding the phone's local IP and
 * checking NAT through a list of STUN servers. onStartCommand fetches the XMLPare, NatCheck and
 * Upnp singletons and then starts the thread; onDestroy stops the port mapping and ends the
 * thread. Each pass reads the local IP by network type, loads the STUN list over HTTP if it is
 * still empty, and then tries the servers in order until getNatInfoEx succeeds. It then waits
 * about 31 seconds before the next pass. All state is held in static fields, so every instance of
 * the service shares it.
 */
package com.taldaza.controlManager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.NatCheck;
import com.syvorix.lib360net.net.Upnp;
import com.taldaza.sdkData.SdkManager;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.NatInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class NetService extends Service {

	private static final String TAG = "NetService";

	private static XMLPare pareInstance = null;
	private static List<Map> stunList = null;
	private static NatCheck natInstance = null;
	private static String stunSvr = "";
	private static int stunPort = 1005;
	private static String localIP = null;
	private static NatInfo mNatInfo = null;
	private static Upnp mUpnp = null;
	private static boolean enableTCPS = false;
	/**
	 * One worker thread is shared across service instances, and TaskNatCkectThreadState is its
	 * stop flag: the loop runs until the flag becomes true.
	 */
	private static Thread TaskNatCkectThread = null;
	private static boolean TaskNatCkectThreadState = false;

	private static int legalNatCount = 0;
	boolean getStunListFlage = false;

	@Override
	public IBinder onBind(Intent intent) {
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + " content " );
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() +" start NetService ........... ");
		pareInstance = XMLPare.getInstance();
		natInstance = NatCheck.getInstance();
		mUpnp = Upnp.getInstance();
		startNatCheckPortMaping();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopNatCheckPortMaping();
	}

	/**
	 * Returns GlobalArea.ACTWIFI or ACTMOBILE for those connection types, and "" when nothing is
	 * connected or the type is any other.
	 */
	public String getCurrentNetType() {
		String type = "";
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			type = "";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = GlobalArea.ACTWIFI;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			type = GlobalArea.ACTMOBILE;
		}
		return type;
	}

	/**
	 * Returns the first non-loopback address of any interface, whether IPv4 or IPv6, in
	 * enumeration order; it returns null if none is found or enumeration fails.
	 */
	public String getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> mEnumeration  = NetworkInterface.getNetworkInterfaces(); mEnumeration .hasMoreElements();) {
				NetworkInterface intf = mEnumeration.nextElement();

				for (Enumeration<InetAddress> enumIPAddr   = intf.getInetAddresses(); enumIPAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIPAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			System.err.print("error");
		}
		return null;
	}
	
	public String intToIp(int i) {
		  
        return (i & 0xFF ) + "." +      
     ((i >> 8 ) & 0xFF) + "." +      
     ((i >> 16 ) & 0xFF) + "." +      
     ( i >> 24 & 0xFF) ;
   }

	/**
	 * Returns null when Wi-Fi is disabled, and otherwise the dotted form of the address the
	 * WifiManager reports.
	 */
	public String getLocIP() {
		String s = null;
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (!wifiManager.isWifiEnabled()) {
			UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "  ");
		} else {
			WifiInfo winfo = wifiManager.getConnectionInfo();
			int ip = winfo.getIpAddress();  
			s = intToIp(ip);
		}
		return s;
	}

	/**
	 * Only creates the thread; startNatCheckPortMaping is the method that starts it.
	 */
	public void NatCheckPortMapingEx() {

		TaskNatCkectThread = new Thread() {
			public void run() {
				TaskNatCkectThreadState = false;

				UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + TAG, UtilYF.getLineInfo()
						+ "startNatCheckPortMaping  ............ " + TaskNatCkectThreadState);

				// An interrupt from stopNatCheckPortMaping breaks the current sleep, so the loop
				// soon rechecks the stop flag instead of waiting out the full delay.
				while (true != TaskNatCkectThreadState) {
					// For a network type other than Wi-Fi or mobile, localIP keeps its value from
					// the previous pass.
					String netType = getCurrentNetType();
					if (netType.equals(GlobalArea.ACTWIFI)) {
						localIP = getLocIP();
					} else if (netType.equals(GlobalArea.ACTMOBILE)) {
						localIP = getLocalIPAddress();
					}

					UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + TAG, UtilYF.getLineInfo()
							+ "get phone localIP:" + localIP);

					// With no usable local IP, the thread waits 10 seconds and retries before
					// touching the STUN list.
					if (UtilYF.StringValidity(TAG, UtilYF.getLineInfo() + TAG, localIP) != true) {
						try {
							sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					// getStunListEx runs the HTTP request on this thread, so stunList is already
					// filled, or still empty, when the next check runs.
					if (stunList == null || stunList.size() <= 0) {
						getStunListEx();
					}

					if (stunList == null || stunList.size() <= 0) {
						UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag + TAG, UtilYF.getLineInfo()
								+ " from stun svr get stun list error.");
						try {
							sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					if (stunList != null && stunList.size() > 0) {
						// Servers are tried in list order, and the first one whose resolved IP is
						// non-null, whose port is above 100 and for which getNatInfoEx returns
						// true ends the search. For example, entries with ports 80 and 3478 skip
						// the first and query only the second.
						for (int i = 0; i < stunList.size(); i++) {
							String domain = (String) stunList.get(i).get("Host");
							stunPort = Integer.valueOf((String) stunList.get(i).get("Port")).intValue();
							stunSvr = Tools.fromDomainGetIp(domain);
							UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag + TAG, UtilYF.getLineInfo()
									+ " stunSvr " + stunSvr + " stunPort " + stunPort);
							if (null != stunSvr && stunPort > 100
									&& natInstance.getNatInfoEx(stunSvr, stunPort, localIP) == true) {
								break;
							}
						}
					}
					// An interrupt during this first sleep skips the 30-second wait and goes
					// straight back to the stop-flag check.
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}
					try {
						// wait 30 s before the next NAT check
						sleep(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};

	}

	/**
	 * Resets stunSvr and stunPort to their defaults, then loads the list synchronously; it always
	 * returns true whatever the outcome.
	 */
	private boolean getStunListEx() {		
		String URL = "http://stun.example/down/stunlist.xml";
		UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "  getStunList URL  " + URL);

		stunSvr = "";
		stunPort = 1005;

		HttpCallback callback = new HttpCallback() {
			@Override
			public void CallBack(String content) {
				// stunList is replaced only when the XMLPare singleton exists and the content is
				// non-null; the "error" string from a failed request is passed to the parser too.
				if (null != pareInstance) {
					if (null != content) {
						stunList = pareInstance.ParaseStunList(content,
								"Host", "Port");
					}
				}
			}
		};

		new HttpRequest(callback, URL).getUrlDate();

		return true;
	}

	/**
	 * Clears the stop flag first and does nothing more while a thread is still alive, so repeated
	 * calls never run two loops at once.
	 */
	public void startNatCheckPortMaping() {
		TaskNatCkectThreadState = false;
		if (null != TaskNatCkectThread && TaskNatCkectThread.isAlive())
			return;
		NatCheckPortMapingEx();
		if (null != TaskNatCkectThread) {
			TaskNatCkectThread.start();
		}
	}

	/**
	 * Sets the stop flag before the interrupt, so the loop sees it once the interrupted sleep
	 * returns.
	 */
	public void stopNatCheckPortMaping() {
		if (null != mUpnp) {
			mUpnp.stopMapPort();
		}
		TaskNatCkectThreadState = true;
		if (null != TaskNatCkectThread) {
			TaskNatCkectThread.interrupt();
		}

	}

}
