/*
 * Drives SplashActvity under Robolectric. A client ID is typed and submitted, stored uppercased
 * through CrewRoasterDatabase, and leads to registration, or for MNE straight to login. submit
 * returns the text of the message dialog if one is showing, or null when the screen moved on
 * without a message.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ralvanix.CrewRoasterDatabase;

// The start: the launcher takes the client ID, stores it and opens registration against that client's server.
@RunWith(RobolectricTestRunner.class)
public class SplashActvityTest {
    SplashActvity splash;

    @Before
    public void launch() {
        // The phone-state permission is granted before setup so the launcher starts with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash = Robolectric.setupActivity(SplashActvity.class);
    }

    String submit(String clientId) {
        splash.clientIdInput.setText(clientId);
        splash.findViewById(R.id.btnSubmit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An absent or dismissed dialog counts as no message, which is why each expected message
        // is dismissed before the next submit.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_display)).getText().toString();
    }

    @Test
    public void aKnownClientIdIsStoredAndOpensRegistrationWithItsServer() {
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A single space counts as no client ID.
        assertEquals("Please enter a client ID", submit(" "));
        ShadowDialog.getLatestDialog().dismiss();

        assertNull(submit("sds"));
        // "sds" is stored as "SDS".
        assertEquals("SDS", new CrewRoasterDatabase(splash).getClients().get(0).clientId);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Register_Page.class.getName(), next.getComponent().getClassName());
        // The URL extra is that client's server address.
        assertEquals("https://server6.example/TRIAL/AOM/RestServiceImpl.svc/", next.getStringExtra("URL"));
        assertTrue(splash.isFinishing());

        // A second client ID replaces the first: registration runs as GOW.
        launch();
        assertNull(submit("gow"));
        Register_Page page = Robolectric.buildActivity(Register_Page.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("GOW", ((TextView) page.findViewById(R.id.EtClientID)).getText().toString());
        // After the second ID there is still a single stored client, GOW, in place of SDS.
        assertEquals(1, page.db.getClients().size());
        // a tap on the client ID shown stores it in place of the stored one
        page.findViewById(R.id.EtClientID).performClick();
        // The tap stores the shown ID in place of the old one, so the count stays at one.
        assertEquals(1, page.db.getClients().size());
    }

    @Test
    public void anUnknownClientIdIsRefusedAndMneGoesStraightToLogin() {
        // An unknown ID is refused and nothing is stored.
        assertEquals(splash.getString(R.string.str_enterValid_client_ID_msg), submit("XYZ"));
        assertEquals(0, new CrewRoasterDatabase(splash).getClients().size());
        ShadowDialog.getLatestDialog().dismiss();

        assertNull(submit("MNE"));
        CrewRoasterDatabase db = new CrewRoasterDatabase(splash);
        // MNE is stored on the login user, and login opens directly without registration.
        assertEquals("MNE", db.getLoginUsers().get(0).clientId);
        assertEquals(MainActivity_Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredUserIsSentToLogin() {
        submit("MNE");
        // On a second launch after MNE, the splash screen goes to login with no input.
        SplashActvity again = Robolectric.setupActivity(SplashActvity.class);
        assertEquals(MainActivity_Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
