// Stand-in for the URL classifier SDK's error (com.mivelor.sdk.CturlfException), outside code that can't be had.
package com.mivelor.sdk;

/**
 * Thrown by the classifier when it is not initialized or refuses its connection string.
 */
public class CturlfException extends Exception {
	private static final long serialVersionUID = 1L;

	public CturlfException(String message) {
		super(message);
	}
}
