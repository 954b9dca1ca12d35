/*
 * Handles the confirm button of a date-and-time dialog for one movement timing. It reads the
 * picked date and time and builds a display string in the item view's selectedTime. It then passes
 * the label and display field to applySelectedTime, closes the dialog and recomputes the duration
 * from the four timing views.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import aom.armsproject.MovementTimings_SingleItemView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class MovementTimingsDateSetListener implements View.OnClickListener{
    public final MovementTimings_SingleItemView itemView;
    public final DatePicker datePicker;
    public final TimePicker timePicker;
    public final String label;
    public final TextView display;
    public final Dialog dialog;

    public MovementTimingsDateSetListener(
            MovementTimings_SingleItemView itemView,
            DatePicker datePicker,
            TimePicker timePicker,
            String label,
            TextView display,
            Dialog dialog) {
        this.itemView = itemView;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
        this.label = label;
        this.display = display;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MovementTimings_SingleItemView item = itemView;
        DatePicker picker = datePicker;
        TimePicker timer = timePicker;
        String label = this.label;
        TextView display = this.display;
        Dialog dialog = this.dialog;

        int year = picker.getYear();
        // DatePicker months run from 0 to 11, so one is added to get 1 to 12 for the month-name
        // switch below.
        int month = picker.getMonth() + 1;
        int day = picker.getDayOfMonth();
        int hour = timer.getHour();
        int minute = timer.getMinute();
        // A new GregorianCalendar holds the current instant; setting its zone to UTC makes MINUTE
        // and HOUR_OF_DAY return UTC clock values.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Reset the picker to the current UTC time
        timer.setMinute(cal.get(Calendar.MINUTE));
        // The picked hour and minute were already read above, so this reset does not change the
        // time being saved.
        timer.setHour(cal.get(Calendar.HOUR_OF_DAY));

        switch (month) {
            case 1:
                item.monthName = "Jan";
                break;
            case 2:
                item.monthName = "Feb";
                break;
            case 3:
                item.monthName = "Mar";
                break;
            case 4:
                item.monthName = "Apr";
                break;
            case 5:
                item.monthName = "May";
                break;
            case 6:
                item.monthName = "Jun";
                break;
            case 7:
                item.monthName = "Jul";
                break;
            case 8:
                item.monthName = "Aug";
                break;
            case 9:
                item.monthName = "Sep";
                break;
            case 10:
                item.monthName = "Oct";
                break;
            case 11:
                item.monthName = "Nov";
                break;
            case 12:
                item.monthName = "Dec";
                break;
        }
        String finalDay = String.valueOf(day);
        String finalMonth = String.valueOf(item.monthName);
        String finalYear = String.valueOf(year);
        String finalHour = String.valueOf(hour);
        // Minutes below ten get a leading zero but hours do not. Day 5, month 3, hour 7, minute 5
        // gives "5 Mar", then the year, two spaces, then "7:05".
        String finalMinute = String.valueOf(minute < 10 ? ("0" + minute) : minute);
        item.selectedTime = finalDay + " " + finalMonth + " " + finalYear + "  " + finalHour + ":" + finalMinute;
        // A failure while applying the time is only logged; the dialog still closes and the
        // duration is still recomputed.
        try {
            item.applySelectedTime(label, display);
        } catch (Exception ex) {
            Log.e("error", ex.toString());
        }
        dialog.dismiss();
        // The duration is recomputed from the text currently shown in the chocks-off, airborne,
        // touchdown and chocks-on views.
        item.showDuration(item.chocksOffView.getText().toString(),
                item.airborneView.getText().toString(),
                item.touchDownView.getText().toString(),
                item.chocksOnView.getText().toString());
    }
}
