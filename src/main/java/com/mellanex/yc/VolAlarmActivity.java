package com.mellanex.yc;

import com.mellanex.yc.bean.FrPerson;

/**
 * Volunteer alarms, opened from the more-services tab offline for volunteers: a plain screen with
 * its title. frPerson is the person whose alarms are listed (null: all).
 */
public class VolAlarmActivity extends PlainActivity {
	public static FrPerson frPerson;
}
