/* Plain stand-in for the AdMob banner view (an ad service, not served): no ad loads; it shows its state. */
package c.c.b.b.a;

import android.content.Context;
import android.widget.TextView;

public class f_2 extends TextView {
    public f_2(Context context) {
        super(context);
        setText("AdMob banner");
    }

    /** Destroy. */
    public void a() {
        setText("AdMob banner destroyed");
    }

    /** Pause. */
    public void b() {
        setText("AdMob banner paused");
    }

    /** Resume. */
    public void c() {
        setText("AdMob banner resumed");
    }
}
