/*
 * A contact screen that shows the footer, a justified feedback text and the last-sync time. It
 * loads the user ID, airline name and crew name from the local database into fields. One click
 * handler serves two views: the mail link opens a mail app with those fields filled into the body,
 * and the back button resets some stored flags before leaving.
 */
package aom.armsproject;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.text.LineBreaker;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ralvanix.CrewRoasterDatabase;

import models.CrewRosterEntry;
import models.SyncRecord;
import models.ServerConfig;

import app.calendar.SessionPrefs;
import app.calendar.AppUtils;

import java.util.ArrayList;

public class ContactUsActivity extends Activity implements View.OnClickListener {

	@SuppressLint("WrongConstant")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		
		  android.app.ActionBar theActionBar = getActionBar();     
		  
		   if ( theActionBar != null) {

		     theActionBar.setCustomView(R.layout.custom_action_bar_contactus);
		     theActionBar.setDisplayOptions(
		             ActionBar. DISPLAY_SHOW_CUSTOM );
		     
		     
		     
		   }

		TextView tv_type = (TextView) findViewById(R.id.textViewbottom);
		tv_type.setText(Html.fromHtml(getString(R.string.ARMS_Branding), Html.FROM_HTML_MODE_LEGACY));
		
		LinearLayout backbutton = (LinearLayout)findViewById(R.id.ContactUsBack);
		TextView txtLastSync = (TextView) findViewById(R.id.tv_lastsync);
		TextView textViewSendMail = (TextView)findViewById(R.id.SendingMail);
		TextView textViewContact = (TextView)findViewById(R.id.contact_txt);
		// Both clickable views share this activity as listener; onClick tells them apart by view
		// id.
		backbutton.setOnClickListener(this);
		textViewSendMail.setOnClickListener(this);


		textViewContact.setText(AppUtils.styleRegistrationMark(Html
				.fromHtml("<body><p> Please feel free to share the feedback/concerns/suggestions on  ARMS" + ("\u00AE") + "  on Mobile, to the following email address" + "</p></body>",Html.FROM_HTML_MODE_LEGACY).toString()));


		// Justify the contact text

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			textViewContact.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			textViewContact.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);


		dbHelper = new CrewRoasterDatabase(this);
		ArrayList<SyncRecord> records = dbHelper.getSyncDetails();
		if(records.size() > 0){
			txtLastSync.setText("Last sync: "+records.get(0).syncTime);
		}

		ArrayList<ServerConfig> serverConfigs = dbHelper.getLoginUsers();
		// Needs at least one login user row, or get(0) throws; the user name is trimmed before it
		// goes into the mail body.
		userId = serverConfigs.get(0).userName.trim();

		ArrayList<CrewRosterEntry> crewRoasters = dbHelper.getCrewRoasters();
		// Both values come from the first roster entry. Only the airline name is trimmed, and with
		// no entries both keep their empty defaults.
		if (crewRoasters.size() > 0) {
			airlineName = crewRoasters.get(0).clientName.trim();
		}
		if (crewRoasters.size() > 0) {
			crewName = crewRoasters.get(0).empName;
		}


	}
	
	/**
	 * Start empty, so the mail body still has its labels even when the roster table has no rows.
	 */
	public String crewName="", airlineName="", userId="";
	
	public CrewRoasterDatabase dbHelper;
	
	@Override
    public void onClick(View v) {
    	
    	if (v.getId() == R.id.SendingMail) {
    		Intent intent = new Intent(Intent.ACTION_SENDTO);
    	     // Used as the mail subject, so the subject line stays blank.
    	     String man = "";
    	    
    	    
    	    String feedbackEmail = "feedback@crewapp.example";
    	     // Six leading newlines leave room for the user to type above the labelled crew name,
    	     // user ID and airline lines.
    	     String body =  "\n\n\n\n\n\n"+"Crew Name     : "+ crewName +"\nUser ID             : "+ userId+"\nAirline Name   : "+ airlineName;

    	 // Address, subject and body are each URI-encoded, so spaces, colons and newlines survive
    	 // inside the mailto URI. SENDTO with a mailto URI limits the choices to apps that handle
    	 // mail.
    	 intent.setData(Uri.parse("mailto:" + Uri.encode(feedbackEmail)
    	    + "?subject=" + Uri.encode(man)
    	    + "&body=" + Uri.encode(body)));
    	
    	

		   startActivity(Intent.createChooser(intent, "Send mail..."));
    		
        }else if (v.getId() == R.id.ContactUsBack) {
			// The saved "flag_pushDailogue" value is copied into "pushStatus", and the two back
			// flags are reset to "false" before the activity closes.
			SessionPrefs.savePref("pushStatus",SessionPrefs.readPref("flag_pushDailogue"));
    		SessionPrefs.savePref("flag_BackRefresh","false");
    		SessionPrefs.savePref("flag_BackOfflineDialog","false");
    	   onBackPressed();
           
        } 
}
}
