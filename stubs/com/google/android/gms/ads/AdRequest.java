// Stand-in for Google's ad SDK (not served; an ad service is not rebuilt): only what ListActivity calls.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
