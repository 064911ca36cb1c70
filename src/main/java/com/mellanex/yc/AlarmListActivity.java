package com.mellanex.yc;

/**
 * Alarm records, opened from the mine tab: a plain screen with its title.
 */
public class AlarmListActivity extends PlainActivity {
}
