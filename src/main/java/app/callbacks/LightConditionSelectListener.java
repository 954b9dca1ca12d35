/*
 * Keeps the hazard report screen's light condition in step with its spinner by storing the chosen
 * item's text on the activity.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import aom.armsproject.HazardReportTypeActivity;

/** Stores the spinner selection of the hazard report screen; the first entry clears it. */
public final class LightConditionSelectListener implements AdapterView.OnItemSelectedListener {

    public final HazardReportTypeActivity activity;

    public LightConditionSelectListener(HazardReportTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 counts as no choice and stores an empty string; position 2 stores the text of
        // the third item.
        if (position != 0) {
            activity.lightCondition = parent.getItemAtPosition(position).toString();
        } else {
            activity.lightCondition = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}
