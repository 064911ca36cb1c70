package com.mellanex.yc;

import com.mellanex.yc.bean.FrPerson;

/**
 * SOS records, opened from the mine tab: a plain screen with its title.
 * frPerson is the person whose records are listed (null: the user's own).
 */
public class SOSListActivity extends PlainActivity {
	public static FrPerson frPerson;
}
