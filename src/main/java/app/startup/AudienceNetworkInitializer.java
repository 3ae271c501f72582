/*
 * Starts the Audience Network ads SDK only when it reports it is not yet initialized, registering
 * an instance of this class so the SDK's init result message is logged at debug level.
 */
package app.startup;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import timber.log.Timber;

public class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {

    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context))
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializer())
                    .initialize();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Tag the next log message on every logger
        Timber.tag("FBAudienceNetwork");
        Timber.d(result.getMessage());
    }
}
