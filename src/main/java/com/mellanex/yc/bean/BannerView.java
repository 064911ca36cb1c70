package com.mellanex.yc.bean;

/**
 * One banner entry of the /getad reply.
 */
public class BannerView {
}
