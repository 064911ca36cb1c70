// Stand-in for the Miaodou SDK's reward handed out on a door opening.
package com.hzblzx.miaodou.sdk.core.model;

public class BigSurprise {
}
