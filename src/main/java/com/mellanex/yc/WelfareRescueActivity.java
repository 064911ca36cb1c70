package com.mellanex.yc;

/**
 * Welfare rescue, the SOS banner's last page: a plain screen with its title.
 */
public class WelfareRescueActivity extends PlainActivity {
}
