/*
 * Handles a button in a dialog on the main screen: it closes the dialog and sets the
 * flag_BackRefresh preference to "true", then moves to login or registration. Any other action
 * value stops after the preference.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import aom.armsproject.MainActivity;
import aom.armsproject.MainActivity_Login;
import aom.armsproject.Register_Page;
import app.calendar.SessionPrefs;
import app.ralvanix.FlightDatabaseHelper;

/** @noinspection ClassCanBeRecord*/
public final class NavigateClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;
    public final int action; // 0 = open registration page, 1 = open login screen

    public NavigateClickListener(MainActivity activity, Dialog dialog, int action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View link) {
        dialog.dismiss();
        SessionPrefs.savePref("flag_BackRefresh", "true");

        if (action == 1) {
            Intent objIntent = new Intent(activity.context, MainActivity_Login.class);
            activity.startActivity(objIntent);
            activity.finish();
        } else if (action == 0) {
            try {
                activity.movementDatabase = new FlightDatabaseHelper(activity.context);

                // The first flight's base URL is read before LoginUser is cleared, so an empty
                // flight list throws here, is only logged, and leaves the table and the screen as
                // they were.
                String url = activity.flights.get(0).baseUrl;

                activity.databaseHelper.clearTable("LoginUser");

                Intent intent = new Intent(activity.context, Register_Page.class);
                intent.putExtra("URL", url);
                activity.startActivity(intent);

                activity.finish();

            } catch (Exception ex) {
                Log.e("error", ex.toString());
            }
        }
    }
}
