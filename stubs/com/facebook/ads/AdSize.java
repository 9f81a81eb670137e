// Stand-in for Facebook's banner sizes. Not the real SDK.
package com.facebook.ads;

public final class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

	/** Height in dp. */
	public final int height;

	private AdSize(final int height) {
		this.height = height;
	}
}
