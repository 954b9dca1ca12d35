/*
 * Writes the date chosen in a DatePickerDialog into one of two activities, picked by kind. Kind 0
 * sets EreportAddDelay's flight date text. Every other kind updates FlightTracker's from date and
 * reloads its flight list for the checked radio button. The activity passed in must be of the type
 * its kind expects, or the cast in onDateSet throws ClassCastException.
 */
package app.callbacks;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import aom.armsproject.EreportAddDelay;
import aom.armsproject.FlightTracker;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickListener implements DatePickerDialog.OnDateSetListener {
    public final Activity activity;
    public final int kind;

    public DatePickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0: {
                EreportAddDelay ctx = (EreportAddDelay) activity;
                Calendar cal = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so month passes through
                // unchanged. The time of day left over from getInstance is never printed.
                cal.set(year, month, dayOfMonth);
                // Gives a two-digit day, an English short month name and a four-digit year, joined
                // by hyphens. Locale.ENGLISH keeps the month names the same whatever the device
                // language is.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                ctx.textViewFlightDate.setText(sdf.format(cal.getTime()));
                break;
            }
            default: {
                FlightTracker ctx = (FlightTracker) activity;
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                // FlightTracker's form uses spaces instead of hyphens, and the same text is copied
                // into selectedDate below.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                ctx.fromDateView.setText(sdf.format(cal.getTime()));
                // The old list is cleared before any reload. It stays empty when the device is
                // offline or when no radio button is checked.
                ctx.flightListView.setAdapter(null);
                ctx.selectedDate = ctx.fromDateView.getText().toString();
                if (ctx.showAllRadio.isChecked()) {
                    if (AppUtils.isNetworkAvailable(ctx.activity)) {
                        ctx.loadFlights();
                    } else {
                        AppUtils.showMessageDialog(ctx.activity, "Device is offline.Please connect an active network connection");
                    }
                } else if (ctx.myFlightsRadio.isChecked()) {
                    if (AppUtils.isNetworkAvailable(ctx.activity)) {
                        // The flight_set preference is reset to "false" only on the my-flights
                        // path, before loadFlightsByEmployee runs.
                        SessionPrefs.savePref("flight_set", "false");
                        ctx.loadFlightsByEmployee();
                    } else {
                        AppUtils.showMessageDialog(ctx.activity, "Device is offline.Please connect an active network connection");
                    }
                } else if (ctx.acRegRadio.isChecked()) {
                    if (AppUtils.isNetworkAvailable(ctx.activity)) {
                        ctx.loadFlights();
                    } else {
                        AppUtils.showMessageDialog(ctx.activity, "Device is offline.Please connect an active network connection");
                    }
                }
                break;
            }
        }
    }
}
