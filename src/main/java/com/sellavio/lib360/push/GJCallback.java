package com.sellavio.lib360.push;

/**
 * Callback type UtilJavaSocket.sendData takes.
 */
public interface GJCallback {
}
