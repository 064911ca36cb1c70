/*
 * Maps integer device-type codes to capabilities such as product generation, channel count, audio
 * encoding, recording and channel-support flags. Each static method tests one code against single
 * constants or closed ranges of them. The ranges overlap, so one code can match in several
 * methods. Bit 0x08000000 acts as a flag: it alone marks generation 2, and the audio lookup strips
 * it before its range test. No state is shared between calls.
 */
package com.syvorix.lib360net.Util;

public class HHDeviceType {
	
	
	public static final int HHDeviceTypeUnknown = 0;
    public static final int HHDeviceTypeCommon = 1;
    public static final int HHDeviceTypeMulChn = 2;
    public static final int HHDeviceTypeMulti_4=10;
    /**
     * HHDeviceType360 and DEV_IPCAM_AX_D3GMAX bound the range 32..160 used by the generation and
     * audio checks. Every AX code and HHDeviceType_WG_100 (128) fall inside it.
     */
    public static final int HHDeviceType360 = 32;
    public static final int HHDeviceElectric = 23;
    
    public static final int HHDeviceTypeMulti_4_8 = 659464;
    
    public static final int HHDeviceType_WG_100 = 128;
    
    /**
     * The V3 multi-alarm codes bound the range 4160..4224 that several methods test. The DVR/NVR
     * codes 4161..4166 lie inside it, so those checks treat them like V3 multi-alarm devices.
     */
    public static final int HHDeviceType_MultiAlarm_4_V3 = 4160;
    public static final int HHDeviceType_MultiAlarm_8_V3 = 4224;
    
    public static final int HHDeviceType_AX_403 = 48;
    public static final int HHDeviceType_AX_203 = 49;
    public static final int HHDeviceType_AX_503 = 50;
    public static final int HHDeviceType_AX_803 = 51;
    public static final int HHDeviceType_AX_303 = 52;
    public static final int HHDeviceType_AX_603 = 53;
    public static final int HHDeviceType_AX_803A = 54;
    public static final int DEV_IPCAM_AX_403A = 55;
    public static final int HHDeviceType_AX_203A = 56;
    public static final int HHDeviceType_AX_503HD = 57;
    public static final int HHDeviceType_AX_203D = 58;
    public static final int DEV_IPCAM_AX_D3GMAX = 160;

    
    public static final int HHDeviceType_MIXDVR = 4161;
    public static final int HHDeviceType_DVR = 4162;
    public static final int HHDeviceType_NVR = 4163;
    public static final int HHDeviceType_MIXDVR_G = 4164;
    public static final int HHDeviceType_DVR_G = 4165; 
    public static final int HHDeviceType_NVR_G = 4166; 
    
    
    /**
     * Returns 2 if any of three independent tests matches (code in 32..160, flag bit set, or code
     * in 4160..4224), otherwise 1. For example, 128 gives 2 and 23 gives 1.
     */
    public static int productGeneration(int DeviceType){
    	int devicProductG = 1;
    	if(DeviceType >= HHDeviceType360  && DeviceType <= DEV_IPCAM_AX_D3GMAX){
    		devicProductG = 2;
    	}
    	if(0x08000000 == (DeviceType & 0x08000000)){
    		devicProductG = 2;
    	}
    	if(DeviceType >= HHDeviceType_MultiAlarm_4_V3 && DeviceType <= HHDeviceType_MultiAlarm_8_V3){
    		devicProductG = 2;
    	}
    	return devicProductG; 
    }
    
    /**
     * Branches run in order, so 4224 gets 8 before the 4160..4166 range is tried. For example,
     * 4163 gives 4, 10 gives 4, and any unmatched code gives 1.
     */
    public static int getProductChanel(int DeviceType){
    	int nchanel = 1;
    	if( DeviceType == HHDeviceTypeMulChn  ||  DeviceType == HHDeviceTypeMulti_4 ){
    		nchanel = 4;
    	}else if(DeviceType == HHDeviceTypeMulti_4_8 || HHDeviceType_MultiAlarm_8_V3 == DeviceType){
    		nchanel = 8;
    	}else if(DeviceType >= HHDeviceType_MultiAlarm_4_V3 && DeviceType <= HHDeviceType_NVR_G){
    		nchanel = 4;
    	}
    	return nchanel;
    }
    
    /**
     * Returns 2 only for HHDeviceElectric (23) and 1 for every other code, so the Unknown start
     * value is never returned.
     */
    public static int DeviceCatroy(int  deviceType){
    	int ndevCatory = HHDeviceTypeUnknown;
    	if(HHDeviceElectric == deviceType)
    		ndevCatory =  2;
    	else 
    		ndevCatory =  1;
    	return ndevCatory;
    }
    /**
     * Returns 1 for the multi-channel and DVR/NVR codes, 0 for codes in 32..160, and -1 otherwise.
     * The long parameter lets the flag test and the ~0x08000000L mask work on the full value.
     */
    public static int DeviceAudioEncode(long DeviceType){
    	int mAudioencode = -1;
    	if(  HHDeviceTypeMulti_4_8 == DeviceType || HHDeviceTypeMulti_4 == DeviceType  || HHDeviceType_MultiAlarm_8_V3 == DeviceType){
    		mAudioencode = 1;
    	}else if(DeviceType >= HHDeviceType_MultiAlarm_4_V3 && DeviceType <= HHDeviceType_NVR_G){
    		mAudioencode = 1;
    	}else if(DeviceType >= HHDeviceType360 && DeviceType <= DEV_IPCAM_AX_D3GMAX){
    		mAudioencode = 0;
    	}else if(0x08000000 == (DeviceType & 0x08000000)){
    		// strip the flag bit and check the remaining type
    		if( (DeviceType & ~0x08000000L) >= HHDeviceType360 && (DeviceType & ~0x08000000L) <= DEV_IPCAM_AX_D3GMAX){
        		mAudioencode = 0;
    		}
    	}
    	return mAudioencode;
    }
    /**
     * True for any code in 4160..4224, which includes the DVR/NVR codes and the unnamed codes
     * between them.
     */
    public static boolean DeviceMulSupportRecord(long DeviceType){
    	boolean mSupportRecord = false;
    	if(DeviceType >= HHDeviceType_MultiAlarm_4_V3 && DeviceType <= HHDeviceType_MultiAlarm_8_V3){
    		mSupportRecord = true;
    	}
    	return mSupportRecord;
    }
    /**
     * Uses the same range test as DeviceMulSupportRecord, so the two always return the same answer
     * for a given code.
     */
    public static boolean MULV3G711Code(long DeviceType){
    	boolean mSupportV3 = false;
    	if(DeviceType >= HHDeviceType_MultiAlarm_4_V3 && DeviceType <= HHDeviceType_MultiAlarm_8_V3){
    		mSupportV3 = true;
    	}
    	return mSupportV3;
    }
    /**
     * True only for the NVR and mixed-DVR codes, in both their plain and _G forms.
     */
    public static boolean isSupportExterChn(long DeviceType){
    		boolean retspt = false;
    		if(HHDeviceType_NVR == DeviceType){
    			retspt = true; 
    		}else if(HHDeviceType_MIXDVR == DeviceType){
    			retspt = true; 
    		}else if(HHDeviceType_NVR_G == DeviceType){
    			retspt = true; 
    		}else if(HHDeviceType_MIXDVR_G == DeviceType){
    			retspt = true;
    		}    		
    		return retspt;
    }
    /**
     * True only for HHDeviceType_DVR and HHDeviceType_DVR_G. The mixed DVR and NVR codes return
     * false.
     */
    public static boolean MULDGV3Support(long DeviceType){
    	boolean retspt = false;
    		if(HHDeviceType_DVR_G == DeviceType){
    			retspt = true;     	
    		}else if(HHDeviceType_DVR == DeviceType){
    			retspt = true;     	
    		}
    	return retspt;
    }
    
    /**
     * Returns 1 for HHDeviceType_WG_100 and 2 for every other code.
     */
    public static int supportFunction(int DeviceType){
    	int nret = 1;
    	if(HHDeviceType_WG_100 == DeviceType){
    		nret = 1;
    	}else {
    		nret = 2;
		}
    	return nret;
    }
    
    /**
     * False only for HHDeviceType_WG_100. This and supportAudioFunction share the same test.
     */
    public static boolean supportVideoFunction(long DeviceType){
    	boolean mret = true;
    	if(HHDeviceType_WG_100 == DeviceType){
    		mret = false;
    	}
    	return mret;
    }
    
    public static boolean supportAudioFunction(long DeviceType){
    	boolean mret = true;
    	if(HHDeviceType_WG_100 == DeviceType){
    		mret = false;
    	}
    	return mret;
    }
    
    
    /**
     * Takes an int, unlike the long-typed checks. True for the four DVR codes (plain and mixed,
     * each with _G), but not for the NVR codes.
     */
    public static boolean supportLocalChannel(int DeviceType){
    	boolean mret= false;
    	if((HHDeviceType_MIXDVR_G == DeviceType) ||(HHDeviceType_DVR_G == DeviceType)
    			||(HHDeviceType_MIXDVR == DeviceType) ||(HHDeviceType_DVR == DeviceType)){
    		mret = true;
    	}
		return mret;
    }
}
