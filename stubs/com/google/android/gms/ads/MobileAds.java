// Stand-in for the Google Mobile Ads SDK (not served here; an ad service is not rebuilt): no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
