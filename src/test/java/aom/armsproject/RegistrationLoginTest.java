package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import app.ralvanix.CrewRoasterDatabase;
import models.ServerConfig;
import testing.StandIn;

// Registration of the device for a user, and the login that follows it.
@RunWith(RobolectricTestRunner.class)
public class RegistrationLoginTest {
    /**
     * Replaced before each test, so no server state carries from one test to the next.
     */
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    // The text of the app's message dialog on screen.
    static String shownText() {
        // Expects a dialog to have been shown already; unlike the timing tests' helper, it has no
        // null check.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_display)).getText().toString();
    }

    @Test
    public void aUserRegistersTheDeviceAndTheLoginScreenOpens() throws Exception {
        // The trailing space in "jsmith " is trimmed before the user is stored and shown.
        MainActivity_Login login = Walk.register("GOW", "jsmith ");
        ServerConfig user = new CrewRoasterDatabase(login).getLoginUsers().get(0);
        assertEquals("jsmith", user.userName);
        // The stored password is the app's dummy_pwd string, with errorNumber "2".
        assertEquals(login.getString(R.string.dummy_pwd), user.password);
        assertEquals("2", user.errorNumber);
        assertEquals("http://203.0.113.10/app-b/AOM/RestServiceImpl.svc/", user.baseUrl);
        assertEquals("jsmith", login.userNameField.getText().toString());
        // After registration the user name is fixed on the login screen.
        assertFalse(login.userNameField.isEnabled());
    }

    @Test
    public void registrationRefusesAnEmptyOrUnknownUserAndNeedsTheNetwork() throws Exception {
        Register_Page page = Walk.client("GOW");
        // An empty user name is refused before any request is made.
        page.findViewById(R.id.btnRegister).performClick();
        assertEquals("Please enter a valid username", shownText());

        // The server refuses the unknown user, and the answer arrives later as a toast, so the
        // test waits for it.
        page.EtregisterID.setText("NOBODY");
        page.findViewById(R.id.btnRegister).performClick();
        StandIn.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter a valid username", ShadowToast.getTextOfLatestToast());

        // Offline, the app refuses before any request, stores no user and keeps the page open.
        Walk.offline();
        page.findViewById(R.id.btnRegister).performClick();
        assertEquals("Device is offline.Please connect an active network connection", shownText());
        assertTrue(new CrewRoasterDatabase(page).getLoginUsers().isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aUserRegisteredOnAnotherDeviceIsAskedAndThenMovedToThisOne() throws Exception {
        Register_Page page = Walk.client("GOW");
        page.EtregisterID.setText("AKUMAR");
        page.findViewById(R.id.btnRegister).performClick();
        // Waits until the progress dialog has been replaced by the question.
        StandIn.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("User already registered with another device, Do you want to unregister on the other device?",
                shadowOf(ask).getMessage().toString());
        // Declining clears the field and stores nothing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", page.EtregisterID.getText().toString());
        assertTrue(new CrewRoasterDatabase(page).getLoginUsers().isEmpty());

        page.EtregisterID.setText("AKUMAR");
        page.findViewById(R.id.btnRegister).performClick();
        // Waits for a new question, different from the declined one and from any progress dialog.
        StandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != ask && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // Accepting moves the registration, then the page finishes and opens the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.until(page::isFinishing);
        assertEquals(MainActivity_Login.class.getName(), Walk.next(page).getComponent().getClassName());
        assertEquals("AKUMAR", new CrewRoasterDatabase(page).getLoginUsers().get(0).userName);
    }

    @Test
    public void spjMovesTheRegistrationWithoutAsking() throws Exception {
        Register_Page page = Walk.client("SPJ");
        page.EtregisterID.setText("RPATEL");
        page.findViewById(R.id.btnRegister).performClick();
        StandIn.until(page::isFinishing);
        // No question: the last alert is the re-registration's progress.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertEquals("RPATEL", new CrewRoasterDatabase(page).getLoginUsers().get(0).userName);
    }

    @Test
    public void theRegisteredUserLogsInAndHomeOpens() throws Exception {
        MainActivity_Login login = Walk.register("GOW", "JSMITH");
        // An empty password and "Crew@123" are both refused, and no shared login is stored.
        login.passwordField.setText("");
        login.findViewById(R.id.Login1).performClick();
        assertEquals("Enter valid password", shownText());
        login.passwordField.setText("Crew@123");
        login.findViewById(R.id.Login1).performClick();
        assertEquals("Enter valid password", shownText());
        assertTrue(new CrewRoasterDatabase(login).getSharedLogins().isEmpty());

        // The app's str_default_p string is accepted. Home opens, and JSMITH is stored as a shared
        // login.
        login.passwordField.setText(login.getString(R.string.str_default_p));
        login.findViewById(R.id.Login1).performClick();
        assertEquals(MainActivity.class.getName(), Walk.next(login).getComponent().getClassName());
        assertEquals("JSMITH", new CrewRoasterDatabase(login).getSharedLogins().get(0).userName);
    }

    @Test
    public void aPendingRosterPushOpensTheRosterAfterLogin() throws Exception {
        MainActivity_Login login = Walk.register("GOW", "JSMITH");
        // Set after registration and before login, so the login opens the roster instead of home.
        app.calendar.SessionPrefs.savePref("Shared_CrewRoster_FlagNotified", "true");
        // Login is pressed without typing anything, and it succeeds.
        login.findViewById(R.id.Login1).performClick();
        assertEquals(CrewRoster1.class.getName(), Walk.next(login).getComponent().getClassName());
    }

    @Test
    public void aisChecksThePasswordWithTheServer() throws Exception {
        MainActivity_Login login = Walk.register("AIS", "MRAO");
        // For AIS the password field starts empty.
        assertEquals("", login.passwordField.getText().toString());
        login.passwordField.setText("wrong");
        login.findViewById(R.id.Login1).performClick();
        // A wrong password comes back from the server, so the test waits until the field is
        // cleared.
        StandIn.until(() -> login.passwordField.getText().length() == 0);
        assertEquals("Enter vaild password", shownText());

        login.passwordField.setText("Ais@2025");
        login.findViewById(R.id.Login1).performClick();
        StandIn.until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Walk.next(login).getComponent().getClassName());
        // The stored password is the URL-safe Base64 of the typed one.
        assertEquals(Base64.getUrlEncoder().encodeToString("Ais@2025".getBytes()), new CrewRoasterDatabase(login).getLoginUsers().get(0).password);
    }

    @Test
    public void backOnLoginAsksBeforeLeavingTheApp() throws Exception {
        MainActivity_Login login = Walk.register("GOW", "JSMITH");
        // Back asks before leaving. Declining keeps the screen open, and accepting finishes it
        // once the looper has run.
        login.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }
}
