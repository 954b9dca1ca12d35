/*
 * Shows a weather report list for a departure airfield and an arrival airfield. The FROM_CITY and
 * TO_CITY extras carry IATA codes, and each code is looked up in the WeatherReport table with its
 * own query, cursor and database handle. The first matching row becomes one WeatherItem, labelled
 * with the FROM_CITY_Name or TO_CITY_Name extra. The list therefore holds zero, one or two items,
 * with the departure before the arrival, and is handed to WeatherReportAdapter.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.ScreenClickListener;

import app.flights.WeatherReportAdapter;

import app.ralvanix.CrewRoasterDatabase;

import models.SyncRecord;
import model.WeatherItem;

import java.util.ArrayList;

public class Wheather extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_bar_weather_report);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		LinearLayout LL_back = (LinearLayout) findViewById(R.id.weatherReportback);
		LL_back.setOnClickListener(new ScreenClickListener(this, 12));

		TextView tv;
		tv = (TextView) findViewById(R.id.textViewbottom);
		tv.setText(Html.fromHtml(getString(R.string.ARMS_Branding),
				Html.FROM_HTML_MODE_LEGACY));

		CrewRoasterDatabase db = new CrewRoasterDatabase(this);

		tv = (TextView) findViewById(R.id.tv_lastsync);
		ArrayList<SyncRecord> list = db.getSyncDetails();

		if (list.size() > 0)
			tv.setText("Last sync: " + list.get(0).syncTime);

		Intent i = getIntent();

		ListView listView = (ListView) findViewById(R.id.listview_Weather);
		ArrayList<WeatherItem> weather = new ArrayList<WeatherItem>();

		// String.valueOf turns a missing extra into the text "null", and the query then matches
		// only a row whose code is literally "null".
		String weatherFrom_IATA = i.getStringExtra("FROM_CITY");
		String query2 = "SELECT * FROM WeatherReport " + "WHERE "
				+ "WeatherIATA=?";
		ArrayList<WeatherItem> airFieldItemfrom = new ArrayList<WeatherItem>();
		// Each query takes its own handle and closes it in finally, so the arrival lookup below
		// calls getWritableDatabase again rather than reuse this one.
		SQLiteDatabase db1 = db.getWritableDatabase();
		Cursor cursor1 = null;
		try {

			cursor1 = db1.rawQuery(query2,
					new String[] { String.valueOf(weatherFrom_IATA) });
			// moveToFirst is false when nothing matches, which leaves the list empty; otherwise
			// every matching row is read, although only the first is used below.
			if (cursor1.moveToFirst()) {
				while (!cursor1.isAfterLast()) {
					WeatherItem item = new WeatherItem();

					item.tafor = cursor1.getString(cursor1
							.getColumnIndexOrThrow("WeatherTafor"));
					item.metar = cursor1.getString(cursor1
							.getColumnIndexOrThrow("WeatherMetar"));
					item.iata = cursor1.getString(cursor1
							.getColumnIndexOrThrow("WeatherIATA"));
					item.airfield = cursor1.getString(cursor1
							.getColumnIndexOrThrow("WeatherAirfeild"));

					airFieldItemfrom.add(item);

					cursor1.moveToNext();
				}

			}

		} finally {
			if (cursor1 != null) {
				cursor1.close();
			}
			db1.close();

		}

		// Copies only the first match and adds the city name from the intent; for example,
		// FROM_CITY "ABC" with two stored rows yields one item built from the first row.
		if (airFieldItemfrom.size() > 0) {
			WeatherItem wi = new WeatherItem();
			wi.airfield = airFieldItemfrom.get(0).airfield;
			wi.iata = airFieldItemfrom.get(0).iata;
			wi.metar = airFieldItemfrom.get(0).metar;
			wi.tafor = airFieldItemfrom.get(0).tafor;
			wi.cityName = i.getStringExtra("FROM_CITY_Name");
			weather.add(wi);
		}

		String weatherTo_IATA = i.getStringExtra("TO_CITY");

		String query1 = "SELECT * FROM WeatherReport " + "WHERE "
				+ "WeatherIATA=?";
		ArrayList<WeatherItem> airFieldItemto = new ArrayList<WeatherItem>();
		// A fresh handle is needed because the one from the departure query was closed in its
		// finally.
		SQLiteDatabase db2 = db.getWritableDatabase();
		Cursor cursor2 = null;
		try {

			cursor2 = db2.rawQuery(query1,
					new String[] { String.valueOf(weatherTo_IATA) });
			if (cursor2.moveToFirst()) {
				while (!cursor2.isAfterLast()) {
					WeatherItem item = new WeatherItem();

					item.tafor = cursor2.getString(cursor2
							.getColumnIndexOrThrow("WeatherTafor"));
					item.metar = cursor2.getString(cursor2
							.getColumnIndexOrThrow("WeatherMetar"));
					item.iata = cursor2.getString(cursor2
							.getColumnIndexOrThrow("WeatherIATA"));
					item.airfield = cursor2.getString(cursor2
							.getColumnIndexOrThrow("WeatherAirfeild"));

					airFieldItemto.add(item);

					cursor2.moveToNext();
				}

			}

		} finally {
			if (cursor2 != null) {
				cursor2.close();
			}
			db2.close();

		}

		// Appended after any departure item, so when only the arrival matches it ends up at
		// position 0; equal FROM and TO codes give two items built from the same row.
		if (airFieldItemto.size() > 0) {
			WeatherItem wi = new WeatherItem();
			wi.airfield = airFieldItemto.get(0).airfield;
			wi.iata = airFieldItemto.get(0).iata;
			wi.metar = airFieldItemto.get(0).metar;
			wi.tafor = airFieldItemto.get(0).tafor;
			wi.cityName = i.getStringExtra("TO_CITY_Name");
			weather.add(wi);
		}

		// The adapter receives the list as built, possibly empty, in departure-then-arrival order.
		WeatherReportAdapter adapter = new WeatherReportAdapter(Wheather.this, weather);

		listView.setAdapter(adapter);

	}

}
