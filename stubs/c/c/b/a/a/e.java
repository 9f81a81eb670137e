// Stand-in for the ad service's ad request, under the name the app calls. Not the real SDK: it
// carries nothing, since no ad is ever fetched.
package c.c.b.a.a;

public final class e {

	public e(final a_2 builder) {
	}

	/** Builder of a request. */
	public static final class a_2 {
	}
}
