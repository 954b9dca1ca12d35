/*
 * Lists saved voluntary reports from CrewRoasterDatabase, or shows a note when there are none. It
 * also shows the last sync time and the branding footer. List rows get ItemLongClickListener. Back
 * goes to ScreenClickListener code 11 and save goes to ActionClickListener code 8, each given this
 * activity.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.ItemLongClickListener;
import app.callbacks.ScreenClickListener;

import app.calendar.AppInfo;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;

import app.flights.SafetyReportAdapter;

import app.model.FlightReport;
import models.SyncRecord;

import java.util.ArrayList;

public class VoluntarySafetyReport extends Activity
{
	public VoluntarySafetyReport context;
	public CrewRoasterDatabase db;
	public SafetyReportAdapter adapter;
	public ArrayList<FlightReport> Arraylist;
	public ListView lv;
	public TextView tvNote;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voluntary_safety_report);
	

		 lv = (ListView) findViewById(R.id.Voluntrysafty_flight_listview);
		
		ActionBar ctrewactionbar = getActionBar();
		if (ctrewactionbar != null) {
			ctrewactionbar.setCustomView(R.layout.custom_actoin_bar_voluntaryreports);
			ctrewactionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		context = this;
		TextView branding = (TextView) findViewById(R.id.textViewbottom);
		branding.setText(Html.fromHtml(AppInfo.getFooterHtml(context), Html.FROM_HTML_MODE_LEGACY));

		
		TextView save = (TextView) findViewById(R.id.voluntarySave);
		LinearLayout LlVolReportBack = (LinearLayout) findViewById(R.id.voluntaryreportback);
		tvNote=(TextView)findViewById(R.id.tvNote);
		
		LlVolReportBack.setOnClickListener(new ScreenClickListener(this,11));

		// adding to get lastsync details
		TextView tv_lastsync = (TextView) findViewById(R.id.tv_lastsync);
		db = new CrewRoasterDatabase(context);
		ArrayList<SyncRecord> lastsync = db.getSyncDetails();

		String lastSyncTime = "";

		// The sync label is set only when a sync row exists; otherwise it keeps its layout text.
		if (lastsync.size() > 0) {
			lastSyncTime = lastsync.get(0).syncTime;

			String lastsyncstatus = "Last sync: " + lastSyncTime;

			tv_lastsync.setText(lastsyncstatus);
		}
		
		Arraylist=new ArrayList<FlightReport>();
		Arraylist=db.getVoluntaryDelays();
		
		// Exactly one of the list and the note is visible. The adapter is created only when there
		// are reports.
		if(Arraylist.size()>0){
			tvNote.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			adapter = new SafetyReportAdapter(context,Arraylist);
			lv.setAdapter(adapter);	
		}else{
			// Both branches hide the list and show the note. The only difference is that
			// flag_vReportsDialog is saved as "true" the first time an empty list is seen.
			if(SessionPrefs.readPref("flag_vReportsDialog").equalsIgnoreCase("true")){
				
				lv.setVisibility(View.GONE);
				tvNote.setVisibility(View.VISIBLE);
				
			}else{
				lv.setVisibility(View.GONE);
				tvNote.setVisibility(View.VISIBLE);
				SessionPrefs.savePref("flag_vReportsDialog", "true");
			}
			
			
		}
		
		// The long-click listener is attached even when the list is hidden and has no adapter.
		lv.setOnItemLongClickListener(new ItemLongClickListener(this));
		
		
		save.setOnClickListener(new ActionClickListener(this,8));
	
	}
	
}
