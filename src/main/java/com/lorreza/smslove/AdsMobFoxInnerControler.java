/*
 * Wraps the Google Mobile Ads banner that the host activity's layout provides under the id adView.
 * The activity calls init once to load it, and then forwards onResume, onPause and onDestroy from
 * its own lifecycle. When loading succeeds, a companion view, adViewAssistant, is made visible and
 * the banner is brought to the front. The isAdsDisabled flag passed in by the caller stops loading
 * and resuming, and hideIfAdmobBannerDisable removes the banner from the layout.
 * checkMobFoxInnerRegion separately reports whether the device language is in a fixed set of
 * codes.
 */
package com.lorreza.smslove;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class AdsMobFoxInnerControler {
    private Activity mActivity;
    private AdView mAdView;

    private Handler mHandler = new Handler();

    /**
     * The banner is looked up here, so the activity's content view must already be set when this
     * object is built.
     */
    AdsMobFoxInnerControler(Activity activity){
        mActivity = activity;
        mAdView = (AdView) activity.findViewById(R.id.adView);
    }

    /**
     * Tests the current locale's language code with contains against each listed code. For
     * example, "en" or "tr" returns true and "ru" returns false.
     */
    public boolean checkMobFoxInnerRegion() {
        return (mActivity.getResources().getConfiguration().locale.getLanguage().contains("en") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("de") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("zh") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("cs") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("nl") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("fr") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("it") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("ja") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("ko") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("pl") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("es") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("ar") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("ac") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("da") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("hr") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("bg") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("ar") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("es") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("sv") ||
                mActivity.getResources().getConfiguration().locale.getLanguage().contains("tr"));
    }

    /**
     * When ads are disabled, no request is sent and no listener is attached, so the assistant view
     * keeps its layout visibility.
     */
    public void init(boolean isAdsDisabled) {
        if (!isAdsDisabled) {
            final View adViewAssistant = mActivity.findViewById(R.id.adViewAssistant);
            // Registers the listed device id as a test device, so requests from that device get
            // test ads.
            AdRequest adRequestBaner = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();

            mAdView.loadAd(adRequestBaner);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // adViewAssistant was captured as final when init ran, so the callback can
                    // show it whenever a load finishes.
                    adViewAssistant.setVisibility(View.VISIBLE);
                    mAdView.bringToFront();
                }
            });
        }
    }

    /**
     * Resumes only when ads are enabled, matching init, which loads nothing when they are
     * disabled.
     */
    public void onResume(boolean isAdsDisabled) {
        if (!isAdsDisabled) {
            if (mAdView != null) {
                mAdView.resume();
            }
        }
    }

    public void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Drops the activity reference and then destroys the banner. init and checkMobFoxInnerRegion
     * both go through the activity, so this must be the last call.
     */
    public void onDestroy(boolean isFinishing) {
        if (mActivity != null) {
             mActivity = null;
        }

        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Only hides the banner; nothing here makes it visible again when ads are re-enabled.
     */
    public void hideIfAdmobBannerDisable(boolean isAdsDisabled) {
        if (isAdsDisabled){
            mAdView.setVisibility(View.GONE);
        }
    }

}
