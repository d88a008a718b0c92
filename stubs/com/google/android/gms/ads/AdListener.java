// Stand-in for Google Mobile Ads, which is not served here: an ad service that never serves an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
