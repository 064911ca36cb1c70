package com.mellanex.yc;

/**
 * Share, opened from the mine tab: a plain screen with its title.
 */
public class ShareActivity extends PlainActivity {
}
