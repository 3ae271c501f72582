/*
 * Single-instance click listener; the button index is ignored and only dismiss is called.
 */
package app.startup;

import android.content.DialogInterface;

/** The rating dialog's "not now" button: closes the dialog and changes nothing. */
public enum NotNowListener implements DialogInterface.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
