package com.sellavio.lib360.push;

import com.syvorix.lib360net.Util.Tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, ECB, PKCS5 padding), as the work server's login takes its fields.
 */
public class DEES3 {
	public static byte[] encrypt_3des(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return cipher.doFinal(data);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalArgumentException("3DES needs a 24-byte key", e);
		}
	}

	/**
	 * Two lowercase hex digits a byte.
	 */
	public static String byte2Hex(byte[] data) {
		return Tools.bytesToHexString(data);
	}
}
