package com.mellanex.yc;

/**
 * Safe bus, opened from the mine tab: a plain screen with its title.
 */
public class CarListActivity extends PlainActivity {
}
