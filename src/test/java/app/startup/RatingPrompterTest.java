/*
 * Checks the rating prompt's rules by writing its launch counter and first-launch time straight
 * into the default preferences, then calling show and pressing dialog buttons. A dialog appears
 * once the count reaches seven and three days have passed, unless the prompt was disabled and the
 * call is not forced. OK or a star opens the store, and disables the prompt only when a network is
 * present.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.penzikitandani.inno.R;

import app.Screen;
import app.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPrompterTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** As if the app had been started six times, four days ago. */
    private static void launchedSixTimes() {
        preferences().edit().putLong("app_rater_launch_count", 6)
                .putLong("app_rater_date_first_launch", System.currentTimeMillis() - 4 * DAY).commit();
    }

    private static long launches() {
        return preferences().getLong("app_rater_launch_count", 0);
    }

    private static void press(RatingPrompter prompter, int button) {
        prompter.dialog.getButton(button).performClick();
        // Idling runs the click handlers that the button posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seventhStartAfterThreeDaysAsksForARating() throws Exception {
        launchedSixTimes();
        // The start's own show makes the count 7 with four days gone, so the dialog opens.
        Screen.start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        assertNotNull(dialog.findViewById(R.id.rating_bar));
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Not now", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals("No thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void everyCallCountsAndTheDialogWaitsForSevenCallsAndThreeDays() throws Exception {
        // On a fresh install the start counts launch 1 and stores the first-launch time.
        Activity activity = Screen.start().get();
        long firstLaunch = preferences().getLong("app_rater_date_first_launch", 0);
        assertTrue(firstLaunch > 0);
        RatingPrompter prompter = new RatingPrompter(activity);
        for (int i = 0; i < 6; i++)
            prompter.show(false);
        // The start plus six calls make 7 launches, but with no days gone no dialog is built.
        assertEquals(7, launches());
        assertNull(prompter.dialog);
        preferences().edit().putLong("app_rater_date_first_launch", firstLaunch - 3 * DAY).commit();
        // Moving the first launch three days back lets the eighth call open the dialog.
        prompter.show(false);
        assertTrue(prompter.dialog.isShowing());
    }

    @Test
    public void theStoreOpensFromAStarOrOkAndDisablesOnlyWhenOnline() throws Exception {
        Activity activity = Screen.start().get();
        launchedSixTimes();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Setting no active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RatingPrompter prompter = new RatingPrompter(activity);
        prompter.show(false);
        ((RatingBar) prompter.dialog.findViewById(R.id.rating_bar)).setRating(4);
        assertEquals("market://details?id=com.penzikitandani.inno", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(prompter.dialog.isShowing());
        assertFalse(Prefs.isAppRaterDisabled(activity));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, a new show builds the dialog again, and OK now both opens the store and
        // disables the prompt.
        prompter.show(false);
        press(prompter, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.penzikitandani.inno", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(prompter.dialog.isShowing());
        assertTrue(Prefs.isAppRaterDisabled(activity));
    }

    @Test
    public void notNowChangesNothingAndNoThanksDisablesAllButForcedCalls() throws Exception {
        Activity activity = Screen.start().get();
        launchedSixTimes();
        RatingPrompter prompter = new RatingPrompter(activity);
        prompter.show(false);
        press(prompter, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(prompter.dialog.isShowing());
        assertFalse(Prefs.isAppRaterDisabled(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        prompter.show(false);
        press(prompter, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompter.dialog.isShowing());
        assertTrue(Prefs.isAppRaterDisabled(activity));
        // Clearing the field shows whether the next call builds a dialog at all.
        prompter.dialog = null;
        prompter.show(false);
        // The two earlier shows took the count from 6 to 8. Once the prompt is disabled, an
        // unforced call neither counts nor shows.
        assertEquals(8, launches());
        assertNull(prompter.dialog);
        // A forced call counts and shows even when the prompt is disabled.
        prompter.show(true);
        assertEquals(9, launches());
        assertTrue(prompter.dialog.isShowing());
    }
}
