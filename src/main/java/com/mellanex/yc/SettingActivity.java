package com.mellanex.yc;

/**
 * Settings, from the SOS tab's menu: a plain screen with its title.
 */
public class SettingActivity extends PlainActivity {
}
