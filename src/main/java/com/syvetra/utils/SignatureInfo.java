/*
 * Carries the version, secret and timestamp that Md5Utils.buildSignature reads; each starts empty,
 * which buildSignature replaces with its own default.
 */
package com.syvetra.utils;

public class SignatureInfo {
	
	private String version = "";
	private String secret = "";
	private String timestamp = "";
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
