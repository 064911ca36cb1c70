/*
 * Declares an empty class; it has no fields or methods.
 */
package com.syvorix.lib360net.Util;

public class UtilYFErrorCode {
}
