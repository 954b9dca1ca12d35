/*
 * Lists stored flights with their movement timings. onCreate reads every flight from
 * FlightDatabaseHelper and copies each into a new AirfieldItem. For flights that have saved
 * movement details, the server status comes from the first detail row instead of the flight's own
 * status fields. It also shows the last sync time, a dialog when there are no flights, and a
 * one-off notice after an offline save.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.ScreenClickListener;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import app.flights.MovementTimingsAdapter;

import model.AirfieldItem;
import app.model.MovementDetail;
import models.SyncRecord;

import java.util.ArrayList;

public class MovementTimings extends Activity {

	public FlightDatabaseHelper database;
	public ArrayList<AirfieldItem> timings;
	public MovementTimings activity;
	public ListView listView;
	static final int DEFAULT_INDEX = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movementtiming);

		listView = (ListView) findViewById(R.id.Movement_Timings_ListView);
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_bar_movementtiming);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		LinearLayout mainlayout = (LinearLayout) findViewById(R.id.MovementTimingsBack);
		mainlayout.setOnClickListener(new ScreenClickListener(this, 6));
		activity = this;
		TextView txtbottom = (TextView) findViewById(R.id.textViewbottom);
		txtbottom.setText(Html.fromHtml((AppInfo.getFooterHtml(activity)),Html.FROM_HTML_MODE_LEGACY));
		TextView txtLatSync = (TextView) findViewById(R.id.tv_lastsync);
		CrewRoasterDatabase crewDb = new CrewRoasterDatabase(this);

		ArrayList<SyncRecord> syncdetails = crewDb.getSyncDetails();
		if (syncdetails.size() > 0) {
			txtLatSync.setText("Last sync: " + syncdetails.get(DEFAULT_INDEX).syncTime);
		}
		database = new FlightDatabaseHelper(activity);
		timings = new ArrayList<>();
		// The empty list created just above is replaced at once by the database result.
		timings = database.getAllFlights();
		if (0 == timings.size()) {

			// A null adapter clears any rows the list showed before.
			listView.setAdapter(null);
			AppUtils.showMessageDialog(activity, "No flight(s) available");
		} else {
			ArrayList<AirfieldItem> arrFlights = new ArrayList<>();
			// Always true inside this else, since the list is not empty here.
			if (timings.size() > 0) {
				for (int i = DEFAULT_INDEX; i < timings.size(); i++) {
					// Details are matched on flight id, flight number and flight date together.
					ArrayList<MovementDetail> movementDetails = database.getMovementdetails(timings.get(i).flightId,
							timings.get(i).flightNos, timings.get(i).flightDate);

					// Flights with saved movement details take their status from them
					if (movementDetails.size() > 0) {
						// Only serverStatus is taken from the detail row (serverFlagStatus of the
						// first one). saveStatus and syncStatus are left unset in this branch.
						AirfieldItem temp = new AirfieldItem();
						temp.acRegNo = timings.get(i).acRegNo;
						temp.toCity = timings.get(i).toCity;
						temp.fromCity = timings.get(i).fromCity;
						temp.flightId = timings.get(i).flightId;
						temp.flightNos = timings.get(i).flightNos;

						temp.aircraftType = timings.get(i).aircraftType;
						temp.chocksOff = timings.get(i).chocksOff;
						temp.movementAirBorne = timings.get(i).movementAirBorne;
						temp.movementTouchDown = timings.get(i).movementTouchDown;
						temp.blockTime = timings.get(i).blockTime;
						temp.chocksOn = timings.get(i).chocksOn;
						temp.scheduledDeparture = timings.get(i).scheduledDeparture;
						temp.estimatedArrival = timings.get(i).estimatedArrival;
						temp.departureTime = timings.get(i).departureTime;
						temp.departureTimeUtc = timings.get(i).departureTimeUtc;
						temp.departureIsd = timings.get(i).departureIsd;
						temp.scheduledArrival = timings.get(i).scheduledArrival;
						temp.delayCodes = timings.get(i).delayCodes;
						temp.estimatedDeparture = timings.get(i).estimatedDeparture;
						temp.delayValues = timings.get(i).delayValues;
						temp.remarks = timings.get(i).remarks;
						temp.flightDate = timings.get(i).flightDate;
						temp.serverStatus = movementDetails.get(DEFAULT_INDEX).serverFlagStatus;
						arrFlights.add(temp);
					} else {
						// With no saved details, all three status fields are copied from the
						// flight itself.
						AirfieldItem temp = new AirfieldItem();
						temp.acRegNo = timings.get(i).acRegNo;
						temp.toCity = timings.get(i).toCity;
						temp.fromCity = timings.get(i).fromCity;
						temp.flightId = timings.get(i).flightId;
						temp.flightNos = timings.get(i).flightNos;
						temp.aircraftType = timings.get(i).aircraftType;
						temp.chocksOff = timings.get(i).chocksOff;
						temp.movementAirBorne = timings.get(i).movementAirBorne;
						temp.movementTouchDown = timings.get(i).movementTouchDown;
						temp.blockTime = timings.get(i).blockTime;
						temp.chocksOn = timings.get(i).chocksOn;
						temp.scheduledDeparture = timings.get(i).scheduledDeparture;
						temp.estimatedArrival = timings.get(i).estimatedArrival;
						temp.departureTime = timings.get(i).departureTime;
						temp.departureTimeUtc = timings.get(i).departureTimeUtc;
						temp.departureIsd = timings.get(i).departureIsd;
						temp.scheduledArrival = timings.get(i).scheduledArrival;
						temp.delayCodes = timings.get(i).delayCodes;
						temp.estimatedDeparture = timings.get(i).estimatedDeparture;
						temp.delayValues = timings.get(i).delayValues;
						temp.remarks = timings.get(i).remarks;
						temp.flightDate = timings.get(i).flightDate;

						temp.serverStatus = timings.get(i).serverStatus;
						temp.saveStatus = timings.get(i).saveStatus;
						temp.syncStatus = timings.get(i).syncStatus;
						arrFlights.add(temp);
					}
					// A new adapter is built and set on every pass. With 3 flights, three adapters
					// are created, and the last one, holding all 3 items, is what stays on screen.
					MovementTimingsAdapter flightAdapter = new MovementTimingsAdapter(activity, arrFlights);
					listView.setAdapter(flightAdapter);
				}
			}
		}

		// The pref is reset to "false" right after the dialog, so the notice appears once per
		// offline save.
		if (SessionPrefs.readPref("bool_MovementOfflineSave").equalsIgnoreCase("true")) {
			AppUtils.showMessageDialog(activity, "Data saved in offline mode, please click OK to continue");
			SessionPrefs.savePref("bool_MovementOfflineSave", "false");
		}
	}

	@Override
public final void onActivityResult(int requestCode, int resultCode, Intent data) {
// Only delegates to the default handling, and no result is processed here.
super.onActivityResult(requestCode, resultCode, data);
}
}
