/*
 * Switches the station contacts screen between two lists, driven by a radio group. Position 0
 * shows the search controls and lists station contacts from the crew roster database, passed
 * through uniqueStations. Position 1 hides the controls and lists one contact per distinct city
 * known to the airfield data source, taken from the first matching StationContactDetails row. It
 * then reloads the airfield flight list and reads StationContactCommonPlace. The comma-separated
 * common cities from its first row become entries appended to pendingStations. A new
 * CrewRoasterDatabase is created on every change and stored on the activity.
 */
package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import aom.armsproject.StationContactsActivity;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import app.flights.StationAirfieldAdapter;

import model.AirfieldItem;
import models.StationCommonPlace;
import models.StationContact;
import model.StationRecord;

import java.util.ArrayList;
import java.util.StringTokenizer;

public final class StationContactsCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final StationContactsActivity activity;
    public final LinearLayout container;

    public StationContactsCheckedListener(StationContactsActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        StationContactsActivity app = activity;
        View controls = container;
        // The position is taken from radio_ShowAll1, not from the group passed in; any other
        // position, or -1 when the id is not a child, only creates the database.
        int idx = app.radio_ShowAll1.indexOfChild(app.findViewById(checkedId));
        app.db = new CrewRoasterDatabase(app.context);
        if (idx == 0) {
            controls.setVisibility(View.VISIBLE);
            app.stationListView.setAdapter(null);
            app.stations = app.db.getStationContacts();
            app.stations = app.uniqueStations();
            // With no stations nothing is shown, because the adapter was already cleared above.
            if (app.stations.size() > 0) {
                app.stationAdapter = new StationAirfieldAdapter(app.context, app.stations);
                app.stationListView.setAdapter(app.stationAdapter);
                app.stationAdapter.notifyDataSetChanged();
            }
        } else if (idx == 1) {
            controls.setVisibility(View.GONE);
            ArrayList<StationContact> trimmedContacts = new ArrayList<>();
            ArrayList<AirfieldItem> codes = app.airfieldDataSource.getDistinctCities();
            for (int i = 0; i < codes.size(); i++) {
                // A fresh contact is built for each city but is added only when a row matches, so
                // the list can be shorter than codes.
                StationContact minimal = new StationContact();
                String city = codes.get(i).fromCity;
                CrewRoasterDatabase db = app.db;
                String airportCode = codes.get(i).fromCity;
                ArrayList<StationContact> existing = new ArrayList<>();
                // Each city opens its own database handle; the finally block closes the cursor and
                // that handle even if getColumnIndexOrThrow throws for a missing column.
                SQLiteDatabase wdb = db.getWritableDatabase();
                Cursor curContact = null;
                try {
                    curContact = wdb.rawQuery("SELECT * FROM StationContactDetails WHERE ContactIataCode=?",
                            new String[]{String.valueOf(airportCode)});
                    if (curContact.moveToFirst()) {
                        while (!curContact.isAfterLast()) {
                            StationContact sc = new StationContact();
                            sc.airfieldName = curContact.getString(curContact.getColumnIndexOrThrow("ContactAirfieldName"));
                            sc.contactName = curContact.getString(curContact.getColumnIndexOrThrow("ContactContactName"));
                            sc.iataCode = curContact.getString(curContact.getColumnIndexOrThrow("ContactIataCode"));
                            sc.phoneNo = curContact.getString(curContact.getColumnIndexOrThrow("ContactPhoneNo"));
                            sc.mobileNo = curContact.getString(curContact.getColumnIndexOrThrow("ConatctMobileNo"));
                            sc.designation = curContact.getString(curContact.getColumnIndexOrThrow("Designation"));
                            sc.placeName = curContact.getString(curContact.getColumnIndexOrThrow("ContactPlaceName"));
                            sc.others = curContact.getString(curContact.getColumnIndexOrThrow("ContactOthers"));
                            existing.add(sc);
                            curContact.moveToNext();
                        }
                    }
                } finally {
                    if (curContact != null) curContact.close();
                    wdb.close();
                }
                // Only the first matching row is copied and others is left unset. For example,
                // three rows for one code give a single entry built from the first row.
                if (existing.size() > 0) {
                    minimal.iataCode = city;
                    minimal.mobileNo = existing.get(0).mobileNo;
                    minimal.phoneNo = existing.get(0).phoneNo;
                    minimal.airfieldName = existing.get(0).airfieldName;
                    minimal.contactName = existing.get(0).contactName;
                    minimal.iataCode = existing.get(0).iataCode;
                    minimal.placeName = existing.get(0).placeName;
                    minimal.designation = existing.get(0).designation;
                    trimmedContacts.add(minimal);
                }
            }
            // This check sees airfieldlist as it was before the reload below; the message is
            // shown, but the trimmed contacts are still set on the list right after.
            if (app.airfieldlist.size() == 0) {
                app.stationListView.setAdapter(null);
                AppUtils.showMessageDialog(app.context, "No flight(s) available");
            }
            app.stationListView.setAdapter(null);
            app.stationAdapter = new StationAirfieldAdapter(app.context, trimmedContacts);
            app.stationListView.setAdapter(app.stationAdapter);
            app.stationAdapter.notifyDataSetChanged();
            // flag_StationContact is set to "true" every time position 1 is shown, however many
            // contacts were found.
            SessionPrefs.savePref("flag_StationContact", "true");
            app.airfieldlist = new ArrayList<>();
            app.airfieldlist = app.airfieldDataSource.getAllFlights();
            SQLiteOpenHelper dbHelper = app.airfieldDataSource;
            ArrayList<StationCommonPlace> commons = new ArrayList<>();
            SQLiteDatabase rdb = dbHelper.getWritableDatabase();
            Cursor curUnique = null;
            try {
                // Every row of StationContactCommonPlace is read, though only the first row's
                // commonCity is used below.
                curUnique = rdb.rawQuery("SELECT * FROM StationContactCommonPlace", null);
                if (curUnique.moveToFirst()) {
                    while (!curUnique.isAfterLast()) {
                        StationCommonPlace cp = new StationCommonPlace();
                        cp.acRegId = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonAcRegID"));
                        cp.acRegNo = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonAcRegNo"));
                        cp.blockTime = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonBlockTime"));
                        cp.commonCity = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonCommonCity"));
                        cp.departure = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonDeparture"));
                        cp.errorMessage = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonErrorMessage"));
                        cp.flightId = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonFlightID"));
                        cp.flightNos = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonFlightNos"));
                        cp.fromCity = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonFromCity"));
                        cp.toCity = curUnique.getString(curUnique.getColumnIndexOrThrow("CommonToCity"));
                        commons.add(cp);
                        curUnique.moveToNext();
                    }
                }
            } finally {
                if (curUnique != null) curUnique.close();
                rdb.close();
            }
            if (commons.size() > 0) {
                String commonData = commons.get(0).commonCity;
                // A commonCity stored as the text "null" is treated as holding no cities and is
                // skipped.
                if (!commonData.equals("null")) {
                    // Example: "AAA, BBB" yields the tokens "AAA" and " BBB"; the lookup uses the
                    // trimmed code, but commonCity keeps each token as split, leading space
                    // included.
                    StringTokenizer st = new StringTokenizer(commonData, ",");
                    while (st.hasMoreElements()) {
                        try {
                            StationCommonPlace sc = new StationCommonPlace();
                            sc.acRegId = "";
                            sc.acRegNo = "";
                            sc.blockTime = "";
                            String abc = st.nextElement().toString();
                            ArrayList<StationRecord> stationAirFields = app.db.getStationAirfieldsByIata(abc.trim());
                            sc.commonCity = abc;
                            sc.departure = "";
                            sc.errorMessage = "";
                            sc.flightId = "";
                            sc.flightNos = "";
                            // A code with no airfield record makes get(0) throw; the catch logs it
                            // and skips only that token, so later codes are still processed.
                            sc.fromCity = stationAirFields.get(0).placeName;
                            sc.toCity = "";
                            // pendingStations is appended to and not cleared here, so each new
                            // selection of position 1 adds the same entries again.
                            app.pendingStations.add(sc);
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }
                    }
                }
            }
        }
    }
}
