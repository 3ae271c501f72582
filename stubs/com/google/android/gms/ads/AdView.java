/* Plain stand-in for the AdMob banner view (an ad service, not served): no ad loads; it shows its state. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Unlike AdMob's AdView, a ViewGroup that loads ads, this stub is a TextView that loads none; its
 * lifecycle calls only set its text.
 */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("AdMob banner");
    }

    public void destroy() {
        setText("AdMob banner destroyed");
    }

    public void pause() {
        setText("AdMob banner paused");
    }

    public void resume() {
        setText("AdMob banner resumed");
    }
}
