package com.mellanex.yc;

/**
 * An order awaiting payment, opened from its row in AdapterOrderList: shows the order fields it is given (at, st, tun, ts, cdt, cid, dcp).
 */
public class OrderDetailActivity extends PlainActivity {
}
