/*
 * Converts a four-way PTZ direction enum into the integer codes defined in PTZ_CONTROLC_Enum.
 */
package com.syvorix.lib360net.Data;

public class HHEnum {
	/**
	 * Compares with ==, so a null direction falls through all branches and returns -1 without
	 * throwing. Each of the four directions maps to a distinct single-bit value.
	 */
	public static int JavaMulPtzToCPtz(PTZMULV3DIR dir){
		
		int ret=-1;
		if(dir==PTZMULV3DIR.UP){
			ret=PTZ_CONTROLC_Enum.PTZ_MOVE_UP;
		}else if(dir==PTZMULV3DIR.DOWN){
			ret=PTZ_CONTROLC_Enum.PTZ_MOVE_DOWN;
		}else if(dir==PTZMULV3DIR.LEFT){
			ret=PTZ_CONTROLC_Enum.PTZ_MOVE_LEFT;
		}else if(dir==PTZMULV3DIR.RIGHT){
			ret=PTZ_CONTROLC_Enum.PTZ_MOVE_RIGHT;
		}
		
		return ret;
	}
	public static enum PTZMULV3DIR {
		UP,DOWN,LEFT,RIGHT
	};
	public class PTZ_CONTROLC_Enum
	{
	    /* move up */
	    public static final int PTZ_MOVE_UP  = 0x08;
	    /* move down */
	    public static final int PTZ_MOVE_DOWN = 0x10;
	    /* move left */
	    public static final int PTZ_MOVE_LEFT = 0x04;
	    /* move right */
	    public static final int PTZ_MOVE_RIGHT = 0x02;
	};
}
