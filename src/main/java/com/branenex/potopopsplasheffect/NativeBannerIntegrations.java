package com.branenex.potopopsplasheffect;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Asks the ad service for a native ad and shows it in a container of the screen.
 */
public class NativeBannerIntegrations {
    public static String ad_Banner_unit_3 = "stand-in-native-banner-3";

    /**
     * When an ad of the unit arrives, it is shown in the view with id containerId, in the layout
     * layoutId.
     */
    public void nativeAdMobCalled(final Activity activity, String adUnitId, final int containerId, final int layoutId, boolean flag) {
        // Loading is asynchronous; the listener runs only if an ad arrives, so otherwise the
        // container keeps its content.
        new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        ViewGroup container = activity.findViewById(containerId);
                        // The layout's root must be a TextView, as only the headline is shown;
                        // attachToRoot false leaves adding to addView.
                        TextView banner = (TextView) activity.getLayoutInflater().inflate(layoutId, container, false);
                        banner.setText(unifiedNativeAd.getHeadline());
                        // Clearing first makes a later ad replace the earlier one instead of
                        // stacking.
                        container.removeAllViews();
                        container.addView(banner);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
