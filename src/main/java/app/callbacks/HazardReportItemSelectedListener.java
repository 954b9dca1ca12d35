/*
 * Stores the hazard type picked in a spinner on the activity's hazardType field, with the first
 * spinner entry serving as a prompt.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import aom.armsproject.HazardReportTypeActivity;

public final class HazardReportItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final HazardReportTypeActivity activity;

    public HazardReportItemSelectedListener(HazardReportTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the prompt row, so choosing it clears hazardType to an empty string
        // instead of storing the prompt text.
        if (position != 0) {
            this.activity.hazardType = adapterView.getItemAtPosition(position).toString();
        } else {
            this.activity.hazardType = "";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
