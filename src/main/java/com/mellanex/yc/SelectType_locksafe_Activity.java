package com.mellanex.yc;

/**
 * Lock service (choose its type), opened from the more-services tab: a plain screen with its title.
 */
public class SelectType_locksafe_Activity extends PlainActivity {
}
