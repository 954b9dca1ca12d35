/*
 * Robolectric tests for FlightTracker, which fetches one day's flights from the server and shows
 * them with one of three adapters: FlightTrackerAdapter for all flights, FlightListAdapter for one
 * row per aircraft, and FlightAdapter for the user's own flights. Tests wait for the expected
 * adapter class to appear rather than for a fixed delay. check clears the adapter first, so the
 * wait cannot be met by the adapter already in place. pick works the date picker and waits until
 * that day's fetch ends. The @After method stops any server a test started.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.calendar.SessionPrefs;
import app.flights.FlightAdapter;
import app.flights.FlightListAdapter;
import app.flights.FlightTrackerAdapter;
import server.StandInServer;
import testing.StandIn;

// Flight tracker: the day's flights from the server (all, my flights, per aircraft), search, a flight's
// times and an aircraft's rotation.
@RunWith(RobolectricTestRunner.class)
public class FlightTrackerTest {
    /**
     * Holds the server only for tests that start one; it stays null otherwise so stop skips it.
     */
    HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            StandIn.stop(server);
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads one text view from each row, with every row built fresh from the adapter, so the
     * result follows the adapter's current filtered contents.
     */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts.add(text(adapter.getView(i, null, list), id));
        }
        return texts;
    }

    static FlightTracker open() throws InterruptedException {
        CrewSeed.login("GOW", "JSMITH");
        FlightTracker tracker = Robolectric.buildActivity(FlightTracker.class).setup().get();
        // The first adapter appears only once the opening fetch has finished.
        StandIn.until(() -> tracker.flightListView.getAdapter() != null);
        return tracker;
    }

    static void check(FlightTracker tracker, int radio, Class<?> adapter) throws InterruptedException {
        // Clearing the adapter matters because the same adapter class may already be set from an
        // earlier check.
        tracker.flightListView.setAdapter(null);
        tracker.findViewById(radio).performClick();
        StandIn.until(() -> adapter.isInstance(tracker.flightListView.getAdapter()));
    }

    // My flights (unless mine is false), then the day picked
    static void pick(FlightTracker tracker, boolean mine, LocalDate day) throws InterruptedException {
        if (mine) {
            tracker.findViewById(R.id.radio_MyFlights).performClick();
            // Waits for the My flights fetch to finish before the date is changed.
            StandIn.until(() -> !tracker.progressDialog.isShowing());
        }
        tracker.fromDateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker no longer being the latest dialog shows that a new dialog has been raised
        // after the date was confirmed. The wait also requires the progress dialog to be closed.
        StandIn.until(() -> ShadowDialog.getLatestDialog() != picker && !tracker.progressDialog.isShowing());
    }

    @Test
    public void theDaysFlightsAreListedAllMineOrPerAircraftAndSearched() throws Exception {
        server = StandIn.start();
        FlightTracker tracker = open();
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        // Opening the tracker stores today's date, in "dd MMM yyyy" form, under the
        // flightChangeDate preference.
        assertEquals(today, SessionPrefs.readPref("flightChangeDate"));
        assertEquals(Arrays.asList("G8 331 BOM-DEL", "G8 334 DEL-BOM", "G8 512 BLR-GOI"), column(tracker.flightListView, R.id.FlightListAdapter7));
        // The departed flight shows ATD and the others show STD. The query "@atd" matches only the
        // row that has ATD, and clearing the search restores all three rows.
        assertEquals(Arrays.asList("ATD:06:45L /01:15Z ", "STD:09:50L /04:20Z ", "STD:11:10L /05:40Z "), column(tracker.flightListView, R.id.TvDep));
        assertEquals(3, tracker.dbHelper.getFlightTrackers().size());
        EditText search = tracker.findViewById(R.id.inputSearch);
        search.setText("@atd");
        assertEquals(Arrays.asList("G8 331 BOM-DEL"), column(tracker.flightListView, R.id.FlightListAdapter7));
        search.setText("");
        assertEquals(3, tracker.flightListView.getAdapter().getCount());

        check(tracker, R.id.radio_AcReg, FlightListAdapter.class);
        // Three flights give two rows, one for each registration, because 40311 and 40334 share
        // VT-WGA. The search "wgd" matches the registration regardless of case.
        assertEquals(Arrays.asList("G8 331 ", "G8 512 "), column(tracker.flightListView, R.id.FlightListAdapter7));
        search.setText("wgd");
        assertEquals(Arrays.asList("G8 512 "), column(tracker.flightListView, R.id.FlightListAdapter7));
        search.setText("");
        assertEquals(Arrays.asList("VT-WGA", "VT-WGD"), column(tracker.flightListView, R.id.FlightListAdapter6));

        check(tracker, R.id.radio_MyFlights, FlightAdapter.class);
        // My flights lists only two of the three flights, identified by flight id.
        assertEquals(Arrays.asList("40311", "40334"), column(tracker.flightListView, R.id.textView6));
        assertEquals(Arrays.asList("ATD:06:45L /", "STD:09:50L /"), column(tracker.flightListView, R.id.txt_deptime));

        // another day without my flights
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pick(tracker, false, tomorrow);
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)), tracker.fromDateView.getText().toString());
        // A day with no flights shows the app's message dialog.
        assertEquals("No flight(s) available", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_display));

        // G8 512 flies tomorrow: a list of tomorrow is not kept for today once My flights went back to today
        StandInServer.running.data.getAsJsonArray("flights").get(2).getAsJsonObject().addProperty("Flightdate", CrewSeed.server(tomorrow.atStartOfDay()));
        check(tracker, R.id.showAll, FlightTrackerAdapter.class);
        pick(tracker, true, LocalDate.now());
        check(tracker, R.id.showAll, FlightTrackerAdapter.class);
        assertEquals(Arrays.asList("G8 331 BOM-DEL", "G8 334 DEL-BOM"), column(tracker.flightListView, R.id.FlightListAdapter7));
        pick(tracker, true, tomorrow);
        check(tracker, R.id.radio_AcReg, FlightListAdapter.class);
        pick(tracker, true, LocalDate.now());
        check(tracker, R.id.radio_AcReg, FlightListAdapter.class);
        assertEquals(Arrays.asList("G8 331 "), column(tracker.flightListView, R.id.FlightListAdapter7));
    }

    @Test
    public void aFlightShowsItsTimesAndAnAircraftItsRotation() throws Exception {
        server = StandIn.start();
        FlightTracker tracker = open();
        FlightTrackerAdapter flights = (FlightTrackerAdapter) tracker.flightListView.getAdapter();
        // Clicking a row starts the single-flight screen, which is then built from the intent that
        // was sent.
        flights.getView(0, null, tracker.flightListView).performClick();
        Intent next = shadowOf(tracker).getNextStartedActivity();
        FlightTracker_SingleItemView flight = Robolectric.buildActivity(FlightTracker_SingleItemView.class, next).setup().get();
        String day = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH));
        assertEquals("G8 331 BOM-DEL", text(flight.getWindow().getDecorView(), R.id.flight_no));
        assertEquals("VT-WGA", text(flight.getWindow().getDecorView(), R.id.flighttracker_acregvalue));
        assertEquals(day + " 06:45 L", text(flight.getWindow().getDecorView(), R.id.departure_time));
        assertEquals(day + " 03:25 Z", text(flight.getWindow().getDecorView(), R.id.ArrivalUTC));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                text(flight.getWindow().getDecorView(), R.id.flight_date));
        // The chocks-off and chocks-on values are only compared with the extras the tracker passed
        // in the intent.
        assertEquals(next.getStringExtra("chocksoff"), text(flight.getWindow().getDecorView(), R.id.tvchoksoffdisplay));
        assertEquals(next.getStringExtra("ChocksOn"), text(flight.getWindow().getDecorView(), R.id.tvchoksondisplay));

        check(tracker, R.id.radio_AcReg, FlightListAdapter.class);
        tracker.flightListView.getAdapter().getView(0, null, tracker.flightListView).performClick();
        // Clicking an aircraft row opens its rotation screen. That screen shows the date from the
        // flightChangeDate preference and lists the aircraft's legs in departure order.
        FlightTrackerACReg rotation = Robolectric.buildActivity(FlightTrackerACReg.class, shadowOf(tracker).getNextStartedActivity()).setup().get();
        ListView legs = rotation.findViewById(R.id.listview_rec);
        assertEquals("VT-WGA", text(rotation.getWindow().getDecorView(), R.id.txt_AcRegNo));
        assertEquals(SessionPrefs.readPref("flightChangeDate"), text(rotation.getWindow().getDecorView(), R.id.AirCraftdateselect));
        assertEquals(Arrays.asList("40311", "40334"), column(legs, R.id.ACRegFlightID));
        assertEquals(Arrays.asList("Mumbai", "Delhi"), column(legs, R.id.tvFromCityFlight));
        assertEquals(Arrays.asList("06:45", "09:50"), column(legs, R.id.tvFlightTrackerDeparture));
    }

    @Test
    public void afterAFailedFetchTheSearchFindsNothing() throws Exception {
        server = StandIn.start();
        // After a failed fetch no adapter is set, and typing a search must leave it unset.
        server.stop(0);
        CrewSeed.login("GOW", "JSMITH");
        FlightTracker tracker = Robolectric.buildActivity(FlightTracker.class).setup().get();
        StandIn.until(() -> !tracker.progressDialog.isShowing());
        ((EditText) tracker.findViewById(R.id.inputSearch)).setText("G8");
        assertNull(tracker.flightListView.getAdapter());
    }

    @Test
    public void offlineTheTrackerSaysSoAndHidesTheSearch() {
        CrewSeed.login("GOW", "JSMITH");
        // When the device is offline at open, the screen shows the offline message and hides the
        // search row.
        CrewSeed.offline();
        FlightTracker tracker = Robolectric.buildActivity(FlightTracker.class).setup().get();
        assertEquals("Device is offline.Please connect an active network connection",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_display));
        assertEquals(View.GONE, tracker.findViewById(R.id.SearchLinear).getVisibility());
    }
}
