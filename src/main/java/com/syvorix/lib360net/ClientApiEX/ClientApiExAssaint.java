/*
 * Runs smart-device add, update and delete requests, plus multi-channel PTZ control, for a device
 * looked up in LanDeviceList, each on its own worker thread. Every public method checks its string
 * arguments and returns -1 at once if they fail; otherwise it starts a thread and returns 0. The
 * worker uses GetDevice_SmartInfo to get the device's server, port and type. For smart-device
 * calls that helper also adds the zone action and zone type from SmartDeviceAssistant. The worker
 * then calls JniClientApiExDevice or LibNet360 and reports YES or NO through SendBroadcast under
 * the request's B_..._RESP and I_... types.
 */
package com.syvorix.lib360net.ClientApiEX;

import com.syvorix.lib360net.Data.HHDeviceTools;
import com.syvorix.lib360net.Data.HHEnum;
import com.syvorix.lib360net.Data.LanDeviceList;
import com.syvorix.lib360net.Util.HHDeviceType;
import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.net.LibNet360;
import com.syvorix.lib360net.net.SmartDeviceAssistant;
import com.sellavio.common.BroadcastType;
import com.sellavio.common.GlobalArea;
import com.sellavio.common.SendBroadcast;

import java.util.Map;

public class ClientApiExAssaint {

	/**
	 * Log tag for this class; the smart-device broadcasts use "904" plus this value as their
	 * source, while the PTZ broadcast uses "mulptz".
	 */
	private static final String Tag = "ClientApiExAssaint";
	/**
	 * Shared by all worker threads. Each worker reassigns it from
	 * JniClientApiExDevice.getInstance() right before using it, so no method relies on an earlier
	 * call having set it.
	 */
	private static JniClientApiExDevice mClientApiExDevice = null;

	/**
	 * Returns the device map for devID, or null when the device is unknown. When smartID is given,
	 * it also returns null if the assistant has no zone data for that smart device, so every
	 * caller treats an unsupported smartID the same as a missing device.
	 */
	private static Map GetDevice_SmartInfo(String devID, String smartID) {
		Map devInfo = LanDeviceList.getDeviceInfo(devID);
		if (devInfo == null) {
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
					+ " no find   devID   " + devID);
		} else {
			// A null smartID skips the zone lookup, so the returned map has no zoneAction or
			// zoneType keys; only the PTZ path calls it this way.
			if (null != smartID) {
				SmartDeviceAssistant mAssistant = SmartDeviceAssistant
						.getInstance();
				int zoneAction = mAssistant.GetZoneAction(smartID);
				int zoneType = mAssistant.GetZoneType(smartID);
				// Either lookup returning -1 marks the smartID as unsupported, and the whole
				// result is discarded rather than returned half-filled.
				if (zoneAction != -1 && zoneType != -1) {
					// Stored as decimal strings, e.g. 3 becomes "3", because the map holds
					// strings; the workers parse them back with Integer.valueOf.
					devInfo.put("zoneAction", "" + zoneAction);
					devInfo.put("zoneType", "" + zoneType);
				} else {
					devInfo = null;
					UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
							+ " no find   smartID   " + smartID);
				}
			}
		}
		return devInfo;
	}

	/**
	 * Gives 0 for a null smartID, which leaves zoneAction unchanged when the callers OR it in;
	 * otherwise it returns the assistant's extra action bits for this smart device and flag.
	 */
	private static int GetDevice_AddtionAction(String smartID, int additionFlag) {
		int action = 0;
		if (null != smartID) {

			SmartDeviceAssistant mAssistant = SmartDeviceAssistant
					.getInstance();

			action = mAssistant.GetAddtionAction(smartID, additionFlag);
		}

		return action;

	}

	/**
	 * 给设备添加一个智能设备
	 * 
	 * @param devID
	 *            设备ID
	 * 
	 * @param smartID
	 *            智能设备序列号 （十六进制字符串）
	 * 
	 * @param name
	 *            智能设备名称
	 * 
	 * @param delay
	 *            智能设备延迟
	 * 
	 * @param Extra
	 *            结果返回是回传的字段 接口内部不做解析 需要自行解析
	 * 
	 * @param ptzSet
	 *            预置码
	 * 
	 * @param bindV
	 *            绑定通道
	 * 
	 * @return 0 请求已发出，-1 参数无效。 结果回调消息 I_AddSmartDevice， B_AddSmartDevice_RESP
	 */
	public static int addSmartDevice(final String user, final String password,
			final String devID, final String smartID, final String name,
			final int delay, final String Extra, final int ptzSet,
			final int bindV) {
		int ret = -1;

		// A failed check returns -1 on the caller's thread and sends no broadcast, so callers must
		// handle -1 themselves rather than wait for a response.
		if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", devID, smartID,
				name) == false) {
			UtilYF.Log(UtilYF.SeriousError, "904" + Tag, UtilYF.getLineInfo()
					+ "   devID   " + devID + " samrtID " + smartID + " name  "
					+ name);
			return ret;
		}

		// The lookup and native call run off the caller's thread, so the method returns without
		// waiting for the device.
		new Thread() {
			public void run() {
				mClientApiExDevice = JniClientApiExDevice.getInstance();
				Map devInfo = GetDevice_SmartInfo(devID, smartID);
				if (devInfo == null) {
					UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
							+ " no find   devID   " + devID
							+ "  or  no support smartID " + smartID);
					// The caller already got 0, so this path and the connection check below
					// answer NO.
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_AddSmartDevice_RESP, BroadcastType.I_AddSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}
				String svr = (String) devInfo.get("svr");
				String sport = (String) devInfo.get("port");
				// Port is parsed before the validity check, so the check below only has to reject
				// a parsed value of zero or less.
				int port = Integer.valueOf(sport);

				String _devtype = (String) devInfo.get("devtype");
				// 是否取得 正确的连接方式
				if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", svr,
						_devtype) == false || port <= 0) {
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_AddSmartDevice_RESP, BroadcastType.I_AddSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}

				// devtype decides below whether bindV is translated into the device's
				// external-channel numbering.
				int devtype = Integer.valueOf(_devtype);

				// Copied into a local because bindV is final and may be adjusted below.
				int bindVideoChn = bindV;
				int zoneAction, zoneType;
				// These keys are present because GetDevice_SmartInfo was called with a non-null
				// smartID and did not return null.
				zoneAction = Integer.valueOf((String) devInfo.get("zoneAction"));
				zoneType = Integer.valueOf((String) devInfo.get("zoneType"));
				/** 转换为固定值 **/
				if (HHDeviceType.isSupportExterChn(devtype)) {
					// Only the MIXDVR types have the channel shifted down by 4. Every type that
					// passes isSupportExterChn then gets bit 0x80 set. For example, bindV 5 on
					// such a type gives 1 | 0x80 = 0x81.
					if (devtype != HHDeviceType.HHDeviceType_NVR && devtype != HHDeviceType.HHDeviceType_NVR_G
							&& (devtype == HHDeviceType.HHDeviceType_MIXDVR || devtype == HHDeviceType.HHDeviceType_MIXDVR_G)) {
						bindVideoChn -= 4;
					}
					bindVideoChn |= 0x80;
				}

				UtilYF.Log(UtilYF.SeriousError, "904" + Tag,
						UtilYF.getLineInfo() + "   devID   " + devID
								+ " samrtID " + smartID + " name  " + name
								+ " svr " + svr + " port " + port
								+ " zoneAction  " + zoneAction + " delay "
								+ delay + " zoneType " + zoneType
								+ " bindVideoChn " + bindVideoChn);
				// smartID is parsed as hex, e.g. "1A2B" becomes 6699. A value above
				// Long.MAX_VALUE, or any non-hex character, makes parseLong throw inside the
				// worker.
				long lSmartID = Long.parseLong(smartID, 16);
				// The last two arguments are fixed at 0 here; addSmartDeviceEx passes its live and
				// ch values in those positions instead.
				int ret = mClientApiExDevice.addSmartDevice(svr, port, 1, devID,
						lSmartID, name, zoneAction, delay, zoneType, user,
						ptzSet, bindVideoChn, 0, 0);

				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				String msg;
				// Any non-negative native return counts as success; the return value itself is not
				// included in the message.
				if (ret >= 0) {
					msg = UtilYF.createMsgPercent("YES", devID, smartID, Extra);
				} else {
					msg = UtilYF.createMsgPercent("NO", devID, smartID, Extra);
				}
				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_AddSmartDevice_RESP,
						BroadcastType.I_AddSmartDevice, msg, "904" + Tag);
			}
		}.start();

		// Returns 0 as soon as the worker is started. The real outcome arrives only as a
		// B_AddSmartDevice_RESP broadcast, and it never arrives if the worker throws.
		ret = 0;
		return ret;
	}

	/**
	 * 给设备添加一个智能设备
	 * 
	 * @param devID
	 *            设备ID
	 * 
	 * @param smartID
	 *            智能设备序列号 （十六进制字符串）
	 * 
	 * @param name
	 *            智能设备名称
	 * 
	 * @param delay
	 *            智能设备延迟
	 * 
	 * @param Extra
	 *            结果返回是回传的字段 接口内部不做解析 需要自行解析
	 * 
	 * @param ptzSet
	 *            预置码
	 * 
	 * @param bindV
	 *            绑定通道
	 * 
	 * @param addition
	 *            附加动作标志
	 * 
	 * @param enableLink
	 *            是否支持第三方设备报警联动
	 * 
	 * @param live
	 *            传给设备的 live 参数
	 * 
	 * @param ch
	 *            传给设备的 ch 参数
	 * 
	 * @return 0 请求已发出，-1 参数无效。 结果回调消息 I_AddSmartDevice， B_AddSmartDevice_RESP
	 */
	public static int addSmartDeviceEx(final String user,
			final String password, final String devID, final String smartID,
			final String name, final int delay, final String Extra,
			final int ptzSet, final int bindV, final int addition,
			final boolean enableLink, final int live, final int ch) {
		// Same flow as addSmartDevice, but adds addition, enableLink, live and ch, which change
		// the zone action bits and the last two native arguments.
		int ret = -1;

		if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", devID, smartID,
				name) == false) {
			// Failed validation returns -1 synchronously, with no broadcast.
			UtilYF.Log(UtilYF.SeriousError, "gdk904" + Tag, UtilYF.getLineInfo()
					+ "   devID   " + devID + " samrtID " + smartID + " name  "
					+ name);
			return ret;
		}

		new Thread() {
			public void run() {
				mClientApiExDevice = JniClientApiExDevice.getInstance();
				Map devInfo = GetDevice_SmartInfo(devID, smartID);
				if (devInfo == null) {
					UtilYF.Log(UtilYF.SeriousError, "gdk" + Tag,
							UtilYF.getLineInfo() + " no find   devID   "
									+ devID + "  or  no support smartID "
									+ smartID);
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_AddSmartDevice_RESP, BroadcastType.I_AddSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}
				String svr = (String) devInfo.get("svr");
				String sport = (String) devInfo.get("port");
				int port = Integer.valueOf(sport);

				String _devtype = (String) devInfo.get("devtype");
				// 是否取得 正确的连接方式
				if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", svr,
						_devtype) == false || port <= 0) {
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_AddSmartDevice_RESP, BroadcastType.I_AddSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}

				// As in addSmartDevice, devtype only selects the bindV channel conversion below.
				int devtype = Integer.valueOf(_devtype);

				int bindVideoChn = bindV;
				int zoneAction, zoneType;
				zoneAction = Integer.valueOf((String) devInfo.get("zoneAction"));
				zoneType = Integer.valueOf((String) devInfo.get("zoneType"));
				/** 转换为固定值 **/
				if (HHDeviceType.isSupportExterChn(devtype)) {
					// Same channel conversion as in addSmartDevice. The MIXDVR types are
					// shifted down by 4 before bit 0x80 is set.
					if (devtype != HHDeviceType.HHDeviceType_NVR && devtype != HHDeviceType.HHDeviceType_NVR_G
							&& (devtype == HHDeviceType.HHDeviceType_MIXDVR || devtype == HHDeviceType.HHDeviceType_MIXDVR_G)) {
						bindVideoChn -= 4;
					}
					bindVideoChn |= 0x80;
				}

				UtilYF.Log(UtilYF.SeriousError, "904" + Tag,
						UtilYF.getLineInfo() + "   devID   " + devID
								+ " samrtID " + smartID + " name  " + name
								+ " svr " + svr + " port " + port
								+ " zoneAction  " + zoneAction + " delay "
								+ delay + " zoneType " + zoneType
								+ " bindVideoChn " + bindVideoChn);
				// Hex parse of smartID, as in addSmartDevice; it throws inside the worker on
				// non-hex input.
				long lSmartID = Long.parseLong(smartID, 16);

				// addition is passed to the assistant together with smartID, so the resulting bits
				// depend on the smart device as well as the flag.
				int additionAction = GetDevice_AddtionAction(smartID, addition);

				// The addition bits are merged before the link bit is applied, so enableLink
				// always decides bit 0x40. For example, zoneAction 0x05 with additionAction 0x40
				// and enableLink false gives 0x45 and then 0x05.
				zoneAction |= additionAction;

				UtilYF.Log(UtilYF.SeriousError, "gdk" + Tag,
						UtilYF.getLineInfo() + " addition " + addition
								+ " zoneAction " + zoneAction
								+ " additionAction " + additionAction);
				// 设置或清除联动标志位
				if (enableLink) {
					zoneAction |= 0x40;
				} else {
					zoneAction &= (~0x40);
				}

				UtilYF.Log(UtilYF.SeriousError, "gdk" + Tag,
						UtilYF.getLineInfo() + " addition " + addition
								+ " zoneAction " + zoneAction
								+ " additionAction " + additionAction);
				// Same native call as addSmartDevice, except that live and ch are forwarded
				// instead of 0, 0.
				int ret = mClientApiExDevice.addSmartDevice(svr, port, 1, devID,
						lSmartID, name, zoneAction, delay, zoneType, user,
						ptzSet, bindVideoChn, live, ch);

				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				String msg;
				// A non-negative return is reported as YES; anything else, including an error
				// inside the native layer that still returns, is reported as NO.
				if (ret >= 0) {
					msg = UtilYF.createMsgPercent("YES", devID, smartID, Extra);
				} else {
					msg = UtilYF.createMsgPercent("NO", devID, smartID, Extra);
				}
				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_AddSmartDevice_RESP,
						BroadcastType.I_AddSmartDevice, msg, "904" + Tag);
			}
		}.start();

		ret = 0;
		return ret;
	}

	/**
	 * 更新设备的智能设备状态
	 * 
	 * @param devID
	 *            设备ID
	 * 
	 * @param smartID
	 *            智能设备序列号 （十六进制字符串）
	 * 
	 * @param name
	 *            智能设备名称
	 * 
	 * @param delay
	 *            智能设备延迟
	 * 
	 * @param enableSmart
	 *            智能设备是否可用
	 * 
	 * @param Extra
	 *            结果返回是回传的字段 接口内部不做解析 需要自行解析
	 * 
	 * @param ptzSet
	 *            预置码
	 * 
	 * @param bindV
	 *            绑定通道
	 * 
	 * @return 0 请求已发出，-1 参数无效。 结果回调消息 I_UpdateSmartDevice，
	 *         B_UpdateSmartDevice_RESP
	 */
	public static int UpdateSmartDevice(final String user,
			final String password, final String devID, final String smartID,
			final String name, final int delay, final boolean enableSmart,
			final String Extra, final int ptzSet, final int bindV) {
		// Failed validation returns -1 synchronously, with no broadcast.
		int ret = -1;

		if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", devID, smartID,
				name) == false) {
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
					+ "   devID   " + devID + " samrtID " + smartID + " name  "
					+ name);
			return ret;
		}

		new Thread() {
			public void run() {
				mClientApiExDevice = JniClientApiExDevice.getInstance();
				Map devInfo = GetDevice_SmartInfo(devID, smartID);
				if (devInfo == null) {
					UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
							+ " no find   devID   " + devID);
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_UpdateSmartDevice_RESP, BroadcastType.I_UpdateSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}
				// Unlike the add paths, update does not read or check devtype, so no device-type
				// channel conversion happens.
				String svr = (String) devInfo.get("svr");
				String sport = (String) devInfo.get("port");
				int port = Integer.valueOf(sport);
				// Needed only for GetZoneAble, which turns the stored zone action into the value
				// sent to the device according to enableSmart.
				SmartDeviceAssistant mAssistant = SmartDeviceAssistant
						.getInstance();
				// 是否取得 正确的连接方式
				if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", svr) == false
						|| port <= 0) {
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_UpdateSmartDevice_RESP, BroadcastType.I_UpdateSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}
				// Starts from the zone action that GetDevice_SmartInfo stored for this smartID.
				int zoneAction = Integer.valueOf((String) devInfo
						.get("zoneAction"));

				// 判断是否使能
				zoneAction = mAssistant.GetZoneAble(zoneAction, enableSmart);

				int zoneType = Integer.valueOf((String) devInfo.get("zoneType"));

				UtilYF.Log(UtilYF.SeriousError, "904" + Tag,
						UtilYF.getLineInfo() + "   devID   " + devID
								+ " samrtID " + smartID + " name  " + name
								+ " svr " + svr + " port " + port
								+ " zoneAction  " + zoneAction + " delay "
								+ delay + " zoneType " + zoneType);

				// Hex parse of smartID, as in the add paths.
				long lSmartID = Long.parseLong(smartID, 16);
				// bindV goes to the device as given, without the 0x80 marking used when adding;
				// live and ch are fixed at 0.
				int ret = mClientApiExDevice.updateSmartDevice(svr, port, 1,
						devID, lSmartID, name, zoneAction, delay, zoneType,
						user, ptzSet, bindV, 0, 0);

				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				String msg;
				if (ret >= 0) {
					msg = UtilYF.createMsgPercent("YES", devID, smartID, Extra);
				} else {
					msg = UtilYF.createMsgPercent("NO", devID, smartID, Extra);
				}
				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_UpdateSmartDevice_RESP,
						BroadcastType.I_UpdateSmartDevice, msg, "904" + Tag);
			}
		}.start();

		ret = 0;
		return ret;
	}

	/**
	 * 更新设备的智能设备状态 针对于扩展接口
	 * 
	 * @param devID
	 *            设备ID
	 * 
	 * @param smartID
	 *            智能设备序列号 （十六进制字符串）
	 * 
	 * @param name
	 *            智能设备名称
	 * 
	 * @param delay
	 *            智能设备延迟
	 * 
	 * @param enableSmart
	 *            智能设备是否可用
	 * 
	 * @param Extra
	 *            结果返回是回传的字段 接口内部不做解析 需要自行解析
	 * 
	 * @param ptzSet
	 *            预置码
	 * 
	 * @param bindV
	 *            绑定通道
	 * 
	 * @param live
	 *            传给设备的 live 参数
	 * 
	 * @param ch
	 *            传给设备的 ch 参数
	 * 
	 * @param enableLink
	 *            是否支持第三方设备报警联动
	 * 
	 * @param addition
	 *            附加动作标志
	 * 
	 * @return 0 请求已发出，-1 参数无效。 结果回调消息 I_UpdateSmartDevice，
	 *         B_UpdateSmartDevice_RESP
	 */
	public static int UpdateSmartDeviceEx(final String user,
			final String password, final String devID, final String smartID,
			final String name, final int delay, final boolean enableSmart,
			final String Extra, final int ptzSet, final int bindV,
			final int live, final int ch, final boolean enableLink,
			final int addition) {
		// Failed validation returns -1 synchronously, with no broadcast.
		int ret = -1;

		if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", devID, smartID,
				name) == false) {
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
					+ "   devID   " + devID + " samrtID " + smartID + " name  "
					+ name);
			return ret;
		}

		new Thread() {
			public void run() {
				mClientApiExDevice = JniClientApiExDevice.getInstance();
				Map devInfo = GetDevice_SmartInfo(devID, smartID);
				if (devInfo == null) {
					UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
							+ " no find   devID   " + devID);
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_UpdateSmartDevice_RESP, BroadcastType.I_UpdateSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}
				String svr = (String) devInfo.get("svr");
				String sport = (String) devInfo.get("port");
				int port = Integer.valueOf(sport);
				// Used for GetZoneAble below, as in UpdateSmartDevice.
				SmartDeviceAssistant mAssistant = SmartDeviceAssistant
						.getInstance();
				// 是否取得 正确的连接方式
				if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", svr) == false
						|| port <= 0) {
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_UpdateSmartDevice_RESP, BroadcastType.I_UpdateSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}
				// Starts from the assistant's zone action for this smartID, then has the enable
				// state, link bit and addition bits applied in that order.
				int zoneAction = Integer.valueOf((String) devInfo
						.get("zoneAction"));

				// 判断是否使能
				zoneAction = mAssistant.GetZoneAble(zoneAction, enableSmart);

				// The link bit is applied before the addition bits here, the reverse of
				// addSmartDeviceEx. An additionAction containing 0x40 therefore sets the bit even
				// when enableLink is false: 0x05 becomes 0x05, then 0x45.
				if (enableLink) {
					zoneAction |= 0x40;
				} else {

					zoneAction &= (~0x40);
				}

				// Returns 0 only for a null smartID, which validation has already excluded, so the
				// assistant is always consulted here.
				int additionAction = GetDevice_AddtionAction(smartID, addition);

				zoneAction |= additionAction;

				int zoneType = Integer.valueOf((String) devInfo.get("zoneType"));

				UtilYF.Log(UtilYF.SeriousError, "904" + Tag,
						UtilYF.getLineInfo() + "   devID   " + devID
								+ " samrtID " + smartID + " name  " + name
								+ " svr " + svr + " port " + port
								+ " zoneAction  " + zoneAction + " delay "
								+ delay + " zoneType " + zoneType);

				// Hex parse of smartID, as in the other workers.
				long lSmartID = Long.parseLong(smartID, 16);
				// Same argument order as UpdateSmartDevice, but with live and ch forwarded; bindV
				// still goes to the device as given.
				int ret = mClientApiExDevice.updateSmartDevice(svr, port, 1,
						devID, lSmartID, name, zoneAction, delay, zoneType,
						user, ptzSet, bindV, live, ch);

				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				String msg;
				if (ret >= 0) {
					msg = UtilYF.createMsgPercent("YES", devID, smartID, Extra);
				} else {
					msg = UtilYF.createMsgPercent("NO", devID, smartID, Extra);
				}
				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_UpdateSmartDevice_RESP,
						BroadcastType.I_UpdateSmartDevice, msg, "904" + Tag);
			}
		}.start();

		ret = 0;
		return ret;
	}

	/**
	 * 删除智能设备
	 * 
	 * @param devID
	 *            设备ID
	 * 
	 * @param smartID
	 *            智能设备序列号 （十六进制字符串）
	 * 
	 * @param Extra
	 *            结果返回时回传的字段 接口内部不做解析 需要自行解析
	 * 
	 * @return 0 请求已发出，-1 参数无效。 结果回调消息 I_DelSmartDevice，
	 *         B_DelSmartDevice_RESP
	 */
	public static int Delete(final String user, final String password,
			final String devID, final String smartID, final String Extra) {
		int ret = -1;

		// Only devID and smartID are required, since a delete needs no name.
		if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", devID, smartID) == false) {
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
					+ "   devID   " + devID + " samrtID " + smartID);
			return ret;
		}

		new Thread() {
			public void run() {
				mClientApiExDevice = JniClientApiExDevice.getInstance();
				// A non-null smartID means deletion also needs the assistant to know the smart
				// device; an unknown smartID is reported as NO before the device is contacted.
				Map devInfo = GetDevice_SmartInfo(devID, smartID);
				if (devInfo == null) {
					UtilYF.Log(UtilYF.SeriousError, "904" + Tag,
							UtilYF.getLineInfo() + " no find   devID   " + devID);
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_DelSmartDevice_RESP, BroadcastType.I_DelSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}

				// Only svr and port are needed for the delete; devtype is neither read nor
				// checked.
				String svr = (String) devInfo.get("svr");
				String sport = (String) devInfo.get("port");
				int port = Integer.valueOf(sport);
				SmartDeviceAssistant.getInstance();

				// 是否取得 正确的连接方式
				if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", svr) == false
						|| port <= 0) {
					SendBroadcast.getInstance().sendBroadcastAPIEx(BroadcastType.B_DelSmartDevice_RESP, BroadcastType.I_DelSmartDevice,
							UtilYF.createMsgPercent("NO", devID, smartID, Extra), "904" + Tag);
					return;
				}

				// The zone values are parsed only for the log line below; delSmartDevice does not
				// receive them.
				int zoneAction = Integer.valueOf((String) devInfo
						.get("zoneAction"));
				int zoneType = Integer.valueOf((String) devInfo.get("zoneType"));

				UtilYF.Log(UtilYF.SeriousError, "904" + Tag,
						UtilYF.getLineInfo() + "   devID   " + devID
								+ " samrtID " + smartID + " name  " + " svr "
								+ svr + " port " + port + " zoneAction  "
								+ zoneAction + " zoneType " + zoneType);

				// Hex parse of smartID, as in the other workers.
				long lSmartID = Long.parseLong(smartID, 16);
				// A delete sends only the address, device, smart ID and user, with none of the
				// zone, delay or channel data.
				int ret = mClientApiExDevice.delSmartDevice(svr, port, devID,
						lSmartID, user);

				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				String msg;
				if (ret >= 0) {
					msg = UtilYF.createMsgPercent("YES", devID, smartID, Extra);
				} else {
					msg = UtilYF.createMsgPercent("NO", devID, smartID, Extra);
				}
				mBroadcast.sendBroadcastAPIEx(
						BroadcastType.B_DelSmartDevice_RESP,
						BroadcastType.I_DelSmartDevice, msg, "904" + Tag);
			}
		}.start();

		ret = 0;
		return ret;
	}

	/**
	 * 私有云PTZ控制接口
	 * 
	 * @param devID
	 *            设备ID
	 * 
	 * @param nchn
	 *            通道
	 * 
	 * @param direction
	 *            方向封装
	 * 
	 * @param duration
	 *            持续时间 0.1秒单位
	 * 
	 * @param Extra
	 *            结果返回是回传的字段 接口内部不做解析 需要自行解析
	 * 
	 * @return 0 请求已发出，-1 参数无效。 结果回调 B_PTZControl_RESP, I_PTZControl ;
	 *         数据由 Extra、结果（YES/NO）和返回码组成
	 */
	public static int MULV3PTZControl(final String user,
			final String password, final String devID, final int nchn,
			final HHEnum.PTZMULV3DIR direction, final int duration,
			final String Extra) {
		int ret = -1;

		// Besides devID, user and password must be non-empty, and a duration of zero or less is
		// rejected synchronously with -1.
		if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", devID, user,
				password) == false || duration <= 0) {
			UtilYF.Log(UtilYF.SeriousError, "PTZsdk" + Tag, UtilYF
					.getLineInfo()
					+ "   devID   " + devID + " samrtID " + user + " password "
					+ "***");
			return ret;
		}

		new Thread() {
			public void run() {

				// Scales duration by 100 before the native call, e.g. 5 becomes 500. Values above
				// 21,474,836 overflow the int product.
				int _duration = duration * 100;// .1秒单位

				HHDeviceTools.YFMulChnInfo chnInfo;
				// Starts at -1 so that each branch below that logs and skips the native call is
				// reported as NO.
				int ret = -1;
				// Passing null skips the zone lookup, so any device known to LanDeviceList
				// resolves even without smart-device data.
				Map devInfo = GetDevice_SmartInfo(devID, null);
				// The phone identifier goes to LibNet360 along with the user credentials.
				String phoneID = GlobalArea.getPhoneID();

				if (devInfo == null) {
					UtilYF.Log(UtilYF.SeriousError, "PTZsdk" + "mulptz" + Tag,
							UtilYF.getLineInfo() + " no find   devID   " + devID);
				} else {
					String svr = (String) devInfo.get("svr");
					String sport = (String) devInfo.get("port");
					// Unlike the smart-device workers, this path does not reject a port of zero or
					// less before calling LibNet360.
					int port = Integer.valueOf(sport);

					String _devtype = (String) devInfo.get("devtype");

					// 是否取得 正确的连接方式
					if (UtilYF.StringValidity(Tag, "ClientApiExAssaint", svr,
							_devtype) == false) {
						UtilYF.Log(UtilYF.SeriousError, "mulptz" + Tag,
								UtilYF.getLineInfo() + " error   " + svr
										+ " _devtype " + _devtype);
					} else {
						int devtype = Integer.valueOf(_devtype);
						// Devices whose product channel count is 1 are logged and skipped, so ret
						// stays -1.
						if (1 == HHDeviceType.getProductChanel(devtype)) {
							UtilYF.Log(UtilYF.SeriousError, "mulptz" + Tag,
									UtilYF.getLineInfo()
											+ "MULV3PTZControl: no support  _devtype "
											+ _devtype
											+ " please look up founction.  ");
						} else {
							// Maps nchn to the device's channel for this devtype; a null result
							// leaves ret at -1 and no call is made.
							chnInfo = HHDeviceTools.GetISExternChnInfo(nchn, devtype);
							if (null != chnInfo) {
								LibNet360 mLibNet360 = LibNet360.getInstance();
								// Sends the converted direction, the mapped channel, the scaled
								// duration and the channel's local flag to LibNet360; its return
								// value becomes the reported code.
								ret = mLibNet360.MULV3PTZControl(svr, port,
										"127.0.0.1", 80, 1,
										user, password, phoneID,
										HHEnum.JavaMulPtzToCPtz(direction), chnInfo.chn,
										_duration, devID, devtype, chnInfo.local);
							}
						}
					}
				}

				// As in the smart device calls, every path through this worker broadcasts a
				// result. Failures always carry return code -1, whatever ret held.
				String msg = "NO";
				String retCode = "";
				if (ret >= 0) {
					msg = "YES";
					retCode += ret;
				} else {
					retCode += -1;
				}
				// Arguments are in a different order from the smart-device messages: Extra comes
				// first, then YES/NO, then the code. For example, ret 0 gives Extra, "YES", "0"
				// and a failure gives Extra, "NO", "-1".
				msg = UtilYF.createMsgPercent(Extra, msg, retCode);
				SendBroadcast mBroadcast = SendBroadcast.getInstance();
				mBroadcast.sendBroadcastAPIEx(BroadcastType.B_PTZControl_RESP,
						BroadcastType.I_PTZControl, msg, "mulptz");
			}
		}.start();

		// 0 means only that the worker was started; the PTZ outcome arrives later as
		// B_PTZControl_RESP.
		ret = 0;
		return ret;
	}

}
