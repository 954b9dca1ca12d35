package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import app.calendar.SessionPrefs;
import app.flights.RosterAdapter;
import app.model.CrewReportingDetail;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import testing.StandIn;

// VTI roster changes: after a sync home lists the notified changes, and the crew member accepts, acknowledges or rejects each.
@RunWith(RobolectricTestRunner.class)
public class RosterChangesTest {
    HttpServer server;
    /**
     * Captured at construction, before signInAndSync replaces the default, so stopServer can put
     * it back; otherwise later test classes would run in the changed zone.
     */
    final TimeZone zone = TimeZone.getDefault();
    ActivityController<MainActivity> controller;

    @Before
    public void signInAndSync() throws Exception {
        // The zone the app sets on its first sync, here before the server's "today" is taken.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Calcutta"));
        server = StandIn.start();
        controller = Robolectric.buildActivity(MainActivity.class, Walk.signIn("VTI", "NGUYENV", null)).setup();
        // The refresh runs the home sync that fetches the pending changes, so every test begins
        // with the changes dialog already showing.
        SyncTest.refresh(controller.get());
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
        TimeZone.setDefault(zone);
    }

    static RosterAdapter changes() {
        // Goes through the static dialog each time, so it always sees the adapter of the latest
        // dialog MainActivity built rather than one cached by the test.
        return (RosterAdapter) ((ListView) MainActivity.listDialog.findViewById(R.id.listView)).getAdapter();
    }

    // The row's view as the list shows it.
    static View row(int position) {
        // A null convertView makes the adapter build a fresh view on each call, so a row fetched
        // before a reload must be fetched again to see the new button states.
        return changes().getView(position, null, (ListView) MainActivity.listDialog.findViewById(R.id.listView));
    }

    static void reject(int position, String remarks) {
        // The latest dialog is taken to be the remarks dialog this click opened, so no other
        // dialog may open between the click and the lookup.
        row(position).findViewById(R.id.btnReject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rejectionRemarks)).setText(remarks);
        dialog.findViewById(R.id.sendRejection).performClick();
    }

    @Test
    public void eachChangeIsAnsweredAndTheRosterReloadedAfterTheLast() throws Exception {
        assertEquals("true", SessionPrefs.readPref("isClickablebymustread"));
        assertTrue(MainActivity.listDialog.isShowing());
        // One acknowledgement takes the count from 4 to 2, which is why the wait below checks for
        // exactly 2 and not 3.
        assertEquals(4, changes().getCount());
        Button acknowledge = row(1).findViewById(R.id.btnAccept);
        assertEquals("Acknowledge", acknowledge.getText().toString());
        // This row offers only Acknowledge, with reject hidden; the row that moves into position 1
        // afterwards shows reject.
        assertEquals(View.GONE, row(1).findViewById(R.id.btnReject).getVisibility());
        acknowledge.performClick();
        StandIn.until(() -> changes().getCount() == 2);

        assertEquals(View.VISIBLE, row(1).findViewById(R.id.btnReject).getVisibility());
        // An empty remark is refused with a message and the row stays.
        reject(1, "");
        assertEquals("Please enter rejection remarks", RegistrationLoginTest.shownText());
        // the reload's crew reporting reply is unreadable: the stored rows stay
        CrewRoasterDatabase db = new CrewRoasterDatabase(controller.get());
        CrewReportingDetail stored = new CrewReportingDetail();
        stored.serialNo = "9301";
        db.insertCrewReporting(stored);
        // The reload's crew-reporting request gets an HTML body the app cannot parse, and the
        // stored row 9301 must survive it.
        StandIn.answer(server, "GetListOfCrewReportingDetails", 200, "<html>");
        reject(1, "On leave");
        // Both the list dialog and the adapter's progress dialog must be closed, which marks the
        // end of the last answer and of the reload it triggers.
        StandIn.until(() -> !MainActivity.listDialog.isShowing() && !changes().progressDialog.isShowing());
        assertEquals(1, db.getCrewReportingDetails("9301").size());
        assertTrue(db.getPendingNotifications().isEmpty());
        assertEquals(3, db.getCrewRoasters().size());
        assertEquals(1, new FlightDatabaseHelper(controller.get()).getAllFlights().size());
    }

    // Back on home with the answers not yet in this device's roster: the dialog lists them again.
    void stale() {
        // IsConfirmed='0' on every roster row makes the answered changes look unanswered, and
        // pause/resume brings the dialog back, so the same changes can be answered a second time.
        new CrewRoasterDatabase(controller.get()).getWritableDatabase().execSQL("UPDATE CrewRoaster SET IsConfirmed='0'");
        controller.pause().resume();
    }

    @Test
    public void answersGivenElsewhereOrNotSentAreReported() throws Exception {
        // the server answers with an error: the wait ends with a message and the rows stay
        HttpContext failing = StandIn.answer(server, "UpdateRosterAcceptRejectDetails", 500, "");
        row(1).findViewById(R.id.btnAccept).performClick();
        StandIn.until(() -> !changes().progressDialog.isShowing());
        assertEquals("The server encountered an error while syncing, please try again", RegistrationLoginTest.shownText());
        // A failed answer removes nothing: all four rows remain.
        assertEquals(4, changes().getCount());
        server.removeContext(failing);
        row(1).findViewById(R.id.btnAccept).performClick();
        StandIn.until(() -> changes().getCount() == 2);
        reject(1, "On leave");
        StandIn.until(() -> !MainActivity.listDialog.isShowing() && !changes().progressDialog.isShowing());
        stale();
        row(1).findViewById(R.id.btnAccept).performClick();
        StandIn.until(() -> changes().getCount() == 2);
        // On the second answer the server reports that the change was already handled elsewhere;
        // the message is shown and the rows still leave the list as before.
        assertEquals("Roster changes already accepted via SMS or CWP", RegistrationLoginTest.shownText());
        reject(1, "On leave");
        StandIn.until(() -> !MainActivity.listDialog.isShowing() && !changes().progressDialog.isShowing());
        assertEquals("Roster changes already rejected via SMS or CWP", RegistrationLoginTest.shownText());

        stale();
        // With nothing listening the accept fails with "Failed to sync". Once Walk.offline is
        // applied, the reject is refused at once without a request, so no wait is needed and all
        // four rows remain.
        server.stop(0);
        row(1).findViewById(R.id.btnAccept).performClick();
        StandIn.until(() -> "Failed to sync".equals(RegistrationLoginTest.shownText()));
        Walk.offline();
        reject(1, "On leave");
        assertEquals("Device is offline.Please connect an active network connection", RegistrationLoginTest.shownText());
        assertEquals(4, changes().getCount());
    }
}
