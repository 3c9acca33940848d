/*
 * Request object whose seven string fields are reached by integer index through the methods of
 * interface e. Each index is turned into a MyAccountField by ordinal, and a switch picks the field
 * to read, describe or write. setField gives callers a typed entry point that goes through the
 * same indexed setter.
 */
package com.syvetra.myaccount;

import a.b.a.e;
import a.b.a.m;

import java.util.Hashtable;

public class MyAccountRequest implements e {
	/**
	 * Seven, matching the seven MyAccountField constants; a larger count would make index lookups
	 * fail in fromOrdinal.
	 */
	static private int fieldCount = 7;

	/**
	 * Fields start as "", so any field never set reads back as an empty string rather than null.
	 */
	private String activationCode = "";
	private String myAccountId = "";
	private String email = "";
	private String password = "";
	private String token = "";
	private String computerId = "";
	private String digest = "";

	/**
	 * Maps the index to a field by ordinal, so 2 gives EMAIL; an index outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException from fromOrdinal.
	 */
	@Override
	public Object a(int aIndex) {
		// Value of the field at the given index
		Object value = null;
		MyAccountField field = MyAccountField.fromOrdinal(aIndex);
		switch (field) {
		case ACTIVATION_CODE: {
			value = activationCode;
			break;
		}
		case MY_ACCOUNT_ID: {
			value = myAccountId;
			break;
		}
		case EMAIL: {
			value = email;
			break;
		}
		case PASSWORD: {
			value = password;
			break;
		}
		case TOKEN: {
			value = token;
			break;
		}
		case COMPUTER_ID: {
			value = computerId;
			break;
		}
		case DIGEST: {
			value = digest;
			break;
		}
		}
		return value;
	}

	@Override
	public int a() {
		// Number of fields
		return fieldCount;
	}

	/**
	 * Every case assigns the same m.b to aInfo.o and sets aInfo.k to the constant's name in camel
	 * case, for example COMPUTER_ID gives "ComputerId".
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void a(int aIndex, Hashtable aProperties, m aInfo) {
		// Type and name of the field at the given index
		MyAccountField field = MyAccountField.fromOrdinal(aIndex);
		switch (field) {
		case ACTIVATION_CODE: {
			aInfo.o = m.b;
			aInfo.k = "ActivationCode";
			break;
		}
		case MY_ACCOUNT_ID: {
			aInfo.o = m.b;
			aInfo.k = "MyAccountId";
			break;
		}
		case EMAIL: {
			aInfo.o = m.b;
			aInfo.k = "Email";
			break;
		}
		case PASSWORD: {
			aInfo.o = m.b;
			aInfo.k = "Password";
			break;
		}
		case TOKEN: {
			aInfo.o = m.b;
			aInfo.k = "Token";
			break;
		}
		case COMPUTER_ID: {
			aInfo.o = m.b;
			aInfo.k = "ComputerId";
			break;
		}
		case DIGEST: {
			aInfo.o = m.b;
			aInfo.k = "Digest";
			break;
		}
		}
	}

	/**
	 * Goes through a(int, Object) by ordinal so both setters share one switch; a null aValue
	 * throws NullPointerException at toString.
	 */
	public void setField(MyAccountField aField, String aValue) {
		a(aField.ordinal(), aValue);
	}

	/**
	 * Stores aValue.toString(), so a value of any other type is kept as its text.
	 */
	@Override
	public void a(int aIndex, Object aValue) {
		// Set the value of each field
		MyAccountField field = MyAccountField.fromOrdinal(aIndex);
		switch (field) {
		case ACTIVATION_CODE: {
			activationCode = aValue.toString();
			break;
		}
		case MY_ACCOUNT_ID: {
			myAccountId = aValue.toString();
			break;
		}
		case EMAIL: {
			email = aValue.toString();
			break;
		}
		case PASSWORD: {
			password = aValue.toString();
			break;
		}
		case TOKEN: {
			token = aValue.toString();
			break;
		}
		case COMPUTER_ID: {
			computerId = aValue.toString();
			break;
		}
		case DIGEST: {
			digest = aValue.toString();
			break;
		}
		}
	}
}
