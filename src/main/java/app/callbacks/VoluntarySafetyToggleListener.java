/*
 * Keeps the detail screen's includeflightno flag in step with a toggle button and swaps the
 * button's background between the on and off drawables.
 */
package app.callbacks;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import aom.armsproject.R;
import aom.armsproject.VoluntarySafety_Details;

public final class VoluntarySafetyToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final VoluntarySafety_Details details;
    public final ToggleButton toggleButton;

    public VoluntarySafetyToggleListener(VoluntarySafety_Details details, ToggleButton toggleButton) {
        this.details = details;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        VoluntarySafety_Details details = this.details;
        ToggleButton toggleButton = this.toggleButton;

        details.includeflightno = isChecked;
        // Turning the toggle off also empties the flight number field.
        if (!isChecked) {
            details.flightNoView.setText("");
            // The background is set on the toggle given to the constructor, not on the button
            // passed to this callback.
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(
                details.mActivity, R.drawable.toggle_off));
        } else {
            toggleButton.setBackgroundDrawable(ContextCompat.getDrawable(
                details.mActivity, R.drawable.toggle_on));
        }
    }
}
