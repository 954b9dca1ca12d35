/*
 * Opens SettingsActivity under Robolectric over a database filled the way login and the home sync
 * leave it, then checks the texts shown, the calendar toggle and logout. open() writes the login
 * user, the shared login, one roster row and a last-sync time before building the activity, so the
 * screen reads them during setup.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import models.CrewRosterEntry;
import models.ServerConfig;

// Settings: the account and version shown, the calendar/duty-notification toggle, logout.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One database on the application context serves both the seeding and the assertions.
     */
    final CrewRoasterDatabase db = new CrewRoasterDatabase(RuntimeEnvironment.getApplication());

    // What login and the home sync leave behind
    SettingsActivity open() {
        ServerConfig user = new ServerConfig();
        // The trailing spaces here and in the client name below are expected trimmed on screen
        // ("JSMITH", "GOW").
        user.userName = "JSMITH ";
        db.insertLoginUser(user);
        db.insertLogins("JSMITH");
        CrewRosterEntry duty = new CrewRosterEntry();
        duty.clientName = "GOW ";
        duty.empName = "John Smith";
        db.insertCrewRoaster(duty);
        db.insertLastSync("04-Mar-2025 10:15");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static String text(SettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theAccountLastSyncAndVersionAreShown() {
        SettingsActivity screen = open();
        assertEquals("John Smith", text(screen, R.id.tv_Crewname));
        assertEquals("JSMITH", text(screen, R.id.tv_userid));
        assertEquals("GOW", text(screen, R.id.tv_Airlines));
        assertEquals("Last sync: 04-Mar-2025 10:15", text(screen, R.id.tv_lastsync1));
        assertEquals("Version: 1.0", text(screen, R.id.txt_versionName));
        // A long press widens the version text from "1.0" to "1.0.1".
        screen.findViewById(R.id.txt_versionName).performLongClick();
        assertEquals("Version: 1.0.1", text(screen, R.id.txt_versionName));
    }

    @Test
    public void theCalendarToggleIsOnUntilStoredOffThenFlipped() {
        SettingsActivity screen = open();
        // With no calendar setting stored the toggle starts on, and the first click stores
        // "false".
        assertEquals(R.drawable.toggle_on, shadowOf(screen.syncImageOne.getDrawable()).getCreatedFromResId());
        screen.syncImageOne.performClick();
        assertEquals("false", db.getCalendarSaves().get(0).value);
        assertEquals(R.drawable.toggle_off, shadowOf(screen.syncImageOne.getDrawable()).getCreatedFromResId());
        screen.syncImageOne.performClick();
        // The second click updates the same row instead of adding one, so exactly one setting
        // exists.
        assertEquals(1, db.getCalendarSaves().size());
        assertEquals("true", db.getCalendarSaves().get(0).value);
        assertEquals(R.drawable.toggle_on, shadowOf(screen.syncImageOne.getDrawable()).getCreatedFromResId());

        // A new activity reads the stored "true" and shows the toggle on; its click flips it
        // again.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.toggle_on, shadowOf(again.syncImageOne.getDrawable()).getCreatedFromResId());
        again.syncImageOne.performClick();
        assertEquals("false", db.getCalendarSaves().get(0).value);
        assertEquals(R.drawable.toggle_off, shadowOf(again.syncImageOne.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggingOutForgetsTheLoginAndOpensTheLoginScreenAlone() {
        SettingsActivity screen = open();
        screen.findViewById(R.id.btn_logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive button before the logout results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, db.getSharedLogins().size());
        assertEquals("true", SessionPrefs.readPref("flag_BackRefresh"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity_Login.class.getName(), next.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK leaves the login screen as the only activity in its task, and
        // settings finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(screen.isFinishing());
    }
}
