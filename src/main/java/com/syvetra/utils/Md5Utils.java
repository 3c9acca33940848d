/*
 * Builds a request signature of the form version:datestamp:hash, where the hash is a double MD5
 * hex digest of the version, datestamp, parameters and secret joined by newlines.
 */
package com.syvetra.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Md5Utils {

	/**
	 * An empty version becomes "0" and an empty timestamp the current local time as
	 * yyyyMMddHHmmss. Empty params are skipped and each other one is followed by "/". Example:
	 * params a, "", b give a middle line of a/b/.
	 */
	public static String buildSignature(List<String> params, SignatureInfo sign) {

		String datestamp;
		if (sign.getTimestamp().length() > 0) {
			datestamp = sign.getTimestamp();
		} else {
			datestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
		}

		String version = ((sign.getVersion().length() > 0) ? sign.getVersion() : "0");
		String md5String = (version + '\n');
		md5String += datestamp;
		md5String += '\n';
		
		for (String p : params) {
			if (p.length() > 0) {
				md5String += p;
				md5String += "/";
			}
		}
			
		md5String += '\n';
		md5String += (sign.getSecret().length() > 0 ? sign.getSecret() : "YOUR_DEFAULT_SECRET");
		
		return version + ":" + datestamp + ":" + md5Hex(md5String);
	}

	/**
	 * Hashes the bytes, in the platform default charset, with MD5, then hashes that 16-byte digest
	 * again, giving 32 lowercase hex digits; returns an empty string when MD5 is unavailable.
	 */
	public static String md5Hex(String inputString) {

		byte[] digest, buffer = inputString.getBytes();

		if ((digest = md5Bytes(md5Bytes(buffer))) != null) {

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				hexString.append(String.format("%02x", 0xFF & digest[i]));
			}

			return hexString.toString();

		} else {
			return "";
		}
	}

	/**
	 * Returns null for a null buffer or when the MD5 algorithm is missing.
	 */
	public static byte[] md5Bytes(byte[] buffer) {

		try {

			if (buffer != null) {

				byte[] digest;

				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(buffer);

				if ((digest = md.digest()) != null) {

					StringBuffer hexString = new StringBuffer();
					for (int i = 0; i < digest.length; i++) {
						hexString.append(String.format("%02x", 0xFF & digest[i]));
					}

					hexString.toString();

					return digest;
				}

			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}
}
