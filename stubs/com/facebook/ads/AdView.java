// Stand-in for Facebook's banner view. Not the real SDK: no ad is served, so the banner is a plain
// empty box of the banner's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(final Context context, final String placementId, final AdSize size) {
		super(context);
		setMinimumHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
	}

	/** Requests an ad: none is served. */
	public void loadAd() {
	}
}
