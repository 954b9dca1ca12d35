/*
 * Keeps HazardReportTypeActivity.weather in step with a spinner, storing the chosen item's text
 * and mapping position 0, the hint row, to an empty string.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import aom.armsproject.HazardReportTypeActivity;

public final class WeatherSelectListener implements AdapterView.OnItemSelectedListener {
    public final HazardReportTypeActivity activity;

    public WeatherSelectListener(HazardReportTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the hint, so it clears the value instead of storing the hint text.
        if (position != 0) {
            String selectedItem = parent.getItemAtPosition(position).toString();
            this.activity.weather = selectedItem;
        } else {
            this.activity.weather = "";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
