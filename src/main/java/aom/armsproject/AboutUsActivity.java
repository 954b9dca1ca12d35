/*
 * An about screen that fills a custom action bar, the branding footer and a justified about text,
 * then shows the time of the last sync read from the local crew roster database. It does all of
 * its work once, in onCreate, and keeps no state of its own.
 */
package aom.armsproject;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.NavigationClickListener;

import app.ralvanix.CrewRoasterDatabase;

import models.SyncRecord;

import app.calendar.AppUtils;

import java.util.ArrayList;

public class AboutUsActivity extends Activity {

	@SuppressLint("WrongConstant")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		android.app.ActionBar theActionBar = getActionBar();
		if (theActionBar != null) {
			theActionBar.setCustomView(R.layout.custom_action_bar_aboutus);
			theActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		LinearLayout backbutton = (LinearLayout) findViewById(R.id.AboutUsBack);
		TextView tv_type = (TextView) findViewById(R.id.textViewbottom);
		tv_type.setText(Html.fromHtml(getString(R.string.ARMS_Branding), Html.FROM_HTML_MODE_LEGACY));
		// The listener gets this activity and 0; what the 0 selects is decided inside
		// NavigationClickListener.
		backbutton.setOnClickListener(new NavigationClickListener(this, 0));

		TextView aboutus_txt = (TextView) findViewById(R.id.html_text);

		aboutus_txt.setText(AppUtils.styleRegistrationMark(Html
				.fromHtml(
						"<body><p>This app is the intellectual property (IP) "
								+ " of Bluefin Flight Systems, Singapore "
								+ " and is an extension "
								+ " of a wide "
								+ " range of products "
								+ " of the ARMS" + ("\u00AE") + "  Suite " + "</p></body>",
						Html.FROM_HTML_MODE_LEGACY).toString()));

		// Both branches set inter-word justification, so it takes effect on O and newer; older
		// devices keep the default alignment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			aboutus_txt.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			aboutus_txt.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);

		TextView txtLastSync = (TextView) findViewById(R.id.tv_lastsync);
		CrewRoasterDatabase db;
		// Database errors are caught and logged, so the screen still opens with the last-sync view
		// showing its layout text.
		try {
			db = new CrewRoasterDatabase(this);
			ArrayList<SyncRecord> records = db.getSyncDetails();
			if (records.size() > 0) {
				// Only the first record is shown, so this line relies on getSyncDetails putting
				// the record to display first.
				txtLastSync.setText("Last sync: " + records.get(0).syncTime);
			}
		} catch (Exception e) {
			Log.e("AboutUsActivity", e.toString());
		}

	}

}
