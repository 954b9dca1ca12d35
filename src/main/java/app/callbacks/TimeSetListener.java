/*
 * Writes the time picked in the delay time dialog into delaytimetext as zero-padded 24-hour HH:mm;
 * for example, 9 and 5 become "09:05". Locale.ENGLISH keeps the digits ASCII whatever the device
 * locale.
 */
package app.callbacks;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import aom.armsproject.MovementTimings_AddDelay;

import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MovementTimings_AddDelay activity;

    public TimeSetListener(MovementTimings_AddDelay activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.delaytimetext.setText(String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute));
    }
}
