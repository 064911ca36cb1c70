package com.mellanex.yc;

/**
 * One alarm's details (extras tnn, ts, furl, tuhui, gln, glt, adt, rt, at, ad): a plain screen with
 * its title and the ten values.
 */
public class DetailAlarmActivity extends PlainActivity {
}
