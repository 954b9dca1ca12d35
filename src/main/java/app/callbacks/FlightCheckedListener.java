/*
 * Reacts to the weather screen's radio group by the checked button's position. Position 0 hides
 * the search bar and lists the activity's flights, and position 1 shows the search bar and lists
 * weatherFlights through a new AirfieldAdapter.
 */
package app.callbacks;

import android.view.View;
import android.widget.RadioGroup;

import aom.armsproject.MyFlightsWeather;

import app.calendar.AppUtils;
import app.flights.AirfieldAdapter;
import app.flights.WeatherAdapter;

public final class FlightCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final MyFlightsWeather activity;

    public FlightCheckedListener(MyFlightsWeather activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        MyFlightsWeather activity = this.activity;
        View v = activity.findViewById(checkedId);
        // The position of the checked button in the group, not its view ID, picks the mode and is
        // saved as searchType.
        int indx = activity.radioGroup_weather.indexOfChild(v);
        activity.searchType = indx;
        if (indx == 0) {
            activity.linear_SearchLayout.setVisibility(View.GONE);
            activity.searchField.setText("");
            // The list is emptied before the flights check, so an empty flight list leaves no old
            // rows behind the message.
            activity.listView.setAdapter(null);

            if (activity.flights.size() == 0) {
                activity.listView.setAdapter(null);
                AppUtils.showMessageDialog(activity.activity, "No flight(s) available");
            } else {
                WeatherAdapter adapter = new WeatherAdapter(activity.activity, activity.flights);
                activity.listView.setAdapter(adapter);
            }
        } else if (indx == 1) {
            activity.linear_SearchLayout.setVisibility(View.VISIBLE);
            activity.listView.setAdapter(null);
            // The adapter is kept in flightAdapter so the activity can reach it later, for example
            // when filtering from the search field.
            activity.flightAdapter = new AirfieldAdapter(activity.activity, activity.weatherFlights);
            activity.listView.setAdapter(activity.flightAdapter);
        }
    }
}
