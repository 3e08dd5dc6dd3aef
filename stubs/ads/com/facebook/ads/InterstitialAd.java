// Stand-in for the Audience Network SDK's InterstitialAd: the real SDK loads its code at run time and calls outside
// hosts. This one loads no ad, so isAdLoaded() stays false and show() is never reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
