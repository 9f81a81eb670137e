// Stand-in for the ad service's ad manager, under the name the app calls. Not the real SDK: it
// never connects to a service, so e stays null.
package c.c.b.a.e.a;

public final class ql2 {
	public xj2 e;
}
