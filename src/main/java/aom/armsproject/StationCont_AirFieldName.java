/*
 * Shows the contacts of one station, chosen by the "IataCode" intent extra, in one of two layouts
 * picked from the first stored client id. For client ids starting with VTI, SPJ or LAI, it builds
 * a flat list of header/value rows for a RecyclerView, taking each value from the contact's JSON
 * details. For other ids, it binds the stored contacts to a ListView through ContactAdapter. Both
 * paths are skipped when the flag_StationContact preference is "true"; only the layout, branding
 * and sync time are set then.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener;

import app.calendar.SessionPrefs;

import com.google.gson.JsonObject;

import app.ralvanix.CrewRoasterDatabase;

import app.flights.ContactAdapter;
import app.flights.StationInfoAdapter;

import app.json.JsonParser;

import models.ClientRecord;
import models.StationContact;
import models.StationInfo;
import app.model.StationHeader;
import models.SyncRecord;

import java.util.ArrayList;

public class StationCont_AirFieldName extends Activity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 boolean newairport_layout = false;
        
		 CrewRoasterDatabase db = new CrewRoasterDatabase(this);

			ArrayList<ClientRecord> getclientDetailsList=db.getClients();
			
			
			String clientId="";
			// With no client rows the id stays empty. An empty id matches no prefix, so the older
			// layout is used.
			if(getclientDetailsList.size()>0){
			clientId =getclientDetailsList.get(0).clientId;
			}
			
			 // These clients use the header based station contact layout
			 if (clientId.startsWith("VTI")||clientId.startsWith("SPJ")||clientId.startsWith("LAI"))
	          {
			  newairport_layout = true;
	          } 
		
		 if(newairport_layout)
   		{
			 setContentView(R.layout.airfieldname);
   		} 
		 else
   		{
			 setContentView(R.layout.airfieldname_old_station_contact);
   		}
		 
		ActionBar ctrewactionbar = getActionBar();
		if (ctrewactionbar != null)
		{
			ctrewactionbar.setCustomView(R.layout.custom_action_bar_airfieldname);
			ctrewactionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		LinearLayout BackImage = (LinearLayout) findViewById(R.id.airfieldname_cancel);
		BackImage.setOnClickListener(new ActionClickListener(this,6));

		TextView branding = (TextView) findViewById(R.id.textViewbottom);

		branding.setText(Html.fromHtml(getString(R.string.ARMS_Branding), Html.FROM_HTML_MODE_LEGACY));

		// adding to get lastsync details
		TextView tv_lastsync = (TextView) findViewById(R.id.tv_lastsync);
		ArrayList<SyncRecord> lastsync = db.getSyncDetails();

		String lastSyncTime = "";

		if (lastsync.size() > 0)
		{
			lastSyncTime = lastsync.get(0).syncTime;

			String lastsyncstatus = "Last sync: " + lastSyncTime;

			tv_lastsync.setText(lastsyncstatus);
		}
		String itacode=getIntent().getStringExtra("IataCode");
		
		// The code is saved under "Itacode" and read back from SessionPrefs for the contact
		// queries below.
		SessionPrefs.savePref("Itacode", itacode);

		if (!SessionPrefs.readPref("flag_StationContact").equalsIgnoreCase("true"))
		{
		if(newairport_layout)
		{
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.station_recycler_view);
		// Layout manager for the recycler view items
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);		
		
		ArrayList<StationContact> stationContacts = db.getStationContactsByIata(SessionPrefs.readPref("Itacode"));
		// getStationHeaders(true) supplies the header labels, and their order sets the row order
		// within each contact.
		ArrayList<StationHeader> stationHeaderList = db.getStationHeaders(true);
		TextView txt_Airdisplay = (TextView) findViewById(R.id.txt_Airdisplay);
		// With no contact for this IATA code the header texts keep their layout text.
		if (stationContacts.size() > 0) {
		txt_Airdisplay.setText(stationContacts.get(0).airfieldName);
		TextView txt_iatadelay = (TextView) findViewById(R.id.txt_iatadelay);
		txt_iatadelay.setText(stationContacts.get(0).iataCode);
		}
			ArrayList<StationInfo> list1 = new ArrayList<StationInfo>();
			// One row per header for every contact, valued from the contact's JSON details
			for (int i = 0; i < stationContacts.size(); i++) {
				for (int j = 0; j < stationHeaderList.size(); j++) {
					StationInfo det = new StationInfo();
					det.header = stationHeaderList.get(j).details;
					
					// The contact's JSON is parsed again for every header. The first key equal to
					// the header, ignoring case, gives the value, and a null string becomes empty.
					JsonObject job = (JsonObject) JsonParser.parse(stationContacts.get(i).others);
					for (String key : job.keySet()) {
						if (key.equalsIgnoreCase(det.header)) {
							det.value= JsonParser.getString(job, key)!=null?JsonParser.getString(job, key):"";
							break;
						}
					}
					// showDot marks the last header row of each contact. With 2 contacts and 3
					// headers, list1 holds 6 rows and only rows 3 and 6 get "yes".
					if (j == stationHeaderList.size() - 1){
						det.showDot = "yes";
					}else{
						det.showDot = "no";
					}
					list1.add(det);
				}

			}
			// The layout manager and adapter are attached only when rows exist. With none, the
			// recycler view is left without an adapter.
			if(list1.size() >0){
	        StationInfoAdapter stDetail = new StationInfoAdapter(StationCont_AirFieldName.this, list1);
	        recyclerView.setLayoutManager(layoutManager);
	        recyclerView.setAdapter(stDetail);
			}
		}
		else
		{
			ListView airfieldList = (ListView) findViewById(R.id.lstview_airfield);

			ArrayList<StationContact> stationContacts = db.getStationContactsByIata(SessionPrefs.readPref("Itacode"));
			// In the older layout, the header texts and the list adapter are set only when this
			// IATA code has contacts.
			if (stationContacts.size() > 0)
			{
			TextView txt_Airdisplay = (TextView) findViewById(R.id.txt_Airdisplay);
			txt_Airdisplay.setText(stationContacts.get(0).airfieldName);
			TextView txt_iatadelay = (TextView) findViewById(R.id.txt_iatadelay);
			txt_iatadelay.setText(stationContacts.get(0).iataCode);
				BaseAdapter contactAdapter = new ContactAdapter(StationCont_AirFieldName.this,stationContacts);
				airfieldList.setAdapter(contactAdapter);
				contactAdapter.notifyDataSetChanged();
			}
		}
		}

	}
}
