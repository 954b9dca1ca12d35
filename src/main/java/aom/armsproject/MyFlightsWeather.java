/*
 * Weather screen for flights. onCreate loads every flight and the weather airfields, hides the
 * search bar and lists the flights through a WeatherAdapter. Radio-group changes go to
 * FlightCheckedListener. A text watcher filters the flightAdapter field with the lower-cased
 * search text, but only while searchType is 1. The watcher reads both fields on each keystroke,
 * not at setup, so the values they hold at that moment decide what happens.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.callbacks.FlightCheckedListener;
import app.callbacks.ScreenClickListener;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.ForbiddenCharFilter;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import app.flights.AirfieldAdapter;
import app.flights.WeatherAdapter;

import model.AirfieldItem;
import models.SyncRecord;
import model.WeatherAirfield;

import java.util.ArrayList;
import java.util.Locale;

public class MyFlightsWeather extends Activity {
    public AirfieldAdapter flightAdapter;

    public ArrayList<AirfieldItem> flights;
    public ArrayList<WeatherAirfield> weatherFlights;
    public ListView listView;
    public EditText searchField;
    public RadioGroup radioGroup_weather;
    public LinearLayout linear_SearchLayout;
    public int searchType;
    public MyFlightsWeather activity;
    /**
     * Index of the only sync record read.
     */
    static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myflightsweather);

        listView = (ListView) findViewById(R.id.MyFlightsWeather_ListView);

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_bar_myflights_weather);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        LinearLayout mainlayout = (LinearLayout) findViewById(R.id.myflightsWeatherback);
        mainlayout.setOnClickListener(new ScreenClickListener(this, 9));

        activity = this;

        TextView textViewbottom = (TextView) findViewById(R.id.textViewbottom);
        textViewbottom.setText(Html.fromHtml((AppInfo.getFooterHtml(activity)),Html.FROM_HTML_MODE_LEGACY));

        radioGroup_weather = (RadioGroup) findViewById(R.id.radio_Weather);
        linear_SearchLayout=(LinearLayout)findViewById(R.id.SearchLinear_weather);
        TextView txtLatSync = (TextView) findViewById(R.id.tv_lastsync);
        searchField = (EditText) findViewById(R.id.inputSearch_weather);
        searchField.setFilters(new InputFilter[] { new ForbiddenCharFilter() });

        CrewRoasterDatabase crewDb = new CrewRoasterDatabase(this);
        weatherFlights = new ArrayList<>();

        ArrayList<SyncRecord> syncdetails = crewDb.getSyncDetails();
        if (syncdetails.size() > 0) {
            txtLatSync.setText("Last sync: " + syncdetails.get(DEFAULT_INDEX).syncTime);
        }

        FlightDatabaseHelper database = new FlightDatabaseHelper(activity);
        flights = new ArrayList<>();
        // The empty list created above is replaced by the crew database result.
        weatherFlights = crewDb.getWeatherAirfields();
        // The search bar starts hidden.
        linear_SearchLayout.setVisibility(View.GONE);
        flights = database.getAllFlights();
        radioGroup_weather
                .setOnCheckedChangeListener(new FlightCheckedListener(
                        this));

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0,
                                          int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                // searchType starts at 0, so typing filters nothing until it becomes 1. The text
                // is lower-cased with the default locale before filtering.
                if (searchType == 1) {
                    MyFlightsWeather.this.flightAdapter.filter(MyFlightsWeather.this.searchField.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }
        });
        if (0 == flights.size()) {

            listView.setAdapter(null);
            AppUtils.showMessageDialog(activity, "No flight(s) available");
        } else {
            // This local WeatherAdapter is separate from the flightAdapter field (an
            // AirfieldAdapter) that the search watcher filters.
            final WeatherAdapter flightAdapter = new WeatherAdapter(activity, flights);
            listView.setAdapter(flightAdapter);
        }
    }
}
