/*
 * A setter-filled entry of a directory listing; isDir is an int flag rather than a boolean, and
 * only name has a getter.
 */
package com.sellavio.common;

public class D360SDDirFileInfo {
	private int isDir;
	private String name;
	private int restCount;
	private String currentDir;

	public void setIsDir(int isDir) {
		this.isDir = isDir;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRestCount(int restCount) {
		this.restCount = restCount;
	}

	public void setCurrentDir(String currentDir) {
		this.currentDir = currentDir;
	}
}
