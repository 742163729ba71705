// Stand-in for the ad service (play-services-ads is not served): the listener of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
