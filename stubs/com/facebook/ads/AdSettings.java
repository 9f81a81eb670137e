// Stand-in for Facebook's ad settings. Not the real SDK: no ads are served, so test devices are
// ignored.
package com.facebook.ads;

public final class AdSettings {
	public static void addTestDevice(final String deviceId) {
	}
}
