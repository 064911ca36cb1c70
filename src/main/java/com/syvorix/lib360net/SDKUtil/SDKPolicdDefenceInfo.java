/*
 * Extends the base defence-info record with a string ID, writes its fields to the UtilYF log, and
 * copies the ID, camera ID, state and time from another instance.
 */
package com.syvorix.lib360net.SDKUtil;

import com.syvorix.lib360net.Util.UtilYF;
import com.sellavio.common.PolicdDefenceInfo;

public class SDKPolicdDefenceInfo extends PolicdDefenceInfo {
	String ID;
	private String  Tag = "SDKPolicdDefenceInfo"; 
	public SDKPolicdDefenceInfo() {

	}
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
	
	/**
	 * The Tag parameter shadows the field of the same name, so the log line carries the caller's
	 * tag, not "SDKPolicdDefenceInfo".
	 */
	public void print(String Tag){
        UtilYF.Log(UtilYF.KeyProcess, Tag , UtilYF.getLineInfo() + "  " + ID+ "  " +  this.getCmaeraID() 
        		+ "  " + this.getTime() + "  state " +  this.getState());
    }
    
    /**
     * Returns 0 after copying. When the source is null it returns -1 and logs a serious error,
     * leaving this object unchanged.
     */
    public int  setSDKPolicdDefenceInfo(SDKPolicdDefenceInfo mDefenceInfo){
    	int result = -1;
    	if(null == mDefenceInfo){
    		UtilYF.Log(UtilYF.SeriousError, Tag , UtilYF.getLineInfo() + "    mDefenceInfo  is null...   ");
    	}else {
    		this.ID = mDefenceInfo.getID();
    		this.setCmaeraID(mDefenceInfo.getCmaeraID());
    		this.setState(mDefenceInfo.getState());
    		this.setTime(mDefenceInfo.getTime());
    		result = 0;
		}
    	return result;
    }
}
