/*
 * Robolectric tests that press the home screen's refresh against a local HTTP server, which
 * StandIn.start opens before each test and StandIn.stop closes after it. Each test checks the
 * toast or message dialog the sync ends with, and the rows it leaves in CrewRoasterDatabase and
 * FlightDatabaseHelper. Home is reached through Walk, which goes from splash through registration
 * and login, or through HomeTest.home. Some tests first change the server's replies with
 * StandIn.answer, by stopping the server, or by editing StandInServer.running.data. The default
 * time zone is read when JUnit builds the instance for a test and is set back after it, so a zone
 * changed in one test does not carry into the next.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import server.StandInServer;
import testing.StandIn;

// The full sync from home: the registration check first, then each client's downloads and uploads.
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The server for the current test; tests stop it or add contexts to it to change what the sync
     * receives.
     */
    HttpServer server;
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
        TimeZone.setDefault(zone);
    }

    /**
     * Clicks refresh and waits until either a toast appears or the latest dialog is showing and
     * holds a txt_display view. It then returns the latest toast text, which is null when the sync
     * ended in a message dialog; callers read that dialog's text through
     * RegistrationLoginTest.shownText.
     */
    static String refresh(MainActivity home) throws InterruptedException {
        // Without this reset, a toast left by signing in would end the wait at once and be
        // returned as this sync's result.
        ShadowToast.reset();
        home.findViewById(R.id.refresh).performClick();
        // Until the sync's toast or one of its messages shows.
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_display) != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refreshReloadsTheTablesAndRecordsTheSync() throws Exception {
        MainActivity home = Walk.home("GOW", "JSMITH", null);
        assertEquals("Sync completed successfully", refresh(home));
        CrewRoasterDatabase db = new CrewRoasterDatabase(home);
        assertEquals(4, db.getCrewRoasters().size());
        assertEquals(2, db.getDocuments().size());
        assertEquals(3, db.getStationContacts().size());
        assertEquals(4, db.getWeatherAirfields().size());
        assertEquals(2, new FlightDatabaseHelper(home).getAllFlights().size());
        // The label text is built from the first sync details row, so the label and the table must
        // agree.
        assertEquals("Last sync: " + db.getSyncDetails().get(0).syncTime, home.lastSyncText.getText().toString());
        // Once the sync has run, the flag that makes home sync on return reads false.
        assertEquals("false", SessionPrefs.readPref("flag_BackRefresh"));
    }

    @Test
    public void ixsAndArmsRefreshesFinishLikeTheirSiblings() throws Exception {
        // The first user is deep-copied before its ClientId changes; changing the shared object
        // would move the original user to the new client as well. The client name is the assertion
        // message, so a failure names the client.
        for (String client : new String[]{"IXS", "ARMS"}) {
            JsonObject user = StandInServer.running.data.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
            user.addProperty("ClientId", client);
            StandInServer.running.data.getAsJsonArray("users").add(user);
            assertEquals(client, "Sync completed successfully", refresh(Walk.home(client, "JSMITH", null)));
        }
    }

    @Test
    public void aFailedOrOfflineRefreshSaysSo() throws Exception {
        MainActivity home = Walk.home("GOW", "JSMITH", null);
        // Stopping the server after home is open makes the refresh's requests fail while the data
        // stored by sign-in stays.
        server.stop(0);
        assertEquals("The server encountered an error while syncing, please try again", refresh(home));
        assertEquals(1, new CrewRoasterDatabase(home).getSyncDetails().size());

        // With no active network the refresh is refused before any request is made and no toast
        // appears, so the test clicks directly and reads the dialog instead of calling refresh.
        Walk.offline();
        home.findViewById(R.id.refresh).performClick();
        assertEquals("App is in offline mode.Previous synced data are available", RegistrationLoginTest.shownText());
        // A home opened through HomeTest.home with these arguments answers the same click with the
        // documents message instead.
        home = HomeTest.home("IX", "1", "1", "0");
        home.findViewById(R.id.refresh).performClick();
        assertEquals("There are few documents on the Crew Portal which need your attention. Read the documents to continue to access AOM",
                RegistrationLoginTest.shownText());
    }

    @Test
    public void aFlightDetailsReplyWithoutItsResultStillEndsTheSync() throws Exception {
        MainActivity home = Walk.home("GOW", "JSMITH", null);
        // Only this endpoint's reply is replaced, here by an empty object with status 200; the
        // sync must still reach its success toast.
        StandIn.answer(server, "GetFlightDetailsonFlightDateAndEmpIDNew", 200, "{}");
        assertEquals("Sync completed successfully", refresh(home));
    }

    @Test
    public void aMalformedHazardOrWeatherReplyKeepsTheStoredDataAndSaysSo() throws Exception {
        MainActivity home = Walk.home("VTI", "NGUYENV", null);
        CrewRoasterDatabase db = new CrewRoasterDatabase(home);
        String[][] replies = {{}, {"WCF_GetEreports", "{\"WCF_GetEreportsResult\":{}}"}, {"WCF_GetTaforMetar_Datafunc", "{}"}};
        for (String[] reply : replies) {
            // The empty first round gets null here, so the server answers as usual.
            HttpContext answered = reply.length > 0 ? StandIn.answer(server, reply[0], 200, reply[1]) : null;
            ShadowToast.reset();
            home.findViewById(R.id.refresh).performClick();
            // Waiting for the progress dialog to close ends every round, whichever toast it shows.
            StandIn.until(() -> !home.progressDialog.isShowing());
            assertEquals(reply.length > 0, ShadowToast.showedToast("The server encountered an error while syncing, please try again"));
            assertEquals(1, db.getHazardContacts().size());
            assertEquals(2, db.getWeatherReports().size());
            // Removing the context restores the normal reply, so each later round changes exactly
            // one endpoint.
            if (answered != null)
                server.removeContext(answered);
        }
    }

    @Test
    public void aChangedPasswordSendsTheUserBackToLogin() throws Exception {
        Intent intent = Walk.signIn("AIS", "MRAO", "Ais@2025");
        // The stored password is changed after sign-in and before home is built, so the stored and
        // server passwords differ when the refresh runs.
        new CrewRoasterDatabase(RuntimeEnvironment.getApplication()).updateLoginPassword("MRAO", "b2xk");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        refresh(home);
        assertEquals("Your password has changed. Please login with new password", RegistrationLoginTest.shownText());
        // OK must open the login screen, finish home and set flag_BackRefresh to true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity_Login.class.getName(), Walk.next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("true", SessionPrefs.readPref("flag_BackRefresh"));
    }

    @Test
    public void aDeregisteredDeviceIsSentToRegistration() throws Exception {
        // Home is opened through HomeTest.home with an empty second argument. OK must open
        // registration with the base URL in its URL extra and leave no login users stored.
        MainActivity home = HomeTest.home("GOW", "", "1", "0");
        refresh(home);
        assertEquals("Your device has been de-registered, request you to register again", RegistrationLoginTest.shownText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent next = Walk.next(home);
        assertEquals(Register_Page.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/RestServiceImpl.svc/", next.getStringExtra("URL"));
        assertTrue(new CrewRoasterDatabase(home).getLoginUsers().isEmpty());
    }

    @Test
    public void unreadMustReadDocumentsStopTheSyncAndBlockTheMenu() throws Exception {
        // The refresh for this user must stop at the must-read message. It must set
        // isClickablebymustread to false, mark the client's redDoc as "1", and store no roster
        // rows.
        MainActivity home = Walk.home("VTI", "TRANB", null);
        refresh(home);
        assertEquals("There are unread must read documents on the Crew Web Portal. Kindly read these must read documents to continue accessing AOM",
                RegistrationLoginTest.shownText());
        assertEquals("false", SessionPrefs.readPref("isClickablebymustread"));
        assertEquals("1", new CrewRoasterDatabase(home).getClients().get(0).redDoc);
        assertTrue(new CrewRoasterDatabase(home).getCrewRoasters().isEmpty());
    }

    @Test
    public void aNewerVersionIsOfferedAfterTheSync() throws Exception {
        Intent intent = Walk.signIn("GOW", "JSMITH", null);
        // With appVersion saved as 1.1 the update dialog appears after the sync; in the second
        // half, 1.0.1 is saved before the refresh.
        SessionPrefs.savePref("appVersion", "1.1");
        // Settings' Sync now: home syncs when it comes back.
        SessionPrefs.savePref("flag_BackRefresh", "true");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // No click is made here; the wait is for the toast of the sync that home starts on opening
        // because of the flag.
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sync completed successfully", ShadowToast.getTextOfLatestToast());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Update Available", ((TextView) offer.findViewById(R.id.textView1)).getText().toString());
        offer.findViewById(R.id.tx_no).performClick();
        assertFalse(offer.isShowing());

        SessionPrefs.savePref("appVersion", "1.0.1");
        refresh(home);
        // Yes must start an ACTION_VIEW intent for the market details page of this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        Intent store = Walk.next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=aom.armsproject", store.getDataString());
    }
}
