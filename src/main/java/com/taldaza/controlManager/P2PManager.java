/*
 * Requests a live stream for one device. It checks the user and device ID, then copies the stored
 * device record into an InternetSetInfo. When mode is 1 it chooses a play mode and local address
 * from the PUANetInfoList entry. It rewrites the channel number for extended-channel device types,
 * publishes the play mode in GlobalArea, and passes everything to
 * LibNet360.New360InternetGetStream. Each failed check only logs and returns without making a
 * stream request.
 */
package com.taldaza.controlManager;

import com.syvorix.lib360net.Data.DevConnectMode;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.LibNet360;
import com.syvorix.lib360net.net.PUANetInfoList;
import com.taldaza.sdkData.SDKInternetDeviceList;
import com.taldaza.sdkData.SdkInternetDevice;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.InternetSetInfo;

/**
 * P2P模块管理类
 */
public class P2PManager {
	private static final String TAG = "P2PManager";
	public void InternetRateStreamThraead(String user,String devID,int mode,int nch,int nsubch)
	{
		LibNet360 ln360 = LibNet360.getInstance();
		// When UtilYF.StringValidity returns false for user or devID, the method only logs;
		// nothing is thrown.
		if(!UtilYF.StringValidity(TAG,TAG,user,devID))
		{
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"CONNECT user........."+user+" devID "+devID+" mode "+mode);
		}
		else
		{
		InternetSetInfo mInternet=new InternetSetInfo ();
		// This returns a fresh copy of the list entry or null, so filling mInternet from it never
		// alters the shared device list.
		SdkInternetDevice device = SDKInternetDeviceList.getInternetDevListNode(devID);
		if(device == null)
		{
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+"devID not find user........."+user+" devID "+devID+" mode "+mode);
		}
		else
		{
			// The type is kept for the channel rewrite further down; a type of 0 or less leaves
			// the channel as given.
			int devType = device.getType();
			mInternet.setInternetSetInfo(device);
		
		
		mInternet.setUser(user);
		mInternet.setMode(mode);
		mInternet.setChn(nch);
		mInternet.setStreamType(nsubch);
		// A second check runs on the values now held in mInternet, because the stream request
		// reads them from there rather than from the arguments.
		if(!UtilYF.StringValidity(TAG, TAG+UtilYF.getLineInfo(), mInternet.getDevID(),mInternet.getUser()))
		{
			UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo()+" mInternet.getDevID()  is NULL  mInternet.getDevID()  "+mInternet.getDevID()+" mInternet.getUser() "+mInternet.getUser());
		}
		else
		{
			boolean bfind=false;
			// Only mode 1 consults the PUA network list; any other mode forces play mode 0.
			if(1==mInternet.getMode())
			{
				// Null nodes are skipped, and the loop stops at the first entry whose device ID
				// matches.
				for (int i = 0; i < PUANetInfoList.getPUANetInfoListLength(); i++) {
					if((PUANetInfoList.getPUANetInfoListNode(i)!=null)
							&&(PUANetInfoList.getPUANetInfoListNode(i).getDevID().equals(mInternet.getDevID())))
					{
						bfind=true;
						mInternet.setStreamPlayMode(PUANetInfoList.getPUANetInfoListNode(i).getPlayModeInt());
						// Play mode 2 takes the WAN IP and TCP port, and play mode 4 takes only
						// the LAN IP, with no port set here. Any other value found in the entry is
						// reset to 0.
						if(mInternet.getStreamPlayMode()==2)
						{
							mInternet.setLocalIP(PUANetInfoList.getPUANetInfoListNode(i).getWanIp());
							mInternet.setLocalPort(PUANetInfoList.getPUANetInfoListNode(i).getTcpPort());
						}
						else if(mInternet.getStreamPlayMode()==4)
						{
							mInternet.setLocalIP(PUANetInfoList.getPUANetInfoListNode(i).getLanIp());
						}
						else
						{
							mInternet.setStreamPlayMode(0);
						}
						break;
					}
				}
				if(!bfind)
				{
					mInternet.setStreamPlayMode(0);
				}
				else
				{
					UtilYF.Log(UtilYF.SeriousError,TAG,UtilYF.getLineInfo()+"CONNECT ffffffffffffffffffff........."+mInternet.getDevID()+"  "+mInternet.getLocalIP()+"  "+mInternet.getLocalPort());
					// Even after a match, play mode falls back to 0 whenever getConnectMode
					// returns non-null for this ID, IP and port.
					if(DevConnectMode.getConnectMode(mInternet.getDevID(),mInternet.getLocalIP(),mInternet.getLocalPort())!=null)
					{
					mInternet.setStreamPlayMode(0);
					}
				}
			}
			else
			{
				mInternet.setStreamPlayMode(0);
			}
			// The PUA info update is interrupted on every path past the second check, just before
			// the stream request.
			PUANetInfoList.interruptPuaNetInfoUpdateFun();
			if (devType > 0) {
				// 扩展通道设备:通道号加上0x8000及类型相关的标志位
				if (HHDeviceType.isSupportExterChn(devType)
						|| HHDeviceType.MULDGV3Support(devType)) {
					// Example with channel 3: realNch is 3|0x8000 = 0x8003. Type 0x1043 gives
					// 0x8083 and type 0x1041 gives 0x80C3. Any other qualifying type leaves
					// changNch at 0, so the channel becomes 0 unless MULDGV3Support also holds.
					int changNch = 0;
					int realNch = mInternet.getChn()| 0x8000;
					if (0x1043 == devType || 0x1046 == devType) {
						changNch = realNch | 0x80;
					} else if (0x1041 == devType || 0x1044 == devType) {
						changNch = realNch | 0xc0;
					}
					mInternet.setChn(changNch);
					// For MULDGV3Support types this overwrites the flagged value, so only the
					// 0x8000 bit is added.
					if(HHDeviceType.MULDGV3Support(devType)){
						mInternet.setChn(realNch);
					}
				}
			}
			// The final play mode is stored globally before the request, so other code can read
			// which mode the stream used.
			GlobalArea.internetVideoConnectMode = mInternet.getStreamPlayMode();
			// Channel and play mode come from mInternet after all the rewrites above; the trailing
			// arguments are the same literals on every call.
			ln360.New360InternetGetStream(mInternet.getDevID(),mInternet.getLocalIP(), 
					mInternet.getLocalPort(),mInternet.getUser(), 
					mInternet.getP2pIp(),mInternet.getP2pPort(),
					mInternet.getFwdHost(),mInternet.getFwdPort(), 
					mInternet.getChn(), mInternet.getStreamType(), 
					mInternet.getStreamPlayMode(),false ,
					"2015-10-10 12:00:00", 1,"", "127.0.0.1", 80);
	}
	}
	}
	}
}
