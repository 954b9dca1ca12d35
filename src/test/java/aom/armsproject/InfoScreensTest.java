/*
 * Checks the three info screens the home menu opens. Before each test the database is seeded with
 * a login user, a roster entry giving the employee and client names, and a last-sync time. Each
 * test then builds one screen and reads its views.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import models.CrewRosterEntry;
import models.ServerConfig;

// About us, Report issue / feedback and Terms & Conditions, as the home menu opens them.
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void synced() {
        // Gives SessionPrefs the test application as its context before any screen or test reads
        // or writes preferences.
        SessionPrefs.mycontext = RuntimeEnvironment.getApplication();
        CrewRoasterDatabase db = new CrewRoasterDatabase(RuntimeEnvironment.getApplication());
        ServerConfig user = new ServerConfig();
        user.userName = "JSMITH";
        db.insertLoginUser(user);
        CrewRosterEntry duty = new CrewRosterEntry();
        duty.clientName = "GOW";
        duty.empName = "John Smith";
        // This roster entry supplies the crew name and airline in the feedback mail.
        db.insertCrewRoaster(duty);
        // Shown as "Last sync: " plus this text on About us and on the terms screen.
        db.insertLastSync("04-Mar-2025 10:15");
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutUsShowsTheNoticeAndGoesBack() {
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(text(screen, R.id.html_text).startsWith("This app is the intellectual property (IP)"));
        assertEquals("Last sync: 04-Mar-2025 10:15", text(screen, R.id.tv_lastsync));
        // Set to "true" so the back button's reset to "false" can be seen.
        SessionPrefs.savePref("flag_BackRefresh", "true");
        screen.findViewById(R.id.AboutUsBack).performClick();
        assertEquals("false", SessionPrefs.readPref("flag_BackRefresh"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackOpensAMailToTheFeedbackAddressWithTheCrewDetails() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        screen.findViewById(R.id.SendingMail).performClick();
        // The feedback button starts a chooser that wraps the mail intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri to = mail.getData();
        assertEquals("mailto", to.getScheme());
        // Decoding the scheme-specific part gives the address, the empty subject and the body as
        // plain text.
        String message = Uri.decode(to.getEncodedSchemeSpecificPart());
        assertTrue(message, message.startsWith("feedback@crewapp.example?subject=&body="));
        // The body ends with the roster's employee name, the login user name and the roster's
        // client name, one per line.
        assertTrue(message, message.endsWith("Crew Name     : John Smith\nUser ID             : JSMITH\nAirline Name   : GOW"));
    }

    @Test
    public void theTermsShowTheirThreePointsAndGoBack() {
        TermsConditionsActivity screen = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        String terms = text(screen, R.id.contact_txt);
        assertTrue(terms, terms.startsWith("1. We reserve the right"));
        assertTrue(terms, terms.contains("2. You assume sole responsibility"));
        assertTrue(terms, terms.contains("3. You agree to comply"));
        assertEquals("Last sync: 04-Mar-2025 10:15", text(screen, R.id.tv_lastsync));
        // Back finishes the terms screen.
        screen.findViewById(R.id.TermsAndConditionsBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
