/*
 * Displays a fixed terms-of-use text along with the branding footer and the last sync time. The
 * back button is handled by ActionClickListener code 7. The terms are written as HTML and
 * flattened to plain text. That text is passed through AppUtils.styleRegistrationMark and shown
 * justified between words on Android O and later.
 */
package aom.armsproject;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ActionClickListener;

import app.calendar.AppUtils;

import app.ralvanix.CrewRoasterDatabase;

import models.SyncRecord;

import java.util.ArrayList;

public class TermsConditionsActivity extends Activity
{
	public CrewRoasterDatabase db;
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant") public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_and_condition);
		ActionBar ctrewactionbar = getActionBar();
		if (ctrewactionbar != null) {
			ctrewactionbar.setCustomView(R.layout.custom_action_bar_termsandconditions);
			ctrewactionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
		

		LinearLayout Back = (LinearLayout) findViewById(R.id.TermsAndConditionsBack);
			Back.setOnClickListener(new ActionClickListener(this,7));

		TextView branding = (TextView) findViewById(R.id.textViewbottom);

		branding.setText(Html.fromHtml(getString(R.string.ARMS_Branding), Html.FROM_HTML_MODE_LEGACY));

		// adding to get lastsync details
		TextView tv_lastsync = (TextView) findViewById(R.id.tv_lastsync);
       // A failure to build the database helper is logged rather than rethrown; the sync lookup
       // below uses db directly.
       try{
		db = new CrewRoasterDatabase(this);
       }catch(Exception ext){
    	   Log.e("TermsConditionsActivity",ext.toString() );
       }
		
		ArrayList<SyncRecord> lastsync = db.getSyncDetails();

		String lastSyncTime = "";

		// The label is set only when a sync row exists; otherwise it keeps its layout text.
		if (lastsync.size() > 0)
		{
			lastSyncTime = lastsync.get(0).syncTime;

			String lastsyncstatus = "Last sync: " + lastSyncTime;

			tv_lastsync.setText(lastsyncstatus);
		}
		
		
		
		TextView ContactsTXT=(TextView) findViewById(R.id.contact_txt);
		String terms_text="<body><p>1. We reserve  the right to  change these  'Terms of Use'  at "
				             + "any time  which shall  though be  notified to you  or by updating  "
				             + "the app to  incorporate the new 'Terms of Use'.</p></body><body><p>"
				             + "2. You assume  sole responsibility  for  results obtained  from the "
				             + "use  of the app,  and for  conclusions drawn from such use. "
				             + "We shall have  no liability  for any damage  caused by  errors or "
				             + "omissions  in any  information.  Please do also  refer to the  ARMS"
				             + "\u00AE Crew Portal at  time to  reconfirm/verify  the data.</p></body>"
				             + "<body><p>3. You agree to comply at  all times with  any instructions  "
				             + "for use of  the app, which  we make from  time to time.</p></body>";
		  // toString drops the spans produced by fromHtml, so only the plain text reaches
		  // styleRegistrationMark.
		  ContactsTXT.setText(AppUtils.styleRegistrationMark(Html.fromHtml(terms_text, Html.FROM_HTML_MODE_LEGACY).toString()));
		
		  // Inter-word justification needs API 26 (O). Both branches apply the same mode, and
		  // older versions keep the default alignment.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			  ContactsTXT.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		    	ContactsTXT.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		    }
		
	}
}
