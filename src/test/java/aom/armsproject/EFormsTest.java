/*
 * Robolectric tests for the eForm screens. Ereports lists the reports saved on the device,
 * EreportAddDelay writes a new one, and either the refresh icon on a list row or the home sync
 * posts reports to the server, which keeps what it received. signIn seeds a login, the user-name
 * preference, one eForm type "1" and, optionally, today's flight, which the add screen then offers
 * in its flight spinner. pending inserts an unsent report straight into the database, while write
 * creates one through the add screen. message runs pending main-looper work and then closes the
 * latest message dialog, so each call uses up one dialog.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import model.AirfieldItem;
import models.ApiClient;
import server.StandInServer;
import testing.StandIn;

// eForms (jobs 24, 27, 28): the list, the add screen, submitting one eForm (alone or with the home sync) and deleting one.
@RunWith(RobolectricTestRunner.class)
public class EFormsTest {

    /** A registered, logged-in crew member whose home sync brought the eForm types and today's flight, if any. */
    static CrewRoasterDatabase signIn(String client, String user, String flightId, String flightNo) {
        CrewRoasterDatabase db = CrewSeed.login(client, user);
        SessionPrefs.savePref("SharedUserName", user);
        db.insertEreportBasicDetails("1", "Air Safety Report");
        // A null flightId stores no flight, so the add screen has no flight to offer.
        if (flightId == null) {
            return db;
        }
        AirfieldItem flight = new AirfieldItem();
        flight.flightId = flightId;
        flight.flightNos = flightNo;
        // Both dates are set to today so that the stored flight counts as one of today's flights.
        flight.flightDate = AppUtils.getTodayDate();
        flight.currentDate = AppUtils.getTodayDate();
        new FlightDatabaseHelper(RuntimeEnvironment.getApplication()).insertFlight(flight);
        return db;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next intent the activity started and checks that it targets the expected class,
     * then returns it so the caller can build that screen.
     */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The app's message dialog (AppUtils.showMessageDialog and the sync dialogs): its text, then it is closed. */
    static String message() {
        // Idling first runs any posted work, so a dialog shown from a callback exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is missing, already closed, or has no message text
        // view, as with a progress dialog or picker.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.txt_display) == null) {
            return null;
        }
        // The dialog is closed before its text is read; its views stay reachable after dismiss.
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.txt_display)).getText().toString();
    }

    /**
     * Builds the row view for a position fresh from the adapter, with no recycled view, after
     * idling so the adapter's data is current.
     */
    static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Stores an unsent report directly in the database. Status "0" is the unsent value the add
     * screen also writes. The record id is passed through unchanged, and the tests use "0" and
     * "2".
     */
    static void pending(CrewRoasterDatabase db, String remarks, String recordId) {
        ApiClient report = new ApiClient();
        report.flightDate = AppUtils.getTodayDate();
        report.flightId = "40311";
        report.flightNo = "G8 331";
        report.reportType = "Air Safety Report";
        report.reportId = "1";
        report.remarks = remarks;
        report.serverStatus = "0";
        report.recordId = recordId;
        db.insertAddReport(report);
    }

    @Test
    public void anEFormIsWrittenOnTheAddScreenAndListed() {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        Ereports list = open(Ereports.class, new Intent());
        // The empty-list note is shown before any report exists.
        assertEquals(View.VISIBLE, list.noteView.getVisibility());
        list.findViewById(R.id.btnSave).performClick();
        EreportAddDelay add = open(EreportAddDelay.class, next(list, EreportAddDelay.class));
        // The seeded flight appears at position 1, so position 0 of the flight spinner is not a
        // flight.
        assertEquals("G8 331", add.spinnerSelectFlight.getItemAtPosition(1));

        add.findViewById(R.id.ereport_save).performClick();
        // The type is checked before the remarks. Remarks made only of spaces count as empty, and
        // a refused save stores nothing.
        assertEquals("Please select eForm type", message());
        add.spinnerSelectReportType.setSelection(1);
        add.spinnerSelectFlight.setSelection(1);
        add.editRemarks.setText("   ");
        add.findViewById(R.id.ereport_save).performClick();
        assertEquals("Please enter remarks", message());
        assertEquals(0, db.getAddReports().size());

        add.editRemarks.setText("Smoke smell in the forward galley");
        add.findViewById(R.id.ereport_save).performClick();
        // The type and its id come from the type spinner, the flight id and number from the flight
        // spinner, and the date is today's.
        ApiClient saved = db.getAddReports().get(0);
        assertEquals("Air Safety Report", saved.reportType);
        assertEquals("1", saved.reportId);
        assertEquals("40311", saved.flightId);
        assertEquals("G8 331", saved.flightNo);
        assertEquals(AppUtils.getTodayDate(), saved.flightDate);
        assertEquals("0", saved.serverStatus);

        // Saving starts Ereports again. The new screen lists the report and hides the note.
        Ereports again = open(Ereports.class, next(add, Ereports.class));
        View shown = row(again.reportList, 0);
        assertEquals("Smoke smell in the forward galley", ((TextView) shown.findViewById(R.id.txt_Remarks)).getText().toString());
        assertEquals("G8 331", ((TextView) shown.findViewById(R.id.txt_FlightNo)).getText().toString());
        assertEquals(View.GONE, again.noteView.getVisibility());
    }

    @Test
    public void aPendingEFormIsSubmittedAndLeavesTheList() throws Exception {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        pending(db, "Hard landing", "0");
        HttpServer server = StandIn.start();
        try {
            Ereports list = open(Ereports.class, new Intent());
            row(list.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
            // Success is detected by the local row disappearing. Only after that are the message
            // and the empty adapter checked.
            StandIn.until(() -> db.getAddReports().isEmpty());
            assertEquals(list.getString(R.string.str_eForm_data_sync_successful_msg), message());
            assertEquals(0, list.adapter.getCount());
            JsonArray posted = StandInServer.running.data.getAsJsonArray("ereports");
            // The newest posted entry is the last element of the server's "ereports" array.
            JsonObject sent = posted.get(posted.size() - 1).getAsJsonObject();
            assertEquals("GOW", sent.get("ClientId").getAsString());
            assertEquals("40311", sent.get("FlightID").getAsString());
            assertEquals("JSMITH", sent.get("EmployeeID").getAsString());
            assertEquals("Hard landing", sent.get("Remarks").getAsString());
        } finally {
            StandIn.stop(server);
        }
    }

    @Test
    public void pendingEFormsAndSafetyReportsGoUpWithTheHomeSync() throws Exception {
        // The default time zone is restored in finally, so any change made during the home flow
        // does not reach later tests.
        TimeZone zone = TimeZone.getDefault();
        HttpServer server = StandIn.start();
        try {
            MainActivity home = Walk.home("GOW", "JSMITH", null);
            CrewRoasterDatabase db = new CrewRoasterDatabase(home);
            pending(db, "Hard landing", "0");
            // The safety report written here is counted by getVoluntaryDelays, which must also be
            // empty after the sync.
            SafetyReportsTest.write("", "Crew rest area too warm");
            assertEquals("Sync completed successfully", SyncTest.refresh(home));
            assertEquals(0, db.getAddReports().size());
            assertEquals(0, db.getVoluntaryDelays().size());
            JsonObject sent = StandInServer.running.data.getAsJsonArray("ereports").get(0).getAsJsonObject();
            assertEquals("Hard landing", sent.get("Remarks").getAsString());
            assertEquals("JSMITH", sent.get("EmployeeID").getAsString());
            sent = StandInServer.running.data.getAsJsonArray("safetyReports").get(0).getAsJsonObject();
            assertEquals("Crew rest area too warm", sent.get("Remarks").getAsString());
        } finally {
            StandIn.stop(server);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anEFormIsKeptWhenTheServerCannotBeReachedOrTheDeviceIsOffline() throws Exception {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        pending(db, "Hard landing", "0");
        HttpServer server = StandIn.start();
        server.stop(0);
        try {
            Ereports list = open(Ereports.class, new Intent());
            row(list.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
            // The wait is for a dialog that has the message view, not just any dialog, because the
            // progress dialog is shown first.
            StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_display) != null);
            assertEquals("Report sync failed", message());
            // A failed post keeps the report on the device.
            assertEquals(1, db.getAddReports().size());

            CrewSeed.offline();
            row(list.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
            // Offline, the report is also kept, and a different message is shown.
            assertEquals("eForm saved in offline. Please click OK to continue", message());
            assertEquals(1, db.getAddReports().size());
        } finally {
            StandIn.stop(server);
        }
    }

    @Test
    public void aLongPressedEFormIsDeletedAndTheNoteShowsWhenNoneAreLeft() {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        pending(db, "Hard landing", "0");
        pending(db, "Cabin door seal", "2");
        Ereports list = open(Ereports.class, new Intent());
        // Deletes the first row twice, so left goes from 1 to 0. Both the database and the
        // screen's in-memory list shrink together.
        for (int left = 1; left >= 0; left--) {
            list.reportList.getOnItemLongClickListener().onItemLongClick(list.reportList, row(list.reportList, 0), 0, 0);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to delete this item?", shadowOf(ask).getMessage().toString());
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, db.getAddReports().size());
            assertEquals(left, list.reports.size());
        }
        // With no reports left, the list is hidden and the note is shown, and a newly opened
        // screen agrees.
        assertEquals(View.VISIBLE, list.noteView.getVisibility());
        assertEquals(View.GONE, list.reportList.getVisibility());
        assertEquals(View.VISIBLE, open(Ereports.class, new Intent()).noteView.getVisibility());
    }

    /** One eForm of the first type written and saved on the add screen. */
    static void write(String remarks) {
        EreportAddDelay add = open(EreportAddDelay.class, new Intent());
        add.spinnerSelectReportType.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        add.editRemarks.setText(remarks);
        add.findViewById(R.id.ereport_save).performClick();
    }

    @Test
    public void submittingAnEFormLeavesOneSavedAfterAnEarlierSubmitInTheList() throws Exception {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        write("Hard landing");
        write("Cabin door seal");
        HttpServer server = StandIn.start();
        try {
            Ereports list = open(Ereports.class, new Intent());
            row(list.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
            StandIn.until(() -> db.getAddReports().size() == 1);
            // Closes the success dialog before the next report is written.
            message();
            write("Smoke in the galley");
            list = open(Ereports.class, new Intent());
            row(list.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
            // The count goes from 2 to 1, then back to 2 after the third write, and must end at 1,
            // so each refresh submits only the report on the clicked row.
            StandIn.until(() -> db.getAddReports().size() < 2);
            assertEquals(1, db.getAddReports().size());
        } finally {
            StandIn.stop(server);
        }
    }

    @Test
    public void theTypePickedBeforeLeavingTheAddScreenIsTheOneSaved() {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", null, null);
        db.insertEreportBasicDetails("2", "Cabin Defect Report");
        ActivityController<EreportAddDelay> screen = Robolectric.buildActivity(EreportAddDelay.class).setup();
        screen.get().spinnerSelectReportType.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs a full pause, stop, restart, start and resume cycle after choosing type 2. The save
        // afterwards must still use type 2, not the first type.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().editRemarks.setText("Torn seat cover");
        screen.get().findViewById(R.id.ereport_save).performClick();
        assertEquals("Cabin Defect Report", db.getAddReports().get(0).reportType);
    }
}
