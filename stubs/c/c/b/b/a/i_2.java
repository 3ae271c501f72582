/* Plain stand-in for the AdMob interstitial (an ad service, not served): no ad ever loads. */
package c.c.b.b.a;

import android.content.Context;

public class i_2 {
    public final i_2 a = this;

    public i_2(Context context) {
    }

    public void loadAd() {
    }

    /** Is loaded. */
    public boolean a() {
        return false;
    }

    /** Show. */
    public void d() {
    }
}
