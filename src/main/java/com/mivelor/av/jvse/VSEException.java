package com.mivelor.av.jvse;

/**
 * Raised for a failed engine call. Unchecked, since the native methods declare nothing.
 */
public class VSEException extends RuntimeException {

	private static final long serialVersionUID = 3725470211839602914L;

	private final VseResult result;

	public VSEException(VseResult result) {
		super(result + " (" + result.valueOf() + ")");
		this.result = result;
	}

	public VseResult getResult() {
		return result;
	}
}
