package com.sellavio.common;

/**
 * The state of one police dispatch request for a camera.
 */
public class PolicdDefenceInfo {
	private String CmaeraID;
	private DefenceState State;
	private String Time;

	public String getCmaeraID() {
		return CmaeraID;
	}

	public void setCmaeraID(String CmaeraID) {
		this.CmaeraID = CmaeraID;
	}

	public DefenceState getState() {
		return State;
	}

	public void setState(DefenceState State) {
		this.State = State;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	/** Server status 0 to 3. */
	public enum DefenceState {
		UNHANDLE, AGREE, REFUSE, CACEL
	}
}
