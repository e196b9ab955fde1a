/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad ever loads. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class NativeAppInstallAdView extends FrameLayout {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public abstract View getIconView();

    public abstract View getHeadlineView();

    public abstract View getBodyView();

    public abstract View getCallToActionView();

    public abstract View getPriceView();

    public abstract View getStoreView();

    public abstract View getStarRatingView();

    public abstract void setNativeAd(NativeAd nativeAd);
}
