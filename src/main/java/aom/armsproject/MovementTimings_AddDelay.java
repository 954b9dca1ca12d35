/*
 * Screen for adding a delay entry. On each creation it clears the delayCode, delayTime and Itacode
 * prefs and shows the code passed in the "DelayCode" extra. Tapping the delay-time field opens a
 * 24-hour time picker whose choice goes to TimeSetListener. The back area, the button and the code
 * field use listeners built with codes 3, 7 and 6.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.NavigationClickListener;
import app.callbacks.ScreenClickListener;
import app.callbacks.TimeSetListener;

import app.calendar.AppInfo;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;

import models.SyncRecord;

import java.util.ArrayList;

public class MovementTimings_AddDelay extends Activity implements View.OnClickListener {
	public TextView delaycodetext, delaytimetext;
	public MovementTimings_AddDelay activity;
	public String delayCodeValue, delayTimeValue;

	static final int DEFAULT_INDEX = 0;

	@Override
	public void onClick(View arg0) {

		// Only the delay-time view registers this activity as its click listener, and the id check
		// ignores any other view.
		if (arg0.getId() == R.id.delay_timed) {

			// The picker opens at 0 hours and 1 minute (DEFAULT_INDEX and DEFAULT_INDEX + 1), and
			// true selects 24-hour mode.
			android.app.TimePickerDialog t1 = new android.app.TimePickerDialog(activity, new TimeSetListener(this),
					DEFAULT_INDEX, DEFAULT_INDEX + 1, true);
			t1.show();
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_delay);

		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_adddelay);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		final Button btnadddealy = (Button) findViewById(R.id.sback);

		LinearLayout adddealyback = (LinearLayout) findViewById(R.id.movementtimingback_adddealy);
		adddealyback.setOnClickListener(new ActionClickListener(this, 3));
		activity = this;

		TextView txtbottom = (TextView) findViewById(R.id.textViewbottom);
		txtbottom.setText(Html.fromHtml((AppInfo.getFooterHtml(activity)),Html.FROM_HTML_MODE_LEGACY));

		TextView txtLatSync = (TextView) findViewById(R.id.tv_lastsync);
		CrewRoasterDatabase crewDb = new CrewRoasterDatabase(this);

		ArrayList<SyncRecord> syncdetails = crewDb.getSyncDetails();
		if (syncdetails.size() > 0)
			txtLatSync.setText("Last sync: " + syncdetails.get(DEFAULT_INDEX).syncTime);

		// Clearing these prefs on each creation keeps values from an earlier delay entry from
		// carrying over.
		SessionPrefs.savePref("delayCode", "");
		SessionPrefs.savePref("delayTime", "");
		SessionPrefs.savePref("Itacode", "");
		delaytimetext = (TextView) findViewById(R.id.delay_timed);
		delaytimetext.setOnClickListener(this);
		delaycodetext = (TextView) findViewById(R.id.delay_code);
		btnadddealy.setOnClickListener(new ScreenClickListener(this, 7));
		delaycodetext.setOnClickListener(new NavigationClickListener(this, 6));
		// If the extra is absent, the value is null and the code field shows no text.
		final String str = getIntent().getStringExtra("DelayCode");
		delaycodetext.setText(str);
	}
}
