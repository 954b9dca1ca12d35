package aom.armsproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.StandIn;

/** Test helper: the first screens as a user walks them (client ID, registration, login) against the stand-in. */
final class Walk {

    /**
     * Static helpers only; never instantiated.
     */
    private Walk() {
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent from the queue, so a second call returns the next started
        // intent, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void offline() {
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The client ID screen; returns the opened registration screen. */
    static Register_Page client(String clientId) {
        // Granted before the splash is set up, so its check for this permission passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActvity splash = Robolectric.setupActivity(SplashActvity.class);
        splash.clientIdInput.setText(clientId);
        splash.findViewById(R.id.btnSubmit).performClick();
        return Robolectric.buildActivity(Register_Page.class, next(splash)).setup().get();
    }

    /** Registers the user; returns the opened login screen. */
    static MainActivity_Login register(String clientId, String user) throws InterruptedException {
        Register_Page page = client(clientId);
        page.EtregisterID.setText(user);
        page.findViewById(R.id.btnRegister).performClick();
        // The page finishes once registration is answered. Only after that does it hold the intent
        // for the login screen.
        StandIn.until(page::isFinishing);
        return Robolectric.buildActivity(MainActivity_Login.class, next(page)).setup().get();
    }

    /** Registers and logs in (password null: the one the login screen fills in); returns the intent of the next screen. */
    static Intent signIn(String clientId, String user, String password) throws InterruptedException {
        MainActivity_Login login = register(clientId, user);
        if (password != null) {
            login.passwordField.setText(password);
        }
        login.findViewById(R.id.Login1).performClick();
        // Login finishes once the server has answered. Reading the next intent before that would
        // give null.
        StandIn.until(login::isFinishing);
        return next(login);
    }

    /** Signs in and opens home. */
    static MainActivity home(String clientId, String user, String password) throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, signIn(clientId, user, password)).setup().get();
    }
}
