package com.mellanex.yc;

/**
 * Volunteer service, opened from the more-services tab offline for users who are not volunteers:
 * a plain screen with its title.
 */
public class VolunteerDealActivity extends PlainActivity {
}
