package app.splash.callbacks;

import c.c.b.a.a.AdListener;

import elmevan.apps.sdcardcleanner.SplashScreen;

/**
 * The splash's interstitial listener. The splash moves on by itself, so no ad event navigates.
 */
public class SplashAdListener extends AdListener {

	public final SplashScreen splash;

	public SplashAdListener(final SplashScreen splash) {
		this.splash = splash;
	}
}
