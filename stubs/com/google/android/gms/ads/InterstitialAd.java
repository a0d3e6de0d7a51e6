// Stand-in for the ad service's interstitial (not the real ads SDK): it never loads, so its listener's
// onAdLoaded never comes and nothing is shown; it reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
