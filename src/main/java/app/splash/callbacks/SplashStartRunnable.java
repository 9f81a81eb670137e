package app.splash.callbacks;

import elmevan.apps.sdcardcleanner.SplashScreen;

/**
 * Moves on from the splash once its delay has passed.
 */
public class SplashStartRunnable implements Runnable {

	public final SplashScreen splash;

	public SplashStartRunnable(final SplashScreen splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		SplashScreen.showInterstitialAndFinish(splash);
	}
}
