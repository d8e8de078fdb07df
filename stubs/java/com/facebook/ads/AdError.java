// Stand-in for the Facebook Audience Network SDK's AdError: why a load failed. Not the real library.
package com.facebook.ads;

public class AdError {
	/** The only answer the stand-in ad service gives: it has no ad to show. */
	static final AdError NO_FILL = new AdError(1001, "No fill");

	private final int code;
	private final String message;

	AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}

	@Override
	public String toString() {
		return code + ": " + message;
	}
}
