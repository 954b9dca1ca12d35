/*
 * Reacts to the search-mode radio group on the flight tracker. The checked button's position is
 * stored as searchMode, and positions 0, 1 and 2 each choose how flights are shown. Each branch
 * resets the date field to selectedDate and clears the "flight_set" preference and the second date
 * field. When online, each branch also records the date as "flightChangeDate" before loading data
 * or reusing data already loaded. Positions 0 and 2 show the search container, set filterMode to 0
 * or 1 and list flightDetails or flightRecords; position 1 hides the container and loads flights
 * by employee.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import aom.armsproject.FlightTracker;
import aom.armsproject.R;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import app.flights.FlightListAdapter;
import app.flights.FlightTrackerAdapter;

public final class FlightTrackerCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final FlightTracker tracker;
    public final RadioGroup group;
    public final EditText dateField;
    public final LinearLayout container;
    /**
     * The date this listener was created with; comparing the shown date against it decides whether
     * cached flights can be reused.
     */
    public final String originalDate;

    public FlightTrackerCheckedListener(FlightTracker tracker, RadioGroup radioGroup, final EditText fromDateView, LinearLayout searchContainer, final String initialDate) {
        this.tracker = tracker;
        group = radioGroup;
        dateField = fromDateView;
        container = searchContainer;
        originalDate = initialDate;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        FlightTracker ft = tracker;
        ViewGroup gr = group;
        TextView fdate = dateField;
        View cont = container;
        String origd = originalDate;
        // The position is the checked button's index among the group's children, so it depends on
        // the button order in the layout; an id not found among them gives -1 and no branch runs.
        int index = gr.indexOfChild(ft.findViewById(id));
        ft.searchMode = index;
        if (index == 0) {
            // fromDateView is set to selectedDate here, so the later comparison with origd really
            // compares selectedDate with the starting date.
            ft.fromDateView.setText(ft.selectedDate);
            ft.filterMode = 0;
            SessionPrefs.savePref("flight_set", "false");
            fdate.setText(null);
            ft.flightListView.setAdapter(null);
            ft.fromDateView.setBackgroundResource(R.color.ColorCement);
            cont.setVisibility(View.VISIBLE);
            ft.fromDateView.setClickable(true);
            if (AppUtils.isNetworkAvailable(ft.activity)) {
                SessionPrefs.savePref("flightChangeDate", ft.fromDateView.getText().toString());
                // A date that differs from the starting one forces a reload. Otherwise cached
                // flightDetails are reused if they were loaded for that date, and loaded if not.
                if (!ft.fromDateView.getText().toString().equals(origd)) {
                    ft.selectedDate = ft.fromDateView.getText().toString();
                    ft.loadFlights();
                } else {
                    if (ft.flightDetails.size() > 0 && AppUtils.formatDateOnly(ft.flightDetails.get(0).flightDate).equals(origd)) {
                        ft.flightAdapter = new FlightTrackerAdapter(ft.activity, ft.flightDetails);
                        ft.flightListView.setAdapter(ft.flightAdapter);
                    } else {
                        ft.loadFlights();
                    }
                }
            } else {
                AppUtils.showMessageDialog(ft.activity, "Device is offline.Please connect an active network connection");
                cont.setVisibility(View.GONE);
            }
        } else if (index == 1) {
            // Position 1 keeps the search container hidden and always loads employee flights, with
            // no cache check and no change to filterMode.
            ft.fromDateView.setText(ft.selectedDate);
            SessionPrefs.savePref("flight_set", "false");
            cont.setVisibility(View.GONE);
            fdate.setText(null);
            ft.fromDateView.setClickable(true);
            ft.fromDateView.setBackgroundResource(R.color.ColorFlight);
            if (AppUtils.isNetworkAvailable(ft.activity)) {
                SessionPrefs.savePref("flightChangeDate", ft.fromDateView.getText().toString());
                ft.loadFlightsByEmployee();
            } else {
                AppUtils.showMessageDialog(ft.activity, "Device is offline.Please connect an active network connection");
            }
        } else if (index == 2) {
            ft.fromDateView.setText(ft.selectedDate);
            ft.filterMode = 1;
            SessionPrefs.savePref("flight_set", "false");
            fdate.setText(null);
            ft.flightListView.setAdapter(null);
            ft.fromDateView.setBackgroundResource(R.color.ColorFlight);
            cont.setVisibility(View.VISIBLE);
            ft.fromDateView.setClickable(true);
            if (AppUtils.isNetworkAvailable(ft.activity)) {
                SessionPrefs.savePref("flightChangeDate", ft.fromDateView.getText().toString());
                // Same reload rule as position 0, but cached data is shown through a
                // FlightListAdapter over flightRecords.
                if (!ft.fromDateView.getText().toString().equals(origd)) {
                    ft.selectedDate = ft.fromDateView.getText().toString();
                    ft.loadFlights();
                } else {
                    if (ft.flightRecords.size() > 0 && AppUtils.formatDateOnly(ft.flightDetails.get(0).flightDate).equals(origd)) {
                        ft.flightSummaryAdapter = new FlightListAdapter(ft.activity, ft.flightRecords);
                        ft.flightListView.setAdapter(ft.flightSummaryAdapter);

                    } else {
                        ft.loadFlights();
                    }
                }
            } else {
                AppUtils.showMessageDialog(ft.activity, "Device is offline.Please connect an active network connection");
                // Offline, the search container is hidden, so the list stays empty until a later
                // change of mode.
                cont.setVisibility(View.GONE);
            }
        }
    }
}
