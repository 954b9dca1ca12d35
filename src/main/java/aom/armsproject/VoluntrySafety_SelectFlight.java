/*
 * Lists today's flights for the voluntary safety report flow. onCreate sets the custom action bar,
 * the branding footer and the last sync time, and hands the cancel area to
 * NavigationClickListener. It then fills the ListView from FlightDatabaseHelper using
 * AppUtils.getTodayDate, the same date lookup VoluntarySafety_Details uses to decide whether to
 * open this screen. Row handling is left to FlightSelectAdapter, which receives this activity.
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

import app.callbacks.NavigationClickListener;

import app.flights.FlightSelectAdapter;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import app.calendar.AppUtils;

import model.AirfieldItem;
import models.SyncRecord;

import java.util.ArrayList;

public class VoluntrySafety_SelectFlight extends Activity  {


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voluntrysafety_selectflight);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_selectflight_voluntrysafty);

			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		TextView tv;
		tv = (TextView) findViewById(R.id.tv_lastsync);

		TextView tvBottom = (TextView) findViewById(R.id.textViewbottom);

		tvBottom.setText(Html.fromHtml(getString(R.string.ARMS_Branding),
				Html.FROM_HTML_MODE_LEGACY));

		CrewRoasterDatabase db = new CrewRoasterDatabase(this);
		ArrayList<SyncRecord> list = db.getSyncDetails();

		// Only the first sync record is shown; when there are none, the label keeps its layout
		// text.
		if (list.size() > 0)
			tv.setText("Last sync: " + list.get(0).syncTime);

		LinearLayout ll_cancel = (LinearLayout) findViewById(R.id.voluntarysafty_cancel);
		ll_cancel.setOnClickListener(new NavigationClickListener(this, 8));

		FlightDatabaseHelper db1 = new FlightDatabaseHelper(this);

		ListView Flight = (ListView) findViewById(R.id.Voluntrysafty_flight_listview);

		// Runs the same date query as the check in VoluntarySafety_Details, so the list holds the
		// flights that check found unless the table changed in between.
		ArrayList<AirfieldItem> flights = db1
				.getFlightsByCurrentDate(AppUtils.getTodayDate());

		Flight.setAdapter(new FlightSelectAdapter(
				VoluntrySafety_SelectFlight.this, flights));

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
