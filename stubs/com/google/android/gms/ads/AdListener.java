/*
 * Stand-in for the ad SDK's listener (stubs/): AdView calls onAdLoaded once its placeholder shows.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
