/*
 * Shows the FlightInfo records passed in the "mylist" extra, headed by the first record's
 * registration number and by the date FlightTracker saved under flightChangeDate. The last sync
 * time comes from the local database.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.NavigationClickListener;

import app.calendar.AppInfo;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;

import app.flights.AcgFlightAdapter;

import models.FlightInfo;
import models.SyncRecord;

import java.util.ArrayList;

public class FlightTrackerACReg extends Activity {
    /**
     * Holds this instance, which is passed as the context when building the footer HTML.
     */
    public FlightTrackerACReg activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flight_acgeg);
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.custom_actionbar_acregister);
        }

        ((LinearLayout)this.findViewById(R.id.ItemFlightTrackerBack)).setOnClickListener(new NavigationClickListener(this, 4));
        this.activity = this;
        ((TextView)this.findViewById(R.id.textViewbottom)).setText(Html.fromHtml(AppInfo.getFooterHtml(this.activity), Html.FROM_HTML_MODE_LEGACY));
        TextView lastSyncView = (TextView)this.findViewById(R.id.tv_lastsync);
        // Only the first sync row is shown; with none, the label keeps its layout text.
        ArrayList<SyncRecord> syncList = (new CrewRoasterDatabase(this)).getSyncDetails();
        if (syncList.size() > 0) {
            lastSyncView.setText("Last sync: " + syncList.get(0).syncTime);
        }

        TextView dateView = (TextView)this.findViewById(R.id.AirCraftdateselect);
        ListView recordListView = (ListView)this.findViewById(R.id.listview_rec);
        TextView acRegNoView = (TextView)this.findViewById(R.id.txt_AcRegNo);
        dateView.setText(SessionPrefs.readPref("flightChangeDate"));
        // A raw ArrayList. Its first element is cast to FlightInfo, so the extra must hold
        // FlightInfo parcelables.
        ArrayList records = this.getIntent().getParcelableArrayListExtra("mylist");
        // With no extra or an empty list, the list view gets no adapter and the registration label
        // keeps its layout text.
        if (records != null && records.size() > 0) {
            acRegNoView.setText(((FlightInfo)records.get(0)).acRegNo);
            AcgFlightAdapter adapter = new AcgFlightAdapter(this, records);
            recordListView.setAdapter(adapter);
        }

    }
}
