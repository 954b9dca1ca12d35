/*
 * Shows the METAR and TAF text for one airfield, taken entirely from the launching intent's extras
 * rather than from the database. onCreate sets the action bar and footer and reads the last sync
 * time from CrewRoasterDatabase. It then copies the Airfield, City, Iata, Original_Metar and
 * ORIGINAL_TAFOR extras into their labels.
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

import app.ralvanix.CrewRoasterDatabase;

import models.SyncRecord;

import java.util.ArrayList;

public class Weather_AirField extends Activity {


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_airfiled);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_bar_weather_airfield);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		LinearLayout LL_weather = (LinearLayout) findViewById(R.id.LLWeather);
		LL_weather.setOnClickListener(new ActionClickListener(this, 9));

		TextView tv;
		tv = (TextView) findViewById(R.id.textViewbottom);
		tv.setText(Html.fromHtml(getString(R.string.ARMS_Branding),
				Html.FROM_HTML_MODE_LEGACY));

		// The same variable is reused for the last-sync label once the footer text is set.
		tv = (TextView) findViewById(R.id.tv_lastsync_weather);

		CrewRoasterDatabase db = new CrewRoasterDatabase(this);
		ArrayList<SyncRecord> list = db.getSyncDetails();

		// Only the first sync record's time is shown; with an empty list the label keeps its
		// layout text.
		if (list.size() > 0)
			tv.setText("Last sync: " + list.get(0).syncTime);

		Intent i = getIntent();

		String icao = i.getStringExtra("Airfield");
		String city = i.getStringExtra("City");
		String iata = i.getStringExtra("Iata");
		String metar = i.getStringExtra("Original_Metar");
		String tafor = i.getStringExtra("ORIGINAL_TAFOR");

		TextView TV_city=(TextView) findViewById(R.id.tvAirfeildCity);
		TextView tv_iata=(TextView) findViewById(R.id.tvAirfeildIATA);
		TextView tv_icao=(TextView) findViewById(R.id.tvAirfeildICAO);
		TextView TV_metar=(TextView) findViewById(R.id.tvAirfeildMetar);
		TextView TV_TaforTV=(TextView) findViewById(R.id.tvAirfeildTAFAR);

		// City and ICAO code get a leading slash, so a City extra of "Doha" shows "/Doha". A
		// missing extra is joined as "/null", while the METAR, TAF and IATA labels treat null as
		// empty text.
		TV_city.setText("/"+city);
		TV_metar.setText(metar);
		TV_TaforTV.setText(tafor);
		tv_icao.setText("/"+icao);
		tv_iata.setText(iata);

	}

}
