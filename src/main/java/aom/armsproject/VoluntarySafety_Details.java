/*
 * Lets the user write a voluntary safety report and stores it in the local Add_Voulnatry_Delay
 * table. onCreate builds the form, fills the flight number from the launching intent and shows the
 * last sync time. onClick then handles three views: back returns to VoluntarySafetyReport, save
 * checks the remarks and inserts a row, and tapping the flight number opens
 * VoluntrySafety_SelectFlight when today has flights. The anonymous and includeflightno flags are
 * public fields, and the toggle listeners receive this activity; save and flight selection read
 * the flags only at the moment of the click.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.callbacks.ToggleStateListener;
import app.callbacks.VoluntarySafetyToggleListener;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.ForbiddenCharFilter;
import app.calendar.SessionPrefs;

import model.AirfieldItem;
import models.ServerConfig;
import models.SyncRecord;

import java.util.ArrayList;

public class VoluntarySafety_Details extends Activity implements View.OnClickListener {
	public CrewRoasterDatabase dbHelper;
	public TextView flightNoView;
	public EditText remarksField;
	public FlightDatabaseHelper mFlightDatabase;
	public VoluntarySafety_Details mActivity;
	/**
	 * The defaults match the toggle backgrounds set in onCreate: anonymous starts off and flight
	 * number inclusion starts on.
	 */
	public boolean anonymous = false, includeflightno = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volutary_reports);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_voluntrysaftreport);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		LinearLayout mLinearBack_Btn = (LinearLayout) findViewById(R.id.voluntarysafty_back);
		Button mLinearSave_Btn = (Button) findViewById(R.id.voluntarysafty_save);

		// Forces the non-anonymous default before any toggle listener is attached.
		anonymous = false;
		mActivity = this;
		try {

			dbHelper = new CrewRoasterDatabase(this);
		} catch (Exception e) {
			Log.e("VoluntarySafety_Details", e.toString());
		}

		flightNoView = (TextView) findViewById(R.id.volunatrySelectflight);

		remarksField = (EditText) findViewById(R.id.VolunatryRemarks);
		// Every typed or pasted character passes through ForbiddenCharFilter before it becomes
		// part of the remarks that save stores.
		remarksField.setFilters(new InputFilter[] { new ForbiddenCharFilter() });

		ToggleButton flightNoToggle = (ToggleButton) findViewById(R.id.toggle_FlightNo);
		ToggleButton anonymousToggle = (ToggleButton) findViewById(R.id.toggle_Anonymous);
		TextView tv_lastsync = (TextView) findViewById(R.id.tv_lastsync);
		TextView tv = (TextView) findViewById(R.id.textViewbottom);

		tv.setText(Html.fromHtml(AppInfo.getFooterHtml(mActivity),
				Html.FROM_HTML_MODE_LEGACY));

		dbHelper = new CrewRoasterDatabase(this);

		ArrayList<SyncRecord> list = dbHelper.getSyncDetails();

		// getSyncDetails may return an empty list, and then the label keeps its layout text;
		// otherwise only the first record's time is shown.
		if (list.size() > 0)
			tv_lastsync.setText("Last sync: " + list.get(0).syncTime);

		mLinearBack_Btn.setOnClickListener(this);
		mLinearSave_Btn.setOnClickListener(this);
		flightNoView.setOnClickListener(this);

		// If the starting intent carries no FlightNos extra, getStringExtra returns null and the
		// TextView shows empty text.
		String mFlightNo = getIntent().getStringExtra("FlightNos");
		flightNoView.setText(mFlightNo);

		// Tint the toggle drawables for the checked and unchecked states
		int checkColor = getResources().getColor(
				R.color.list_background_pressed, null);
		int unchecked = getResources().getColor(R.color.list_UTC, null);
		// Applies the checked colour to toggle_on and the unchecked colour to toggle_off; either
		// lookup may return null, and tinting is skipped in that case.
		Drawable myDrawable = AppCompatResources.getDrawable(mActivity,
				R.drawable.toggle_on);
		if (myDrawable != null) {
			Drawable wrappedDrawable = DrawableCompat.wrap(myDrawable);
			DrawableCompat.setTint(wrappedDrawable, checkColor);
		}
		Drawable myDrawable1 = AppCompatResources.getDrawable(mActivity,
				R.drawable.toggle_off);
		if (myDrawable1 != null) {
			Drawable wrappedDrawable = DrawableCompat.wrap(myDrawable1);
			DrawableCompat.setTint(wrappedDrawable, unchecked);
		}

		// These initial backgrounds mirror the flag defaults, anonymous off and flight number on.
		anonymousToggle.setBackgroundDrawable(ContextCompat.getDrawable(
				mActivity, R.drawable.toggle_off));
		flightNoToggle.setBackgroundDrawable(ContextCompat.getDrawable(
				mActivity, R.drawable.toggle_on));

		// The listeners are attached after the backgrounds are set, and each one receives this
		// activity and its own toggle.
		flightNoToggle
				.setOnCheckedChangeListener(new VoluntarySafetyToggleListener(
						this, flightNoToggle));
		anonymousToggle
				.setOnCheckedChangeListener(new ToggleStateListener(
						this, anonymousToggle));

	}

	@Override
	public void onClick(View v) {

		// The activity is the listener for back, save and the flight number label, so the view id
		// decides which action runs.
		int id = v.getId();
		if (id == R.id.voluntarysafty_back) {
			// Clears the flag_vReportsDialog preference before returning to the report list;
			// finish removes this screen so that Back does not land here again.
			SessionPrefs.savePref("flag_vReportsDialog", "false");
			startActivity(new Intent(VoluntarySafety_Details.this,
					VoluntarySafetyReport.class));
			finish();

		} else if (id == R.id.voluntarysafty_save) {
			// When the report is not anonymous, the first login user supplies the employee id, so
			// at least one login row must exist or get(0) throws.
			ArrayList<ServerConfig> users = dbHelper.getLoginUsers();
			String date = AppUtils.getTodayWeekdayDate();
			String flightNo = flightNoView.getText().toString();
			String remarks = remarksField.getText().toString();
			// Stored as the text "true" or "false"; an anonymous report stores an empty EmpId_VSR
			// instead of a user name.
			String anon = String.valueOf(anonymous);
			String empId = (anonymous ? ""
					: users.get(0).userName);
			String status = "0";

			// Only non-empty remarks are saved; the length is not trimmed, so text made only of
			// spaces still counts as non-empty.
			if (remarksField.length() > 0) {
				// Locks on the helper so that two saves through it do not open and close the
				// writable database at the same time.
				synchronized (dbHelper) {
					ContentValues initialValues = new ContentValues();
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					try {

						initialValues.put("FlightNo_VSR", flightNo);
						initialValues.put("Anonymous_VSR", anon);
						initialValues.put("Remarks_VSR", remarks);
						initialValues.put("Serverstatus_VSR", status);
						initialValues.put("FlightDate_VSR", date);
						initialValues.put("EmpId_VSR", empId);

						// SQLiteDatabase.insert returns -1 on failure instead of throwing, so a
						// failed insert still leads to the navigation below.
						db.insert("Add_Voulnatry_Delay", null, initialValues);

					} catch (Exception e) {
						Log.e("error", e.toString());

					} finally {
						// Closed in finally so the handle is released even if building the values
						// or the insert throws.
						db.close();
					}
				}
				startActivity(new Intent(VoluntarySafety_Details.this,
						VoluntarySafetyReport.class));
				finish();
			} else {
				AppUtils.showMessageDialog(mActivity,
						"Please enter remarks");
			}

		} else if (id == R.id.volunatrySelectflight) {
			String today = AppUtils.getTodayDate();
			try {

				// If construction throws, the exception is only logged and mFlightDatabase keeps
				// its previous value, which is null on the first tap.
				mFlightDatabase = new FlightDatabaseHelper(this);
			} catch (Exception e) {
				Log.e("VoluntarySafety_Details", e.toString());

			}

			ArrayList<AirfieldItem> flights = mFlightDatabase
					.getFlightsByCurrentDate(today);
			// With flight numbers switched off, the tap does nothing after the lookup.
			if (includeflightno) {
				// Only the first flight is checked. Its flightNos must be non-null, non-empty and
				// not the literal text "null" before the selection list opens, and this screen
				// then finishes so the list replaces it.
				if (flights.size() > 0
						&& flights.get(0).flightNos != null
						&& !flights.get(0).flightNos.equals("")
						&& !flights.get(0).flightNos.equals("null")) {
					startActivity(new Intent(getApplicationContext(),
							VoluntrySafety_SelectFlight.class));
					finish();
				} else {
					AppUtils.showMessageDialog(mActivity,
							"No flight(s) available");
				}
			}
		}
	}

}
