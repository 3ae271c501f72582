package c.c.d.i;

/** Stand-in (not served): Firebase Remote Config under the second name that EntryListFragment uses. */
public class a_2 {
    public static FirebaseRemoteConfig b() {
        return FirebaseRemoteConfig.b();
    }
}
