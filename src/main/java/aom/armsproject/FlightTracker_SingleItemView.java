/*
 * Shows one flight's details, all read as string extras from the starting Intent, with the date
 * falling back to the flightChangeDate preference. The event times (chocks-off, airborne,
 * touchdown, chocks-on) are shown raw or through AppUtils.formatTime, depending on the flight_set
 * preference. Departure and arrival are shown in local and UTC forms built with
 * formatDayMonthTime. The footer and last sync time are set the same way as on the other flight
 * screens.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ActionClickListener;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;

import models.SyncRecord;

import java.util.ArrayList;

public class FlightTracker_SingleItemView extends Activity {
    public FlightTracker_SingleItemView activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flighttracker_singleitemview);
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_bar_singleitem_flighttracker);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        ((LinearLayout)this.findViewById(R.id.SingleItemFlightTrackerBack)).setOnClickListener(new ActionClickListener(this, 1));
        this.activity = this;
        ((TextView)this.findViewById(R.id.textViewbottom)).setText(Html.fromHtml(AppInfo.getFooterHtml(this.activity), Html.FROM_HTML_MODE_LEGACY));
        TextView lastSyncView = (TextView)this.findViewById(R.id.tv_lastsync);
        ArrayList<SyncRecord> syncList = (new CrewRoasterDatabase(this)).getSyncDetails();
        if (syncList.size() > 0) {
            lastSyncView.setText("Last sync: " + syncList.get(0).syncTime);
        }

        Intent intent = this.getIntent();
        String flightNos = intent.getStringExtra("FlightNos");
        String acRegNo = intent.getStringExtra("AcRegNo");
        String airBorne = intent.getStringExtra("AirBorne");
        String arrival = intent.getStringExtra("Arrival");
        String arrivalUtc = intent.getStringExtra("ArrivalUTC");
        String fromCityName = intent.getStringExtra("FromCityName");
        String toCityName = intent.getStringExtra("ToCityName");
        String touchDown = intent.getStringExtra("TouchDown");
        String chocksOff = intent.getStringExtra("chocksoff");
        String chocksOn = intent.getStringExtra("ChocksOn");
        // When Flightdate is absent or empty, the date FlightTracker saved under flightChangeDate
        // is used instead. One of the two must be present, because flightDate.length() is called
        // below.
        String flightDateExtra = intent.getStringExtra("Flightdate");
        String flightDate;
        if (flightDateExtra != null && flightDateExtra.length() != 0) {
            flightDate = flightDateExtra;
        } else {
            flightDate = SessionPrefs.readPref("flightChangeDate");
        }

        String fromCity = intent.getStringExtra("FromCity");
        String toCity = intent.getStringExtra("ToCity");
        String departure = intent.getStringExtra("Departure");
        String departureUtc = intent.getStringExtra("DepartureUTC");
        TextView airborneView = (TextView)this.findViewById(R.id.tvAirbornedisplay);
        TextView arrivalTimeView = (TextView)this.findViewById(R.id.arrival_time);
        TextView chocksOffView = (TextView)this.findViewById(R.id.tvchoksoffdisplay);
        TextView chocksOnView = (TextView)this.findViewById(R.id.tvchoksondisplay);
        TextView departureTimeView = (TextView)this.findViewById(R.id.departure_time);
        TextView flightDateView = (TextView)this.findViewById(R.id.flight_date);
        TextView flightNoView = (TextView)this.findViewById(R.id.flight_no);
        TextView fromCityView = (TextView)this.findViewById(R.id.FromCity);
        TextView toCityView = (TextView)this.findViewById(R.id.ToCity);
        TextView fromPlaceView = (TextView)this.findViewById(R.id.from_placename);
        TextView toPlaceView = (TextView)this.findViewById(R.id.to_placename);
        TextView touchdownView = (TextView)this.findViewById(R.id.tvTouchdowndisplay);
        TextView acRegView = (TextView)this.findViewById(R.id.flighttracker_acregvalue);
        TextView departureUtcView = (TextView)this.findViewById(R.id.DepartureUTC);
        TextView arrivalUtcView = (TextView)this.findViewById(R.id.ArrivalUTC);
        TextView departureSummaryView = (TextView)this.findViewById(R.id.flighttracker_DepartureTime);
        flightNoView.setText(flightNos);
        acRegView.setText(acRegNo);
        // In the formatting branch, length() is called on the time extras in the order they are
        // tested. airBorne and chocksOff are always tested, so those two extras must be present
        // when the flag is true.
        String flightSet = SessionPrefs.readPref("flight_set");
        // When "flight_set" is "true", the times pass through formatTime. Only cascading
        // subsets are shown: chocks-off first, then airborne, then touchdown, then chocks-on. A
        // later time is never shown unless all the earlier ones are present. Otherwise the raw
        // strings are shown as they are.
        if (flightSet != null && flightSet.equalsIgnoreCase("true")) {
            // For example, with chocks-off and airborne set but touchdown empty, the third branch
            // fills those two views. Chocks-on then keeps its layout text even when its extra is
            // non-empty.
            if (airBorne.length() > 0 && chocksOff.length() > 0 && chocksOn.length() > 0 && touchDown.length() > 0) {
                airborneView.setText(AppUtils.formatTime(airBorne));
                chocksOffView.setText(AppUtils.formatTime(chocksOff));
                chocksOnView.setText(AppUtils.formatTime(chocksOn));
                touchdownView.setText(AppUtils.formatTime(touchDown));
            } else if (airBorne.length() > 0 && chocksOff.length() > 0 && touchDown.length() > 0) {
                airborneView.setText(AppUtils.formatTime(airBorne));
                chocksOffView.setText(AppUtils.formatTime(chocksOff));
                touchdownView.setText(AppUtils.formatTime(touchDown));
            } else if (airBorne.length() > 0 && chocksOff.length() > 0) {
                airborneView.setText(AppUtils.formatTime(airBorne));
                chocksOffView.setText(AppUtils.formatTime(chocksOff));
            } else if (chocksOff.length() > 0) {
                chocksOffView.setText(AppUtils.formatTime(chocksOff));
            }
        } else {
            // Without the flag, each time is shown exactly as received, including empty strings.
            airborneView.setText(airBorne);
            chocksOffView.setText(chocksOff);
            chocksOnView.setText(chocksOn);
            touchdownView.setText(touchDown);
        }

        flightNoView.setText(flightNos);
        fromCityView.setText(fromCityName);
        // toPlaceView is set twice and the later call wins, so to_placename shows the ToCity extra
        // while the ToCity view shows ToCityName. The from pair follows the same pattern: FromCity
        // shows FromCityName and from_placename shows FromCity.
        toPlaceView.setText(toCityName);
        toCityView.setText(toCityName);
        fromPlaceView.setText(fromCity);
        toPlaceView.setText(toCity);
        // Each arrival and departure value is passed through formatDayMonthTime and then given a
        // suffix: " L" for local time and " Z" for UTC.
        String arrivalLocalText = AppUtils.formatDayMonthTime(arrival) + " L";
        String arrivalUtcText = AppUtils.formatDayMonthTime(arrivalUtc) + " Z";
        arrivalTimeView.setText(arrivalLocalText);
        arrivalUtcView.setText(arrivalUtcText);
        // Today's date text set by FlightTracker is 11 characters (2 for the day, 3 for the month,
        // 4 for the year and two spaces), so it is shown as is. A longer value from the extra goes
        // through formatDateOnly.
        if (flightDate.length() > 11) {
            flightDateView.setText(AppUtils.formatDateOnly(flightDate));
        } else {
            flightDateView.setText(flightDate);
        }

        String departureLocalText = AppUtils.formatDayMonthTime(departure) + " L";
        String departureUtcText = AppUtils.formatDayMonthTime(departureUtc) + " Z";
        departureTimeView.setText(departureLocalText);
        departureUtcView.setText(departureUtcText);
        // The summary line uses formatTime instead of formatDayMonthTime and puts no space before
        // L and Z. It is built from the same Departure and DepartureUTC pair as the FlightTracker
        // search text.
        departureSummaryView.setText(AppUtils.formatTime(departure) + "L" + "/" + AppUtils.formatTime(departureUtc) + "Z");
    }
}
