/*
 * Shows document validity records from the local database in an expandable list. Each group header
 * is a copy of one record's color, done date and licence name, and a blank color is replaced by
 * "215,231,244". The same record list serves as the header source and as both remaining adapter
 * arguments. Group and child clicks go to shared no-op listeners, and ExclusiveGroupExpandListener
 * receives the expand events.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ExclusiveGroupExpandListener;
import app.callbacks.NavigationClickListener;
import app.callbacks.NoOpChildClickListener;
import app.callbacks.NoOpGroupClickListener;

import app.flights.DocumentValidityAdapter;

import app.ralvanix.CrewRoasterDatabase;

import app.model.EReportEntry;
import models.SyncRecord;

import app.calendar.AppInfo;

import java.util.ArrayList;

public class DocumentValidity extends Activity {

    /**
     * Start index for the loop that builds the headers.
     */
    public static final int zeroValue = 0;
    public ExpandableListView expandableListView;
    public DocumentValidity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.document_validity);

        ActionBar actionBar = getActionBar();
        activity = this;

        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_bar_document_validity);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        /* Buttons */
        LinearLayout validityBack = findViewById(R.id.DocumentValidityback);
        validityBack.setOnClickListener(new NavigationClickListener(this, 1));

        TextView tvHtml = findViewById(R.id.textViewbottom);
        tvHtml.setText(Html.fromHtml(AppInfo.getFooterHtml(activity),Html.FROM_HTML_MODE_LEGACY));

        TextView tvTotalHrs = findViewById(R.id.tv_lastsync);
        // A separate CrewRoasterDatabase instance serves the last-sync label; another is created
        // below for the documents.
        CrewRoasterDatabase dbHelper = new CrewRoasterDatabase(this);
        ArrayList<SyncRecord> lastSync = dbHelper.getSyncDetails();
        if(lastSync.size() > 0){
            tvTotalHrs.setText("Last sync: "+lastSync.get(0).syncTime);
        }
        /* Last sync end */

        expandableListView =  findViewById(R.id.expandable_listviewDValidity);
        expandableListView.setGroupIndicator(null);

        CrewRoasterDatabase extDatabase = new CrewRoasterDatabase(activity);
        final ArrayList<EReportEntry> documentValidities = extDatabase.getDocuments();

        ArrayList<EReportEntry> parentHeaders = new ArrayList<EReportEntry>();
        for(int i = zeroValue; i < documentValidities.size(); i++){
            EReportEntry mParent = new EReportEntry();
            // An empty color string gets the default, so "" becomes "215,231,244", while a value
            // such as "255,0,0" is kept.
            mParent.color = documentValidities.get(i).color.equals("") ? "215,231,244" : documentValidities.get(i).color;
            mParent.doneDate = documentValidities.get(i).doneDate;
            mParent.licName = documentValidities.get(i).licName;

            parentHeaders.add(mParent);
        }

        // Headers and records are in the same order, so group i belongs to record i; the record
        // list is passed for both remaining parameters.
        DocumentValidityAdapter docAdapter = new DocumentValidityAdapter(this, parentHeaders, documentValidities,documentValidities);
        expandableListView.setAdapter(docAdapter);

        // Listview Group click listener
        expandableListView.setOnGroupClickListener(NoOpGroupClickListener.INSTANCE);

        // Listview on child click listener
        expandableListView.setOnChildClickListener(NoOpChildClickListener.INSTANCE);

        // Listview Group expanded listener
        expandableListView.setOnGroupExpandListener(new ExclusiveGroupExpandListener(this));

    }

}
