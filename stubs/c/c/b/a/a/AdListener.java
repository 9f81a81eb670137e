// Stand-in for the ad service's interstitial listener type. Not the real SDK: no ad loads, so no
// event is ever delivered to it.
package c.c.b.a.a;

public abstract class AdListener {
}
