// Stand-in for the Google Mobile Ads service, which is not served and is not rebuilt.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
