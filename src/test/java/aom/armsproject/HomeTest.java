/*
 * Checks the home screen's menu under Robolectric: which items each client and user category get,
 * what a tap opens, the must-read gate and the exit dialog. home clears the client, login and
 * session-login tables, then inserts one client, one login user, the registration row and the
 * login row. It then builds a fresh MainActivity that reads only those rows. titles reads the
 * menu's items from the adapter, and tap sends a touch to a row.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.calendar.SessionPrefs;
import app.flights.HomeAdapter;
import app.model.HomeItem;
import app.ralvanix.CrewRoasterDatabase;
import models.ClientRecord;
import models.ServerConfig;
import testing.StandIn;

// The home menu: its items per client, the taps that open the screens, the must-read gate and the exit.
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Reads the adapter's item list in order rather than the views, so items scrolled off screen
     * are included.
     */
    static List<String> titles(MainActivity home) {
        List<String> titles = new ArrayList<>();
        for (HomeItem item : ((HomeAdapter) home.menuRecycler.getAdapter()).items) {
            titles.add(item.title);
        }
        return titles;
    }

    /**
     * Sends a down and an up touch 50 ms apart at the row's centre through the recycler's touch
     * dispatch; a row at left 0 with width 400 is touched at x 200.
     */
    static void tap(MainActivity home, int item) {
        View row = home.menuRecycler.getChildAt(item);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        home.menuRecycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        home.menuRecycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // A registered and logged-in user of the client, as registration and login leave the tables.
    static MainActivity home(String clientId, String redDoc, String empCategory, String trailNo) {
        CrewRoasterDatabase db = new CrewRoasterDatabase(RuntimeEnvironment.getApplication());
        for (String table : new String[]{"Client_ID", "LoginUser", "SharedPreferenceLogin"}) {
            // Clearing these tables first keeps only one client and one user, even when a test
            // calls home several times.
            db.clearTable(table);
        }
        ClientRecord client = new ClientRecord();
        client.clientId = clientId;
        client.redDoc = redDoc;
        db.insertClient(client);
        ServerConfig user = new ServerConfig();
        user.userName = "U1";
        user.empCategory = empCategory;
        user.baseUrl = "http://127.0.0.1:9/RestServiceImpl.svc/";
        db.insertLoginUser(user);
        // Registration row with trailNo as the trial flag.
        db.insertMobRegister("2", trailNo);
        db.insertLogins("U1");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aSignedInUserSeesTheClientsMenuAndATapOpensItsScreen() throws Exception {
        HttpServer server = StandIn.start();
        // Goes through Walk.home while a server is running, and stops the server once the screen
        // is up.
        MainActivity home = Walk.home("GOW", "JSMITH", null);
        StandIn.stop(server);
        assertEquals(List.of("Crew Roster", "Document Validity", "Check FDTL", "Flight Tracker", "Weather", "Settings", "About us",
                "Report issue / feedback", "Terms & Conditions"), titles(home));
        assertEquals(View.GONE, home.findViewById(R.id.linearlayout).getVisibility());
        // Index 3 is Flight Tracker in the list asserted above.
        tap(home, 3);
        assertEquals(FlightTracker.class.getName(), Walk.next(home).getComponent().getClassName());
        // Index 1 is Document Validity.
        tap(home, 1);
        assertEquals(DocumentValidity.class.getName(), Walk.next(home).getComponent().getClassName());
    }

    @Test
    public void theMenuFollowsTheUsersCategoryAndTheTrialFlag() {
        // Category "2" with trial flag "1" on SDS adds eForms, Voluntary Safety Reports and
        // Station Contacts, and shows linearlayout.
        MainActivity home = home("SDS", "", "2", "1");
        assertEquals(List.of("Crew Roster", "Document Validity", "Check FDTL", "Flight Tracker", "Weather", "eForms",
                "Voluntary Safety Reports", "Station Contacts", "Settings", "About us", "Report issue / feedback", "Terms & Conditions"), titles(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout).getVisibility());

        assertTrue(titles(home("SDS", "", "1", "0")).contains("Movement Timings"));
        assertTrue(titles(home("IX", "", "1", "0")).contains("eForms"));
        // On IX only category "1" gets eForms, while VTI gives it to category "2" as well.
        assertFalse(titles(home("IX", "", "2", "0")).contains("eForms"));
        assertTrue(titles(home("VTI", "", "2", "0")).contains("eForms"));
        assertEquals(titles(home("SDS", "", "1", "0")), titles(home("ARMS", "", "1", "0")));
        // Client EA gets no menu items at all.
        assertTrue(titles(home("EA", "", "1", "0")).isEmpty());
    }

    @Test
    public void unreadMustReadDocumentsBlockTheMenuOffline() {
        Walk.offline();
        // redDoc "1" means unread must-read documents; offline, the warning shows and the menu is
        // locked.
        MainActivity home = home("VTI", "1", "1", "0");
        assertEquals("There are unread must read documents on the Crew Web Portal. Kindly read these must read documents to continue accessing AOM",
                RegistrationLoginTest.shownText());
        assertEquals("false", SessionPrefs.readPref("isClickablebymustread"));
        shadowOf(Looper.getMainLooper()).idle();
        // The locked menu is dimmed to alpha 0.4, and a tap starts no activity.
        assertEquals(0.4f, home.menuRecycler.getAlpha(), 0.01f);
        tap(home, 0);
        assertNull(Walk.next(home));

        // redDoc "0" unlocks the menu, and the first item opens the crew roster.
        home = home("VTI", "0", "1", "0");
        assertEquals("true", SessionPrefs.readPref("isClickablebymustread"));
        tap(home, 0);
        assertEquals(CrewRoster1.class.getName(), Walk.next(home).getComponent().getClassName());
    }

    @Test
    public void backOnHomeAsksBeforeLeavingTheApp() {
        MainActivity home = home("GOW", "", "1", "0");
        // Back on home asks before leaving.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle so the dialog's button handler runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer finishes the activity.
        assertTrue(home.isFinishing());
    }
}
