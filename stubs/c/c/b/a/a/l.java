// Stand-in for the ad service's interstitial ad, under the name the app calls. Not the real SDK:
// its ad service is never connected, so no ad loads and show does nothing.
package c.c.b.a.a;

import android.content.Context;

import c.c.b.a.e.a.ql2;

public final class l {

	/** The ad's manager; its service stays null. */
	public final ql2 a = new ql2();

	public l(final Context context) {
	}

	/** Sets the ad unit id: no service uses it. */
	public void c(final String adUnitId) {
	}

	/** Loads an ad: without a connected service nothing is fetched. */
	public void a(final e request) {
	}

	/** Sets the listener: no event ever reaches it. */
	public void b(final AdListener listener) {
	}

	/** Shows the ad: there is never one to show. */
	public void e() {
	}
}
