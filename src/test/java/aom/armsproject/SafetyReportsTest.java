package aom.armsproject;

import static aom.armsproject.EFormsTest.message;
import static aom.armsproject.EFormsTest.next;
import static aom.armsproject.EFormsTest.open;
import static aom.armsproject.EFormsTest.row;
import static aom.armsproject.EFormsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.calendar.AppUtils;
import app.model.FlightReport;
import app.ralvanix.CrewRoasterDatabase;
import server.StandInServer;
import testing.StandIn;

// Voluntary safety reports (jobs 29 to 31): writing one, submitting it and deleting it.
@RunWith(RobolectricTestRunner.class)
public class SafetyReportsTest {

    /** A report written on the details screen for the given flight. */
    static void write(String flightNo, String remarks) {
        // The flight arrives in the FlightNos extra, so the picker is skipped and the report is
        // saved directly.
        VoluntarySafety_Details details = open(VoluntarySafety_Details.class, new Intent().putExtra("FlightNos", flightNo));
        details.remarksField.setText(remarks);
        details.findViewById(R.id.voluntarysafty_save).performClick();
    }

    @Test
    public void anAnonymousReportIsWrittenForAChosenFlightAndListed() {
        // With a roster flight seeded the picker has a row to choose; the test below passes nulls
        // and gets "No flight(s) available" instead.
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        VoluntarySafetyReport list = open(VoluntarySafetyReport.class, new Intent());
        // tvNote shows while the list is empty and is hidden once a report exists.
        assertEquals(View.VISIBLE, list.tvNote.getVisibility());
        list.findViewById(R.id.voluntarySave).performClick();
        VoluntarySafety_Details details = open(VoluntarySafety_Details.class, next(list, VoluntarySafety_Details.class));

        details.flightNoView.performClick();
        VoluntrySafety_SelectFlight pick = open(VoluntrySafety_SelectFlight.class, next(details, VoluntrySafety_SelectFlight.class));
        // Choosing the first row returns to a new details screen that carries the chosen flight
        // number.
        row(pick.findViewById(R.id.Voluntrysafty_flight_listview), 0).performClick();
        details = open(VoluntarySafety_Details.class, next(pick, VoluntarySafety_Details.class));
        assertEquals("G8 331", details.flightNoView.getText().toString());

        // The anonymous toggle makes the stored report keep an empty employee ID and anonymous
        // "true".
        details.findViewById(R.id.toggle_Anonymous).performClick();
        details.remarksField.setText("Fatigue after three early starts");
        details.findViewById(R.id.voluntarysafty_save).performClick();
        FlightReport saved = db.getVoluntaryDelays().get(0);
        assertEquals("G8 331", saved.flightNo);
        assertEquals("true", saved.anonymous);
        assertEquals("", saved.empId);
        // serverStatus "0" marks the report as not yet sent; the flight date is today's date in
        // the format AppUtils produces.
        assertEquals("0", saved.serverStatus);
        assertEquals(AppUtils.getTodayWeekdayDate(), saved.flightDate);

        list = open(VoluntarySafetyReport.class, next(details, VoluntarySafetyReport.class));
        assertEquals(1, list.adapter.getCount());
        // The list row shows the stored date text unchanged.
        assertEquals(saved.flightDate, ((TextView) row(list.lv, 0).findViewById(R.id.valuntrysafty_Date)).getText().toString());
        assertEquals(View.GONE, list.tvNote.getVisibility());
    }

    @Test
    public void aReportNeedsRemarksAndAFlightToPickAndIsNamedUnlessAnonymous() {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", null, null);
        VoluntarySafety_Details details = open(VoluntarySafety_Details.class, new Intent().putExtra("FlightNos", "G8 331"));
        details.flightNoView.performClick();
        // With no flights the picker does not open and a message is shown; saving without remarks
        // is then refused the same way.
        assertEquals("No flight(s) available", message());
        details.findViewById(R.id.voluntarysafty_save).performClick();
        assertEquals("Please enter remarks", message());

        // toggle_FlightNo clears the flight number, so the report is saved with an empty one; it
        // is not anonymous, so empId holds the signed-in user.
        details.findViewById(R.id.toggle_FlightNo).performClick();
        assertEquals("", details.flightNoView.getText().toString());
        details.remarksField.setText("Crew rest area too warm");
        details.findViewById(R.id.voluntarysafty_save).performClick();
        FlightReport saved = db.getVoluntaryDelays().get(0);
        assertEquals("", saved.flightNo);
        assertEquals("false", saved.anonymous);
        assertEquals("JSMITH", saved.empId);
    }

    @Test
    public void aReportIsKeptWhenTheServerCannotBeReachedOrTheDeviceIsOffline() throws Exception {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        write("G8 331", "Unruly passenger in row 14");
        VoluntarySafetyReport list = open(VoluntarySafetyReport.class, new Intent());
        // Starting and at once stopping the server leaves nothing listening, so the refresh
        // request fails.
        HttpServer server = StandIn.start();
        server.stop(0);
        try {
            row(list.lv, 0).findViewById(R.id.Img_Refresh).performClick();
            // Waits until the latest dialog is a message dialog holding txt_display.
            StandIn.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_display) != null);
            assertEquals("Report sync failed", message());
            assertEquals(1, db.getVoluntaryDelays().size());

            // Offline, the refresh is refused at once with a saved-offline message, so no wait is
            // needed and the report stays.
            CrewSeed.offline();
            row(list.lv, 0).findViewById(R.id.Img_Refresh).performClick();
            assertEquals("Report saved in offline, please click OK to continue", message());
            assertEquals(1, db.getVoluntaryDelays().size());
        } finally {
            StandIn.stop(server);
        }
    }

    @Test
    public void aPendingReportGoesUpAndLeavesTheList() throws Exception {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        write("G8 331", "Unruly passenger in row 14");
        VoluntarySafetyReport list = open(VoluntarySafetyReport.class, new Intent());
        HttpServer server = StandIn.start();
        try {
            row(list.lv, 0).findViewById(R.id.Img_Refresh).performClick();
            // The report leaves the database only after a successful send, so an empty table marks
            // completion.
            StandIn.until(() -> db.getVoluntaryDelays().isEmpty());
            assertEquals(list.getString(R.string.data_sync_successful), message());
            assertEquals(0, list.adapter.getCount());
            JsonArray posted = StandInServer.running.data.getAsJsonArray("safetyReports");
            JsonObject sent = posted.get(posted.size() - 1).getAsJsonObject();
            assertEquals("G8 331", sent.get("FlightNo").getAsString());
            assertEquals("JSMITH", sent.get("EmployeeID").getAsString());
            assertEquals("Unruly passenger in row 14", sent.get("Remarks").getAsString());
            assertEquals("false", sent.get("Anonymous").getAsString());
        } finally {
            StandIn.stop(server);
        }
    }

    @Test
    public void aLongPressedReportIsDeletedAndTheNoteShows() {
        CrewRoasterDatabase db = signIn("GOW", "JSMITH", "40311", "G8 331");
        write("G8 331", "Unruly passenger in row 14");
        VoluntarySafetyReport list = open(VoluntarySafetyReport.class, new Intent());
        ListView lv = list.lv;
        // The long-click listener is called directly with the first row's view and position 0.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this item?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the delete posted by the positive button
        // finish before the table and views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getVoluntaryDelays().size());
        assertEquals(View.VISIBLE, list.tvNote.getVisibility());
        assertEquals(View.GONE, lv.getVisibility());
    }
}
