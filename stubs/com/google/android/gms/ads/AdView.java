/*
 * Stand-in for the ad SDK's banner view (stubs/): no ad network is reached. loadAd shows a plain
 * placeholder banner and then tells the listener that the ad has loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                setText("Реклама");
                setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
                setTextColor(Color.DKGRAY);
                setPadding(0, 24, 0, 24);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        adListener = null;
    }
}
