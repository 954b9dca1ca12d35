/*
 * Keeps the voluntary safety details screen's anonymous flag in step with its toggle button, and
 * swaps the button background between the on and off drawables.
 */
package app.callbacks;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import aom.armsproject.R;
import aom.armsproject.VoluntarySafety_Details;

public final class ToggleStateListener implements CompoundButton.OnCheckedChangeListener {
    public final VoluntarySafety_Details details;
    public final ToggleButton toggle;

    public ToggleStateListener(VoluntarySafety_Details details, ToggleButton toggle) {
        this.details = details;
        this.toggle = toggle;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
        VoluntarySafety_Details vsd = details;
        ToggleButton toggle = this.toggle;
        // The flag is overwritten on every change, so it always holds the toggle's latest checked
        // state, which is set before the background is swapped.
        vsd.anonymous = isOn;
        if (isOn) {
            toggle.setBackgroundDrawable(ContextCompat.getDrawable(vsd.mActivity, R.drawable.toggle_on));
        } else {
            toggle.setBackgroundDrawable(ContextCompat.getDrawable(vsd.mActivity, R.drawable.toggle_off));
        }
    }
}
