/*
 * Puts a date chosen in a DatePickerDialog into EreportAddDelay for kind 0, or into
 * HazardReportTypeActivity's flightDate for any other kind. For EreportAddDelay the date also
 * rebuilds the flight spinner from the local database. The activity must match its kind, or the
 * cast throws.
 */
package app.callbacks;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import aom.armsproject.EreportAddDelay;
import aom.armsproject.HazardReportTypeActivity;

import model.AirfieldItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class DateSelectListener implements DatePickerDialog.OnDateSetListener {
    public final Activity activity;
    public final int kind;

    public DateSelectListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0: {
                EreportAddDelay ctx = (EreportAddDelay) activity;
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                ctx.textViewFlightDate.setText(sdf.format(cal.getTime()));
                // The selection goes back to index 0, which is the "Select" entry added below,
                // because the old flight positions no longer apply.
                ctx.selectedFlightIndex = 0;
                // flightList is emptied before refilling so the entries of the earlier date don't
                // remain.
                if (ctx.flightList.size() > 0) {
                    ctx.flightList.clear();
                }
                // Reload the flights of the chosen date into the spinner
                ArrayList<AirfieldItem> list = ctx.localDatabase.getFlightsByServerDate(ctx.textViewFlightDate.getText().toString());
                // "Select" always comes first, so flight i of the query lands at spinner position
                // i + 1. An empty query result leaves only "Select".
                ctx.flightList.add("Select");
                for (int i = 0; i < list.size(); i++) {
                    ctx.flightList.add(list.get(i).flightNos);
                }
                // The query uses the same dd-MMM-yyyy text that was just written to
                // textViewFlightDate.
                ctx.fillSpinner(ctx.flightList, ctx.spinnerSelectFlight);
                break;
            }
            default: {
                HazardReportTypeActivity ctx = (HazardReportTypeActivity) activity;
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                // Same hyphenated day, English short month and year format as kind 0.
                ctx.flightDate.setText(sdf.format(cal.getTime()));
                break;
            }
        }
    }
}
