/*
 * Drives the CrewRoster1 screen under Robolectric with rows stored through CrewSeed, and for push
 * cases against a local HTTP server that stop() shuts down after each test. Each test signs in a
 * user and stores roster rows, in some cases also setting the push flag preference or installing a
 * device calendar, then builds the activity. It checks the adapter's items, started intents, the
 * database, calendar events and stored flights. The helpers turn adapter items into comparable
 * strings: a date header per day followed by the slNo of each of that day's duties.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import app.flights.CrewRosterAdapter;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import model.AirfieldItem;
import models.CrewRosterEntry;
import server.StandInServer;
import testing.DeviceCalendar;
import testing.StandIn;

// Crew roster: the stored list (offline) and the pushed roster changes of non-VTI clients.
@RunWith(RobolectricTestRunner.class)
public class CrewRosterTest {
    /**
     * Null in the offline tests, so stop() skips it.
     */
    HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            StandIn.stop(server);
        }
    }

    /**
     * Builds a throwaway duty at today plus offset only to borrow its flightDate, then formats it
     * the way rows() formats a header, so expected lists compare directly.
     */
    static String day(int offset) {
        return AppUtils.formatWeekdayDate(CrewSeed.duty(offset, "", "", "", "BOM-BOM", "00:00", "00:00").flightDate);
    }

    /**
     * Creates a holder of view type 1 and binds the given position without a layout pass, so any
     * row's background and click listener can be checked whether or not it is on screen.
     */
    static CrewRosterAdapter.CrewRosterHolder row(CrewRoster1 roster, int position) {
        CrewRosterAdapter.CrewRosterHolder holder = (CrewRosterAdapter.CrewRosterHolder) roster.adapter.onCreateViewHolder(roster.recyclerView, 1);
        roster.adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * An item with an empty slNo is a day header and becomes its formatted date; any other becomes
     * its slNo, e.g. [day(0), "7101", day(3), "7105"].
     */
    static List<String> rows(CrewRoster1 roster) {
        List<String> rows = new ArrayList<>();
        for (CrewRosterEntry e : roster.adapter.crewItems) {
            rows.add(e.slNo.isEmpty() ? AppUtils.formatWeekdayDate(e.flightDate) : e.slNo);
        }
        return rows;
    }

    @Test
    public void theStoredRosterIsListedByDateFromTodayOffline() {
        CrewRoasterDatabase db = CrewSeed.login("GOW", "JSMITH");
        // Thirteen duties, from six days ahead down to six days back, numbered "71" + (50 + d): d
        // = -6 gives "7144" and d = 6 gives "7156"; only the day two ahead is stored as type "5".
        for (int d = 6; d >= -6; d--) {
            db.insertCrewRoaster(CrewSeed.duty(d, "71" + (50 + d), d == 2 ? "5" : "1", "FLIGHT", "BOM-DEL", "06:45", "08:55"));
        }
        // A second duty today, so today's header is followed by two duties.
        db.insertCrewRoaster(CrewSeed.duty(0, "7199", "8", "SIMULATOR", "BOM-BOM", "14:00", "18:00"));
        // With no network the screen can only list what is stored.
        CrewSeed.offline();

        CrewRoster1 roster = Robolectric.buildActivity(CrewRoster1.class).setup().get();
        List<String> rows = rows(roster);
        // Days -6 to -2 fill rows 0 to 9 with one header and one duty each, so row 10 is
        // yesterday's header and today's header at 12 carries both 7150 and 7199.
        assertEquals(Arrays.asList(day(-1), "7149", day(0), "7150", "7199", day(1), "7151"), rows.subList(10, 17));
        assertEquals(day(0), roster.selectedDate);
        // The list opens scrolled so today's header, index 12, is the first visible row.
        assertEquals(12, ((LinearLayoutManager) roster.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
        // today's duties are highlighted
        assertEquals(0xFF88B5DD, ((ColorDrawable) row(roster, 13).flightDateView.getBackground()).getColor());
        // Row 11, yesterday's duty, gets a different background from today's row 13.
        assertEquals(0xFFD8E7F4, ((ColorDrawable) row(roster, 11).flightDateView.getBackground()).getColor());

        // Row 14 is 7199, the second duty today; its click opens the detail screen with the entry
        // parcelled under "crewroaster".
        row(roster, 14).parentLayout.performClick();
        Intent detail = shadowOf(roster).getNextStartedActivity();
        assertEquals(SingleItemView_Crewroster.class.getName(), detail.getComponent().getClassName());
        assertEquals("7199", ((CrewRosterEntry) detail.getParcelableExtra("crewroaster")).slNo);
        // leave (type 5) has no detail screen
        row(roster, rows.indexOf("7152")).parentLayout.performClick();
        assertNull(shadowOf(roster).getNextStartedActivity());

        // The back button leads to MainActivity.
        roster.findViewById(R.id.CrewroasterBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(roster).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMarksOfAnEarlierPushAreClearedWhenTheRosterOpens() {
        CrewRoasterDatabase db = CrewSeed.login("GOW", "JSMITH");
        // Status "2" marks a duty that an earlier push removed; status "1" below marks one it
        // added.
        CrewRosterEntry removed = CrewSeed.duty(0, "7101", "1", "FLIGHT", "BOM-DEL", "06:45", "08:55");
        removed.crewSyncStatus = "2";
        db.insertCrewRoaster(removed);
        CrewRosterEntry added = CrewSeed.duty(1, "7105", "9", "STANDBY", "BOM-BOM", "06:00", "14:00");
        added.crewSyncStatus = "1";
        db.insertCrewRoaster(added);
        CrewSeed.offline();

        // Opening the roster offline is enough to act on both marks.
        Robolectric.buildActivity(CrewRoster1.class).setup();
        assertTrue(db.getCrewRosterBySrno("7101").isEmpty());
        assertEquals("0", db.getCrewRosterBySrno("7105").get(0).crewSyncStatus);
    }

    @Test
    public void aRosterPushAnsweredEmptyOrNotAtAllClosesItsProgress() throws Exception {
        server = StandIn.start();
        CrewSeed.login("GOW", "JSMITH");
        // The push request gets 200 with an empty body; the flag is set to "true" as in every push
        // test, so the opened roster asks the server for changes.
        StandIn.answer(server, "WCF_getPushNotificationGetSyncData", 200, "");
        SessionPrefs.savePref("Shared_CrewRoster_FlagNotified", "true");
        CrewRoster1 roster = Robolectric.buildActivity(CrewRoster1.class).setup().get();
        // Waits for the progress dialog to close; if an empty reply left it open, this wait would
        // not end.
        StandIn.until(() -> !roster.progressDialog.isShowing());

        // Second case: the server is gone, so the request fails outright and the dialog must still
        // close.
        server.stop(0);
        CrewRoster1 again = Robolectric.buildActivity(CrewRoster1.class).setup().get();
        StandIn.until(() -> !again.progressDialog.isShowing());
    }

    @Test
    public void pushedChangesAddAndRemoveDutiesWithTheirCalendarEventsAndRefreshTodaysFlights() throws Exception {
        server = StandIn.start();
        // a pushed duty of another type than "1" and "9"
        StandInServer.running.data.getAsJsonArray("rosterChanges").get(0).getAsJsonObject().addProperty("DutyID", "8");
        // Calendar permissions let scheduleDutyNotifications write into the device calendar
        // installed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DeviceCalendar calendar = DeviceCalendar.install();
        CrewRoasterDatabase db = CrewSeed.login("GOW", "JSMITH");
        db.insertCrewRoaster(CrewSeed.duty(0, "7101", "1", "FLIGHT", "BOM-DEL", "06:45", "08:55"));
        db.insertCrewRoaster(CrewSeed.duty(2, "7104", "9", "OFF", "BOM-BOM", "00:00", "23:59"));
        // as after the roster sync
        AppUtils.scheduleDutyNotifications(RuntimeEnvironment.getApplication());
        // One event per stored duty, titled from city, local departure, to city, local arrival.
        assertEquals(Arrays.asList("BOM 06:45 DEL 08:55", "BOM 00:00 BOM 23:59"), calendar.titles());
        SessionPrefs.savePref("Shared_CrewRoster_FlagNotified", "true");

        CrewRoster1 roster = Robolectric.buildActivity(CrewRoster1.class).setup().get();
        StandIn.until(() -> !roster.progressDialog.isShowing());

        // The push removed 7104 (two days ahead) and added 7105, which keeps status "1" until a
        // later opening resets it.
        assertTrue(db.getCrewRosterBySrno("7104").isEmpty());
        assertEquals("1", db.getCrewRosterBySrno("7105").get(0).crewSyncStatus);
        // 7105 lands three days ahead under its own header, and 7104's day has no header left.
        assertEquals(Arrays.asList(day(0), "7101", day(3), "7105"), rows(roster));
        // 7104's event is replaced by 7105's while 7101's stays.
        assertEquals(Arrays.asList("BOM 06:45 DEL 08:55", "BOM 06:00 BOM 14:00"), calendar.titles());
        // described as the removal of a later push looks it up
        assertEquals("DUTY - STANDBY", calendar.events.get(1).getAsString(CalendarContract.Events.DESCRIPTION));
        // The flag is cleared after the push, so a reopening does not ask again.
        assertEquals("false", SessionPrefs.readPref("Shared_CrewRoster_FlagNotified"));
        List<String> flights = new ArrayList<>();
        // Today's flights, refetched after the push and stored in this order.
        for (AirfieldItem f : new FlightDatabaseHelper(roster).getAllFlights()) {
            flights.add(f.flightId);
        }
        assertEquals(Arrays.asList("40311", "40334"), flights);
        // The screen stays open after handling the push.
        assertFalse(roster.isFinishing());
    }

    @Test
    public void anUntitledEventOnTheDeviceLeavesDutiesGoingToTheCalendarAndNoCursorOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DeviceCalendar calendar = DeviceCalendar.install();
        // An event inserted with no values has no title, which scheduling duties must tolerate.
        calendar.insert(CalendarContract.Events.CONTENT_URI, new ContentValues());
        CrewSeed.login("GOW", "JSMITH").insertCrewRoaster(CrewSeed.duty(0, "7101", "1", "FLIGHT", "BOM-DEL", "06:45", "08:55"));
        AppUtils.scheduleDutyNotifications(RuntimeEnvironment.getApplication());
        // The untitled event reads as null ahead of the duty's event.
        assertEquals(Arrays.asList(null, "BOM 06:45 DEL 08:55"), calendar.titles());
        // Every cursor the calendar handed out must be closed by the time scheduling returns.
        for (Cursor cursor : calendar.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void aFailedFlightFetchKeepsTheStoredFlightsAndClosesItsDialog() throws Exception {
        server = StandIn.start();
        // An empty change list, so only the flight fetch that follows the push matters.
        StandInServer.running.data.add("rosterChanges", new JsonArray());
        CrewSeed.login("GOW", "JSMITH");
        // The flight fetch answers 500.
        StandIn.answer(server, "GetFlightDetailsonFlightDateAndEmpIDNew", 500, "");
        FlightDatabaseHelper flights = new FlightDatabaseHelper(RuntimeEnvironment.getApplication());
        AirfieldItem stored = new AirfieldItem();
        stored.flightId = "40399";
        // A flight stored earlier, which the failed fetch must leave in place.
        flights.insertFlight(stored);
        SessionPrefs.savePref("Shared_CrewRoster_FlagNotified", "true");
        CrewRoster1 roster = Robolectric.buildActivity(CrewRoster1.class).setup().get();
        StandIn.until(() -> !roster.progressDialog.isShowing());
        assertEquals("40399", flights.getAllFlights().get(0).flightId);

        // the network drops before the next fetch, which the roster sync starts with the dialog up
        server.stop(0);
        // The dialog is shown by hand and fetchFlights called directly; the connection failure
        // must still close it.
        roster.progressDialog.show();
        roster.fetchFlights();
        StandIn.until(() -> !roster.progressDialog.isShowing());
    }
}
