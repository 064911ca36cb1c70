package com.sellavio.common;

/**
 * Phase currents and temperatures an electric device reports.
 */
public class ElectricDeviceState {
	private int APhaseCurrent;
	private int APhaseTemperature;
	private int BPhaseCurrent;
	private int BPhaseTemperature;
	private int CPhaseCurrent;
	private int CPhaseTemperature;
	private int LeftCurrent;
	private int Temperature;
	private String SmartID;
	private int ElectricSignal;

	public void setAPhaseCurrent(int APhaseCurrent) {
		this.APhaseCurrent = APhaseCurrent;
	}

	public void setAPhaseTemperature(int APhaseTemperature) {
		this.APhaseTemperature = APhaseTemperature;
	}

	public void setBPhaseCurrent(int BPhaseCurrent) {
		this.BPhaseCurrent = BPhaseCurrent;
	}

	public void setBPhaseTemperature(int BPhaseTemperature) {
		this.BPhaseTemperature = BPhaseTemperature;
	}

	public void setCPhaseCurrent(int CPhaseCurrent) {
		this.CPhaseCurrent = CPhaseCurrent;
	}

	public void setCPhaseTemperature(int CPhaseTemperature) {
		this.CPhaseTemperature = CPhaseTemperature;
	}

	public void setLeftCurrent(int LeftCurrent) {
		this.LeftCurrent = LeftCurrent;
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

	public void setElectricSignal(int ElectricSignal) {
		this.ElectricSignal = ElectricSignal;
	}
}
