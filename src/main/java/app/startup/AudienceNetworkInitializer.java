package app.startup;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import h.a.b_2;

public class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {

    /**
     * Skips setup when the SDK reports it is already initialized. The new instance receives the
     * completion callback.
     */
    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context))
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializer())
                    .initialize();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Tag the next log message on every logger
        for (b_2.a_2 item : b_2.b) {
            item.a.set("FBAudienceNetwork");
        }
        // Logs the SDK result message after every logger has been tagged.
        b_2.c.a(result.getMessage());
    }
}
