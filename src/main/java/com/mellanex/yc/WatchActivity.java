package com.mellanex.yc;

/**
 * The remote video of a streamer, opened from a video tile: extras cid (long) and hardecode. The
 * video comes from the remote-video cloud, which has no stream in this build, so the screen shows
 * its title and what it is given.
 */
public class WatchActivity extends PlainActivity {
}
