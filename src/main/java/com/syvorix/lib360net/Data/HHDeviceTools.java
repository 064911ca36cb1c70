/*
 * Maps a displayed channel number and a device type to a local flag and a channel number. NVR and
 * DVR types keep the channel number as given. Mixed DVR types split channels at 4.
 */
package com.syvorix.lib360net.Data;

import com.syvorix.lib360net.Util.HHDeviceType;

public class HHDeviceTools {
	private String tag = "HHDeviceTools";

	/**
	 * @param chn
	 *            当前点击的显示通道名称
	 * @param devType
	 *            设备类型，详情请参照类 CNATDeviceType
	 * @return 始终返回 -1
	 */
	public static int GerateJNIChnInfo(int chn, int devType) {
		return -1;
	}

	/**
	 * @param chn
	 *            点击的显示通道
	 * @param devType
	 *            设备类型，详情请参照类 CNATDeviceType
	 * @return 通道所属（本地/外部）及通道号，未知设备类型返回 null
	 */
	public static HHDeviceTools.YFMulChnInfo GetISExternChnInfo(int chn, int devType) {

		HHDeviceTools.YFMulChnInfo info = null;

		if (devType == HHDeviceType.HHDeviceType_NVR
				|| devType == HHDeviceType.HHDeviceType_NVR_G)
		{
			info = new HHDeviceTools.YFMulChnInfo(0, chn);
		} else if (devType == HHDeviceType.HHDeviceType_DVR
				|| devType == HHDeviceType.HHDeviceType_DVR_G) {
			info = new HHDeviceTools.YFMulChnInfo(1, chn);
		} else if (devType == HHDeviceType.HHDeviceType_MIXDVR
				|| devType == HHDeviceType.HHDeviceType_MIXDVR_G) {
			// 前 4 路为本地通道，其余为外部通道
			if (chn > 4) {
				chn = chn - 4;
				info = new HHDeviceTools.YFMulChnInfo(0, chn);
			} else {
				info = new HHDeviceTools.YFMulChnInfo(1, chn);
			}
		}
		return info;
	}

	/**
	 * Mutable pair holding the local flag and the channel number, both set by the constructor.
	 */
	public static class YFMulChnInfo {
		public YFMulChnInfo(int local, int chn) {
			super();
			this.local = local;
			this.chn = chn;
		}

		public int local;
		public int chn;
	}
}
