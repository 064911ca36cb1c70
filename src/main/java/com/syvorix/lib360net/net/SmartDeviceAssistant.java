/*
 * Classifies smart devices from an 8-character ID by its first two characters, giving a zone type
 * code and a bit mask of zone actions. The lazily created singleton holds no state: each method
 * works only from its arguments and the constant tables. GetZoneAble then sets or clears the
 * enable bit of such a mask, and GetAddtionAction supplies extra bits 3 and 4 for the single and
 * double light prefixes.
 */
package com.syvorix.lib360net.net;

import com.syvorix.lib360net.Util.UtilYF;

public class SmartDeviceAssistant {
	private static String Tag ="SmartDeviceAssistantSDK";
	private static SmartDeviceAssistant mAssistant =null;
	public static SmartDeviceAssistant getInstance(){
		if(null == mAssistant){
			mAssistant = new SmartDeviceAssistant();
		}
		
		return mAssistant;
	}
	//===========SamrtID======================>
	private static final String SwtichDetect = "11";
	/**
	 * Two-character class prefixes compared with the first two characters of a device ID; one
	 * prefix can map to unrelated results in each lookup method.
	 */
	private static final String GasDetect = "A0";
	private static final String CODetect = "A1"; 
	private static final String FormaldehydeDetect = "16"; 
	private static final String SmartSocket = "15"; 
	private static final String MusicDetect = "10"; 
	private static final String SoundLight = "29"; 
	private static final String Input = "FF0000"; 
	private static final String ShakeDetect ="70"; 
	private static final String doorDetect = "41"; 
	private static final String InfraredRemote = "18"; 
	private static final String WelcomeDevice = "20"; 
	private static final String WindwosControl = "12"; 
	private static final String WindowDetect = "90"; 
	private static final String IRWindwosDetect = "80"; 
	private static final String Remote = "23"; 
	private static final String MobileRemote = "FF0001"; 
	private static final String EmerageButton = "30"; 
	private static final String MagneticLock = "24"; 
	private static final String LightControl = "13"; 
	private static final String LightControlSingle = "19"; 
	private static final String LightControlDouble = "21"; 
	private static final String CurtainController = "22"; 
	private static final String CurtainLifter = "26"; 
	private static final String ElectricDevice = "25"; 
	private static final String SmartLockWirlessModule = "17"; 
	private static final String SmartLock2 = "27"; 
	private static final String GuardDetect = "14"; 
	private static final String Infrared_curtain = "81"; 
	private static final String Burglar_mesh_alarm = "91"; 
	private static final String SmokeDetect = "50";
	
	/**
	 * getZoneType
	 * @param SamrtID
	 * @return
	 */
	public int GetZoneType(String samrtID) {
		int ret = -1;
		// A null or invalid ID, or any length other than 8, is logged and yields -1; after this
		// check substring(0, 2) cannot go out of range.
		if(!UtilYF.StringValidity(Tag, Tag, samrtID) || 8 != samrtID.length()) {
			UtilYF.Log(UtilYF.SeriousError,Tag,UtilYF.getLineInfo()+" samrtID  IS NULL.. samrtID "+samrtID);
			return ret;			
		}
		
		String dhId = samrtID.substring(0, 2);
		// Result codes by prefix are 3 for remote and emergency button, 4 for smoke, 2 for window
		// and burglar mesh, 5 for CO, formaldehyde and gas, and 0 for every other listed prefix.
		// For example, "50123456" gives prefix "50" and so returns 4.
		if(dhId.equals(Remote))
			ret = 3;
		else if(dhId.equals(EmerageButton))
			ret = 3;
		else if(dhId.equals(doorDetect))
			ret = 0;
		else if(dhId.equals(ShakeDetect))
			ret = 0;
		else if(dhId.equals(SmokeDetect))
			ret = 4;		
		else if(dhId.equals(WindowDetect))
			ret = 2;
		else if(dhId.equals(IRWindwosDetect))
			ret = 0;
		else if(dhId.equals(MusicDetect) || dhId.equals(SoundLight)){
			ret = 0;
		}
		else if(dhId.equals(SwtichDetect))
			ret = 0;
		else if(dhId.equals(WindwosControl))
			ret = 0;
		else if(dhId.equals(GuardDetect))
			ret = 0;
		else if(dhId.equals(LightControl))
			ret = 0;		
		else if(dhId.equals(CODetect))
			ret = 5;
		else if(dhId.equals(SmartSocket))
			ret = 0;		
		else if(dhId.equals(FormaldehydeDetect))
			ret = 5;
		else if(dhId.equals(SmartLockWirlessModule) || dhId.equals(SmartLock2))
			ret = 0;
		else if(WelcomeDevice.equals(dhId)){
			ret = 0;
		}
		else if(Infrared_curtain.equals(dhId)){
			ret = 0;
		}
		else if(Burglar_mesh_alarm.equals(dhId)){
			ret = 2;
		}
		else if(GasDetect.equals(dhId)){
			ret = 5;
		}else if(LightControlDouble.equals(dhId) || LightControlSingle.equals(dhId)){
			ret = 0;
		}else if(CurtainController.equals(dhId)){
			ret = 0;
		}else if(MagneticLock.equals(dhId)){
			ret = 0;
		}else if(CurtainLifter.equals(dhId)){
			ret = 0;
		}else{
			// Unknown prefixes also yield 0, so a result of 0 does not tell a known device from an
			// unknown one.
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * GetZoneType for C
	 * @param SamrtID
	 * @return
	 */
	public int GetZoneType(int samrtID) {
		// Integer IDs are not classified; this overload returns -1 for every input.
		return -1;
	}
	/**
	 * 获取专区的action
	 * @param SamrtID
	 * @return
	 */
	public int GetZoneAction(String samrtID) {
		// Worked values: ACTION_24H = 0x8000|0x2000|0x400|0x4|0x2 = 0xA406 and ACTION_DEFAULT =
		// 0xA006, which differ only in the 24-hour bit. The smart-lock branch uses 0x2406, which
		// is ACTION_24H without the enable bit, and prefixes with no branch get ACTION_DEFAULT.
		final int ACTION_24H = EN_ZONE | FIX_TYPE | EN_24H | EN_VIDEO | EN_PIC;
		final int ACTION_DEFAULT = EN_ZONE | FIX_TYPE | EN_VIDEO | EN_PIC;
		
		int ret = -1;
		// Validation matches GetZoneType. The -1 it returns has every bit set, so callers must
		// test for it before treating the result as a mask.
		if(!UtilYF.StringValidity(Tag, Tag, samrtID) || 8 != samrtID.length()) {
			UtilYF.Log(UtilYF.SeriousError,Tag,UtilYF.getLineInfo()+" samrtID  IS NULL.. samrtID "+samrtID);
			return ret;			
		}
		
		String dhId = samrtID.substring(0, 2);
		if(dhId.equals(Remote))
			ret = ACTION_24H;
		else if(dhId.equals(EmerageButton))
			ret = ACTION_24H;
		else if(dhId.equals(doorDetect))
			ret = ACTION_DEFAULT;
		else if(dhId.equals(ShakeDetect))
			ret = ACTION_DEFAULT;
		else if(dhId.equals(SmokeDetect))
			ret = ACTION_24H;		
		else if(dhId.equals(WindowDetect))
			ret = ACTION_24H;
		else if(dhId.equals(IRWindwosDetect))
			ret = ACTION_DEFAULT;
		else if(dhId.equals(MusicDetect)|| dhId.equals(SoundLight)){
			ret = ACTION_24H;
		}
		else if(dhId.equals(SwtichDetect))
			ret = ACTION_24H;
		else if(dhId.equals(WindwosControl))
			ret = ACTION_24H;
		else if(dhId.equals(GuardDetect))
			ret = ACTION_24H;
		else if(dhId.equals(LightControl))
			ret = ACTION_24H;		
		else if(dhId.equals(CODetect))
			ret = ACTION_24H;
		else if(dhId.equals(SmartSocket))
			ret = ACTION_24H;		
		else if(dhId.equals(FormaldehydeDetect))
			ret = ACTION_24H;
		else if(dhId.equals(SmartLockWirlessModule) || dhId.equals(SmartLock2))
			ret = FIX_TYPE | EN_24H | EN_VIDEO | EN_PIC;
		else if(WelcomeDevice.equals(dhId)){
			ret = ACTION_DEFAULT;
		}
		else if(Infrared_curtain.equals(dhId)){
			ret = ACTION_DEFAULT;
		}
		else if(Burglar_mesh_alarm.equals(dhId)){
			ret = ACTION_24H;
		}
		else if(GasDetect.equals(dhId)){
			ret = ACTION_24H;
		}else if(LightControlDouble.equals(dhId) || LightControlSingle.equals(dhId)){
			ret = ACTION_24H;
		}else if(CurtainController.equals(dhId)){
			ret = ACTION_24H;
		}else if(MagneticLock.equals(dhId)){
			ret = ACTION_24H;
		}else if(CurtainLifter.equals(dhId)){
			ret = ACTION_24H;
		}else{
			ret = ACTION_DEFAULT;
		}
		
		return ret;
	}
	
	/**
	 * Sets or clears only bit 15 (EN_ZONE) and passes every other bit through. For example, 0x2406
	 * with able true gives 0xA406, and 0xA006 with able false gives 0x2006.
	 */
	public int GetZoneAble(int action, boolean able){
		
		if(able) {
			action |= EN_ZONE;
		} else{
			action &= ~EN_ZONE;
		}
		
		return action;
	}
	
	
	
	
	/**
	 * Bit layout of action masks: bits 0–2 are text, picture and video; bit 7 disables the alarm
	 * sound; bits 8–12 are RF light, light, 24-hour, exit delay and PTZ; bits 13–15 are fixed
	 * arming, no-delete and enable. No constant here uses bits 3 and 4, which
	 * GetLightControlAction fills.
	 */
	private static final int EN_TEXT = 0x1; 			/**< 短信开关          bit0***/
	private static final int EN_PIC = 0x2; 			/**< 拍照开关             bit1***/
	private static final int EN_VIDEO = 0x4; 		/**< 录像开关            bit2***/
	private static final int EN_RFLD = 0x100; 		/**< RF灯              bit8***/
	private static final int EN_LD = 0x200; 			/**< 灯****/
	private static final int EN_24H = 0x400; 			/**< 24小时*******/
	private static final int EN_OUT = 0x800; 			/**< 出门延时****/
	private static final int EN_PTZSET = 0x1000; 		/**< PTZ设置****/
	private static final int EN_DIS_ALMSND = 0x80;	/**< 禁止报警声音  bit7是1禁止,0可用****/
	private static final int EN_ZONE = 0x8000; 	/**< 使能****/
	private static final int DIS_DEL = 0x4000; 	/**< 不可删除****/
	private static final int FIX_TYPE = 0x2000; 	/**< 固定布防****/
	/**
	 * 获取灯控产品的的开关状态
	 * @param smartID
	 * @param zone 零散添加灯控时的灯的位置(index)：开关1：0； 开关2：1；双键全开：3
	 * @return
	 */
	private int GetLightControlAction(String smartID,int zone){
		int action = 0;
		
		// There is no validity check here: a null ID throws NullPointerException, and one shorter
		// than two characters throws StringIndexOutOfBoundsException.
		String dhId = smartID.substring(0, 2);
		
		// Zone 0 gives 0x1<<3 = 8, zones 1 and 2 give 0x2<<3 = 16, and zone 3 gives 0x3<<3 = 24.
		// Any other zone, or a prefix that is not a light, gives 0.
		if(LightControlDouble.equals(dhId) || LightControlSingle.equals(dhId)){
			if(1 == zone){
				action =(0x2 << 3);
			}else if(0 == zone){
				action =(0x1 << 3);
			}else if(2 == zone){
				action =(0x2 << 3);
			}else if(3 == zone){
				action =(0x3 << 3);
			}
			UtilYF.Log(UtilYF.SeriousError,"gdk"+ Tag,UtilYF.getLineInfo()+" zone "+zone+" action "+action);
		}
		return action;
	}
	
	/**
	 * 获取智能设备附加action
	 * @param samrtID
	 * @return
	 */
	public int GetAddtionAction(String samrtID ,int zone){
		
		int ret =0;
		
		// The same unchecked substring applies as in GetLightControlAction, so a null or too-short
		// ID throws here.
		String dhId = samrtID.substring(0, 2);

		if(LightControlDouble.equals(dhId) || LightControlSingle.equals(dhId)){
			// Every other prefix returns 0, so OR-ing the result into an action mask leaves that
			// mask unchanged.
			ret = GetLightControlAction(samrtID,zone);
		}
		return ret;
	}
}
