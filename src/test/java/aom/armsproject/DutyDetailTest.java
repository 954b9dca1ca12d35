/*
 * Robolectric tests that open the duty screen, SingleItemView_Crewroster, with a seeded
 * CrewRosterEntry and check what it shows, how it saves the duty to the device calendar, and the
 * reporting calls it makes for an office duty. Each test logs in through CrewSeed and builds the
 * screen with open. Tests that need the server start an HttpServer through StandIn.start and keep
 * it in the shared field so the @After method can stop it. The office-duty tests share officeDuty,
 * which stores a current reporting record for serial 9302, and reportedToServer, which reads back
 * what the running server recorded for that serial. The helpers saved and message read the latest
 * dialog, so each must be called right after the click that raised it.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.model.CrewReportingDetail;
import app.ralvanix.CrewRoasterDatabase;
import models.CrewRosterEntry;
import server.StandInServer;
import testing.DeviceCalendar;
import testing.StandIn;

// Duty detail: times, crew and hotel of a duty, saving it to the device calendar, and the VTI office-duty
// check-in/out and report-off extension.
@RunWith(RobolectricTestRunner.class)
public class DutyDetailTest {
    /**
     * Set only by tests that start a server and null otherwise. JUnit makes a new test instance
     * for each test, so no value carries over from one test to the next.
     */
    HttpServer server;

    /**
     * Runs after every test, including one that failed, so a started server is always shut down
     * before the next test begins.
     */
    @After
    public void stop() {
        if (server != null) {
            StandIn.stop(server);
        }
    }

    /**
     * Builds the activity through create, start and resume, passing the duty as the "crewroaster"
     * extra, which is where the screen reads its data from.
     */
    static SingleItemView_Crewroster open(CrewRosterEntry duty) {
        return Robolectric.buildActivity(SingleItemView_Crewroster.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleItemView_Crewroster.class).putExtra("crewroaster", duty)).setup().get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Collects the text of each direct child of a layout in display order. Every child must be a
     * TextView, because any other view makes the cast in text throw.
     */
    static List<String> texts(SingleItemView_Crewroster view, int layout) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = view.findViewById(layout);
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(text(group.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Identifies the calendar icon by the drawable resource it was created from, which lets the
     * tests tell the red unsaved state from the green saved state.
     */
    static int calendarIcon(SingleItemView_Crewroster view) {
        return shadowOf(((ImageView) view.findViewById(R.id.Calender_save)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a date that is day days after today in English "dd MMM" form, followed by a time. For
     * example, at(1, "09:00") called on 5 March returns "06 Mar 09:00".
     */
    static String at(int day, String time) {
        return LocalDate.now().plusDays(day).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)) + " " + time;
    }

    /**
     * A flight duty for today. The "\\n" in the source is a literal backslash followed by n, and
     * the assertions show the screen splitting on it to make one row per crew member or remark.
     */
    static CrewRosterEntry flight() {
        CrewRosterEntry duty = CrewSeed.duty(0, "7102", "1", "FLIGHT", "DEL-BOM", "09:50", "11:55");
        duty.flightNo = "G8 334";
        duty.acRegNo = "VT-WGA";
        duty.blockTime = "02:05";
        duty.empName = "John Smith";
        duty.crewComplement = "CPT John Smith (LS)\\nFO Ravi Rao (RS)\\nLCC Anil Kumar";
        duty.remarks = "Carry passport\\nBriefing room 2";
        duty.hotac = "Hotel Aerocity, Delhi";
        duty.hotacFacilities = "Transport at 18:30";
        return duty;
    }

    @Test
    public void aFlightDutyShowsItsLocalAndUtcTimesCrewRemarksAndHotel() {
        CrewSeed.login("GOW", "JSMITH");
        DeviceCalendar.install();
        SingleItemView_Crewroster view = open(flight());

        // The report time is one hour before the 09:50 departure. Every Z time asserted here is
        // 5:30 earlier than its L time, for example 08:50 L and 03:20 Z.
        assertEquals("Reporting Time: " + at(0, "08:50") + "L/" + at(0, "03:20") + "Z", text(view.findViewById(R.id.tvReportingSim)));
        assertEquals("A/C Reg: VT-WGA", text(view.findViewById(R.id.tvDe_BriefTime)));
        assertEquals(at(0, "09:50 L"), text(view.Departure));
        assertEquals(at(0, "04:20 Z"), text(view.DepartureUTC));
        assertEquals(at(0, "11:55 L"), text(view.Arrival));
        assertEquals(at(0, "06:25 Z"), text(view.ArrivalUTC));
        assertEquals("G8 334", text(view.Flightno));
        // The first crew line follows a duty heading in Aircrew1, the pilot lines stay there, and
        // the LCC line goes to Crewcomplement1, so the screen splits the complement between two
        // layouts.
        assertEquals(Arrays.asList("  FLIGHT John Smith", "CPT John Smith (LS)", "FO Ravi Rao (RS)"), texts(view, R.id.Aircrew1));
        assertEquals(Arrays.asList("LCC Anil Kumar"), texts(view, R.id.Crewcomplement1));
        assertEquals(Arrays.asList("Carry passport", "Briefing room 2"), texts(view, R.id.linearRemarks));
        // The hotel layout begins with an empty row, followed by a heading and value for the hotel
        // and then for its facilities.
        assertEquals(Arrays.asList("", view.getString(R.string.str_hotac_caps), "Hotel Aerocity, Delhi", view.getString(R.string.str_Facility),
                "Transport at 18:30"), texts(view, R.id.linearHotac));
        // not an office duty: no check-in/out; not in the device calendar yet: red icon
        assertEquals(View.GONE, view.findViewById(R.id.llCheckIn_Out).getVisibility());
        assertEquals(R.drawable.calender_red, calendarIcon(view));
    }

    @Test
    public void theCalendarIconSavesTheDutyOnceAndMarksItSaved() {
        CrewSeed.login("GOW", "JSMITH");
        DeviceCalendar calendar = DeviceCalendar.install();
        SingleItemView_Crewroster view = open(flight());
        // without calendar permission it is asked for and nothing is saved
        view.findViewById(R.id.Calender_save).performClick();
        // Request code 200 marks the calendar permission request. Clicking without the grant adds
        // no event.
        assertEquals(200, shadowOf(view).getLastRequestedPermission().requestCode);
        assertTrue(calendar.events.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        view.findViewById(R.id.Calender_save).performClick();
        assertEquals("This event is successfully saved to your device calendar", ShadowToast.getTextOfLatestToast());
        ContentValues event = calendar.events.get(0);
        // The title pairs each station of the DEL-BOM sector with its local time. The description
        // holds the reporting time and the duty line.
        assertEquals("DEL 09:50 BOM 11:55", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Reporting Time - 08:50\nDUTY - FLIGHT G8 334 DEL BOM", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(1L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // 125 minutes is 09:50 to 11:55, so the event runs from departure to arrival.
        assertEquals(125 * 60000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));

        // A second click reports the event as already saved and adds nothing. A fresh screen for
        // the same duty then shows the green icon, so the saved state outlasts the activity
        // instance.
        view.findViewById(R.id.Calender_save).performClick();
        assertEquals("Event already saved to your device calender", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calendar.events.size());
        assertEquals(R.drawable.calendar_green1, calendarIcon(open(flight())));
    }

    /**
     * An office duty for tomorrow from 09:00 to 17:00. Its reporting record is current, its
     * training end equals the duty's arrival, and its next duty starts at 06:00 on the day after
     * tomorrow, which sets the upper limit for the report-off extension. The login is made after
     * the duty is built, under client "VTI".
     */
    static CrewRosterEntry officeDuty() {
        CrewRosterEntry duty = CrewSeed.duty(1, "9302", "9", "OFFICE", "DEL-DEL", "09:00", "17:00");
        duty.isOfficeDuty = "1";
        CrewRoasterDatabase db = CrewSeed.login("VTI", "NGUYENV");
        CrewReportingDetail reporting = new CrewReportingDetail();
        reporting.serialNo = "9302";
        reporting.isCurrent = "1";
        reporting.trainingEnd = duty.arrival;
        // Formats the local date-time the same way as the other server timestamps compared in
        // these tests.
        reporting.nextDutyStart = CrewSeed.server(LocalDate.now().plusDays(2).atTime(6, 0));
        db.insertCrewReporting(reporting);
        return duty;
    }

    /**
     * Scans the server's recorded crewReporting entries for serial 9302. It returns null when
     * nothing has been sent for that serial.
     */
    static JsonObject reportedToServer() {
        for (JsonElement e : StandInServer.running.data.getAsJsonArray("crewReporting")) {
            if (e.getAsJsonObject().get("SerialNo").getAsString().equals("9302")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Waits until the latest alert is no longer the progress dialog, then closes the result alert
     * and returns its message. Closing it means the next lookup finds only a newer dialog.
     */
    static String saved() throws InterruptedException {
        StandIn.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void anOfficeDutyIsCheckedInAndOutOnTheServer() throws Exception {
        CrewRosterEntry duty = officeDuty();
        server = StandIn.start();
        SingleItemView_Crewroster view = open(duty);
        assertEquals(View.VISIBLE, view.findViewById(R.id.llCheckIn_Out).getVisibility());

        view.findViewById(R.id.tvCheckIn).performClick();
        assertEquals("Saved successfully", saved());
        // Check-in sends the duty's arrivalUtc as TrainingStart, and check-out sends the same
        // value as TrainingEnd.
        assertEquals(duty.arrivalUtc, reportedToServer().get("TrainingStart").getAsString());
        view.findViewById(R.id.tvCheckOut).performClick();
        assertEquals("Saved successfully", saved());
        assertEquals(duty.arrivalUtc, reportedToServer().get("TrainingEnd").getAsString());

        // Once the device is offline, a click sends no request and shows the app's message dialog
        // instead.
        CrewSeed.offline();
        view.findViewById(R.id.tvCheckIn).performClick();
        assertEquals("Device is offline.Please connect an active network connection", message());
    }

    @Test
    public void aCheckInOrOutTheServerDoesNotAnswerClosesItsProgress() throws Exception {
        CrewRosterEntry duty = officeDuty();
        server = StandIn.start();
        // Stopping the server at once makes each request fail. Both buttons are tried in turn, and
        // each one's progress dialog must close before the loop moves on.
        server.stop(0);
        SingleItemView_Crewroster view = open(duty);
        for (int button : new int[]{R.id.tvCheckIn, R.id.tvCheckOut}) {
            view.findViewById(button).performClick();
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            StandIn.until(() -> !progress.isShowing());
        }
    }

    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return text(dialog.findViewById(R.id.txt_display));
    }

    /**
     * Opens the time picker from the extension field, sets the hour and minute, and confirms with
     * the positive button.
     */
    static void pick(SingleItemView_Crewroster view, int hour, int minute) {
        view.tvDutyExt.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theReportOffTimeIsExtendedUpToTheNextDuty() throws Exception {
        CrewRosterEntry duty = officeDuty();
        server = StandIn.start();
        SingleItemView_Crewroster view = open(duty);
        CrewRoasterDatabase db = view.newRalvaNixHandler;

        // 13:00 added to tomorrow's 17:00 end gives 06:00 on the day after, which is not earlier
        // than the next duty at 06:00. Equal times are therefore refused: the message is shown,
        // the field stays empty and nothing reaches the server.
        pick(view, 13, 0);
        assertEquals("Extended report-off time should be less than next duty time", message());
        assertEquals("", text(view.tvDutyExt));
        assertNull(reportedToServer());

        // 02:30 moves the end from 17:00 to 19:30 tomorrow. The new end is written to both the
        // local reporting record and the server.
        pick(view, 2, 30);
        StandIn.until(() -> !view.progressDialog.isShowing());
        String end = CrewSeed.server(LocalDateTime.of(LocalDate.now().plusDays(1), java.time.LocalTime.of(19, 30)));
        assertEquals(end, db.getCrewReportingDetails("9302").get(0).trainingEnd);
        assertEquals(end, reportedToServer().get("TrainingEnd").getAsString());
        assertEquals("02:30", text(view.tvDutyExt));
        // the roster is fetched again from the server
        List<String> slNos = new ArrayList<>();
        for (CrewRosterEntry e : db.getCrewRoasters()) {
            slNos.add(e.slNo);
        }
        assertTrue(slNos.contains("9301"));
        // After the extension the roster is read again. It now holds serial 9301 from the server,
        // and the 9302 row at index 1 carries the 02:30 extension.
        assertEquals("02:30", db.getCrewRosterBySlNo("9302").get(1).dutyExt);

        // a request that fails frees the screen
        server.stop(0);
        pick(view, 3, 0);
        StandIn.until(() -> !view.progressDialog.isShowing());

        CrewSeed.offline();
        // Offline, a pick shows the offline message instead of sending a request.
        pick(view, 1, 0);
        assertEquals("Device is offline.Please connect an active network connection", message());
    }
}
