/*
 * Turns JSON text received from devices and servers into the library's data objects and stores
 * them in shared static lists and global holders, so most methods matter for their side effects
 * rather than their return value. Array parsers walk each element, build one object per entry and
 * hand it to a list class such as LanDeviceList, D360SDPlaybackList or GlobalArea. Object parsers
 * fill a single holder instead. Envelope parsers first cut the inner object out of a wrapped reply
 * with substring: they skip the quoted key plus three characters and drop the last two characters.
 * The network-info parsers also feed the UDP keep-alive, super-node and connect-mode tables, and
 * the server-info parser starts native services on a background thread.
 */
package com.syvorix.lib360net.lib;

import com.syvorix.lib360net.AcountRelation.DevPoliceServiceList;
import com.syvorix.lib360net.AcountRelation.RelationAccountHandler;
import com.syvorix.lib360net.ClientApiEX.ClientSupportSvr;
import com.syvorix.lib360net.Data.D360;
import com.syvorix.lib360net.Data.DevStatus;
import com.syvorix.lib360net.Data.DevUtil;
import com.syvorix.lib360net.Data.DiscoverDeviceNode;
import com.syvorix.lib360net.Data.EnvBuffer;
import com.syvorix.lib360net.Data.InternetDevice;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.Data.PUANetInfo;
import com.syvorix.lib360net.Data.PUA_NET_TYPE;
import com.syvorix.lib360net.Data.STCommonDevInfo;
import com.syvorix.lib360net.Data.TerminalList;
import com.syvorix.lib360net.Data.YFData;
import com.syvorix.lib360net.SDKUtil.SDKPolicdDefenceInfo;
import com.syvorix.lib360net.Util.NetTools;
import com.syvorix.lib360net.Util.Tools;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.cfg.DevSvrIDList;
import com.syvorix.lib360net.net.D360SDList;
import com.syvorix.lib360net.net.PUANetInfoList;
import com.d360.sdSession.D360SDPlaybackList;
import com.peldevel.LibSecurity.ElectricDevice;
import com.sellavio.bean.DevListInfo;
import com.sellavio.common.AlarmLogInfo;
import com.sellavio.common.AlarmParame;
import com.sellavio.common.AudioParame;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.D360PlayBackFileInfo;
import com.sellavio.common.D360SDDirFileInfo;
import com.sellavio.common.D360VideoFileInfo;
import com.sellavio.common.DeviceInfoResp;
import com.sellavio.common.DeviceShareInfo;
import com.sellavio.common.ElectricDeviceMsgRecord;
import com.sellavio.common.ElectricDeviceState;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.LockRecord;
import com.sellavio.common.NatInfo;
import com.sellavio.common.OSD;
import com.sellavio.common.OneDayRecordInfo;
import com.sellavio.common.PolicdDefenceInfo;
import com.sellavio.common.PoliceServiceInfo;
import com.sellavio.common.PreAlarm_AlarmThreshold;
import com.sellavio.common.RecorListInfo;
import com.sellavio.common.RelatedUserInfo;
import com.sellavio.common.SendBroadcast;
import com.sellavio.common.StreamParame;
import com.sellavio.common.TerminalInfo;
import com.sellavio.common.User360Info;
import com.sellavio.common.WifiParame;
import com.sellavio.common.ZoneInfo;
import com.sellavio.lib360.push.DeveceInfo;
import com.libP2P.AliveNode;
import com.libP2P.DevSuperNodeInfo;
import com.libP2P.DevSuperNodeTable;
import com.libP2P.DevUdpModeInfo;
import com.libP2P.UDPKeepAlive;
import com.libSmartHome.SmartDeviceSample;
import com.libSmartHome.SmartDeviceState;
import com.peldevel.LibSecurity.SDKPoliceDefenceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UtilYF so that StringValidity, getLineInfo and Log can be called without qualification;
 * instances hold no state of their own, and all shared state is static.
 */
public class LibJson extends UtilYF{

	/**
	 * Log tag passed to every UtilYF logging and validity call in this class.
	 */
	public static String TAG = "LibJson";
	
	/**
	 * Holds the lazily created instance that getInstance returns.
	 */
	private static LibJson jsonInstance = null;
	
	private static SendBroadcast mSendBroadcast = null;
	
	/**
	 * Set by the first successful pareP2PNatInfo call, so
	 * PUANetInfoList.interruptPuaNetInfoUpdateFun runs only for that first STUN result; nothing in
	 * this class clears it again.
	 */
	private static boolean firstReciveStun = false;
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static LibJson getInstance()
	{
		if(jsonInstance == null)
		{
			jsonInstance = new LibJson();
			
		}
		
		return jsonInstance;
	}

	
	/**
	 * Parses one LAN discovery reply for a generic device. Every key is mandatory: getString or
	 * getInt throws JSONException when a key is missing, and then nothing is stored. The device is
	 * marked online (1) and wrapped as an IPC-type discovery node plus a view node. Both LAN lists
	 * receive it only when its devid passes StringValidity.
	 */
	public void jsonPareCommonDeviceInfo(String textContent) throws JSONException
	{		
		JSONObject jsonObject = new JSONObject(textContent);
		
		STCommonDevInfo stcDevInfo = new STCommonDevInfo();
		stcDevInfo.setDevid(jsonObject.getString("devid"));
		stcDevInfo.setType(jsonObject.getInt("Type"));
		stcDevInfo.setDevsn(jsonObject.getString("devsn"));
		stcDevInfo.setIp(jsonObject.getString("ip"));
		stcDevInfo.setPort(jsonObject.getInt("port"));
		stcDevInfo.setEth_mac(jsonObject.getString("eth_mac"));
		stcDevInfo.setLocation(jsonObject.getString("location"));
		stcDevInfo.setbLock(jsonObject.getInt("bLock"));
		stcDevInfo.setSosver(jsonObject.getString("sosver"));
		stcDevInfo.setSappver(jsonObject.getString("sappver"));	
		stcDevInfo.setVport(jsonObject.getInt("vport"));
		stcDevInfo.setOnline(1);
		
		DiscoverDeviceNode node = new DiscoverDeviceNode();
		node.setDevID(stcDevInfo.getDevid());
		node.setDevType(DevUtil.DevType.IPC.ordinal());
		node.setCommonNode(stcDevInfo);

		DevListInfo viewNode = new DevListInfo(stcDevInfo);
		if(StringValidity(TAG, TAG + getLineInfo(), node.getDevID()))
		{
			LanDeviceList.setLanDeviceList(node);
			LanDeviceList.setLanViewDevList(viewNode);
		}
	}
	
	/**
	 * Follows the same flow as jsonPareCommonDeviceInfo for a D360 device, adding the channel
	 * count "nch" and, in the accepted branch only, "setid".
	 */
	public void jsonPare360DeviceInfo(String textContent) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(textContent);
		D360 stcDevInfo = new D360();
		stcDevInfo.setDevid(jsonObject.getString("devid"));
		stcDevInfo.setType(jsonObject.getInt("Type"));
		stcDevInfo.setDevsn(jsonObject.getString("devsn"));
		stcDevInfo.setIp(jsonObject.getString("ip"));
		stcDevInfo.setPort(jsonObject.getInt("port"));
		stcDevInfo.setEth_mac(jsonObject.getString("eth_mac"));
		stcDevInfo.setLocation(jsonObject.getString("location"));
		stcDevInfo.setbLock(jsonObject.getInt("bLock"));
		stcDevInfo.setSosver(jsonObject.getString("sosver"));
		stcDevInfo.setSappver(jsonObject.getString("sappver"));	
		stcDevInfo.setVport(jsonObject.getInt("vport"));
		stcDevInfo.setNch(jsonObject.getInt("nch"));
		stcDevInfo.setOnline(1);
		
		String ip = stcDevInfo.getIp();
		if(  (ip != null && ip.length() <= 7) || stcDevInfo.getVport() <= 0)
		{
			UtilYF.Log(UtilYF.KeyProcess,TAG, getLineInfo() + 
	    				"   ip:  " + stcDevInfo.getIp() + " stcDevInfo.getVport() "+ stcDevInfo.getVport());
		}else
		{
			// "setid" is read only here, so a reply that lacks it throws only once the address
			// checks have passed.
			stcDevInfo.setSetid(jsonObject.getString("setid"));
			DiscoverDeviceNode node = new DiscoverDeviceNode();
			node.setDevID(stcDevInfo.getDevid());
			node.setDevType(DevUtil.DevType.D360.ordinal());
			node.setD360(stcDevInfo);
			
			DevListInfo viewNode = new DevListInfo(stcDevInfo);
			if(StringValidity(TAG, TAG + getLineInfo(), node.getDevID()))
			{
				LanDeviceList.setLanDeviceList(node);
				LanDeviceList.setLanViewDevList(viewNode);
			}
		}
	}

	/**
	 * Parses the learned zone list. The "new" flag is compared as a string. "0" counts toward
	 * nCount and marks an existing zone; "1" counts toward newCount and marks a new one. Any other
	 * value leaves the zone's default flag and moves neither counter. A zone whose id fails
	 * StringValidity is not added to the learn list.
	 */
	public void jsonPareZoneInfoList(String content) throws JSONException {
		int newCount = 0;
		int nCount  = 0;
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			ZoneInfo zone = new ZoneInfo();
			zone.setId(temp.getString("id"));// "id":"0","action":"0","type":"5","delay":"0","name":"\u7a97\u78c1"
			zone.setAction(temp.getInt("action"));
			zone.setType(temp.getInt("type"));
			zone.setDelay(temp.getInt("delay"));
			zone.setName(temp.getString("name"));
			if( temp.getString("new").equals("0"))
			{
				nCount++;
				zone.setNewRFDeice(false);
			}else if( temp.getString("new").equals("1"))
			{
				newCount++;
				zone.setNewRFDeice(true);
			}
			if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
					zone.getId())) {
				LanDeviceList.setLearnZoneList(zone);
			}
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "LanDeviceList getInternetDeviceListLength  "
				+ LanDeviceList.getInternetDeviceListLength() + "newCount " + newCount + " nCount " +nCount);
	}

	/**
	 * Static cache of resolved server addresses shared by every call. Each entry is a map with key
	 * "svr" for the host text from a device list and key "ip" for what Tools.fromDomainGetIp
	 * returned. The list is private and this class only ever adds to it, so a host keeps its first
	 * cached resolution for the life of the process.
	 */
	private static List<Map> devListSvrInfoList = new ArrayList<Map>();
	/*
	 * 查询列表中该服务器地址是否已有解析好的IP，存在则返回，不存在返回null
	 * map<string,string>
	 */
	private String getSvrIP(String sip)
	{
		// Scans the cache in order and returns the "ip" of the first entry whose "svr" equals sip.
		// A cached null ip comes back as null, exactly like a miss.
		String ret = null;
		Map<String, String> map;
		for(int LI=0; devListSvrInfoList != null && LI < devListSvrInfoList.size(); LI++)
		{
			map = devListSvrInfoList.get(LI);
			if(map != null && map.get("svr").equals(sip))
			{
					ret = map.get("ip");
					break;
			}
		}
		return ret;
	}

	/**
	 * Parses the server's list of internet devices. For each entry it copies the identity, channel
	 * and server fields, collects the per-channel names, and replaces the P2P and transfer host
	 * strings with IPs through the devListSvrInfoList cache. It then maps the status code to an
	 * online state and adds the device to LanDeviceList's internet list if its id is valid.
	 * Devices are added in array order.
	 */
	public void jsonPareIntenetDevList(String content) throws JSONException {
		JSONArray array = new JSONArray(content);

		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			InternetDevice iDevice = new InternetDevice();
			iDevice.setType(temp.getInt("devType"));
			iDevice.setDevid(temp.getString("id"));
			iDevice.setDevTid(temp.getString("tid"));
			iDevice.setNch(temp.getInt("chnCount"));
			iDevice.setDevsn(temp.getString("sn"));
			iDevice.setLocation(temp.getString("location"));
			iDevice.setSappver(temp.getString("ver"));
			iDevice.setTransIp(temp.getString("transIp"));
			// The cast to short keeps only the low 16 bits, so a port above 32767 becomes
			// negative; 40000 is stored as -25536. The p2pPort cast two lines below behaves the
			// same way.
			iDevice.setTransPort((short) temp.getInt("transPort"));
			iDevice.setP2pIp(temp.getString("p2pIp"));
			iDevice.setP2pPort((short) temp.getInt("p2pPort"));
			iDevice.setAssociatedAccout(temp.getString("associatedAccout"));
			iDevice.setDevPerision(temp.getInt("R"));
			// Every element overwrites this global, so after the loop it holds the "SVRV" value of
			// the last device in the array.
			EnvBuffer.workSvrVerion = temp.getInt("SVRV");
			// Inner channel names "inner0" to "inner{n-1}" are read only when the device has more
			// than one channel. With chnCount 3, the keys inner0, inner1 and inner2 are all
			// required. A name that fails StringValidity is simply left out of the list.
			if(iDevice.getNch() > 1)
			{
				List<String> innerLoc = new ArrayList<String>();
				String name;
				for(int j=0;j<iDevice.getNch();j++)
				{
					name = temp.getString("inner"+j);
					if (UtilYF.StringValidity(TAG, TAG,
							name)) {
						innerLoc.add(new String(name));
					}
				}
				if(innerLoc != null && innerLoc.size() > 0)
				{
					iDevice.setInnerChLocationList(innerLoc);
				}
			}
			// "ExChnC" is required for every entry. External names use the same pattern, but exNch
			// is set only when at least one name was valid. A device with ExChnC 2 and two invalid
			// names therefore keeps its default exNch.
			int exterCh = temp.getInt("ExChnC");
			if(exterCh > 1)
			{
				List<String> externalLoc = new ArrayList<String>();
				String name;
				for(int j=0;j<exterCh;j++)
				{
					name = temp.getString("external"+j);
					if (UtilYF.StringValidity(TAG, TAG,
							name)) {
						externalLoc.add(new String(name));
					}
				}
				if(externalLoc != null && externalLoc.size() > 0)
				{
					iDevice.setExternChLocationList(externalLoc);
					iDevice.setExNch(exterCh);
				}
			}
			
			// A cache hit skips Tools.fromDomainGetIp. On a miss the host is resolved, the pair is
			// appended to the cache, and only then is the device field overwritten with the
			// result.
			String p2pString = iDevice.getP2pIp();
			String streamIP = iDevice.getTransIp();
			String ip = null;
			ip = getSvrIP(p2pString);
			if(ip == null)
			{
				Map<String, String> map=new HashMap<String, String>();
				map.put("svr", p2pString);
				ip = Tools.fromDomainGetIp(p2pString);
				map.put("ip",ip);
				if(devListSvrInfoList != null)
					devListSvrInfoList.add(map);
			}
			iDevice.setP2pIp(ip);
			
			ip = getSvrIP(streamIP);
			if(ip == null)
			{
				Map<String, String> map=new HashMap<String, String>();
				map.put("svr", streamIP);
				ip = Tools.fromDomainGetIp(streamIP);
				map.put("ip",ip);
				if(devListSvrInfoList != null)
					devListSvrInfoList.add(map);
			}
			iDevice.setTransIp(ip);

			// Status 1 sets online and 2 sets offline; any other value leaves the InternetDevice's
			// default online state unchanged.
			int state = temp.getInt("status");
			if(state == 2)
			{
				iDevice.setOnline(0);
			}
			if(state == 1)
			{
				iDevice.setOnline(1);
			}
			if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
					iDevice.getDevid())) 
			{
				LanDeviceList.setInternetDeviceList(new DevListInfo(iDevice));
			}
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "LanDeviceList getInternetDeviceListLength  "
				+ LanDeviceList.getInternetDeviceListLength());
	}
	


	/**
	 * Builds one RelatedUserInfo per element from four mandatory string keys and passes each to
	 * RelationAccountHandler.setUserInfoList, then logs the resulting list length.
	 */
	public void jsonPareRelateUserList(String content) throws JSONException{
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			RelatedUserInfo cr = new RelatedUserInfo();
			cr.settId(temp.getString("id"));
			cr.setAccount(temp.getString("account"));
			cr.setNiName(temp.getString("niName"));
			cr.setRealName(temp.getString("realName"));
			RelationAccountHandler.setUserInfoList(cr);
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "RelationAccountHandler.getUserInfoListLength  "
				+ RelationAccountHandler.getUserInfoListLength());
	}
	
	/**
	 * Same per-element pattern for terminals: "en" is read as a boolean, "last" becomes the
	 * terminal time, and each TerminalInfo goes to TerminalList.setTerminalInfoList.
	 */
	public void jsonParePhoneList(String content) throws JSONException{
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			TerminalInfo terminal = new TerminalInfo();
			terminal.setId(temp.getString("id"));
			terminal.setImei(temp.getString("imei"));
			terminal.setDesc(temp.getString("desc"));
			terminal.setEn(temp.getBoolean("en"));
			terminal.setIp(temp.getString("ip"));
			terminal.setTime(temp.getString("last"));
			terminal.setAdd(temp.getString("add"));
			terminal.setType(temp.getInt("type"));
			TerminalList.setTerminalInfoList(terminal);
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "getTerminalInfoListLength getInternetDeviceListLength  "
				+ TerminalList.getTerminalInfoListLength());
	}
	
	/**
	 * Runs in two passes. The first pass keeps only array entries whose "type" equals 110 and adds
	 * them to DevPoliceServiceList. The second pass adds a placeholder built from the DevListInfo
	 * of each internet device that has no entry with a matching devid yet.
	 */
	public void jsonParePoliceList(String content) throws JSONException{
		JSONArray array = new JSONArray(content);
		int i;
		for (i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			if(temp.getInt("type") == 110)
			{
				PoliceServiceInfo psiInfo = new PoliceServiceInfo();
				psiInfo.setDevid(temp.getString("devid"));
				psiInfo.setDevsn(temp.getString("devsn"));
				psiInfo.setTid(temp.getInt("tid"));
				psiInfo.setTarget(temp.getString("target"));
				psiInfo.setType(temp.getInt("type"));
				psiInfo.setState(temp.getInt("state"));
				DevPoliceServiceList.setPoliceServiceInfoList(psiInfo);
			}
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "DevPoliceServiceList.getPoliceServiceInfoListLength()  "
				+ DevPoliceServiceList.getPoliceServiceInfoListLength()
				+ " LanDeviceList.getInternetDeviceListLength() "
				+ LanDeviceList.getInternetDeviceListLength());
		//为还没有报警服务信息的互联网设备补充节点
		for (i = 0; i < LanDeviceList.getInternetDeviceListLength()
				&& LanDeviceList.getInternetDeviceListLength() != DevPoliceServiceList.getPoliceServiceInfoListLength(); i++) {
			// The enclosing loop re-checks both lengths on every pass and stops as soon as they
			// are equal. With 3 internet devices and 1 police entry, it ends once two placeholders
			// have been added, even if some devices have not been visited.
			DevListInfo mDevListInfo = new DevListInfo();
			PoliceServiceInfo psi = new PoliceServiceInfo();
			if(LanDeviceList.getInternetDeviceListNode(i) != null)
			{
				mDevListInfo.UpdateDevListInfo(LanDeviceList.getInternetDeviceListNode(i));
				boolean exist = false;
				for(int index = 0; index < DevPoliceServiceList.getPoliceServiceInfoListLength(); index++)
				{
					if(DevPoliceServiceList.getPoliceServiceInfoListNode(index) != null)
					{
						// A result of 0 from this overload is required before any ids are
						// compared. The comparison then uses the devid of the node at index
						// against the device's id.
						int invoke = DevPoliceServiceList.getPoliceServiceInfoListNode(index, psi);
						if(invoke == 0 && LanDeviceList.getInternetDeviceListNode(i) != null
								&& LanDeviceList.getInternetDeviceListNode(i) != null
								&& UtilYF.StringValidity(TAG, TAG + getLineInfo(),
										mDevListInfo.getDevID(), psi.getDevid())
								&& DevPoliceServiceList.getPoliceServiceInfoListNode(index) != null
								&& mDevListInfo.getDevID() != null
								&& mDevListInfo.getDevID().equals(DevPoliceServiceList.getPoliceServiceInfoListNode(index).getDevid()))
						{
							exist = true;
							break;
						}
					}
				}
				if(!exist)
				{
					DevPoliceServiceList.setPoliceServiceInfoList(mDevListInfo);
				}
			}
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "DevPoliceServiceList.getPoliceServiceInfoListLength()  "
				+ DevPoliceServiceList.getPoliceServiceInfoListLength());
	}
	
	/**
	 * Updates the online state of internet devices from "id", "devSn" and "onLine". Entries whose
	 * id fails StringValidity are skipped.
	 */
	public void jsonPareIntenetDevStatusList(String content) throws JSONException {
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			DevStatus iDevStatus = new DevStatus();
			iDevStatus.setDevId(temp.getString("id"));
			iDevStatus.setDevSn(temp.getString("devSn"));
			iDevStatus.setOnLine(temp.getInt("onLine"));
			if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
					iDevStatus.getDevId())) {
				LanDeviceList.setInternetDeviceListOnline(iDevStatus);
			}
		}
	}
	
	//一次返回500条时返回false
	public boolean jsonPareIntenetDevAlarmInfoList(String content) throws JSONException {
		JSONArray array = new JSONArray(content);
		int ncount = array.length();
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			DeveceInfo alarmInfo = new DeveceInfo();
			alarmInfo.setDevID(temp.getString("id"));
			alarmInfo.setalarmTime(temp.getString("time"));
			// wType is read as a long and stored as decimal text, so 4096 becomes "4096".
			alarmInfo.setalarmType(String.valueOf(temp.getLong("wType")));
			alarmInfo.setalarmAreaName(temp.getString("areaName"));
			boolean fType = false;
			// Frame type codes map to message types: 16 to 0, 34 to 1, 1 to 2 and 64 to 3. An
			// entry with any other code is parsed but not saved. Its "tid" is still read, so a
			// missing tid throws even for an entry that would have been skipped.
			int type = temp.getInt("fType");
			if(type == 16)
			{
				fType = true;
				alarmInfo.setMsgType(0);
			}else if(type == 34)
			{
				fType = true;
				alarmInfo.setMsgType(1);
			}else if(type == 1)
			{
				fType = true;
				alarmInfo.setMsgType(2);
			}else if(type == 64)
			{
				fType = true;
				alarmInfo.setMsgType(3);
			}
			alarmInfo.setTid(temp.getLong("tid"));
			if(fType)
			{
				GlobalArea.saveDevAlarmInfo(alarmInfo);
			}
		}
		boolean ret;
		// A page with fewer than 500 entries, including an empty array, yields true.
		if(ncount == 500)
		{
			ret = false;
		}else
		{
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Every parsed sample reaches GlobalArea.SaveSmartHomeSample, but its four values are filled
	 * only when "value" splits into exactly four parts. The method always returns true, and JSON
	 * errors propagate to the caller.
	 */
	public boolean jsonPareSmartDeviceSample(String content) throws JSONException {
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			SmartDeviceSample sds = new SmartDeviceSample();
			sds.setLastID(temp.getLong("nlastID"));
			sds.setSampleTime(temp.getString("time"));
			sds.setSmartID(temp.getString("samrtID"));
			sds.setDevID(temp.getString("devID"));
			String Sample = temp.getString("value");
			if(Sample != null)
			{
				//采样值以";"分隔，共4个
				String[] msg = Sample.split(";");
				// String.split drops trailing empty strings. "1;2;3;4" gives four parts, but
				// "1;2;3;" gives three and leaves all four samples unset.
				if(msg != null && msg.length == 4)
				{
					sds.setSample0(msg[0]);
					sds.setSample1(msg[1]);
					sds.setSample2(msg[2]);
					sds.setSample3(msg[3]);
				}else
				{
					UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "ERRRRRRRRRRRRRRRRRRRR " + msg);
				}
			}
			GlobalArea.SaveSmartHomeSample(sds);
		}
		return true;
	}
	
	/**
	 * Saves every card entry through SaveCardPS. Only the cardId of the last element is then
	 * passed on as the smart id, and only if it passes StringValidity. The method always returns
	 * true.
	 */
	public boolean jsonPareCardPS(String content) throws JSONException {
		String smartID = "";
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			String cardId = "";
			JSONObject temp = (JSONObject) array.get(i);
			if(temp != null)
			{
				String areaId = temp.getString("areaId");
				cardId = temp.getString("cardId");
				String name = temp.getString("name");
				GlobalArea.SaveCardPS(areaId, cardId, name);
			}
			smartID = cardId;
		}
		if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
				smartID)) {
			GlobalArea.SaveSmartIDPS(smartID, "");
		}
		return true;
	}
	
	public boolean jsonPareSmartLockRecord(String content) throws JSONException {
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			LockRecord record = new LockRecord();
			record.setDevID(temp.getString("devId"));
			record.setTime(temp.getString("time"));
			record.setAreaName(temp.getString("areaName"));
			// The record's smartID comes from "areaId" and its id card from "intelligentObject".
			record.setSmartID(temp.getString("areaId"));
			record.setIdCard(temp.getString("intelligentObject"));
			record.setAction(temp.getString("intelligentAction"));
			//只保存开锁、关锁记录
			if(UtilYF.StringValidity(TAG, TAG, record.getAction())
					&& ("REMOTE_CLOSE".equals(record.getAction())
					|| "REMOTE_OPEN".equals(record.getAction())
					|| "LOCAL_CLOSE".equals(record.getAction())
					|| "LOCAL_OPEN".equals(record.getAction())))
			{
				GlobalArea.SaveLockRecord(record);
			}
		}
		return true;
	}
	
	/**
	 * Replaces GlobalArea's alarm parameters with a new object built from three mandatory integer
	 * keys; a missing key throws before anything is stored.
	 */
	public void PareAlarmParam(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		AlarmParame mAlarmParame = new AlarmParame();
		mAlarmParame.setEnalarm(jsonObject.getInt("enalarm"));
		mAlarmParame.setPrevideotime(jsonObject.getInt("prevideotime"));
		mAlarmParame.setVideotime(jsonObject.getInt("videotime"));
		GlobalArea.setAlarmParame(mAlarmParame);
	}
	
	/**
	 * The int values are narrowed to char, which keeps the low 16 bits, so -1 becomes 65535. rate
	 * stays an int and amr is a string.
	 */
	public void PareAudioParam(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		AudioParame mAudioParame = new AudioParame();
		mAudioParame.setType((char) jsonObject.getInt("type"));
		mAudioParame.setInput((char) jsonObject.getInt("input"));
		mAudioParame.setRate(jsonObject.getInt("rate"));
		mAudioParame.setAdpcm((char) jsonObject.getInt("adpcm"));
		mAudioParame.setMp2((char) jsonObject.getInt("mp2"));
		mAudioParame.setMp2((char) jsonObject.getInt("mp2"));
		mAudioParame.setAmr(jsonObject.getString("amr"));
		GlobalArea.setAudioParame(mAudioParame);
	}
	
	/**
	 * OSD fields are narrowed to char in the same way; the text and the int color are copied
	 * unchanged, and the new object replaces GlobalArea's OSD.
	 */
	public void PareOSDParam(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		OSD osd = new OSD();
		osd.setEntime((char) jsonObject.getInt("entime"));
		osd.setFormat((char) jsonObject.getInt("format"));
		osd.setEntext((char) jsonObject.getInt("entext"));
		osd.setText(jsonObject.getString("text"));
		osd.setX((char) jsonObject.getInt("x"));
		osd.setY((char) jsonObject.getInt("y"));
		osd.setColor(jsonObject.getInt("color"));
		GlobalArea.setOSD(osd);
	}
	
	//nstream: 0主码流，1子码流
	public void PareStreamParam(String json, int nstream) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		StreamParame mStreamParame = new StreamParame();
		mStreamParame.setType((char) jsonObject.getInt("type"));
		mStreamParame.setSize((char) jsonObject.getInt("size"));
		mStreamParame.setFps((char) jsonObject.getInt("fps"));
		mStreamParame.setBits(jsonObject.getInt("bits"));
		mStreamParame.setGoip(jsonObject.getInt("goip"));
		mStreamParame.setQuality((char) jsonObject.getInt("quality"));
		mStreamParame.setRollover(jsonObject.getInt("rollover"));
		// Any nstream other than 0 or 1 still parses the JSON but stores nothing.
		if(nstream == 0)
		{
			GlobalArea.setMainStreamParame(mStreamParame);
		}else if(1 == nstream)
		{
			GlobalArea.setSubStreamParame(mStreamParame);
		}
	}
	
	/**
	 * Wi-Fi settings are stored as one new object: type is narrowed to char, security stays an
	 * int, and the address fields and key are strings.
	 */
	public void PareWifiParam(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		WifiParame mWifiParame = new WifiParame();
		mWifiParame.setType((char) jsonObject.getInt("type"));
		mWifiParame.setIp(jsonObject.getString("ip"));
		mWifiParame.setMask(jsonObject.getString("mask"));
		mWifiParame.setMac(jsonObject.getString("mac"));
		mWifiParame.setGate(jsonObject.getString("gate"));
		mWifiParame.setSsid(jsonObject.getString("ssid"));
		mWifiParame.setSecurity(jsonObject.getInt("security"));
		mWifiParame.setKey(jsonObject.getString("key"));
		GlobalArea.setWifiParame(mWifiParame);
	}
	
	/**
	 * ckdev is narrowed to char; the object replaces GlobalArea's user info only if all three keys
	 * are present.
	 */
	public void PareUser360Info(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		User360Info u360 = new User360Info();
		u360.setAccount(jsonObject.getString("account"));
		u360.setNiname(jsonObject.getString("niname"));
		u360.setCkdev((char) jsonObject.getInt("ckdev"));
		GlobalArea.setUser360Info(u360);
	}
	
	/**
	 * Handles the login server reply. It resolves "sub" to an IP for GlobalArea.LoginSvr and
	 * stores the port and short id. When the short id is valid, it starts native initialisation
	 * and broadcasts the UDP service and keep-alive requests. It returns 0 only when
	 * GlobalArea.topSvr is set, the resolved server passes StringValidity and the port is at least
	 * 10. Every other path, including input that fails StringValidity, returns -1.
	 */
	public int PareSvrInfo(String json) throws JSONException {
		int ret = -1;
		if (!UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
				json)) {
			UtilYF.Log(UtilYF.SeriousError, TAG,
					getLineInfo() + " PareSvrInfo  json is NULL  ");
		} else {
			JSONObject jsonObject = new JSONObject(json);
			String LoginSvr = jsonObject.getString("sub");
			GlobalArea.LoginPort = jsonObject.getInt("port");
			GlobalArea.LoginSvr = Tools.fromDomainGetIp(LoginSvr);
			GlobalArea.fromSvrGetID = jsonObject.getString("shortid");
			
			if(UtilYF.StringValidity(TAG, TAG, GlobalArea.fromSvrGetID))
			{
				UtilYF.Log(UtilYF.SeriousError,"udp"+ TAG,getLineInfo() +"-------GlobalArea.fromSvrGetID:"+ GlobalArea.fromSvrGetID +"  start udp service  SSSSSSSSSSSSSSSSSSSSSSSS");
				// The native setup runs on a new thread, and the two broadcasts below are sent
				// right after start() without waiting. Listeners may therefore run before
				// InitJniSysteamParam or libElectricInit has finished. Both calls read the
				// GlobalArea login fields at the moment the thread runs.
				SendBroadcast mInSendBroadcast = SendBroadcast.getInstance();
				//启动UDP服务
				new Thread(){
					public void run() {
						ClientSupportSvr.InitJniSysteamParam(GlobalArea.LoginSvr, GlobalArea.LoginPort, GlobalArea.LoginUser, 
																GlobalArea.LoginPassword, GlobalArea.getPhoneID());
						// ElectricHandler initialised the electric library once, maybe before this sign-in.
						ElectricDevice.getInstance().libElectricInit(GlobalArea.LoginSvr, GlobalArea.LoginPort, GlobalArea.LoginUser,
								GlobalArea.LoginPassword, GlobalArea.getPhoneID());
					}
					
				}.start();
				mInSendBroadcast.sendBroadcastAPI(BroadcastType.B_StartUDPService_REQ, BroadcastType.I_StartUDPService, "YES");
				//启动UDP交互
				mInSendBroadcast.sendBroadcastAPI(BroadcastType.B_StartUDPAlive_REQ, BroadcastType.I_StartUDPAlive, "YES");
			}
			// EnvBuffer's work server and port are copied only when topSvr is non-null; otherwise
			// the method just logs and returns -1.
			if (GlobalArea.topSvr == null) {
				UtilYF.Log(UtilYF.SeriousError, TAG, getLineInfo()
						+ " GlobalArea.LoginSvr  " + GlobalArea.LoginSvr
						+ " GlobalArea.LoginPort " + GlobalArea.LoginPort);
			} else {
				EnvBuffer.workSvr = GlobalArea.LoginSvr;
				EnvBuffer.workPort = GlobalArea.LoginPort;
				
				if (!UtilYF.StringValidity(TAG, TAG,
						GlobalArea.LoginSvr)
						|| GlobalArea.LoginPort < 10) {
					UtilYF.Log(UtilYF.SeriousError, TAG,
							getLineInfo() + " GlobalArea.LoginSvr  "
									+ GlobalArea.LoginSvr
									+ " GlobalArea.LoginPort "
									+ GlobalArea.LoginPort);
				} else {
					UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo()
							+ " EnvBuffer.mainSvr  " + EnvBuffer.mainSvr
							+ " GlobalArea.LoginSvr "
							+ GlobalArea.LoginSvr
							+ " GlobalArea.LoginPort "
							+ GlobalArea.LoginPort);
					ret = 0;
				}
			}

		}
		return ret;
	}
	
	/**
	 * Chooses how to reach a device from its PUANetInfo and the local NAT info, then stores pua in
	 * PUANetInfoList. The tests run in order and the first hit wins. LANC: same WAN IP and
	 * NetTools puts both LAN IPs in one segment. TCPC: the device is Global or UPnP, its WAN IP is
	 * longer than seven characters and its TCP port is above 256. TCPS: the local side meets the
	 * same test and has its TCP port mapped. FWD otherwise. Example: different WAN IPs, a Global
	 * device on port 80 and no local mapping fall through to FWD.
	 */
	private void AnalysisConnectMode(PUANetInfo pua) {
		NatInfo natInfo = new NatInfo();
		natInfo.setNatInfo(GlobalArea.getNatInfo());
		//比较是否是同一wanIP
		if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
				pua.getWanIp())
				&& pua.getWanIp().equals(natInfo.getWanIp())
				&& NetTools.YFSameNetworkSegment(pua.getLanIp(),
						natInfo.getLanIp())) {
			pua.setPlayMode(DevUtil.ConnectMode.LANC);
		} else if ((pua.getNetType() == PUA_NET_TYPE.PNT_Global || pua
				.getNetType() == PUA_NET_TYPE.PNT_UPNP)
				&& pua.getWanIp().length() > 7 && pua.getTcpPort() > 256) {
			pua.setPlayMode(DevUtil.ConnectMode.TCPC);
		} else if ((natInfo.getNatType() == PUA_NET_TYPE.PNT_Global || natInfo
				.getUpnp() == PUA_NET_TYPE.PNT_UPNP)
				&& natInfo.getWanIp().length() > 7
				&& natInfo.getvTcpPort() > 256
				&& natInfo.getTcpPortMap() == 1) {
			pua.setPlayMode(DevUtil.ConnectMode.TCPS);
		} else {
			pua.setPlayMode(DevUtil.ConnectMode.FWD);
		}
		PUANetInfoList.setPUANetInfoList(pua);
	}

	/**
	 * Uses the same decision order as AnalysisConnectMode, for replies parsed by
	 * pareMULSIGPuaInfo. It clears natInfo before copying the global values, and in the TCPS
	 * branch it checks the local WAN IP for null before testing its length.
	 */
	private void AnalysisConnectModeAXV2(PUANetInfo pua) {
		NatInfo natInfo = new NatInfo();
		natInfo.clearNatInfo();
		natInfo.setNatInfo(GlobalArea.getNatInfo());
		//比较是否是同一wanIP
		if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
				pua.getWanIp())
				&& pua.getWanIp().equals(natInfo.getWanIp())
				&& NetTools.YFSameNetworkSegment(pua.getLanIp(),
						natInfo.getLanIp())) {
			pua.setPlayMode(DevUtil.ConnectMode.LANC);
		} else if ((pua.getNetType() == PUA_NET_TYPE.PNT_Global || pua
				.getNetType() == PUA_NET_TYPE.PNT_UPNP)
				&& pua.getWanIp().length() > 7 && pua.getTcpPort() > 256) {
			pua.setPlayMode(DevUtil.ConnectMode.TCPC);
		} else if ((natInfo.getNatType() == PUA_NET_TYPE.PNT_Global || natInfo
				.getUpnp() == PUA_NET_TYPE.PNT_UPNP)
				&& natInfo.getWanIp() != null && natInfo.getWanIp().length() > 7
				&& natInfo.getvTcpPort() > 256
				&& natInfo.getTcpPortMap() == 1) {
			pua.setPlayMode(DevUtil.ConnectMode.TCPS);
		} else {
			pua.setPlayMode(DevUtil.ConnectMode.FWD);
		}
		PUANetInfoList.setPUANetInfoList(pua);
	}
	
	
	//返回"runstate"中的lastModified，出错返回空串
	public String pareMakeTime(String parm, String devID) {
		String ret = "";
		String body = "";
		SendBroadcast.getInstance();
		if ("error".equals(parm)) {
			ret = "";
		} else {
			// The body starts three characters after the end of the quoted "runstate" key and ends
			// two characters before the end of parm, so parm must keep that exact envelope layout.
			// A null parm passes the "error" test and throws NullPointerException here.
			body = parm.substring(parm.indexOf("\"runstate\"")
					+ 3 + "\"runstate\"".length(),
					parm.length() - 2);
			UtilYF.Log(UtilYF.KeyProcess, "Asdk" + TAG,
					getLineInfo() + "tmp pareMakeTime " + body);
			try {
				JSONObject jsonObject = new JSONObject(body);
				ret = jsonObject.getString("lastModified");
			} catch (JSONException ex) {
				ex.printStackTrace();
				ret = "";
			}
		}
		return ret;
	}
	
		/**
		 * Returns true for every stunNatType, so the NAT type never keeps the device's own
		 * keep-alive node out of parePUANetInfo.
		 */
		private boolean isUseUdpConnectMode(int stunNatType)
		{
			return true;
		}
	/*
	 * {"PUANETInfo":{"lanIp":"...","netType":"1","stunNatType":"1",
	 * "tcpPort":"...","udpWanIp":"...","udpPort":"...","shortid":"...",
	 * "count":"2","wanIp":"...","tag0":"唯一标识%udpWanIP%udpPort","tag1":"..."}}
	 */
	public String parePUANetInfo(String parm,String devID) {
		// The return value is always ""; the work is done through side effects. parm must be
		// non-null, not "error" and at least ten characters long, and the inner object is cut out
		// as in pareMakeTime using the "PUANETInfo" key. A JSON error stops everything after it,
		// including connect-mode analysis and the super-node tags.
		String ret = "";
		String body = "";
		SendBroadcast.getInstance();
		if (parm != null && !"error".equals(parm) && parm.length() >= 10) {
			body = parm.substring(parm.indexOf("\"PUANETInfo\"")
					+ 3 + "\"PUANETInfo\"".length(),
					parm.length() - 2);
			UtilYF.Log(UtilYF.KeyProcess, "sn" + TAG, getLineInfo()
					+ "tmp PUANETInfo " + body);
			try {
				JSONObject jsonObject = new JSONObject(body);
				PUANetInfo PUA = new PUANetInfo();
				PUA.setDevID(devID);
				
				int tmpudpPort = jsonObject.getInt("udpPort");
				PUA.setUdpPort(tmpudpPort);
				PUA.setWanIp(jsonObject.getString("wanIp"));
				// udpWanIp is read only when udpPort is positive, so a reply with port 0 may leave
				// it out.
				if(tmpudpPort > 0)
				{
					PUA.setUdpWanIp(jsonObject.getString("udpWanIp"));
				}
				PUA.setLanIp(jsonObject.getString("lanIp"));
				PUA.setNetType(jsonObject.getInt("netType"));
				PUA.setStunNatType(jsonObject.getInt("stunNatType"));
				PUA.setTcpPort(jsonObject.getInt("tcpPort"));
				PUA.setShortid(jsonObject.getString("shortid"));
				
				// Maps the caller's devID to the server's short id before the keep-alive step, so
				// the mapping is recorded even when that step is skipped.
				DevSvrIDList.setIdentifierFromSvrList(PUA.getDevID(), PUA.getShortid());
				//存储到UDPKeepAlive的保活列表中
					if(UtilYF.EffectiveIP(PUA.getUdpWanIp()) 
							&& PUA.getUdpPort() > 0
							&& isUseUdpConnectMode(PUA.getStunNatType())
							)
					{
						// The device's own keep-alive node is keyed by its short id rather than
						// devID, with priority 9 and the current time. It is added only when
						// UtilYF.EffectiveIP accepts udpWanIp and the port is positive.
						AliveNode node = new AliveNode();
						node.setDevId(PUA.getShortid());
						node.setPriority(9);
						node.setRemoteIP(PUA.getUdpWanIp());
						node.setRemotePort(PUA.getUdpPort());
						node.setUpdateTime(System.currentTimeMillis());
						UtilYF.Log(UtilYF.SeriousError, "sn" + TAG, getLineInfo() +
				  			 "  ************************************************** ");
						UDPKeepAlive.setAliveNodeList(node);
					}
					else
					{
						UtilYF.Log(UtilYF.SeriousError, "sn" + TAG, getLineInfo() +
								"  PUA.getStunNatType()  " + PUA.getStunNatType());
					}
				
				// Connect-mode analysis runs after the keep-alive step and stores PUA, with its
				// play mode set, in PUANetInfoList.
				AnalysisConnectMode(PUA);
				DevSuperNodeInfo devSuperNodeInfo;
				
				// "count" says how many keys follow, from tag0 to tag{count-1}. With count 2 the
				// loop reads tag0 and then tag1, and a missing key throws and ends the parse. Each
				// tag has the form identifier%udpWanIP%udpPort; a tag that does not split into
				// exactly three parts is ignored.
				int count = jsonObject.getInt("count");
				int i=0;
				String cont;
				while(count > 0)
				{
					cont = jsonObject.getString("tag"+i);
					UtilYF.Log(UtilYF.SeriousError, "sn" + TAG, getLineInfo() +
							" tag+i " + "tag" + i + "  superNodeContent  " + cont);
					if(UtilYF.StringValidity(TAG, TAG,
							cont))
					{
							String[] pInfo = cont.split("%");
							if(pInfo.length == 3)
							{
								if (UtilYF.StringValidity(TAG, TAG,
										pInfo))
								{
									String uniqueIdentfier = pInfo[0];
									String udpWanIP = pInfo[1];
									// The port text is parsed as an integer. A tag whose parts are
									// "abc", an IP text and "6000" yields identifier "abc" and
									// port 6000, and that node is kept alive under "abc".
									int udpPort = Integer.valueOf(pInfo[2]);
									
									//存储到UDPKeepAlive的保活列表中
									if(UtilYF.EffectiveIP(udpWanIP) && udpPort > 0)
									{
										AliveNode node = new AliveNode();
										node.setDevId(uniqueIdentfier);
										node.setPriority(9);
										node.setRemoteIP(udpWanIP);
										node.setRemotePort(udpPort);
										node.setUpdateTime(System.currentTimeMillis());
										UtilYF.Log(UtilYF.SeriousError, "sn" + TAG, getLineInfo() +
								  			 "  ************************************************** ");

										UDPKeepAlive.setAliveNodeList(node);
										
										//存入到超级节点列表中
										
										devSuperNodeInfo = new DevSuperNodeInfo();
										// Each accepted super node gets a row linking the device's
										// short id to the node's identifier. The boolean result of
										// setDevSuperNodeInfoList leads to no action.
										devSuperNodeInfo.setDevID(PUA.getShortid());
										devSuperNodeInfo.setUniqueIdentfier(uniqueIdentfier);
										if(!DevSuperNodeTable.setDevSuperNodeInfoList(devSuperNodeInfo))
										{
										}
									}
									else
									{
										UtilYF.Log(UtilYF.SeriousError, TAG, getLineInfo() +
								  			 "  udpWanIP  " + udpWanIP + "  udpPort " + udpPort);						
									}
								}
							}
						}
					
					i++;
					count--;
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				ret = "";
			}
		}
		return ret;
	}

	//------------------------------文件夹列表文件信息处理-----------------------------

	public void jsonD360SDFileListList(String content) throws JSONException {
		// Appends SD directory entries to D360SDList, copying isDir and restCount as ints. An
		// entry whose name fails StringValidity is dropped.
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			D360SDDirFileInfo dirFile = new D360SDDirFileInfo();
			dirFile.setIsDir( temp.getInt("isDir"));
			dirFile.setName( temp.getString("name"));
			dirFile.setRestCount( temp.getInt("restCount"));
			dirFile.setCurrentDir( temp.getString("currentDir"));
			if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
					dirFile.getName())) {
				D360SDList.setD360SDDirFileList(dirFile);
			}
		}
	}
	
	
	/**
	 * Groups consecutive recording entries by currentDate into one D360PlayBackFileInfo per run of
	 * equal dates. Each group is stored when a new date starts, and the last one after the loop.
	 * Example: dates A, A, B produce A with count 2, then B with count 1. If a group's first entry
	 * has an empty name or startTime, the group opens with count 0 and no file list. A later
	 * currentDate that fails StringValidity stops the loop with ret false.
	 */
	public void jsonD360SDRecordFileList(String content) throws JSONException {
		JSONArray array = new JSONArray(content);
		boolean ret = false;
		List<OneDayRecordInfo> list = null;
		D360PlayBackFileInfo dayFiles = null;
		String tmpCurrentDate = "";
		int count = 0;
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "array.length()  "
				+ array.length());
		int i=0;
		for (i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			OneDayRecordInfo node = new OneDayRecordInfo();
			String currentDate = temp.getString("currentDate");
			node.setFileName(temp.getString("name"));
			node.setStartTime(temp.getString("startTime"));
			node.setEndTime(temp.getString("endTime"));
			
			if(i == 0)
			{
				list = new ArrayList<OneDayRecordInfo>();
				tmpCurrentDate = currentDate;
				if("".equals(node.getFileName()) || "".equals(node.getStartTime()) || "".equals(node.getFileName()))
				{
					count = 0;
					dayFiles = new D360PlayBackFileInfo(tmpCurrentDate,count,null);
				}else
				{
					count = 1;
					dayFiles = new D360PlayBackFileInfo( tmpCurrentDate, count, list);
					if(list != null)
						list.add(node); 
				}
			}else 
			{
				if(!UtilYF.StringValidity(TAG, TAG, currentDate))
				{
					UtilYF.Log(UtilYF.SeriousError, TAG, getLineInfo() +
			  			 "  currentDate is error  cont:  " + currentDate);
					ret = false;
					break;
				}else if(tmpCurrentDate.equals(currentDate))
				{
					count ++;
					if(list != null)
						list.add(node); 
				}else
				{
					// The group being closed gets its final count here, because
					// D360PlayBackFileInfo was built with the count at the time the group opened.
					dayFiles.setCount(count);
					UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "record File count  "
							+ dayFiles.getCount()
							);
					D360SDPlaybackList.setD360SDPlaybackList(dayFiles);
					
					
					tmpCurrentDate = currentDate;
					if("".equals(node.getFileName()) || "".equals(node.getStartTime()) || "".equals(node.getFileName()))
					{
						count = 0;
						dayFiles = new D360PlayBackFileInfo(tmpCurrentDate,count,null);
					}else
					{
						count = 1;
						list = new ArrayList<OneDayRecordInfo>();
						dayFiles = new D360PlayBackFileInfo( tmpCurrentDate, count, list);
						if(list != null)
							list.add(node); 
					}
				}
			}
			ret = true;
		}
		// The final group is stored only when the array was non-empty (i >= 1) and the loop ended
		// normally; after a break ret is false and the open group is discarded.
		if( i >= 1 && ret && dayFiles != null)
		{
			dayFiles.setCount(count);
			UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "record File count  "
					+ dayFiles.getCount()
					);
			D360SDPlaybackList.setD360SDPlaybackList(dayFiles);
		}
		// Logs every node in D360SDPlaybackList, not just the groups this call added.
		for(int m=0;m < D360SDPlaybackList.getD360SDPlaybackListLength();m++)
		{
			UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "record File count  "
					+ D360SDPlaybackList.getD360SDPlaybackListNode(m).getCount()
					+ " D360SDPlaybackList.getD360SDPlaybackListNode(m) current date " + D360SDPlaybackList.getD360SDPlaybackListNode(m).getCurrentDate()
					);
		}
		UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo() + "content  " );
	}
	
	/**
	 * Always returns "". The video file info reaches GlobalArea only when all five integer keys
	 * parse, because the setter runs after the last read.
	 */
	public String D360RecordVideoFileInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			D360VideoFileInfo dvf = new D360VideoFileInfo();
			dvf.setFilelen(jsonObject.getInt("filelen"));
			dvf.setFps(jsonObject.getInt("fps"));
			dvf.setScale(jsonObject.getInt("scale"));
			dvf.setWidth(jsonObject.getInt("width"));
			dvf.setHeight(jsonObject.getInt("height"));
			GlobalArea.setD360VideoFileInfo(dvf);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	/**
	 * type selects the target list, either "CUR", "ADD" or "DEL". With any other value, or one
	 * failing StringValidity, each start and end time (read as longs) is parsed and then
	 * discarded.
	 */
	public void pareD360SDRecRecordList(String content, String type) throws JSONException
	{
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = (JSONObject) array.get(i);
			RecorListInfo record = new RecorListInfo();
			record.setStartTime( temp.getLong("startTime"));
			record.setEndTime( temp.getLong("endTime"));
			if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
					type)) {
				if(type.equals("CUR"))
				{
					D360SDPlaybackList.setD360SDPlaybackCurrentList(record);
				}else if(type.equals("ADD"))
				{
					D360SDPlaybackList.setD360SDPlaybackAddList(record);
				}else if(type.equals("DEL"))
				{
					D360SDPlaybackList.setD360SDPlaybackDelList(record);
				}
			}
		}
		if (UtilYF.StringValidity(TAG, TAG + UtilYF.getLineInfo(),
				type)) {
			if(type.equals("CUR"))
			{
				UtilYF.Log(UtilYF.KeyProcess,TAG,getLineInfo() + "D360SDPlaybackList.getD360SDPlaybackCurrentListLength()  " 
									+ D360SDPlaybackList.getD360SDPlaybackCurrentListLength() );
			}else if(type.equals("ADD"))
			{
				UtilYF.Log(UtilYF.KeyProcess,TAG,getLineInfo() + "D360SDPlaybackList.getD360SDPlaybackAddListLength()  " 
						+ D360SDPlaybackList.getD360SDPlaybackAddListLength() );
			}else if(type.equals("DEL"))
			{
				UtilYF.Log(UtilYF.KeyProcess,TAG,getLineInfo() + "D360SDPlaybackList.getD360SDPlaybackDelListLength()  " 
						+ D360SDPlaybackList.getD360SDPlaybackDelListLength() );
			}
		}
	}
	
	
	/**
	 * Cuts the "PUANETInfo" object out of parm like parePUANetInfo, but takes the device id from
	 * the body's "devID" key. It then runs AnalysisConnectModeAXV2, which stores the result. JSON
	 * errors are caught and logged, so nothing is stored for a malformed body.
	 */
	public void pareMULSIGPuaInfo(String parm) throws JSONException {
		String body = parm.substring(parm.indexOf("\"PUANETInfo\"")
				+ 3 + "\"PUANETInfo\"".length(),
				parm.length() - 2);
		try {
			JSONObject jsonObject = new JSONObject(body);

			PUANetInfo PUA = new PUANetInfo();
			PUA.setDevID(jsonObject.getString("devID"));
			PUA.setWanIp(jsonObject.getString("wanIp"));
			PUA.setLanIp(jsonObject.getString("lanIp"));
			PUA.setP2pSvr(jsonObject.getString("p2pServer"));
			PUA.setNetType(jsonObject.getInt("netType"));
			PUA.setTcpPort(jsonObject.getInt("tcpPort"));
			PUA.setUdpPort(jsonObject.getInt("udpPort"));

			AnalysisConnectModeAXV2(PUA);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	// "id":"00000001","st0":"0","st1":"0" ,"st2": "0" ,"st3":"0","exdata":"aaaa"
	public void pareSmartDeviceState(String parm) throws JSONException {
		// Cuts out the "SmartDeviceState" object. The four state fields are read as longs, and
		// GlobalArea's smart device state is replaced only if every key is present.
		String body = parm.substring(parm.indexOf("\"SmartDeviceState\"")
				+ 3 + "\"SmartDeviceState\"".length(),
				parm.length() - 2);
		try {
			JSONObject jsonObject = new JSONObject(body);
			SmartDeviceState sds = new SmartDeviceState();
			sds.setSmartID(jsonObject.getString("id"));
			sds.setSample0(jsonObject.getLong("st0"));
			sds.setSample1(jsonObject.getLong("st1"));
			sds.setSample2(jsonObject.getLong("st2"));
			sds.setSample3(jsonObject.getLong("st3"));
			sds.setExdata(jsonObject.getString("exdata"));
			GlobalArea.setSmartDeviceState(sds);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the client's own UDP WAN address from the STUN reply in GlobalArea and broadcasts an
	 * update request after every successful parse. Only the first success in the process also
	 * calls interruptPuaNetInfoUpdateFun. Input "error" does nothing, and the return value is
	 * always "".
	 */
	public String pareP2PNatInfo(String parm) {
		String ret = "";
		String body = "";
		SendBroadcast mBroadcast = SendBroadcast.getInstance();
		if (!"error".equals(parm)) {
			body = parm.substring(parm.indexOf("\"UdpNatInfo\"")
					+ 3 + "\"UdpNatInfo\"".length(),
					parm.length() - 2);
			try {
				JSONObject jsonObject = new JSONObject(body);

				String wanIP = jsonObject.getString("wanip");
				int udpPort = jsonObject.getInt("udpport");
				GlobalArea.setUdpPUAInfo(wanIP, udpPort);
				UtilYF.Log(UtilYF.KeyProcess,"sn"+ TAG, getLineInfo() + " ---------- Client Api get  udp wanIP  " + wanIP + " udpPort " + udpPort);
				if(firstReciveStun == false)
				{
					firstReciveStun = true;
					UtilYF.Log(UtilYF.KeyProcess,"UdpTagSN"+ TAG, getLineInfo() + "get stun udp wanIp:  " + 
							wanIP  + " udp port " + udpPort);
					PUANetInfoList.interruptPuaNetInfoUpdateFun();
				}
				mBroadcast.sendBroadcastAPI(
						BroadcastType.B_NotifyUpdateUDPInfo_REQ,
						BroadcastType.I_NotifyUpdateUDPInfo, "YES");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Applies a hole update for a device. The new WAN IP and UDP port go into the keep-alive
	 * nodes, then the PUA list, then a fresh DevUdpModeInfo row stamped with the current time.
	 * After that the response is sent from a new thread so this call returns without waiting.
	 * Returns 0 once these steps are started and -1 on a JSON error.
	 */
	public int pareUpdateHoleAddress(String parm) {
		int ret = -1;
		String body = "";
		body = parm.substring(parm.indexOf("\"UpdateHole\"") + 3
				+ "\"UpdateHole\"".length(), parm.length() - 2);
		try {
			JSONObject jsonObject = new JSONObject(body);

			String wanIP = jsonObject.getString("wanIP");
			String devid = jsonObject.getString("devID");
			String msgType = jsonObject.getString("msgType");
			int udpPort = jsonObject.getInt("udpport");
			UtilYF.Log(UtilYF.SeriousError, "UdpTagSN"+ TAG + "hole", getLineInfo() + "pareUpdateHoleAddress msgType:" + msgType + " devid " + devid + " wanIP  " + wanIP + " udpPort " + udpPort);

			//更新设备信息
			UDPKeepAlive.updateAliveNodeInfo(devid, wanIP, udpPort);
			//更新用户列表信息
			PUANetInfoList.updatePUANatUdpInfo(devid, wanIP, udpPort);
			//更新最后联系信息表信息
			DevUdpModeInfo node = new DevUdpModeInfo();
			node.setDevID(devid);
			node.setPeerIP(wanIP);
			node.setPeerPort(udpPort);
			node.setMsgType(msgType);
			node.setUpdateMills(System.currentTimeMillis());
			if(!UDPKeepAlive.setDevUdpModeInfoList(node))
			{
			}

			// devid is assigned once, so the anonymous thread can capture it as effectively final.
			new Thread() { 
			    public void run() {
			    	UDPKeepAlive.sendHoleResp(devid);
				} 
			
			}.start(); 
			ret = 0;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	//"NotifySCSNFail":{"devID":"SC02",
//	"superNodeID":"SN02"}
	public int pareNotifySCSNFail(String parm) {
		// Deletes the UDP contact info for the device and super node named in the message, then
		// acknowledges on a new thread. Note that sendSCSNFailResp takes the super node first.
		// Returns 0 when both ids parse and -1 on a JSON error.
		int ret = -1;
		String body = "";
		body = parm.substring(parm.indexOf("\"NotifySCSNFail\"") + 3
				+ "\"NotifySCSNFail\"".length(), parm.length() - 2);
		try {
			JSONObject jsonObject = new JSONObject(body);
			String devid = jsonObject.getString("devID");
			String superNode = jsonObject.getString("superNodeID");

			//删除该设备与超级节点断开的UDP联系信息
			DevSuperNodeTable.deleteSCSNDisconnectDevUdpModeInfo(devid, superNode);
			new Thread() { 
			    public void run() {
			    	UDPKeepAlive.sendSCSNFailResp(superNode, devid);
				} 
			
			}.start(); 
			
			ret = 0;
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Copies "updateTime" and the long "id" into YFData's static fields. If "id" is missing, the
	 * time has already been written. Always returns "".
	 */
	public String pareBackUpdateTime(String parm) {
		String ret = "";
		String body = "";
		if (!"error".equals(parm)) {
			body = parm.substring(parm.indexOf("\"QueryUpdateTime\"")
					+ 3 + "\"QueryUpdateTime\"".length(),
					parm.length() - 2);
			try {
				JSONObject jsonObject = new JSONObject(body);
				YFData.backDataBackTime = jsonObject.getString("updateTime");
				YFData.backUpdateTimeId = jsonObject.getLong("id");
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Builds an ElectricDeviceState from ten mandatory keys: per-phase currents and temperatures,
	 * leftCurrent, temperature, smartID and signal. It is stored in GlobalArea only when all ten
	 * parse; "error" input is ignored.
	 */
	public void pareElectricState(String parm,String devID) {
		if (!"error".equals(parm)) {
			String body = parm.substring(parm.indexOf("\"electricDeviceState\"") + 3
						+ "\"electricDeviceState\"".length(),parm.length() - 2);
			UtilYF.Log(UtilYF.KeyProcess, TAG, getLineInfo()
					+ "pareElectricState tmp pareMakeTime " + body);
			
			ElectricDeviceState rs = new ElectricDeviceState();
			try {
				JSONObject jsonObject = new JSONObject(body);
				rs.setAPhaseCurrent(jsonObject.getInt("ACurrent"));
				rs.setAPhaseTemperature(jsonObject.getInt("ATemperature"));
				rs.setBPhaseCurrent(jsonObject.getInt("BCurrent"));
				rs.setBPhaseTemperature(jsonObject.getInt("BTemperature"));
				rs.setCPhaseCurrent(jsonObject.getInt("CCurrent"));
				rs.setCPhaseTemperature(jsonObject.getInt("CTemperature"));
				rs.setLeftCurrent(jsonObject.getInt("leftCurrent"));
				rs.setTemperature(jsonObject.getInt("temperature"));
				rs.setSmartID(jsonObject.getString("smartID"));
				rs.setElectricSignal(jsonObject.getInt("signal"));
				GlobalArea.setElectricDeviceState(rs);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void pareSendMsg(String parm,String devID) {
		if (!"error".equals(parm)) {
			String body = parm.substring(parm.indexOf("\"SendMessage\"") + 3
						+ "\"SendMessage\"".length(),parm.length() - 2);
			UtilYF.Log(UtilYF.KeyProcess, "elc" + TAG, getLineInfo()
					+ "pareSendMsg: " + body);
			
			// All sixteen thresholds and smartID are required. A missing key leaves GlobalArea's
			// thresholds unchanged, because the setter runs only after every read.
			PreAlarm_AlarmThreshold rs = new PreAlarm_AlarmThreshold();
			try {
				JSONObject jsonObject = new JSONObject(body);
				rs.setPreAlarmTempA(jsonObject.getInt("preAlarmTempA"));		//预警温度阈值,主线A温度
				rs.setPreAlarmTempB(jsonObject.getInt("preAlarmTempB"));		//预警温度阈值,主线B温度
				rs.setPreAlarmTempC(jsonObject.getInt("preAlarmTempC"));		//预警温度阈值,主线C温度
				rs.setPreAlarmTemp(jsonObject.getInt("preAlarmTemp"));			//预警温度阈值,环境温度
				rs.setPreAlarmCurrentA(jsonObject.getInt("preAlarmCurrentA"));	//预警电流阈值,主线A电流
				rs.setPreAlarmCurrentB(jsonObject.getInt("preAlarmCurrentB"));	//预警电流阈值,主线B电流
				rs.setPreAlarmCurrentC(jsonObject.getInt("preAlarmCurrentC"));	//预警电流阈值,主线C电流
				rs.setPreAlarmCurrentLeft(jsonObject.getInt("preAlarmCurrentLeft"));//预警电流阈值,漏电电流
				
				rs.setAlarmTempA(jsonObject.getInt("alarmTempA"));				//报警温度阈值,主线A温度
				rs.setAlarmTempB(jsonObject.getInt("alarmTempB"));				//报警温度阈值,主线B温度
				rs.setAlarmTempC(jsonObject.getInt("alarmTempC"));				//报警温度阈值,主线C温度
				rs.setAlarmTemp(jsonObject.getInt("alarmTemp"));				//报警温度阈值,环境温度
				rs.setAlarmCurrentA(jsonObject.getInt("alarmCurrentA"));		//报警电流阈值,主线A电流
				rs.setAlarmCurrentB(jsonObject.getInt("alarmCurrentB"));		//报警电流阈值,主线B电流
				rs.setAlarmCurrentC(jsonObject.getInt("alarmCurrentC"));		//报警电流阈值,主线C电流
				rs.setAlarmCurrentLeft(jsonObject.getInt("alarmCurrentLeft"));	//报警电流阈值,漏电电流
				rs.setSmartID(jsonObject.getString("smartID"));					//智能设备ID
				
				GlobalArea.setPreAlarm_AlarmThreshold(rs);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Parses the "electric" array of alarm records and passes each to
	 * GlobalArea.saveElctricDeviceRecord. A JSON error stops at the failing element, so records
	 * before it have already been saved. Both the raw message and the cut-out body must pass
	 * StringValidity.
	 */
	public void pareElectricAlarmInfo(String msg){
		if( StringValidity( TAG, getLineInfo() + TAG, msg))
		{
			String body = msg.substring( msg.indexOf("\"electric\"") + 3
					+ "\"electric\"".length(),msg.length() - 2);
			
			if( StringValidity( TAG, getLineInfo() + TAG, body))
			{
				try
				{
					UtilYF.Log(UtilYF.KeyProcess,TAG + "Electric", getLineInfo() + " msg.length() " + msg.length());
					JSONArray array = new JSONArray( body );
					UtilYF.Log(UtilYF.KeyProcess,TAG + "Electric", getLineInfo() + " ------ Count---- array.length() " + array.length());
					ElectricDeviceMsgRecord rs = new ElectricDeviceMsgRecord();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.get( i );
						rs.setAPhaseCurrent(jsonObject.getInt("ACurrent"));
						rs.setAPhaseTemperature(jsonObject.getInt("ATemperature"));
						rs.setBPhaseCurrent(jsonObject.getInt("BCurrent"));
						rs.setBPhaseTemperature(jsonObject.getInt("BTemperature"));
						rs.setCPhaseCurrent(jsonObject.getInt("CCurrent"));
						rs.setCPhaseTemperature(jsonObject.getInt("CTemperature"));
						rs.setLeftCurrent(jsonObject.getInt("leftCurrent"));
						rs.setTemperature(jsonObject.getInt("temperature"));
						rs.setSmartID(jsonObject.getString("id"));
						rs.setMsgid(jsonObject.getString("msgid"));
						rs.setTime(jsonObject.getString("time"));
						rs.setAlarmType(jsonObject.getInt("alarmType"));
						GlobalArea.saveElctricDeviceRecord(rs);
						
					}
				}catch(JSONException ex)
				{
					UtilYF.Log(UtilYF.KeyProcess,TAG + "Electric", getLineInfo() + "JSONException  JSONException  JSONExceptionXXXXXX" );
					ex.printStackTrace();
				}
			}else
			{
				UtilYF.Log(UtilYF.KeyProcess,TAG, getLineInfo() + "SmartHomeGetCountData msg  is null");
			}
		}
	}
	
	/**
	 * Rebuilds the SDK defence list. The old list is cleared before the array is parsed, so a JSON
	 * error leaves only the entries added before the failure. Statuses 0 to 3 map to DefenceState
	 * values; any other status skips the entry through continue, and that entry never reaches the
	 * list.
	 */
	public void parePoliceDevListState(String msg){
		if( StringValidity( TAG, getLineInfo() + TAG, msg))
		{
			String body = msg.substring( msg.indexOf("\"PoliceDevlist\"") + 3
					+ "\"PoliceDevlist\"".length(),msg.length() - 2);
			
			if( StringValidity( TAG, getLineInfo() + TAG, body))
			{
				try
				{
					JSONArray array = new JSONArray( body );
					UtilYF.Log(UtilYF.KeyProcess,TAG + "PoliceDevlist", getLineInfo() + " ------ Count---- array.length() " + array.length());
					
					SDKPolicdDefenceInfo sdkDefenceInfo;
					SDKPoliceDefenceEngine.cleanSDKPolicdDefenceInfoList();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.get( i );
						sdkDefenceInfo = new SDKPolicdDefenceInfo();
						// A cameraID that fails StringValidity is stored as the empty string
						// instead.
						if(!UtilYF.StringValidity(TAG, TAG, jsonObject.getString("cameraID")))
						{
							sdkDefenceInfo.setCmaeraID("");
						}else
						{
							sdkDefenceInfo.setCmaeraID(jsonObject.getString("cameraID"));
						}
						sdkDefenceInfo.setID( jsonObject.getString("ID"));
						int state = jsonObject.getInt("status");
						if(state == 0) //0——未处理 1——同意 2—拒绝 3--撤销
						{
							sdkDefenceInfo.setState(PolicdDefenceInfo.DefenceState.UNHANDLE);
						}else if(state == 1)
						{
							sdkDefenceInfo.setState(PolicdDefenceInfo.DefenceState.AGREE);
						}else if(state == 2)
						{
							sdkDefenceInfo.setState(PolicdDefenceInfo.DefenceState.REFUSE);
						}else if(state == 3)
						{
							sdkDefenceInfo.setState(PolicdDefenceInfo.DefenceState.CACEL);
						}else
						{
							continue;
						}
						sdkDefenceInfo.setTime( jsonObject.getString("time"));
						SDKPoliceDefenceEngine.setSDKPolicdDefenceInfoList(sdkDefenceInfo);
					}
				}catch(JSONException ex)
				{
					UtilYF.Log(UtilYF.KeyProcess,TAG + "Electric", getLineInfo() + "JSONException  JSONException  JSONExceptionXXXXXX" );
					ex.printStackTrace();
				}
			}else
			{
				UtilYF.Log(UtilYF.KeyProcess,TAG, getLineInfo() + "SmartHomeGetCountData msg  is null");
			}
		}
	}
	
	/**
	 * Returns null for the literal "error". Otherwise it returns an object that may be only partly
	 * filled, because fields set before a JSON error are kept and the error is only logged.
	 */
	public DeviceInfoResp pareSharedDeviceInfo(String parm) {
		DeviceInfoResp mDeviceInfo = null;
		String body = "";
		if ("error".equals(parm)) {
		} else {
			mDeviceInfo = new DeviceInfoResp();
			Log(UtilYF.KeyProcess, "DSI" + TAG, getLineInfo()
					+ " pareSharedDeviceInfo " + parm);
			body = parm.substring(parm.indexOf("\"SharedDeviceInfo\"")
					+ 3 + "\"SharedDeviceInfo\"".length(),
					parm.length() - 2);
			try {
				JSONObject jsonObject = new JSONObject(body);
				mDeviceInfo.setDevID(jsonObject.getString("devID"));

				mDeviceInfo.setDevName(jsonObject.getString("devName"));
				mDeviceInfo.setCreationDate(jsonObject.getString("creationDate"));
				mDeviceInfo.setType(jsonObject.getInt("Type"));
				mDeviceInfo.setUsr(jsonObject.getString("owner"));
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return mDeviceInfo;
	}

	
	/**
	 * Same contract as pareSharedDeviceInfo for the "LogNode" object: null for "error", otherwise
	 * an AlarmLogInfo that may be only partly filled.
	 */
	public AlarmLogInfo pareAlarmLogInfo(String parm) {
		String body = "";
		SendBroadcast.getInstance();
		AlarmLogInfo mLogInfo = null;
		if ("error".equals(parm)) {
		} else {
			mLogInfo = new AlarmLogInfo();
			
			body = parm.substring(parm.indexOf("\"LogNode\"")
					+ 3 + "\"LogNode\"".length(),
					parm.length() - 2);
			try {
				JSONObject jsonObject = new JSONObject(body);
				mLogInfo.setDid(jsonObject.getInt("Did"));
				mLogInfo.setId(jsonObject.getInt("id"));

				mLogInfo.setTime(jsonObject.getLong("time"));
				mLogInfo.setOperate(jsonObject.getString("operate"));
				mLogInfo.setEi(jsonObject.getInt("Ei"));
				mLogInfo.setDi(jsonObject.getInt("Di"));
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return mLogInfo;
	}

	/**
	 * This parser has no "error" check and never returns null. A JSON error yields the object with
	 * whatever fields were set before the error.
	 */
	public DeviceShareInfo pareDeviceShareLogInfo(String parm) {
		String body = "";
		SendBroadcast.getInstance();
		DeviceShareInfo msShareInfo = new DeviceShareInfo();
		Log(UtilYF.KeyProcess, "DSI" + TAG, " pareAlarmLogInfo " + parm);
		body = parm.substring(parm.indexOf("\"DeviceShareNode\"")
				+ 3 + "\"DeviceShareNode\"".length(),
				parm.length() - 2);
		try {
			JSONObject jsonObject = new JSONObject(body);
			msShareInfo.setDid(jsonObject.getInt("Did"));
			msShareInfo.setId(jsonObject.getInt("id"));

			msShareInfo.setTime(jsonObject.getLong("time"));
			msShareInfo.setUid(jsonObject.getInt("Uid"));
			msShareInfo.setDevID(jsonObject.getString("devID"));
			msShareInfo.setUser(jsonObject.getString("user"));
			msShareInfo.setPermission(jsonObject.getInt("permission"));
		
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return msShareInfo;
	}

}
