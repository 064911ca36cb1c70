package com.sellavio.common;

public class ZoneInfo {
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

	public void setAction(int action) {
		this.action = action;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewRFDeice(boolean newRFDeice) {
		this.newRFDeice = newRFDeice;
	}
}
