/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {

    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getPrice();

    public abstract CharSequence getStore();

    public abstract Double getStarRating();
}
