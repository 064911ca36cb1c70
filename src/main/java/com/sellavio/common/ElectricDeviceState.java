/*
 * Holds one set of readings of an electric device: currents and temperatures per phase, a left
 * current, an overall temperature, a SmartID and a signal value. GlobalArea keeps the last state
 * through setElectricDeviceState, and ElectricDeviceMsgRecord extends this class to add alarm
 * details.
 */
package com.sellavio.common;

/**
 * Phase currents and temperatures an electric device reports.
 */
public class ElectricDeviceState {
	/**
	 * Fields stay ints and a String because ElectricDeviceMsgRecord.copy is a shallow clone; a
	 * mutable field would be shared between a kept record and the one the parser refills.
	 */
	private int APhaseCurrent;
	private int APhaseTemperature;
	private int BPhaseCurrent;
	private int BPhaseTemperature;
	private int CPhaseCurrent;
	private int CPhaseTemperature;
	private int LeftCurrent;
	private int Temperature;
	/**
	 * GlobalArea.GetElectricDeviceStartTime matches this against a device ID, so a record with a
	 * null SmartID never matches.
	 */
	private String SmartID;
	private int ElectricSignal;

	public int getAPhaseCurrent() {
		return APhaseCurrent;
	}

	public void setAPhaseCurrent(int APhaseCurrent) {
		this.APhaseCurrent = APhaseCurrent;
	}

	public int getAPhaseTemperature() {
		return APhaseTemperature;
	}

	public void setAPhaseTemperature(int APhaseTemperature) {
		this.APhaseTemperature = APhaseTemperature;
	}

	public int getBPhaseCurrent() {
		return BPhaseCurrent;
	}

	public void setBPhaseCurrent(int BPhaseCurrent) {
		this.BPhaseCurrent = BPhaseCurrent;
	}

	public int getBPhaseTemperature() {
		return BPhaseTemperature;
	}

	public void setBPhaseTemperature(int BPhaseTemperature) {
		this.BPhaseTemperature = BPhaseTemperature;
	}

	public int getCPhaseCurrent() {
		return CPhaseCurrent;
	}

	public void setCPhaseCurrent(int CPhaseCurrent) {
		this.CPhaseCurrent = CPhaseCurrent;
	}

	public int getCPhaseTemperature() {
		return CPhaseTemperature;
	}

	public void setCPhaseTemperature(int CPhaseTemperature) {
		this.CPhaseTemperature = CPhaseTemperature;
	}

	public int getLeftCurrent() {
		return LeftCurrent;
	}

	public void setLeftCurrent(int LeftCurrent) {
		this.LeftCurrent = LeftCurrent;
	}

	public int getTemperature() {
		return Temperature;
	}

	public void setTemperature(int Temperature) {
		this.Temperature = Temperature;
	}

	public String getSmartID() {
		return SmartID;
	}

	public void setSmartID(String SmartID) {
		this.SmartID = SmartID;
	}

	public int getElectricSignal() {
		return ElectricSignal;
	}

	public void setElectricSignal(int ElectricSignal) {
		this.ElectricSignal = ElectricSignal;
	}
}
