package com.mellanex.yc;

/**
 * Emergency contacts, opened from the mine tab: a plain screen with its title.
 */
public class PersonListActivity extends PlainActivity {
}
