package com.mellanex.yc;

/**
 * Settings, opened from the mine tab: a plain screen with its title.
 */
public class SetActivity extends PlainActivity {
}
