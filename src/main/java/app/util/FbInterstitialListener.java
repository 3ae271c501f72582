/*
 * Answers every Audience Network interstitial callback only by writing a Timber log line. Errors
 * log at error level with the ad error's message; the rest log at debug.
 */
package app.util;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import timber.log.Timber;

/** Logs each event of an Audience Network interstitial. */
public class FbInterstitialListener implements InterstitialAdListener {

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Timber.d("Interstitial displayed");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Timber.d("Interstitial dismissed");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Timber.e("Interstitial error: %s", adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Timber.d("Interstitial loaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Timber.d("Interstitial clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Timber.d("Interstitial impression logged");
    }
}
