/*
 * Declares a class with no fields or methods.
 */
package com.syvorix.lib360net.ResumeFromBreakPoint;

public class RFBPDB {
}
