/*
 * Lists the movement delay codes stored in FlightDatabaseHelper through a DelayAdapter. The footer
 * shows the ARMS branding string and, when a sync record exists, the last sync time. The cancel
 * area and the done button go to listeners built with codes 4 and 8.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.ScreenClickListener;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import app.flights.DelayAdapter;

import app.model.DelayItem;
import models.SyncRecord;

import java.util.ArrayList;

public class MovementTimings_Delaycode extends Activity {

	public FlightDatabaseHelper database;
	public CrewRoasterDatabase syncHelper;
	static final int DEFAULT_INDEX = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movementtimings_delaycode);
		ListView listView = (ListView) findViewById(R.id.delay_code_ListView);
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_dealycode_movement);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		LinearLayout adddealyCancel = (LinearLayout) findViewById(R.id.voluntarysafty_cancel);
		Button btncancel = (Button) findViewById(R.id.voluntarysafty_done);

		TextView textViewbottom = (TextView) findViewById(R.id.textViewbottom);
		textViewbottom.setText(Html.fromHtml((getString(R.string.ARMS_Branding)),Html.FROM_HTML_MODE_LEGACY));
		adddealyCancel.setOnClickListener(new ActionClickListener(this, 4));
		btncancel.setOnClickListener(new ScreenClickListener(this, 8));

		TextView txtLatSync = (TextView) findViewById(R.id.tv_lastsync);
		// Construction errors are logged, not rethrown, and the method continues.
		try {
			syncHelper = new CrewRoasterDatabase(this);
		} catch (Exception e) {
			Log.e("MovementTimings_Delaycode", e.toString());
		}

		ArrayList<SyncRecord> syncdetails = syncHelper.getSyncDetails();
		if (syncdetails.size() > 0) {
			txtLatSync.setText("Last sync: " + syncdetails.get(DEFAULT_INDEX).syncTime);
		}
		try {
			database = new FlightDatabaseHelper(this);
		} catch (Exception e) {
			Log.e("MovementTimings_Delaycode", e.toString());
		}
		// The codes come from the flight database, while the sync time comes from the crew
		// database.
		ArrayList<DelayItem> delaycode = database.getMovementdelaycodes();
		// When there are no codes, no adapter is set and the list stays empty.
		if (delaycode.size() > 0) {
			DelayAdapter delayAdapter = new DelayAdapter(this, delaycode);
			listView.setAdapter(delayAdapter);
		}
	}
}
