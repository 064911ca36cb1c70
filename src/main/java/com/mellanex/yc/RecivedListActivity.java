package com.mellanex.yc;

/**
 * The feedback on the user's reports, from the SOS tab's menu: a plain screen with its title.
 */
public class RecivedListActivity extends PlainActivity {
}
