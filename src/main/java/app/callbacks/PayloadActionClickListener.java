/*
 * Click handler shared by several screens; action picks the behaviour and how owner and payload
 * are cast, and a mismatched type throws ClassCastException. Action 0 opens a date picker for the
 * flight tracker's from-date field, and 1 sends the user to the app's store page. Actions 2 and 3
 * dismiss a dialog and then either set a preference or open Ereports. Any other value starts an
 * email to the address held in payload.
 */
package app.callbacks;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import aom.armsproject.Ereports;
import aom.armsproject.FlightTracker;
import aom.armsproject.MainActivity;
import aom.armsproject.R;

import app.calendar.SessionPrefs;
import app.flights.EReportAdapter;
import app.flights.RosterAdapter;
import app.flights.StationInfoAdapter;

public final class PayloadActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    public PayloadActionClickListener(Object owner, Object payload, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                FlightTracker flightTracker = (FlightTracker) owner;
                Dialog dateDialog = (DatePickerDialog) payload;
                // The picker opens only when the clicked view both has the from-date id and is the
                // tracker's own fromDateView instance.
                if (view.getId() == R.id.etxt_fromdate && view == flightTracker.fromDateView) {
                    dateDialog.show();
                }
                break;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) owner;
                Dialog dialog = (Dialog) payload;
                dialog.dismiss();
                String app_package_name = mainActivity.context.getPackageName();
                try {
                    // The market: scheme opens an installed store app; when no activity handles
                    // it, the https store page is opened instead.
                    mainActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
                } catch (ActivityNotFoundException anfe) {
                    mainActivity.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                }
                break;
            }
            case 2: {
                RosterAdapter rosterAdapter = (RosterAdapter) owner;
                Dialog dialog1 = (Dialog) payload;
                dialog1.dismiss();
                // "alertSize" becomes "true" only when the roster holds at least one item; an
                // empty roster leaves the preference as it was.
                if (rosterAdapter.rosterItems.size() >= 1) {
                    SessionPrefs.savePref("alertSize", "true");
                }
                break;
            }
            case 3: {
                EReportAdapter eReportAdapter = (EReportAdapter) owner;
                Dialog dialog1 = (Dialog) payload;
                dialog1.dismiss();
                Intent intent = new Intent(eReportAdapter.activity, Ereports.class);
                eReportAdapter.activity.startActivity(intent);
                // The adapter's activity starts Ereports and then finishes, so the calling screen
                // is removed from the back stack.
                eReportAdapter.activity.finish();
                break;
            }
            default:
                StationInfoAdapter stationInfoAdapter = (StationInfoAdapter) owner;
                String email = (String) payload;
                // An address that does not match Android's email pattern is ignored, with no
                // message to the user.
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    String[] recipient = {email};
                    // Prepare intent
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, recipient);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    try {
                        // The chooser lets the user pick a mail app; ActivityNotFoundException
                        // means no app can take the intent, and a toast says so.
                        stationInfoAdapter.context.startActivity(Intent.createChooser(intent, "Send mail..."));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(stationInfoAdapter.context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
