package com.sellavio.common;

import com.sellavio.bean.DevListInfo;

/**
 * The police service of one device (service type 110).
 */
public class PoliceServiceInfo {
	private String Devid;
	private String Devsn;
	private int State;
	private String Target;
	private int Tid;
	private int Type;

	public String getDevid() {
		return Devid;
	}

	public void setDevid(String Devid) {
		this.Devid = Devid;
	}

	public String getDevsn() {
		return Devsn;
	}

	public void setDevsn(String Devsn) {
		this.Devsn = Devsn;
	}

	public int getState() {
		return State;
	}

	public void setState(int State) {
		this.State = State;
	}

	public String getTarget() {
		return Target;
	}

	public void setTarget(String Target) {
		this.Target = Target;
	}

	public int getTid() {
		return Tid;
	}

	public void setTid(int Tid) {
		this.Tid = Tid;
	}

	public int getType() {
		return Type;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	/**
	 * Fills this as the entry of a device that has no police service yet.
	 */
	public void setPSI(DevListInfo device) {
		Devid = device.getDevID();
		Devsn = device.getDevsn();
	}
}
