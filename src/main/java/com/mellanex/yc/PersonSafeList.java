package com.mellanex.yc;

/**
 * Personal safety events, opened from the mine tab: a plain screen with its title.
 */
public class PersonSafeList extends PlainActivity {
}
