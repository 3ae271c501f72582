/*
 * Lets the entry list report tab changes to the activity that hosts it.
 */
package app.ui.callback;

/** Implemented by the activity that hosts EntryListFragment. */
public interface EntryListCallback {
    void onTabSelected(int position, boolean isUserAction);
}
