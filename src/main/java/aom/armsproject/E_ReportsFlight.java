/*
 * Lists the flights stored for today, found by their server date, so the user can pick one for an
 * e-report. When there are none, a dialog says that no flights are available, and the list gets no
 * adapter. The footer text comes from the branding string resource, and the last-sync label shows
 * the first sync record when one exists. The back control uses NavigationClickListener with code
 * 2.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.NavigationClickListener;

import app.flights.EReportFlightAdapter;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import model.AirfieldItem;
import models.SyncRecord;

import app.calendar.AppUtils;

import java.util.ArrayList;

public class E_ReportsFlight extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.e_reportsflight);
        ActionBar ab = getActionBar();

        if (ab != null)
        {
            ab.setCustomView(R.layout.custom_e_reports_selectflight);
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        LinearLayout flightCancel = (LinearLayout) findViewById(R.id.voluntarysafty_cancel);

        TextView tvTotalHrs = findViewById(R.id.tv_lastsync);

        TextView tvHtml = findViewById(R.id.textViewbottom);
        tvHtml.setText(Html.fromHtml(getString(R.string.ARMS_Branding),Html.FROM_HTML_MODE_LEGACY));

        CrewRoasterDatabase dbHelper = new CrewRoasterDatabase(this);
        ArrayList<SyncRecord> lastSync = dbHelper.getSyncDetails();
        if(lastSync.size() > 0){
            tvTotalHrs.setText("Last sync: "+lastSync.get(0).syncTime);
        }

        ListView lView = findViewById(R.id.E_ReportsFlight_ListView);

        /*Back button*/
        flightCancel.setOnClickListener(new NavigationClickListener(this, 2));

        // Flights are matched on today's date from AppUtils.getTodayDate, which also stamps each
        // flight that fetchFlights stores.
        ArrayList<AirfieldItem> flightList = new FlightDatabaseHelper(this).getFlightsByServerDate(AppUtils.getTodayDate());

        if(flightList.size() > 0){
            lView.setAdapter(new EReportFlightAdapter(this, flightList));
        }else{
            AppUtils.showMessageDialog(this, "No flight(s) available" );
        }
    }

    @Override
    public final void onActivityResult(int req, int result, Intent data)
    {
        // Only passes results to the superclass; this screen does nothing with them.
        super.onActivityResult(req, result, data);
    }

}
