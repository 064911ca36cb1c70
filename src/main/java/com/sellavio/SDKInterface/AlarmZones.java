/*
 * Holds one zone's values as plain getter and setter pairs with no checks: the ID and action are
 * kept as text, the delay and type as ints.
 */
package com.sellavio.SDKInterface;

/**
 * One alarm zone (smart detector) of a device; zoneAction is the numeric action as text.
 */
public class AlarmZones {
	private String zoneID;
	private String zoneName;
	private String zoneAction;
	/**
	 * Any int is accepted, including negative values; nothing here checks the range.
	 */
	private int zoneDelay;
	private int zoneType;

	public String getZoneID() {
		return zoneID;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getZoneAction() {
		return zoneAction;
	}

	public void setZoneAction(String zoneAction) {
		this.zoneAction = zoneAction;
	}

	public int getZoneDelay() {
		return zoneDelay;
	}

	public void setZoneDelay(int zoneDelay) {
		this.zoneDelay = zoneDelay;
	}

	public int getZoneType() {
		return zoneType;
	}

	public void setZoneType(int zoneType) {
		this.zoneType = zoneType;
	}
}
