/* Stand-in (not served): Firebase Remote Config under the second name that EntryListFragment uses. */
package c.c.d.i;

public class a_2 {
    public static FirebaseRemoteConfig b() {
        return FirebaseRemoteConfig.b();
    }
}
