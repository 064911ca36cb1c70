package com.mellanex.yc;

/**
 * Material verification, opened from the Red Cross screen: a plain screen with its title.
 */
public class TakeAndScanActivity extends PlainActivity {
}
