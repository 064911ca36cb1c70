/*
 * Mutable holder of one zone's settings, each field read and written only through its own getter
 * and setter, with no checks and no defaults beyond Java's zeros and nulls.
 */
package com.sellavio.common;

public class ZoneInfo {
	/**
	 * The key of LanDeviceList's learn-zone list, where a zone with an equal id replaces the
	 * listed one.
	 */
	private String id;
	private int action;
	private int type;
	private int delay;
	private String name;
	private boolean newRFDeice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNewRFDeice() {
		return newRFDeice;
	}

	public void setNewRFDeice(boolean newRFDeice) {
		this.newRFDeice = newRFDeice;
	}
}
