package com.mellanex.yc;

/**
 * Home safety, the SOS tab's tile: a plain screen with its title.
 */
public class HomeActivity extends PlainActivity {
}
