/*
 * Parses a device configuration XML string with an XmlPullParser and stores the result through the
 * DeviceSysteam singleton. The public method wraps the string in a byte stream and passes it to
 * the private parser. That parser walks the document once and fills a basic-info object, image
 * settings, and lists of record plans, alarm plans, zones and channels. Only after END_DOCUMENT is
 * reached does it call the delete, then the Add methods, then send a config-update broadcast
 * carrying the device ID. An exception during parsing leaves storage untouched, because the delete
 * and Add calls come after the loop.
 */
package com.taldaza.SDKXML;

import com.syvorix.lib360net.Util.UtilYF;
import com.taldaza.sdkData.MirrorInfo;
import com.taldaza.sdkData.SDKAlarmZones;
import com.taldaza.sdkData.SDKDeviceBasicInfo;
import com.taldaza.sdkData.SdkManager;
import com.taldaza.sdkinterface.DeviceSysteam;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.RecordPlan;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.SendBroadcast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DevCfgInfoPullParer {
	/**
	 * Log tag for every message here; the channel-count messages prefix it with "Asdk".
	 */
	private static String tag = "sdkDevCfg";

	/**
	 * Returns 0 once the whole document is parsed and stored, and -1 if no parser could be made or
	 * the XML or stream fails. A non-numeric value in any attribute read with Integer.valueOf
	 * throws NumberFormatException. That exception is not caught here and reaches the caller. A
	 * null configXml fails before parsing starts.
	 */
	public int ParserDeviceCofigString(String configXml, String devID) {
		int nRet = -1;
		// The string is encoded with the platform default charset, while the parser below decodes
		// the stream as UTF-8.
		ByteArrayInputStream in = new ByteArrayInputStream(configXml.getBytes());
		try {
			// Only parse and I/O exceptions are caught below; in both cases nRet stays -1.
			nRet = ParaseDeviceConfigInputStream(in, devID);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()
					+ "  PullParer is error.");
		} catch (IOException e) {
			e.printStackTrace();
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()
					+ "  PullParer is error.");
		}
		return nRet;
	}

	/**
	 * Everything is gathered into local objects first, so no storage call happens until the whole
	 * document has been read. Returns -1 only when no parser can be created and 0 otherwise; parse
	 * errors propagate as exceptions.
	 */
	private int ParaseDeviceConfigInputStream(InputStream inputStream,
			String devID) throws XmlPullParserException, IOException {
		int nRet = -1;
		XmlPullParser PullTools = null;
		// Each list gets one entry per matching element, in document order.
		List<AlarmPlan> mAlarmPlans = new ArrayList<AlarmPlan>();
		List<SDKAlarmZones> mAlarmZones = new ArrayList<SDKAlarmZones>();
		List<RecordPlan> mRecordPlans = new ArrayList<RecordPlan>();
		List<ChannelInfo> mChannelInfo = new ArrayList<ChannelInfo>();
		// Incremented with every CAM or CHANNEL entry, so it stays equal to mChannelInfo's size.
		int nChannelInfo = 0;
		SDKDeviceBasicInfo mDeviceBasicInfo = new SDKDeviceBasicInfo();
		MirrorInfo mirrorInfo = new MirrorInfo();
		try {
			// A factory failure is only printed and leaves PullTools null, which the check below
			// turns into -1.
			PullTools = XmlPullParserFactory.newInstance().newPullParser();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}
		if (PullTools == null) {
			return nRet;
		}

		if (mDeviceBasicInfo == null) {
			return nRet;
		}

		// With namespace processing on, getName returns the local name, so prefixed tags still
		// match the plain names compared below.
		PullTools.setFeature(
				XmlPullParser.FEATURE_PROCESS_NAMESPACES,
				true);
		PullTools.setInput(inputStream, "UTF-8");
		// Moves off START_DOCUMENT, so the loop begins on the first real event.
		PullTools.next();

		int event = PullTools.getEventType();
		// Only START_TAG does any work; END_TAG, text and other events simply advance with next().
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Names are compared case-sensitively, so "Message" must appear in mixed case
				// while the other tags are upper case.
				if (PullTools.getName().equals("LOCATION")) {
					// Only the first attribute is checked. For example, <LOCATION VALUE="Hall"/>
					// sets the name "Hall", but VALUE in second position is ignored.
					String pname = PullTools.getAttributeName(0);
					if ("VALUE".equals(pname)) {
						mDeviceBasicInfo
								.setDevName(PullTools.getAttributeValue(0));
					}

				} else if (PullTools.getName().equals("PUAID")) {
					// nextText reads the element text and leaves the parser on its end tag; the
					// loop's next() then steps past it.
					mDeviceBasicInfo.setDevID(PullTools.nextText());
				} else if (PullTools.getName().equals("PUATYPE")) {
					mDeviceBasicInfo.setDevType(PullTools.nextText());
				} else if (PullTools.getName().equals("VERSION")) {
					// Attributes are matched by name, so their order does not matter, and unknown
					// ones are skipped.
					int ncount = PullTools.getAttributeCount();
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);

						if ("APP".equals(pname)) // app版本号
						{
							mDeviceBasicInfo.setDevAppVersion(pvalue);
						} else if ("HW".equals(pname)) // ROM版本号
						{
							mDeviceBasicInfo.setDevROMVersion(pvalue);
						}
					}
				} else if (PullTools.getName().equals("IMAGE")) {
					// All IMAGE values are parsed as integers into one MirrorInfo, so a later
					// IMAGE element overwrites earlier values attribute by attribute. B sets
					// saturation and S sets sharpness, as written.
					int ncount = PullTools.getAttributeCount();
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						if ("MIRROR".equals(pname)) {
							mirrorInfo.setMirror(Integer.valueOf(pvalue));
						} else if ("B".equals(pname)) {
							mirrorInfo.setSaturation(Integer.valueOf(pvalue));
						} else if ("C".equals(pname)) {
							mirrorInfo.setContrast(Integer.valueOf(pvalue));
						} else if ("H".equals(pname)) {
							mirrorInfo.setHue(Integer.valueOf(pvalue));
						} else if ("S".equals(pname)) {
							mirrorInfo.setSharpness(Integer.valueOf(pvalue));
						}
					}
				} else if (PullTools.getName().equals("RECPLAN")) {
					int ncount = PullTools.getAttributeCount();
					// A RECPLAN element without attributes creates and adds nothing. One with any
					// attributes adds a plan, even if none of them is START, END or RECYCLE.
					RecordPlan mRecordPlan = null;
					if (ncount > 0) {
						mRecordPlan = new RecordPlan();
					}
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						if ("START".equals(pname)) {
							mRecordPlan.setStartAlarmTime(pvalue);

						} else if ("END".equals(pname)) {
							mRecordPlan.setEndAlarmTime(pvalue);
						} else if ("RECYCLE".equals(pname)) {
							mRecordPlan.setRecycle(Integer.valueOf(pvalue));
						}
					}
					if (null != mRecordPlan) {
						mRecordPlans.add(mRecordPlan);
						// Logs the running count at SeriousError level. For example, the third
						// RECPLAN logs "record plan number   3".
						UtilYF.Log(UtilYF.SeriousError, tag, UtilYF
								.getLineInfo()
								+ " record plan number   "
								+ mRecordPlans.size());
					}
				} else if (PullTools.getName().equals("PLAN")) {
					int ncount = PullTools.getAttributeCount();
					// Same pattern as RECPLAN, with ACTION parsed as an integer into the alarm
					// state.
					AlarmPlan mAlarmPlan = null;
					if (ncount > 0) {
						mAlarmPlan = new AlarmPlan();
					}
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						if ("START".equals(pname)) {
							mAlarmPlan.setStartAlarmTime(pvalue);

						} else if ("END".equals(pname)) {
							mAlarmPlan.setEndAlarmTime(pvalue);
						} else if ("RECYCLE".equals(pname)) {
							mAlarmPlan.setRecycle(Integer.valueOf(pvalue));
						} else if ("ACTION".equals(pname)) {
							mAlarmPlan.setAlarmState(Integer.valueOf(pvalue));
						}
					}
					if (null != mAlarmPlan) {
						mAlarmPlans.add(mAlarmPlan);
						UtilYF.Log(UtilYF.SeriousError, tag, UtilYF
								.getLineInfo()
								+ " alarm plan number   " + mAlarmPlans.size());
					}
				} else if (PullTools.getName().equals("ZONE")) {
					int ncount = PullTools.getAttributeCount();
					SDKAlarmZones mAlarmZon = null;
					if (ncount > 0) {
						// The zone takes the devID passed by the caller, not the PUAID text from
						// the XML.
						mAlarmZon = new SDKAlarmZones();
						mAlarmZon.setDevID(devID);
					}
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						if ("ZID".equals(pname)) {
							mAlarmZon.setZoneID(pvalue);

						} else if ("NAME".equals(pname)) {
							mAlarmZon.setZoneName(pvalue);
						} else if ("ZONEACTION".equals(pname)) {
							mAlarmZon.setZoneAction(pvalue);
						} else if ("DELAY".equals(pname)) {
							// DELAY, ZONETYPE, X and Y must be numeric; ZID, NAME and ZONEACTION
							// are stored as strings.
							mAlarmZon.setZoneDelay(Integer.valueOf(pvalue));
						} else if ("ZONETYPE".equals(pname)) {
							mAlarmZon.setZoneType(Integer.valueOf(pvalue));
						} else if ("X".equals(pname)) {
							mAlarmZon.setSmX(Integer.valueOf(pvalue));
						} else if ("Y".equals(pname)) {
							mAlarmZon.setSmY(Integer.valueOf(pvalue));
						}
					}
					if (null != mAlarmZon) {
						mAlarmZones.add(mAlarmZon);
					}
				} else if (PullTools.getName().equals("CAM")) {
					int ncount = PullTools.getAttributeCount();
					ChannelInfo mChannel = null;
					UtilYF.Log(UtilYF.SeriousError, tag, UtilYF
							.getLineInfo() + "CAM -----------  ");
					if (ncount > 0) {
						mChannel = new ChannelInfo();
						mChannel.setDevID(devID);
						// CAM entries are marked with Nextern 1, and their online flag comes from
						// the ONLINE attribute.
						mChannel.setNextern(1);
					}
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						if ("CH".equals(pname)) {
							mChannel.setChn(Integer.valueOf(pvalue));

						} else if ("EN".equals(pname)) {
							mChannel.setEnable(Integer.valueOf(pvalue));
						} else if ("NAME".equals(pname)) {
							mChannel.setChnnelName(pvalue);
						} else if ("ONLINE".equals(pname)) {
							mChannel.setOnline(Integer.valueOf(pvalue));
						}
					}
					if (null != mChannel) {
						nChannelInfo++;
						mChannelInfo.add(mChannel);
						UtilYF.Log(UtilYF.SeriousError, "Asdk" + tag, UtilYF
								.getLineInfo()
								+ " channel ifno number   "
								+ mChannelInfo.size());
					}
				} else if (PullTools.getName().equals("CHANNEL")) {
					int ncount = PullTools.getAttributeCount();
					ChannelInfo mChannel = null;
					UtilYF.Log(UtilYF.SeriousError, tag, UtilYF
							.getLineInfo() + "CAM -----------  ncount "
							+ ncount);
					if (ncount > 0) {
						mChannel = new ChannelInfo();
						mChannel.setDevID(devID);
						// CHANNEL entries are marked with Nextern 0 and always online 1. OSDTXT
						// fills the enable field and TXT fills the name.
						mChannel.setNextern(0);
						mChannel.setOnline(1);
					}
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						if ("CH".equals(pname)) {
							mChannel.setChn(Integer.valueOf(pvalue));
						} else if ("OSDTXT".equals(pname)) {
							mChannel.setEnable(Integer.valueOf(pvalue));
						} else if ("TXT".equals(pname)) {
							mChannel.setChnnelName(pvalue);
						}
					}
					if (null != mChannel) {
						nChannelInfo++;
						mChannelInfo.add(mChannel);
						UtilYF.Log(UtilYF.SeriousError, "Asdk" + tag, UtilYF
								.getLineInfo()
								+ " channel number   " + mChannelInfo.size());
					}
				} else if (PullTools.getName().equals("LED")) {
					int ncount = PullTools.getAttributeCount();
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);

						if ("AUTO".equals(pname)) // led灯自动模式
						{
							// AUTO is stored as an integer LED state; other LED attributes are
							// ignored.
							mDeviceBasicInfo.setLedState(Integer
									.valueOf(pvalue));
						}
					}
				} else if (PullTools.getName().equals("Message")) {
					int ncount = PullTools.getAttributeCount();
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);

						if ("MAKETIME".equals(pname)) // 升级时间
						{
							// MAKETIME is kept as the raw string.
							mDeviceBasicInfo.setUpdateTicker(pvalue);
						}
					}
				} else if (PullTools.getName().equals("ALARM")) {
					int ncount = PullTools.getAttributeCount();
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						// Every ALARM attribute value is parsed before its name is checked, so an
						// unrecognised attribute with a non-numeric value, such as FOO="x", still
						// throws.
						int mintValue = Integer.valueOf(pvalue);
						if ("EN".equals(pname)) // 是否开启告警
						{
							mDeviceBasicInfo.setAlarmEnable(mintValue);
						} else if ("PRE_REC_TIME".equals(pname)) // 预录时间
						{
							mDeviceBasicInfo.setPreRecTime(mintValue);
						} else if ("REC_TIME".equals(pname)) // 录像时间
						{
							mDeviceBasicInfo.setRecTime(mintValue);
						} else if ("INTERVAL".equals(pname)) // 告警间隔
						{
							mDeviceBasicInfo.setAlarmTerval(mintValue);
						} else if ("ALM_TIME".equals(pname)) // 告警持续时间
						{
							mDeviceBasicInfo.setAlarmContinuedTime(mintValue);
						}
					}
				} else if (PullTools.getName().equals("ETH")) {
					int ncount = PullTools.getAttributeCount();
					for (int i = 0; i < ncount; i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);
						if ("TYPE".equals(pname)) // 网口类型
						{
							// TYPE is parsed as an integer; IP, MASK and MAC are kept as strings.
							mDeviceBasicInfo.setEthType(Integer.valueOf(pvalue));
						} else if ("IP".equals(pname)) // IP地址
						{
							mDeviceBasicInfo.setEthIP(pvalue);
						} else if ("MASK".equals(pname)) // 子网掩码
						{
							mDeviceBasicInfo.setEthMast(pvalue);
						} else if ("MAC".equals(pname)) // MAC地址
						{
							mDeviceBasicInfo.setEthMac(pvalue);
						}
					}
				} else if (PullTools.getName().equals("WIFI")) {
					// getAttributeCount is re-read on each pass; it does not change while the
					// parser stays on this tag.
					for (int i = 0; i < PullTools.getAttributeCount(); i++) {
						String pname = PullTools.getAttributeName(i);
						String pvalue = PullTools.getAttributeValue(i);

						if ("EN".equals(pname)) // 是否开启wifi
						{
							mDeviceBasicInfo.setWfEnable(Integer.valueOf(pvalue));
						} else if ("SSID".equals(pname)) // SSID号
						{
							mDeviceBasicInfo.setWfSSID(pvalue);
						} else if ("PASSW".equals(pname)) // 密码
						{
							mDeviceBasicInfo.setWfPassword(pvalue);
						} else if ("SECURITYTYPE".equals(pname)) // 加密类型
						{
							mDeviceBasicInfo.setWfSecurity(Integer.valueOf(pvalue));
						} else if ("ISHEX".equals(pname)) // 是否16进制
						{
							mDeviceBasicInfo.setWfHex(Integer.valueOf(pvalue));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			event = PullTools.next();
		}

		// Reached only when the loop hit END_DOCUMENT without an exception.
		nRet = 0;
		if (0 == nRet) {

			DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
			// The delete runs before any Add call for this device and is keyed by server,
			// logged-in user and devID.
			mDeviceSysteam.deleteDevInfo(SdkManager.Svr,
					GlobalArea.LoginUser, devID,
					DeviceSysteam.INNER_PASSWORD);
			// Media info is written even without an IMAGE element, using whatever MirrorInfo holds
			// by default.
			mDeviceSysteam.AddDeviceMediaInfo(devID,
					mirrorInfo.getMirror(), mirrorInfo.getHue(),
					mirrorInfo.getSaturation(), mirrorInfo.getSharpness(),
					mirrorInfo.getContrast(), DeviceSysteam.INNER_PASSWORD);
			// Each alarm plan is written under the caller's devID, in document order.
			for (int i = 0; i < mAlarmPlans.size(); i++) {
				mDeviceSysteam.AddAlarmPlan(devID, mAlarmPlans.get(i),
						DeviceSysteam.INNER_PASSWORD);
			}
			// Each zone already carries devID from parsing, so only the zone object is passed.
			for (int i = 0; i < mAlarmZones.size(); i++) {
				mDeviceSysteam.AddSmartDetector(mAlarmZones.get(i),
						DeviceSysteam.INNER_PASSWORD);
			}
			for (int i = 0; i < mRecordPlans.size(); i++) {
				mDeviceSysteam.AddRecPlan(devID, mRecordPlans.get(i),
						DeviceSysteam.INNER_PASSWORD);
			}
			// User and server come from global state at write time, not from the XML.
			mDeviceBasicInfo.setUser(GlobalArea.LoginUser);
			mDeviceBasicInfo.setSvrIP(SdkManager.Svr);
			mDeviceSysteam.AddDeviceBasic(mDeviceBasicInfo,
					DeviceSysteam.INNER_PASSWORD);
			// Channels are written field by field, in the order their CAM or CHANNEL elements
			// appeared.
			for (int i = 0; i < mChannelInfo.size(); i++) {
				if (null != mChannelInfo.get(i)) {
					mDeviceSysteam.AddDevChannelInfo(devID,
							mChannelInfo.get(i).getChn(), mChannelInfo.get(i)
									.getNextern(), mChannelInfo.get(i)
									.getOnline(), mChannelInfo.get(i)
									.getChnnelName(), mChannelInfo.get(i)
									.getEnable(), DeviceSysteam.INNER_PASSWORD);
				}
			}

			// The broadcast is sent only after every write above, with devID as its payload.
			SendBroadcast mBroadcast = SendBroadcast.getInstance();
			mBroadcast.sendBroadcastAPI(BroadcastType.B_CFGUpdate_RESP,
					BroadcastType.I_CFGUpdate,
					devID);
			// Clears three of the local lists after storage; the channel list is not cleared.
			mAlarmZones.clear();
			mAlarmPlans.clear();
			mRecordPlans.clear();
		}
		return nRet;
	}
}
