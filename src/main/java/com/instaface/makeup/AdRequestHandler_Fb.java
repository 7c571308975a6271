/*
 * Loads Google Mobile Ads into three placements. requestIntrestial_handler must run before
 * showInterstitial, which otherwise does nothing, and after each interstitial closes the next one
 * starts loading. bannerad and shownative_adlarge each fill a container, show it when the ad loads
 * and set it GONE when the load fails. The stored context supplies the ad unit strings and the
 * native loader. The stored activity supplies the native container and the inflater, while
 * bannerad uses the activity it is passed.
 */
package com.instaface.makeup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The app's ad helper: an interstitial shown on taps, a banner in the host layout's
 * banner_container, and a large native ad in app_main's native_ad_container.
 */
public class AdRequestHandler_Fb {

    private Context context;
    private Activity activity;
    private InterstitialAd interstitialAd;

    public AdRequestHandler_Fb(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Passes the same activity as both the context and the activity.
     */
    public AdRequestHandler_Fb(Activity activity) {
        this(activity, activity);
    }

    /**
     * Replaces any earlier interstitial with a new one and starts its first load at once; the
     * listener then reloads after every close.
     */
    public void requestIntrestial_handler(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next interstitial is loaded as soon as this one is closed.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Called on every tap: shows the interstitial only when one has loaded.
    public void showInterstitial() {
        // The null check covers taps that come before requestIntrestial_handler; isLoaded skips
        // taps while a load is still running or after it has failed.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void bannerad(Activity activity) {
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.banner_container);
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Without a banner the container collapses and the content keeps its space.
                container.setVisibility(View.GONE);
            }
        });
        // Clearing first keeps repeated calls from stacking banners in one container; the
        // container keeps its current visibility until a listener fires.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void shownative_adlarge() {
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.native_ad_container);
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflated with no parent; dialog11 must have a UnifiedNativeAdView root and an
                // ad_headline TextView, or the casts throw.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.dialog11, null);
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                // The headline view is set and filled before setNativeAd ties the ad to this view.
                adView.setNativeAd(unifiedNativeAd);
                // Any earlier native ad view is dropped, so only the newest one shows.
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }
        });
        // A failed load hides the whole container, so the layout keeps no empty slot.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
