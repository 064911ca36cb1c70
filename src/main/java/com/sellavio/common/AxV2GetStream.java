package com.sellavio.common;

/**
 * Parameters of one generation-1 stream request: those of a generation-2 one, set one by one,
 * plus the device type and the mode (1: through the relay) that picks the play mode.
 */
public class AxV2GetStream extends InternetSetInfo {
	private int devType;
	private int apdaterOrFWd;
	private String password;

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public int getApdaterOrFWd() {
		return apdaterOrFWd;
	}

	public void setApdaterOrFWd(int apdaterOrFWd) {
		this.apdaterOrFWd = apdaterOrFWd;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public void setFwdHost(String fwdHost) {
		this.fwdHost = fwdHost;
	}

	public void setFwdPort(int fwdPort) {
		this.fwdPort = fwdPort;
	}
}
