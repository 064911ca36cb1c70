package com.mellanex.yc;

/**
 * How to use the app, opened from the more-services tab: a plain screen with its title.
 */
public class UseExplainActivity extends PlainActivity {
}
