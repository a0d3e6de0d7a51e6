// Stand-in for the ad service's listener (not the real ads SDK): no ad ever loads, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
