// Stand-in for Google Mobile Ads' AdView (not served here): loadAd() shows a small grey box
// labelled "Ad" and reports onAdLoaded on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Here loadAd() requests nothing and the ad unit id is ignored: it always replaces the children
 * with a light grey "Ad" label sized from adSize in dp, then reports onAdLoaded.
 */
public class AdView extends FrameLayout {

    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showPlaceholder();
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    private void showPlaceholder() {
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(label, new LayoutParams((int) (adSize.widthDp * density),
                (int) (adSize.heightDp * density), Gravity.CENTER));
    }
}
