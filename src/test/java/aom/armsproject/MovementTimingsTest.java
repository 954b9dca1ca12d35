package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import app.model.MovementDetail;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import model.AirfieldItem;
import model.DepartureDelay;
import model.PsrMaster;
import models.ClientRecord;
import models.ServerConfig;
import testing.StandIn;

// Movement timings: the synced flights, OOOI times entered and saved (online and offline), departure delays, the PSR photo.
@RunWith(RobolectricTestRunner.class)
public class MovementTimingsTest {
    /**
     * Captured when the test instance is built, so restore can put back whatever default zone was
     * in force before the test ran.
     */
    final TimeZone zone = TimeZone.getDefault();
    /**
     * Opened on the application context, so seed, the screens and the assertions all read and
     * write the same flight database.
     */
    final FlightDatabaseHelper flights = new FlightDatabaseHelper(RuntimeEnvironment.getApplication());
    HttpServer server;

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // Most tests never start a server, so the stop is guarded by the null check.
        if (server != null) StandIn.stop(server);
        server = null;
    }

    // What the home sync stores for a GOW pilot: the client, the login and today's flights with crew and masters
    void seed(String client) {
        // SessionPrefs gets the application context before anything reads or writes prefs through
        // it, including the screens' flag and flighNo prefs.
        SessionPrefs.mycontext = RuntimeEnvironment.getApplication();
        CrewRoasterDatabase crew = new CrewRoasterDatabase(RuntimeEnvironment.getApplication());
        ClientRecord c = new ClientRecord();
        c.clientId = client;
        crew.insertClient(c);
        ServerConfig user = new ServerConfig();
        user.userName = "JSMITH";
        // The base URL is stored with the login user, next to the user name JSMITH that the crew
        // row and the sent StaffId use.
        user.baseUrl = "http://203.0.113.10/app-b/AOM/RestServiceImpl.svc/";
        crew.insertLoginUser(user);
        // Today's flight has no times and status "20", and the list shows it as row 0 with an STD
        // label. Tomorrow's flight has all four times and status "1", so it shows as row 1 with
        // the red dot and an ATD label.
        flight("40334", "G8 334", 0, "", "20");
        flight("40311", "G8 331", 1, "03/04/2025 01:35:00 AM", "1");
        // Links JSMITH as captain to flight 40334, the flight that every test opens.
        flights.insertMovementCrewDetails("1", "John Smith", "40334", "CPT", "JSMITH");
        flights.insertLvpMaster("1", "ILS CAT I", "CAT I");
        PsrMaster psr = new PsrMaster();
        // The chained assignment sets all four of these PSR flags to the string "true".
        psr.takeOffEnabled = psr.touchDownEnabled = psr.insLetDownEnabled = psr.insLetDownProcEnabled = "true";
        psr.reliefPilotEnabled = psr.touchAndGoEnabled = "false";
        flights.insertPsrMaster(psr);
        // The first inserted code, AIRCRAFT DEFECT, is the one the delay-code list shows as row 0.
        flights.insertDelayCodes("AIRCRAFT DEFECT", "41");
        flights.insertDelayCodes("LATE PASSENGER", "11");
    }

    // A flight "days" after today, with its "Flightdate" converted as the sync does
    void flight(String id, String no, int days, String times, String status) {
        AirfieldItem f = new AirfieldItem();
        f.flightId = id;
        f.flightNos = no;
        f.acRegNo = "VT-WGA";
        // Today plus "days" is formatted as MM/dd/yyyy, given a midnight time and passed through
        // the app's own conversion, so the stored date matches what a sync would store.
        f.flightDate = AppUtils.formatDateMonthName(LocalDate.now().plusDays(days)
                .format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH)) + " 12:00:00 AM");
        // Local 09:50 and UTC 04:20 are what the list shows as "09:50L" and " 04:20Z". blockTime
        // 125 minutes shows as "02:05" on the detail screen.
        f.departureTime = "03/04/2025 09:50:00 AM";
        f.departureTimeUtc = "03/04/2025 04:20:00 AM";
        f.departureIsd = "03/04/2025 09:50:00 AM";
        f.blockTime = "125";
        // The same string fills all four OOOI times. An empty string leaves the flight open, and a
        // date marks it as flown.
        f.chocksOff = f.movementAirBorne = f.movementTouchDown = f.chocksOn = times;
        f.serverStatus = status;
        flights.insertFlight(f);
    }

    /**
     * Returns null when no dialog exists or the latest one was dismissed, so waits can poll until
     * a message dialog appears.
     */
    static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_display)).getText().toString();
    }

    static void offline() {
        // Clearing the active network info makes the app see no connection, which sends saves down
        // the offline path.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    // The list as the home menu opens it; the flight's row tapped
    MovementTimings_SingleItemView open(int row) {
        // setup runs the create, start and resume steps, so the adapter is filled before the row
        // view is built and clicked.
        MovementTimings list = Robolectric.buildActivity(MovementTimings.class).setup().get();
        list.listView.getAdapter().getView(row, null, list.listView).performClick();
        // The row's click starts the detail activity. Its intent is replayed into the detail
        // screen so extras such as FlightID arrive as they would on a device.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(MovementTimings_SingleItemView.class, next).setup().get();
    }

    // The UTC date/time dialog of a time field, set to 4 Mar 2025 at the given time
    static void enter(TextView field, int hour, int minute) {
        // Clicking the field opens the app's date/time dialog, and the latest dialog is taken to
        // be that one.
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2025, 2, 4);
        TimePicker time = dialog.findViewById(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        // Confirming hands the time to the screen's checks, which may reject it and show a message
        // instead of filling the field.
        dialog.findViewById(R.id.date_time_set).performClick();
    }

    static void enterAll(MovementTimings_SingleItemView screen) {
        // Entered in OOOI order so each passes the ordering check. Chocks-off 04:30 to chocks-on
        // 06:49 gives an actual block of 2:19.
        enter(screen.chocksOffView, 4, 30);
        enter(screen.airborneView, 4, 42);
        enter(screen.touchDownView, 6, 40);
        enter(screen.chocksOnView, 6, 49);
    }

    static JsonObject post(String op, String body) throws Exception {
        // The address is the arms.server system property followed by RestServiceImpl.svc/ and the
        // operation name.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("arms.server") + "RestServiceImpl.svc/" + op).openConnection();
        // Enabling output and writing the body turns the request into a POST.
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request. The body is parsed as one JSON object.
        try (InputStream in = http.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void theListShowsEachFlightsStatusAndOpensTheTappedFlight() {
        seed("GOW");
        MovementTimings list = Robolectric.buildActivity(MovementTimings.class).setup().get();
        ListView rows = list.listView;
        // The two seeded flights give two rows.
        assertEquals(2, rows.getAdapter().getCount());
        View open = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.GONE, open.findViewById(R.id.Image_RedDot).getVisibility());
        // The open flight shows local STD 09:50 and UTC 04:20 with no red dot.
        assertEquals("STD:09:50L / ", ((TextView) open.findViewById(R.id.txt_deptime)).getText().toString());
        assertEquals(" 04:20Z", ((TextView) open.findViewById(R.id.txt_departureISD)).getText().toString());
        View done = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.VISIBLE, done.findViewById(R.id.Image_RedDot).getVisibility());
        assertEquals("ATD:09:50L / ", ((TextView) done.findViewById(R.id.txt_deptime)).getText().toString());
        // The flown row is tinted with the RGB colour 202, 225, 255.
        assertEquals(Color.rgb(202, 225, 255), ((ColorDrawable) done.getBackground()).getColor());

        open.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MovementTimings_SingleItemView.class.getName(), next.getComponent().getClassName());
        assertEquals("40334", next.getStringExtra("FlightID"));
        // TimeISD carries only the time part of departureIsd.
        assertEquals("09:50", next.getStringExtra("TimeISD"));
        assertEquals("G8 334", SessionPrefs.readPref("flighNo"));
        // A flight with no saved movement opens with the update flag "false".
        assertEquals("false", SessionPrefs.readPref("flag_MovementTimingsUpdate"));
        // Tapping a row also finishes the list.
        assertTrue(list.isFinishing());
        MovementTimings_SingleItemView screen = Robolectric.buildActivity(MovementTimings_SingleItemView.class, next).setup().get();
        assertEquals("G8 334", screen.flightNameView.getText().toString());
        assertEquals("02:05", screen.plannedBlockView.getText().toString());
        assertEquals("Dep:09:50L/", screen.departureTimeView.getText().toString());
    }

    @Test
    public void withoutSyncedFlightsTheListSaysSo() {
        SessionPrefs.mycontext = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MovementTimings.class).setup();
        // With nothing seeded the list is empty and shows this message dialog.
        assertEquals("No flight(s) available", shown());
    }

    @Test
    public void savedTimesAreStoredAndSentToTheServer() throws Exception {
        // Started before seeding, so the save's request has a server to reach.
        server = StandIn.start();
        seed("GOW");
        // Today's date is part of the key getMovementdetails uses to find the saved row.
        String today = AppUtils.getTodayDate();
        MovementTimings_SingleItemView screen = open(0);
        enterAll(screen);
        // 06:49 − 04:30 = 139 minutes = 2 h 19, shown without a leading zero.
        assertEquals("2:19", screen.actualBlockView.getText().toString());
        // This toggle is what makes the sent IsNightTakeOff "1".
        screen.takeOffToggleView.performClick();
        screen.findViewById(R.id.btnSave).performClick();
        // The save runs off the main thread, so the test polls until the screen starts its next
        // activity.
        StandIn.until(() -> shadowOf(screen).getNextStartedActivity() != null);

        ArrayList<MovementDetail> saved = flights.getMovementdetails("40334", "G8 334", today);
        // Times are stored as "d MMM yyyy" followed by two spaces and the hour without padding.
        assertEquals("4 Mar 2025  4:30", saved.get(0).chocksOff);
        assertEquals("4 Mar 2025  6:49", saved.get(0).chocksOn);
        // Both flags are "1" once the server has taken the save.
        assertEquals("1", saved.get(0).serverFlagStatus);
        assertEquals("1", saved.get(0).syncOnOff);
        JsonObject sent = null;
        for (JsonElement f : post("GetFlightDetailsonFlightDateAndEmpIDNew", "{\"ClientId\":\"GOW\",\"EmpId\":\"JSMITH\"}")
                .getAsJsonObject("GetFlightDetailsonFlightDateAndEmpIDNewResult").getAsJsonArray("FltDetails")) {
            if (f.getAsJsonObject().get("FlightID").getAsString().equals("40334")) sent = f.getAsJsonObject();
        }
        // The sent times use the MM/dd/yyyy hh:mm:ss AM/PM form.
        assertEquals("03/04/2025 04:30:00 AM", sent.get("ChocksOffWithDate").getAsString());
        assertEquals("03/04/2025 06:49:00 AM", sent.get("ChocksOnWithDate").getAsString());
        JsonObject movement = sent.getAsJsonObject("Movement");
        assertEquals("JSMITH", movement.get("StaffId").getAsString());
        assertEquals("1", movement.get("IsNightTakeOff").getAsString());
        assertEquals("0", movement.get("NoOfTouchAndGo").getAsString());
    }

    @Test
    public void anUnansweredSaveIsReportedAndKeptForTheNextSync() throws Exception {
        server = StandIn.start();
        // Stopping the server at once leaves the save with no answer, which drives the error path.
        server.stop(0);
        seed("GOW");
        MovementTimings_SingleItemView screen = open(0);
        enterAll(screen);
        screen.findViewById(R.id.btnSave).performClick();
        StandIn.until(() -> shown() != null);
        assertEquals("The server encountered an error while syncing, please try again", shown());
        // syncOnOff "0" keeps the row in the pending-upload list for the next sync.
        assertEquals("0", flights.getPendingForUpload().get(0).syncOnOff);
        // After the failure the screen stays open and starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void timesAreCheckedForOrderAndCompletenessAndIxsCannotSave() {
        seed("GOW");
        MovementTimings_SingleItemView screen = open(0);
        // With nothing entered, save reports the first missing time in a toast.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter Chocks-off time", ShadowToast.getTextOfLatestToast());
        // Airborne before chocks-off is refused in a dialog, and the field stays empty.
        enter(screen.airborneView, 4, 42);
        assertEquals("Please enter Chocks-off time", shown());
        assertEquals("", screen.airborneView.getText().toString());

        enter(screen.chocksOffView, 4, 30);
        // 04:20 is before chocks-off 04:30, so it is refused.
        enter(screen.airborneView, 4, 20);
        assertEquals("Please enter time greater than Chocks-off", shown());
        assertEquals("", screen.airborneView.getText().toString());
        enter(screen.airborneView, 4, 42);
        // Chocks-on is refused while touchdown is empty.
        enter(screen.chocksOnView, 6, 49);
        assertEquals("Please enter Touchdown time", shown());
        // With touchdown and chocks-on still empty, save asks for chocks-on, and nothing is
        // stored.
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter Chocks-on time", ShadowToast.getTextOfLatestToast());
        assertEquals(0, flights.getDetailsByFlightId("40334").size());

        // The client is swapped to IXS. With that client, save shows no toast and stores nothing
        // even with all four times set.
        new CrewRoasterDatabase(screen).clearTable("Client_ID");
        ClientRecord ixs = new ClientRecord();
        ixs.clientId = "IXS";
        new CrewRoasterDatabase(screen).insertClient(ixs);
        MovementTimings_SingleItemView ixsScreen = open(0);
        enterAll(ixsScreen);
        ShadowToast.reset();
        ixsScreen.findViewById(R.id.btnSave).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, flights.getDetailsByFlightId("40334").size());
    }

    @Test
    public void theAirbornePickerStartsAfterChocksOffAndClearingItClearsTheBlockTime() {
        seed("GOW");
        MovementTimings_SingleItemView screen = open(0);
        // The current UTC hour plus 12, wrapped at 24; for example, 03 becomes 15.
        int hour = (java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour() + 12) % 24;
        enter(screen.chocksOffView, hour, 30);
        screen.airborneView.performClick();
        TimePicker time = ShadowDialog.getLatestDialog().findViewById(R.id.time_picker);
        // The airborne picker opens one minute after chocks-off, 30 → 31, on chocks-off's date of
        // 4 March, which is month 2 counted from zero.
        assertEquals(hour + ":31", time.getHour() + ":" + time.getMinute());
        DatePicker day = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        assertEquals("2025-2-4", day.getYear() + "-" + day.getMonth() + "-" + day.getDayOfMonth());
        enter(screen.airborneView, hour, 42);
        // 30 → 42 gives 12 minutes, shown as "0:12".
        assertEquals("0:12", screen.actualBlockView.getText().toString());
        screen.clearAirborneButton.performClick();
        // Clearing airborne also clears the actual block time.
        assertEquals("", screen.actualBlockView.getText().toString());
    }

    @Test
    public void anOfflineSaveIsKeptForTheNextSyncAndCanBeChanged() {
        // SPJ client, with the network cut before the screen opens.
        seed("SPJ");
        offline();
        MovementTimings_SingleItemView screen = open(0);
        enterAll(screen);
        screen.findViewById(R.id.btnSave).performClick();
        MovementDetail saved = flights.getPendingForUpload().get(0);
        // An offline save is stored with serverFlagStatus "2" and syncOnOff "0", and the flight's
        // own status also becomes "2". The screen then returns to the list.
        assertEquals("2", saved.serverFlagStatus);
        assertEquals("0", saved.syncOnOff);
        assertEquals("2", flights.getAllFlights().get(0).serverStatus);
        assertEquals(MovementTimings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        MovementTimings list = Robolectric.buildActivity(MovementTimings.class).setup().get();
        // The reopened list shows the offline message and now labels the flight ATD.
        assertEquals("Data saved in offline mode, please click OK to continue", shown());
        assertEquals("ATD:09:50L / ", ((TextView) list.listView.getAdapter().getView(0, null, list.listView)
                .findViewById(R.id.txt_deptime)).getText().toString());
        list.listView.getAdapter().getView(0, null, list.listView).performClick();
        // A flight with saved times opens with the update flag "true", and its stored times are
        // loaded back into the fields.
        assertEquals("true", SessionPrefs.readPref("flag_MovementTimingsUpdate"));
        MovementTimings_SingleItemView again = Robolectric.buildActivity(MovementTimings_SingleItemView.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("4 Mar 2025  4:30", again.chocksOffView.getText().toString());
        enter(again.chocksOnView, 6, 55);
        again.findViewById(R.id.btnSave).performClick();
        // Saving again updates the one stored row instead of adding a second, so chocks-on becomes
        // 6:55.
        assertEquals(1, flights.getDetailsByFlightId("40334").size());
        assertEquals("4 Mar 2025  6:55", flights.getDetailsByFlightId("40334").get(0).chocksOn);
    }

    // The add-delay screen as the delay-code list opens it, with a duration picked
    MovementTimings_AddDelay pickDelay(Intent fromCodes, int hour, int minute) {
        // Builds the add-delay screen from the code list's intent, sets the duration in its
        // TimePickerDialog, confirms the dialog and presses sback.
        MovementTimings_AddDelay add = Robolectric.buildActivity(MovementTimings_AddDelay.class, fromCodes).setup().get();
        add.delaytimetext.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.sback).performClick();
        return add;
    }

    @Test
    public void aDepartureDelayIsPickedFromTheCodeListAndAdded() {
        seed("GOW");
        MovementTimings_SingleItemView screen = open(0);
        // The delay field starts the add-delay screen for a result. The request code is kept to
        // replay it later.
        screen.findViewById(R.id.departuredelayreason_id).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MovementTimings_AddDelay.class.getName(), forResult.intent.getComponent().getClassName());
        MovementTimings_AddDelay add = Robolectric.buildActivity(MovementTimings_AddDelay.class, forResult.intent).setup().get();
        // sback with no code chosen is refused. Tapping the code field finishes this screen and
        // opens the code list.
        add.findViewById(R.id.sback).performClick();
        assertEquals("Please select a delay code", shown());
        add.delaycodetext.performClick();
        assertTrue(add.isFinishing());

        MovementTimings_Delaycode codes = Robolectric.buildActivity(MovementTimings_Delaycode.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView list = codes.findViewById(R.id.delay_code_ListView);
        list.getAdapter().getView(0, null, list).performClick();
        Intent picked = shadowOf(codes).getNextStartedActivity();
        assertEquals("AIRCRAFT DEFECT", picked.getStringExtra("DelayCode"));
        // A fresh add-delay screen carrying the chosen code still refuses sback until a duration
        // is set.
        Robolectric.buildActivity(MovementTimings_AddDelay.class, picked).setup().get().findViewById(R.id.sback).performClick();
        assertEquals("Please enter delay duration", shown());
        // A duration of 00:00 is refused.
        pickDelay(picked, 0, 0);
        assertEquals("enter valid time", shown());
        // 00:25 is accepted: the screen finishes with result code 2.
        MovementTimings_AddDelay done = pickDelay(picked, 0, 25);
        assertEquals(2, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());

        // Back on the movement screen the first delay screen's result arrives
        screen.onActivityResult(forResult.requestCode, Activity.RESULT_CANCELED, null);
        // Although the result is replayed as cancelled with no data, the screen stores the delay
        // under the flight and lists it.
        ArrayList<DepartureDelay> delays = flights.getDelaysByFlightId("40334");
        assertEquals("AIRCRAFT DEFECT", delays.get(0).delayCode);
        assertEquals("00:25", delays.get(0).delayValue);
        assertEquals("G8 334", delays.get(0).flightNo);
        assertEquals(1, screen.delayListView.getAdapter().getCount());
        assertEquals("AIRCRAFT DEFECT", ((TextView) screen.delayListView.getAdapter().getView(0, null, screen.delayListView)
                .findViewById(R.id.txt_delayCode)).getText().toString());

        // Opened again with no intent, the code list refuses a code this flight already has.
        codes = Robolectric.buildActivity(MovementTimings_Delaycode.class).setup().get();
        list = codes.findViewById(R.id.delay_code_ListView);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("This delay code has already been entered for this flight", shown());
    }

    // A delay as the add-delay screen hands it back
    static void addDelay(MovementTimings_SingleItemView screen, String code, String minutes) {
        // These prefs carry the code, duration and back flag that the screen reads when the result
        // arrives.
        SessionPrefs.savePref("delayCode", code);
        SessionPrefs.savePref("delayTime", minutes);
        SessionPrefs.savePref("BackFlagMovTmg", "true");
        // The click starts the add-delay screen, so its request code can be passed back in
        // onActivityResult.
        screen.findViewById(R.id.departuredelayreason_id).performClick();
        screen.onActivityResult(shadowOf(screen).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void aLongPressedDelayIsDeletedAndThePlaceholderKept() {
        seed("GOW");
        MovementTimings_SingleItemView screen = open(0);
        ListView delays = screen.delayListView;
        // With no delays stored, a long press on the first row asks nothing.
        delays.getOnItemLongClickListener().onItemLongClick(delays, null, 0, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        addDelay(screen, "AIRCRAFT DEFECT", "00:25");
        addDelay(screen, "LATE PASSENGER", "00:10");

        // Deleting row 0 removes AIRCRAFT DEFECT and leaves LATE PASSENGER in both the database
        // and the list.
        delays.getOnItemLongClickListener().onItemLongClick(delays, null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete this item?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the dialog's button before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LATE PASSENGER", flights.getDelaysByFlightId("40334").get(0).delayCode);
        assertEquals(1, flights.getDelaysByFlightId("40334").size());
        assertEquals(1, delays.getAdapter().getCount());

        delays.getOnItemLongClickListener().onItemLongClick(delays, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, flights.getDelaysByFlightId("40334").size());
        // Once the last delay is deleted, the adapter still holds one placeholder item whose code
        // is "EMPTY".
        assertEquals("EMPTY", ((DepartureDelay) delays.getAdapter().getItem(0)).delayCode);
    }

    @Test
    public void aPsrPhotoIsShownAndSavedWithTheTimes() throws Exception {
        seed("GOW");
        // Offline, so the final save stores locally without any server.
        offline();
        MovementTimings_SingleItemView screen = open(0);
        screen.cameraLayout.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled camera result only shows a toast and stores no delay rows.
        screen.onActivityResult(camera.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
        assertEquals(0, flights.getDelaysByFlightId("40334").size());

        screen.galleryLayout.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The gallery request is a chooser that wraps an ACTION_GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The temporary file is deleted when the JVM exits.
        File photo = File.createTempFile("psr", ".jpg");
        photo.deleteOnExit();
        // A picture whose provider gives no file path is read from its uri's path
        HazardReportTest.Gallery.picture = photo;
        // Registered under the authority "media", the same authority used by the content URI
        // below.
        Robolectric.setupContentProvider(HazardReportTest.Gallery.class, "media");
        // The URI's path equals the file's path, and that path becomes imagePath.
        screen.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media" + photo.getPath())));
        assertEquals(photo.getPath(), screen.imagePath);
        screen.galleryLayout.performClick();
        // A file URI is loaded into the photo view.
        screen.onActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertNotNull(screen.photoImageView.getDrawable());
        enterAll(screen);
        screen.findViewById(R.id.btnSave).performClick();
        // The offline save stores the photo path with the times.
        assertEquals(photo.getPath(), flights.getDetailsByFlightId("40334").get(0).psrImage);
    }
}
