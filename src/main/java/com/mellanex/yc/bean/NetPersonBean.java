/*
 * Reply bean pairing the status with fr, the listed persons, each a FrPerson of name and phone.
 */
package com.mellanex.yc.bean;

import java.util.List;

/**
 * A reply listing persons (fr).
 */
public class NetPersonBean extends NetBaseBean {
	private List<FrPerson> fr;

	public List<FrPerson> getFr() {
		return fr;
	}

	public void setFr(List<FrPerson> fr) {
		this.fr = fr;
	}
}
