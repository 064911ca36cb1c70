/*
 * Device record that extends BaseDevInfo with a transfer address and port, a peer-to-peer address
 * and port, and an associated account name.
 */
package com.syvorix.lib360net.Data;

/**
 * 记录 设备信息，以及操作状态
 * 
 */
public class InternetDevice extends BaseDevInfo {

	

	String transIp; // 转换IP
	/**
	 * Held as a Java short (-32768 to 32767), so a port above 32767 must be cast in. It then reads
	 * back negative: 40000 is stored as -25536.
	 */
	short transPort; // 转换端口
	String p2pIp;
	short p2pPort;
	
	String associatedAccout;//关联账户
	
	public InternetDevice() {
		super();
		
	}
	
	

	/**
	 * Passes the shared fields to the BaseDevInfo constructor, then sets the transfer and
	 * peer-to-peer pairs. associatedAccout stays null until setAssociatedAccout is called.
	 */
	public InternetDevice(String devid, int type, String devsn, String ip,
			int port, String eth_mac, String location, String sosver,
			String sappver, int vport, String transIp, short transPort,
			String p2pIp, short p2pPort, int nch, String tid,int dep) {
		super(devid, type, devsn, ip, port, eth_mac, location, sosver, sappver,
				vport, nch, tid,dep);
		this.transIp = transIp;
		this.transPort = transPort;
		this.p2pIp = p2pIp;
		this.p2pPort = p2pPort;
		
	}

	public String getTransIp() {
		return transIp;
	}

	public void setTransIp(String transIp) {
		this.transIp = transIp;
	}

	public short getTransPort() {
		return transPort;
	}

	public void setTransPort(short transPort) {
		this.transPort = transPort;
	}

	public String getP2pIp() {
		return p2pIp;
	}

	public void setP2pIp(String p2pIp) {
		this.p2pIp = p2pIp;
	}

	/**
	 * Returns the raw short, so a caller needing the unsigned port must mask it with 0xFFFF.
	 */
	public short getP2pPort() {
		return p2pPort;
	}

	public void setP2pPort(short p2pPort) {
		this.p2pPort = p2pPort;
	}
	public String getAssociatedAccout() {
		return associatedAccout;
	}



	public void setAssociatedAccout(String associatedAccout) {
		this.associatedAccout = associatedAccout;
	}
	
	
}
