package com.mellanex.yc.bean;

import java.util.List;

/**
 * The /getad reply: the banner entries (fr).
 */
public class BannerBean extends NetBaseBean {
	private List<BannerView> fr;

	public List<BannerView> getFr() {
		return fr;
	}
}
