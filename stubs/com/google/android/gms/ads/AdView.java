// Stand-in for the Google Mobile Ads SDK (not served here; an ad service is not rebuilt): a plain,
// empty view where the layouts place the banner; it never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
