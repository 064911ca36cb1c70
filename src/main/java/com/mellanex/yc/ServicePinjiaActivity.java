package com.mellanex.yc;

/**
 * Rating a completed order, opened from its row in AdapterOrderList: shows the order it is given (ots, cid).
 */
public class ServicePinjiaActivity extends PlainActivity {
}
