/* Stand-in for Firebase Remote Config's settings (not served): the minimum fetch interval. */
package c.c.d.i;

public class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalSeconds;

    public FirebaseRemoteConfigSettings(Builder builder, Object unused) {
        this.minimumFetchIntervalSeconds = builder.c_4;
    }

    public static class Builder {
        /** Minimum fetch interval, seconds. */
        public long c_4;
    }
}
