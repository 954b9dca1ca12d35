/*
 * Lists station contacts with one entry per IATA code and filters them as the user types. onCreate
 * loads all contacts and narrows them with uniqueStations. It creates the StationAirfieldAdapter
 * only when the result is non-empty. The text watcher then passes the lowercased search text to
 * that adapter's filter. The show-all radio group gets the search row layout through
 * StationContactsCheckedListener, and the back button goes to ScreenClickListener code 10.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.callbacks.ScreenClickListener;
import app.callbacks.StationContactsCheckedListener;

import app.calendar.AppInfo;
import app.calendar.ForbiddenCharFilter;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import app.flights.StationAirfieldAdapter;

import model.AirfieldItem;
import models.StationCommonPlace;
import models.StationContact;
import models.SyncRecord;

import java.util.ArrayList;
import java.util.Locale;

public class StationContactsActivity extends Activity
{
	
	public StationContactsActivity context;
	public EditText eSearch;
	/**
	 * Holds every stored contact until uniqueStations reads it, then is replaced by the
	 * de-duplicated list shown in the list view.
	 */
	public ArrayList<StationContact> stations;
	public ArrayList<StationCommonPlace> pendingStations;
	public ArrayList<AirfieldItem> airfieldlist;
	public ListView stationListView;
	public StationAirfieldAdapter stationAdapter;
	public FlightDatabaseHelper airfieldDataSource;
	public CrewRoasterDatabase db;
	public RadioGroup radio_ShowAll1; 

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_contacts);
		ActionBar ctrewactionbar = getActionBar();
		if (ctrewactionbar != null)
		{
			ctrewactionbar.setCustomView(R.layout.custom_action_bar_station_contact);
			ctrewactionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
		
        context = this;
        airfieldlist = new ArrayList<AirfieldItem>();
		pendingStations = new ArrayList<StationCommonPlace>();
		db = new CrewRoasterDatabase(context);
        airfieldDataSource = new FlightDatabaseHelper(context);
		stations = new ArrayList<StationContact>();
		airfieldlist = airfieldDataSource.getAllFlights();
		stationListView = (ListView) findViewById(R.id.sationcants_airfiled_listview);
		
	
		eSearch =  (EditText) findViewById( R.id.inputSearch_Iata_code );
		// Typed search text passes through ForbiddenCharFilter before the watcher sees it.
		eSearch.setFilters(new InputFilter[] { new ForbiddenCharFilter() });
		
		LinearLayout LinearStationSearch= (LinearLayout) findViewById(R.id.linearStationSearch);

		
		radio_ShowAll1=(RadioGroup)findViewById(R.id.radio_ShowAll1);

		LinearLayout StationContBack = (LinearLayout) findViewById(R.id.Station_Cont_Back);
		
		TextView branding = (TextView) findViewById(R.id.textViewbottom);
		branding.setText(Html.fromHtml(AppInfo.getFooterHtml(context), Html.FROM_HTML_MODE_LEGACY));
		
		
        // adding to get lastsync details
		TextView tv_lastsync = (TextView) findViewById(R.id.tv_lastsync);
		db = new CrewRoasterDatabase(this);
		ArrayList<SyncRecord> lastsync = db.getSyncDetails();

		String lastSyncTime = "";

		if (lastsync.size() > 0)
		{
			lastSyncTime = lastsync.get(0).syncTime;
			
			
			String lastsyncstatus="Last sync: "+lastSyncTime;
			
			tv_lastsync.setText(lastsyncstatus);
		}

		StationContBack.setOnClickListener(new ScreenClickListener(this,10));

		eSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void afterTextChanged(Editable arg0)
			{

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Search text is lowercased with the default locale before filtering; adapter is
				// only set when stations exist, so with an empty list there is nothing to filter.
				String text = eSearch.getText().toString().toLowerCase(Locale.getDefault());
				if (stationAdapter != null)
		        stationAdapter.filter(text);
			}
		});


		radio_ShowAll1.setOnCheckedChangeListener(new StationContactsCheckedListener(this,LinearStationSearch));

		// uniqueStations reads this field rather than taking an argument, so the full list must be
		// stored here before it is called.
		stations = db.getStationContacts();
		stations = uniqueStations();
		if(stations.size() > 0)
		{
			stationAdapter = new StationAirfieldAdapter(context, stations);
			stationListView.setAdapter(stationAdapter);
		}
	}
	
	/** Keeps the first contact of each IATA code. */
	public final ArrayList<StationContact> uniqueStations()
	{
		// The order of first appearance is kept: codes DEL, BOM, DEL give DEL, BOM. Each contact
		// is compared with every kept one, so the work grows with the square of the count.
		ArrayList<StationContact> items = new ArrayList<>();
		
		for (StationContact item : this.stations)
		{
			boolean isExists = false;
			for (StationContact i : items)
			{
				// Codes are compared with case-sensitive equals, so "del" and "DEL" count as
				// different stations.
				if (i.iataCode.equals(item.iataCode))
				{
					isExists = true;
					break;
				}
			}
			
			if (!isExists)
			{
				items.add(item);
			}
		}
		
		return items;
	}

}
