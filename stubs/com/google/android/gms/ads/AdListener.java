// Stand-in for Google's ad SDK (not served; an ad service is not rebuilt): only what ListActivity calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
