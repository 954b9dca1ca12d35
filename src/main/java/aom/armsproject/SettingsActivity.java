/*
 * Settings screen that shows the stored user id, crew name, airline, last sync time and app
 * version. A single onClick handles four actions: sync now, a calendar-sync toggle, back and
 * logout. onCreate reads all displayed data from CrewRoasterDatabase tables. The calendar toggle
 * state is the first row of the SyncCalendarSave table, holding "true" or "false"; onCreate draws
 * it and onClick flips it. Both sync now and back return to MainActivity, steered by string flags
 * saved to SessionPrefs before the activity starts.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ChoiceDialogListener;
import app.callbacks.DismissListener;
import app.callbacks.VersionLongClickListener;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;

import models.CrewRosterEntry;
import model.PushFlag;
import models.ServerConfig;
import models.SyncRecord;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SettingsActivity extends Activity implements View.OnClickListener
{
	public ImageView syncImageOne;
	public SettingsActivity context;
	public CrewRoasterDatabase db;
	@Override
	@SuppressWarnings("deprecation")
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		ActionBar mActionBar = getActionBar();
		if (mActionBar != null)
		{
			mActionBar.setCustomView(R.layout.custom_action_bar_settings);
			mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		// SessionPrefs is given the application context here, before the onClick handlers read or
		// save preferences.
		SessionPrefs.mycontext = getApplicationContext();
		context = this;
		db = new CrewRoasterDatabase(context);
		syncImageOne = (ImageView) findViewById(R.id.imageView_syncalendar);
		TextView tv_Crewname = (TextView) findViewById(R.id.tv_Crewname);
		TextView userid = (TextView) findViewById(R.id.tv_userid);
		TextView tv_Airlines = (TextView) findViewById(R.id.tv_Airlines);
		TextView tv_lastsync = (TextView) findViewById(R.id.tv_lastsync);
		TextView Logout = (TextView) findViewById(R.id.btn_logout);
		TextView SyncNow = (TextView) findViewById(R.id.sync_now);

		TextView tv_lastsync1 = (TextView) findViewById(R.id.tv_lastsync1);
		TextView branding = (TextView) findViewById(R.id.textViewbottom);

		branding.setText(Html.fromHtml(AppInfo.getFooterHtml(context), Html.FROM_HTML_MODE_LEGACY));

		TextView versionName = (TextView) findViewById(R.id.txt_versionName);

		/** Listener to the sync now button */
		SyncNow.setOnClickListener(this);

		/** Listener to the syncalendar button */
		syncImageOne.setOnClickListener(this);

		Logout.setOnClickListener(this);

		versionName.setText("Version: " + AppUtils.getVersionName(context));
		versionName.setOnLongClickListener(new VersionLongClickListener(this, versionName));

		LinearLayout backImage = (LinearLayout) findViewById(R.id.settingsBack);
		backImage.setOnClickListener(this);
		
		ArrayList<PushFlag> plag = db.getCalendarSaves();
			
		 
		 // With no saved calendar flag the toggle is drawn as on: no row means on.
		 if(plag.size() >0){
	        if(plag.get(0).value.equals("true")){
				syncImageOne.setImageResource(R.drawable.toggle_on);
				syncImageOne.setColorFilter(getResources().getColor(R.color.list_background_pressed, null));
			}
			else{
				syncImageOne.setImageResource(R.drawable.toggle_off);
				syncImageOne.setColorFilter(getResources().getColor(R.color.list_UTC, null));
			}	

		 }else{
			    syncImageOne.setImageResource(R.drawable.toggle_on);
				syncImageOne.setColorFilter(getResources().getColor(R.color.list_background_pressed, null));

		 }
			
		
		
		// The airline name and the crew name both come from the first roster row. With no roster
		// rows, both stay empty.
		ArrayList<CrewRosterEntry> Airline = db.getCrewRoasters();
		if (Airline.size() > 0) {

			tv_Airlines.setText(Airline.get(0).clientName.trim());

		} else {
			tv_Airlines.setText("");
		}
		
		ArrayList<ServerConfig> user = db.getLoginUsers();
		// Unlike the roster lookups, this assumes at least one login user row; get(0) throws when
		// the table is empty.
		String userId = user.get(0).userName.trim();
		String crewname = "";
		
		if (Airline.size() > 0)
		 {
			 crewname = Airline.get(0).empName;
		 }

		// Only the first sync row is used, and the same text goes to both last-sync views. With no
		// row the label reads "Last sync: " with nothing after it.
		ArrayList<SyncRecord> lastsync = db.getSyncDetails();
		String lastSyncTime = "";

		if (lastsync.size() > 0) 
		{
			lastSyncTime = lastsync.get(0).syncTime;
			
			

		}
		else
		{
			lastSyncTime = "";
		}
		userid.setText(userId);
		tv_Crewname.setText(crewname);
		String lastsyncstatus="Last sync: "+lastSyncTime;
		tv_lastsync.setText(lastsyncstatus);
		tv_lastsync1.setText(lastsyncstatus);
	}

	/** Listener to the buttons used in the settings page */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.sync_now:
		{
			// Sync only starts when a network is available. FlagSettingSync is set to 1 and
			// persisted, and flag_BackRefresh is saved as "true", before MainActivity starts and
			// this screen finishes.
			boolean NWstatus = AppUtils.isNetworkAvailable(context);
			if (NWstatus)
			{
				SessionPrefs.FlagSettingSync = 1;
				SessionPrefs.save();
				SessionPrefs.savePref("flag_BackRefresh", "true");
				startActivity(new Intent(context, MainActivity.class));
				finish();
			}
			else
			{
				AppUtils.showMessageDialog(context, "Device is offline.Please connect an active network connection");
			}
		}
		break;

		case R.id.imageView_syncalendar:

			// Toggle rule, traced: with no row, "false" is stored and the toggle turns off. A
			// "true" row becomes "false". Any other stored value becomes "true" and the toggle
			// turns on.
			ArrayList<PushFlag> getPlag = db.getCalendarSaves();
			
			String toggleStatus="";
			 
			  	// First tap with no saved flag (which means on) stores "false" and turns it off.
			  	if(getPlag.size() ==0)
			  	{
					
			  		// The insert runs under a lock on the db object. The writable database is
			  		// closed in finally, so a failed insert is logged and the handle is still
			  		// closed.
			  		synchronized (db)
					{
						ContentValues values = new ContentValues();
						SQLiteDatabase database = db.getWritableDatabase();
	
						try
						{
							values.put("Cal_Boolvalue", "false");
							database.insert("SyncCalendarSave", null, values);
						}
						catch (Exception e)
						{
							Log.e("error", e.toString());
						}
						finally
						{
	
							database.close();
						}
					}
			  		syncImageOne.setImageResource(R.drawable.toggle_off);
			  		syncImageOne.setColorFilter(getResources().getColor(R.color.list_UTC, null));

			  	} 
			else
			{
					String get1 = getPlag.get(0).value;
					if (get1.equals("true"))
					{
							toggleStatus="false";
							syncImageOne.setImageResource(R.drawable.toggle_off);
							syncImageOne.setColorFilter(getResources().getColor(R.color.list_UTC, null));
				        					
					}
					else
					{
						toggleStatus="true";
						syncImageOne.setImageResource(R.drawable.toggle_on);
						syncImageOne.setColorFilter(getResources().getColor(R.color.list_background_pressed, null));
					}
				
			  		// The old value is cleared before the new one is inserted. onCreate and this
			  		// handler both read only element 0.
			  		db.clearTable("SyncCalendarSave");
			  		synchronized (db)
					{
						ContentValues values = new ContentValues();
						SQLiteDatabase database = db.getWritableDatabase();

						try
						{
							values.put("Cal_Boolvalue", toggleStatus);
							database.insert("SyncCalendarSave", null, values);
						}
						catch (Exception e)
						{
							Log.e("error", e.toString());
						}
						finally
						{

							database.close();
						}
					}
					
				
			}
					
			
			break;
			
			
			
			
		case R.id.settingsBack:
			// Back copies the saved flag_pushDailogue value into pushStatus. Unlike sync now, it
			// saves flag_BackRefresh as "false", and it also clears flag_BackOfflineDialog before
			// reopening MainActivity.
			SessionPrefs.savePref("pushStatus", SessionPrefs.readPref("flag_pushDailogue"));
			SessionPrefs.savePref("flag_BackRefresh", "false");
			SessionPrefs.savePref("flag_BackOfflineDialog", "false");
			startActivity(new Intent(context, MainActivity.class));
			finish();
			break;
									
								
		case R.id.btn_logout:

			// Logout only asks for confirmation here. Yes goes to ChoiceDialogListener with code
			// 1, and No goes to the shared DismissListener.cancelSettings. setCancelable(false)
			// means the dialog cannot be cancelled without choosing.
			AlertDialog.Builder dialogLogout = new AlertDialog.Builder(context);
			dialogLogout.setCancelable(false);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view2 = inflater.inflate(R.layout.titlebar, null);

			dialogLogout.setCustomTitle(view2);
			dialogLogout.setMessage("Do you want to logout?");
			dialogLogout.setPositiveButton("Yes", new ChoiceDialogListener(this,1));
			dialogLogout.setNegativeButton("No", DismissListener.cancelSettings);

			AlertDialog alert = dialogLogout.create();
			alert.show();

			break;
		}
	}
}
