package com.BELLERIO;

import com.syvorix.lib360net.Util.UtilYF;
import com.syvorix.lib360net.videoUtil.D360AudioBuffer;

public class AXV2AdduioNode {
	
	byte[] data;
	int len;
	int sample;
	int codeType;
	long recevieMills;
	
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public int getLen() {
		return len;
	}
	public void setLen(int len) {
		this.len = len;
	}
	
	public int getSample() {
		return sample;
	}
	public void setSample(int sample) {
		this.sample = sample;
	}
	public int getCodeType() {
		return codeType;
	}
	public void setCodeType(int code_type) {
		this.codeType = code_type;
	}
	public long getRecevieMills() {
		return recevieMills;
	}
	public void setRecevieMills(long recevieMills) {
		this.recevieMills = recevieMills;
	}
	
	/**
	 * Copies into the existing data array, so data must already hold at least getLength() bytes or
	 * arraycopy throws. Returns true once copied; a null or empty buffer is only logged, leaves the
	 * node unchanged and returns false.
	 */
	public boolean setAXV2AudioNode(D360AudioBuffer d360AB, String Tag) {
		boolean ret = false;
		if (null != d360AB && d360AB.getLength() > 0 && d360AB.getBuffer() != null ) {
			System.arraycopy(d360AB.getBuffer(), 0, data, 0, d360AB.getLength());
			len = d360AB.getLength();
			codeType = d360AB.getBzEnType();
			recevieMills = System.currentTimeMillis();
			sample = d360AB.getnSampleRate();
			ret = true;
		} else {
			UtilYF.Log(UtilYF.SeriousError, Tag, UtilYF.getLineInfo()
					+ "  d360AB is null  or length <= 0 ");
		}
			
		return ret;
	}
}
