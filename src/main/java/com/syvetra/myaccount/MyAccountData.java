package com.syvetra.myaccount;

/**
 * Account data returned by the account service. All fields start as empty strings.
 */
public class MyAccountData {
	private String myAccountId = "";
	private String customerId = "";
	private String email = "";

	public String getMyAccountId() {
		return myAccountId;
	}

	public void setMyAccountId(String myAccountId) {
		this.myAccountId = myAccountId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
