/*
 * Opens a detail screen for a tapped list row; the type code picks which adapter class to cast to
 * and which screen to open. The row is read from that adapter's list at click time using the
 * stored position. An adapter of a class other than the one its type expects throws
 * ClassCastException. Type 0 first loads every tracker record for the row's aircraft registration
 * from the local database. Types 2 and the default branch also store the chosen flight in
 * SessionPrefs and CurrentFlight, then finish the current activity.
 */
package app.flights;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import aom.armsproject.EreportAddDelay;
import aom.armsproject.FlightTrackerACReg;
import aom.armsproject.FlightTracker_SingleItemView;
import aom.armsproject.MovementTimings_SingleItemView;
import aom.armsproject.Weather_AirField;

import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import models.FlightInfo;

import java.util.ArrayList;

/**
 * Row click handler shared by several list adapters; {@link #type} selects the adapter and the
 * screen that is opened for the clicked row.
 */
public final class RowClickListener implements View.OnClickListener {
  /**
   * 0 is FlightListAdapter, 1 AirfieldAdapter, 2 EReportFlightAdapter and 3 FlightTrackerAdapter;
   * any other value is treated as MovementTimingsAdapter.
   */
  public final int type;
  public final BaseAdapter adapter;
  /**
   * Index into the adapter's list, fixed when the listener is made.
   */
  public final int position;

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        {
          FlightListAdapter acRegAdapter = (FlightListAdapter) this.adapter;
          // A new helper is made per click; the database it opens is closed in the finally block.
          SQLiteOpenHelper helper = new CrewRoasterDatabase(acRegAdapter.activity);
          String acRegId = acRegAdapter.items.get(this.position).acRegId;
          ArrayList<FlightInfo> list = new ArrayList<>();
          SQLiteDatabase writableDatabase = helper.getWritableDatabase();
          Cursor cursor = null;
          try {
            // The id is bound as a query argument, and rows come ordered by Departure_date, so the
            // list is in departure order. String.valueOf turns a null id into the text null.
            cursor = writableDatabase.rawQuery(
                "SELECT *  FROM FlightTracker_ACReg_Iteam WHERE Ft_AcRegID=? Order By Departure_date",
                new String[] {String.valueOf(acRegId)});
            // An empty result leaves the list empty, and the screen still opens with it.
            if (cursor.moveToFirst()) {
              while (!cursor.isAfterLast()) {
                FlightInfo flightInfo = new FlightInfo();
                // getColumnIndexOrThrow throws if a column is missing, which aborts the click; the
                // finally block still closes the cursor and the database.
                flightInfo.acRegId = cursor.getString(cursor.getColumnIndexOrThrow("Ft_AcRegID"));
                flightInfo.acRegNo = cursor.getString(cursor.getColumnIndexOrThrow("Ft_AcRegNo"));
                flightInfo.airBorne = cursor.getString(cursor.getColumnIndexOrThrow("Ft_AirBorne"));
                flightInfo.arrivalUtc = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ArrivalUTC"));
                flightInfo.departureUtc = cursor.getString(cursor.getColumnIndexOrThrow("Ft_DepartureUTC"));
                flightInfo.chocksOff = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ChocksOff"));
                flightInfo.chocksOn = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ChocksOn"));
                flightInfo.touchDown = cursor.getString(cursor.getColumnIndexOrThrow("Ft_TouchDown"));
                flightInfo.flightId = cursor.getString(cursor.getColumnIndexOrThrow("Ft_flightid"));
                flightInfo.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("Ft_FlightNo"));
                flightInfo.fromCity = cursor.getString(cursor.getColumnIndexOrThrow("Ft_FromCity"));
                flightInfo.toCity = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ToCity"));
                flightInfo.arrival = cursor.getString(cursor.getColumnIndexOrThrow("Ft_Arrival"));
                flightInfo.departure = cursor.getString(cursor.getColumnIndexOrThrow("Ft_departure"));
                list.add(flightInfo);
                cursor.moveToNext();
              }
            }
          } finally {
            // The cursor stays null if rawQuery throws, hence this check.
            if (cursor != null) {
              cursor.close();
            }
            writableDatabase.close();
          }
          Intent intent = new Intent(acRegAdapter.activity, FlightTrackerACReg.class);
          // Passed under the key mylist; putParcelableArrayListExtra requires FlightInfo to be
          // Parcelable.
          intent.putParcelableArrayListExtra("mylist", list);
          acRegAdapter.activity.startActivity(intent);
          return;
        }
      case 1:
        {
          AirfieldAdapter weatherAdapter = (AirfieldAdapter) this.adapter;
          Intent intent = new Intent(weatherAdapter.activity, Weather_AirField.class);
          // The keys mix cases, such as Original_Metar beside ORIGINAL_TAFOR, and are used exactly
          // as written.
          intent.putExtra("Airfield", weatherAdapter.items.get(this.position).airfield);
          intent.putExtra("City", weatherAdapter.items.get(this.position).city);
          intent.putExtra("Iata", weatherAdapter.items.get(this.position).iata);
          intent.putExtra("Original_Metar", weatherAdapter.items.get(this.position).originalMetar);
          intent.putExtra("ORIGINAL_TAFOR", weatherAdapter.items.get(this.position).originalTafor);
          weatherAdapter.activity.startActivity(intent);
          return;
        }
      case 2:
        {
          EReportFlightAdapter ereportAdapter = (EReportFlightAdapter) this.adapter;
          Intent intent = new Intent(ereportAdapter.activity, EreportAddDelay.class);
          intent.putExtra("FlightID", ereportAdapter.flights.get(this.position).flightId);
          intent.putExtra("FlightNos", ereportAdapter.flights.get(this.position).flightNos);
          // The pref flighNo stores the flight id and E_Report_FlightID stores the flight numbers,
          // while the extras and CurrentFlight take each value under its own name.
          SessionPrefs.savePref("flighNo", ereportAdapter.flights.get(this.position).flightId);
          SessionPrefs.savePref("E_Report_FlightID", ereportAdapter.flights.get(this.position).flightNos);
          CurrentFlight.flightId = ereportAdapter.flights.get(this.position).flightId;
          CurrentFlight.flightNo = ereportAdapter.flights.get(this.position).flightNos;
          // startActivity comes before finish, so the list screen leaves the back stack and
          // pressing back won't return to it.
          ereportAdapter.activity.startActivity(intent);
          ereportAdapter.activity.finish();
          return;
        }
      case 3:
        {
          FlightTrackerAdapter trackerAdapter = (FlightTrackerAdapter) this.adapter;
          Intent intent = new Intent(trackerAdapter.activity, FlightTracker_SingleItemView.class);
          // Flightdate and Departure are put again below with the same values. A repeated putExtra
          // replaces the earlier value, so each key holds one value.
          intent.putExtra("AcRegNo", trackerAdapter.items.get(this.position).acRegNo);
          intent.putExtra("AirBorne", trackerAdapter.items.get(this.position).airBorne);
          intent.putExtra("TouchDown", trackerAdapter.items.get(this.position).touchDown);
          intent.putExtra("chocksoff", trackerAdapter.items.get(this.position).chocksOff);
          intent.putExtra("ChocksOn", trackerAdapter.items.get(this.position).chocksOn);
          intent.putExtra("Arrival", trackerAdapter.items.get(this.position).arrival);
          intent.putExtra("ArrivalUTC", trackerAdapter.items.get(this.position).arrivalUtc);
          intent.putExtra("BlockTime", trackerAdapter.items.get(this.position).blockTime);
          intent.putExtra("Departure", trackerAdapter.items.get(this.position).departure);
          intent.putExtra("Flightdate", trackerAdapter.items.get(this.position).flightDate);
          intent.putExtra("FlightNos", trackerAdapter.items.get(this.position).flightNos);
          intent.putExtra("FlightID", trackerAdapter.items.get(this.position).flightId);
          intent.putExtra("FromCityName", trackerAdapter.items.get(this.position).fromCityName);
          intent.putExtra("ToCityName", trackerAdapter.items.get(this.position).toCityName);
          intent.putExtra("ToCity", trackerAdapter.items.get(this.position).toCity);
          intent.putExtra("FromCity", trackerAdapter.items.get(this.position).fromCity);
          intent.putExtra("Flightdate", trackerAdapter.items.get(this.position).flightDate);
          intent.putExtra("Departure", trackerAdapter.items.get(this.position).departure);
          intent.putExtra("DepartureIsd", trackerAdapter.items.get(this.position).departureIsd);
          intent.putExtra("DepartureUTC", trackerAdapter.items.get(this.position).departureUtc);
          trackerAdapter.activity.startActivity(intent);
          return;
        }
      default:
        {
          MovementTimingsAdapter timingsAdapter = (MovementTimingsAdapter) this.adapter;
          // The placeholder row, whose id reads No flight(s) available, does nothing on click.
          if (!timingsAdapter.items.get(this.position).flightId.equals("No flight(s) available")) {
            try {
              // The helper is stored on the adapter. If construction throws, the error is only
              // logged and databaseHelper keeps whatever value it had before.
              timingsAdapter.databaseHelper = new FlightDatabaseHelper(timingsAdapter.activity);
            } catch (Exception e) {
              Log.e(MovementTimingsAdapter.TAG, e.toString());
            }
            // Stored as the text true or false, depending on whether any details already exist
            // locally for this flight id.
            SessionPrefs.savePref("flag_MovementTimingsUpdate", String.valueOf(
                timingsAdapter.databaseHelper.getDetailsByFlightId(timingsAdapter.items.get(this.position).flightId).size() > 0));
            Intent intent = new Intent(timingsAdapter.activity, MovementTimings_SingleItemView.class);
            intent.putExtra("FlightID", timingsAdapter.items.get(this.position).flightId);
            intent.putExtra("FlightNos", timingsAdapter.items.get(this.position).flightNos);
            intent.putExtra("ChocksOff", timingsAdapter.items.get(this.position).chocksOff);
            // Extra keys differ from the field names here; for example, Airbrone carries
            // movementAirBorne.
            intent.putExtra("Airbrone", timingsAdapter.items.get(this.position).movementAirBorne);
            intent.putExtra("TouchDown", timingsAdapter.items.get(this.position).movementTouchDown);
            intent.putExtra("ChocksOn", timingsAdapter.items.get(this.position).chocksOn);
            intent.putExtra("DelayValue", timingsAdapter.items.get(this.position).delayValue);
            intent.putExtra("DelayCode", timingsAdapter.items.get(this.position).delayCode);
            // This stores flightNos under flighNo, where case 2 stores flightId under the same
            // key.
            SessionPrefs.savePref("flighNo", timingsAdapter.items.get(this.position).flightNos);
            intent.putExtra("BlockTime", timingsAdapter.items.get(this.position).blockTime);
            CurrentFlight.flightId = timingsAdapter.items.get(this.position).flightId;
            CurrentFlight.flightNo = timingsAdapter.items.get(this.position).flightNos;
            // Times are formatted before sending, unlike case 3, which passes the raw values.
            intent.putExtra("Time", AppUtils.formatTime(timingsAdapter.items.get(this.position).departureTime));
            intent.putExtra("TimeISD", AppUtils.formatTime(timingsAdapter.items.get(this.position).departureIsd));
            intent.putExtra("AcRegNo", timingsAdapter.items.get(this.position).acRegNo);
            SessionPrefs.savePref("ServerFlightDate", timingsAdapter.items.get(this.position).flightDate);
            timingsAdapter.activity.startActivity(intent);
            timingsAdapter.activity.finish();
            // finish only schedules the close, so this pref is still saved.
            SessionPrefs.savePref("flag_StationContact", "true");
          }
          return;
        }
    }
  }

  public RowClickListener(BaseAdapter adapter, int position, int type) {
    this.type = type;
    this.adapter = adapter;
    this.position = position;
  }
}
