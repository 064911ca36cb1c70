package com.mellanex.yc;

/**
 * Help in adversity, from the SOS banner: like CYActivity, a web view of the address in extra awu.
 */
public class AdversityActivity extends CYActivity {
}
