package com.mellanex.yc;

/**
 * Walk share, opened from guardian care: a plain screen with its title.
 */
public class WalkShareActivity extends PlainActivity {
}
