/*
 * Stand-in for Facebook Audience Network (an ad service, not rebuilt here): a full-screen ad that
 * never loads, so its listener is never called and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public void show() {
    }
}
