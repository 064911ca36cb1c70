/*
 * Holds a single compile-time build-mode flag that callers read as a constant.
 */
package com.syvorix.lib360net.cfg;

public class ReleaseVersion {
	/**
	 * true-发布版本    false-SDK版本
	 */
	public static final boolean SDKOrRelease=true; 
}
