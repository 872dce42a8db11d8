/*
 * Computes an HMAC-SHA1 over UTF-8 text with a UTF-8 key and returns it as lowercase hex.
 */
package com.obtalor.PaymentSdkV2.model;

import java.math.BigInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1Encryption {
	/** HMAC-SHA1签名（UTF-8），小写十六进制 */
	public static String hmacSHA1Encrypt(String data, String key) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
		// BigInteger drops leading zero bytes, so %040x pads back to 40 digits: a digest starting
		// 0x0a prints "0a…", not "a…".
		return String.format("%040x", new BigInteger(1, mac.doFinal(data.getBytes("UTF-8"))));
	}
}
