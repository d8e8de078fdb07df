// Stand-in for the Google Mobile Ads SDK's AdRequest: what a load asks for (here, the test devices).
// Not the real library.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	/** The error code a load gets when the ad service has no ad for it. */
	static final int ERROR_CODE_NO_FILL = 3;

	final List<String> testDevices;

	AdRequest(List<String> testDevices) {
		this.testDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
	}

	@Override
	public String toString() {
		return "AdRequest" + testDevices;
	}

	public static class Builder {
		private final List<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
