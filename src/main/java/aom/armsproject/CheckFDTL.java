/*
 * Opens a screen that checks flight duty limits for today. onCreate reads login server settings,
 * clients, shared logins and sync details from the local database, then shows the current date and
 * time. When the device is online it sends one request covering today only, built from the first
 * employee, the first client and the first server's base URL. FdtlResultCallback handles the reply
 * and gets the progress dialog. When offline, only a message dialog is shown.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.FdtlResultCallback;

import app.ralvanix.CrewRoasterDatabase;

import model.EmployeeRecord;
import models.ClientRecord;
import models.ServerConfig;
import models.SyncRecord;

import api.RetrofitFactory;
import api.ApiService;

import app.calendar.AppInfo;
import app.calendar.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import com.google.gson.JsonObject;

public class CheckFDTL extends Activity {
    /**
     * Points at this same activity; it is set first in onCreate and passed wherever a context is
     * needed.
     */
    public CheckFDTL activity;
    public CrewRoasterDatabase dbHelper;
    /**
     * Today's date in "dd-MMM-yyyy" form with English month abbreviations. It is sent as both
     * FromDate and ToDate, so the request spans exactly one day.
     */
    public String currentDate;
    public ArrayList<ServerConfig> serverConfigs;
    public ArrayList<ClientRecord> clientList;
    public ArrayList<EmployeeRecord> employeeList;
    /**
     * Builds the Retrofit client for a given base URL; it is created before the network call that
     * needs it.
     */
    public RetrofitFactory retrofitProvider;
    public ListView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkfdtl);
        this.activity = this;
        android.app.ActionBar theActionBar = getActionBar();
        if (theActionBar != null) {
            theActionBar.setCustomView(R.layout.custom_action_bar_checkfdtl);
            theActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        retrofitProvider = new RetrofitFactory();
        ((LinearLayout) findViewById(R.id.fdtlback)).setOnClickListener(new ActionClickListener(this, 0));
        TextView tv_type = (TextView) findViewById(R.id.textViewbottom);
        tv_type.setText(Html.fromHtml(AppInfo.getFooterHtml(this.activity), Html.FROM_HTML_MODE_LEGACY));
        TextView txtLastSync = (TextView) findViewById(R.id.tv_lastsync);
        this.dbHelper = new CrewRoasterDatabase(this);
        this.serverConfigs = this.dbHelper.getLoginUsers();
        this.clientList = new ArrayList<>();
        // The empty list made on the line above is replaced straight away by the clients from the
        // database.
        this.clientList = this.dbHelper.getClients();
        this.employeeList = this.dbHelper.getSharedLogins();
        ArrayList<SyncRecord> records = this.dbHelper.getSyncDetails();
        if (records.size() > 0) {
            txtLastSync.setText("Last sync: " + records.get(0).syncTime);
        }
        this.listView = (ListView) findViewById(R.id.ListView01);
        TextView tv = (TextView) findViewById(R.id.dateandtime1);
        Calendar c = Calendar.getInstance();
        // The visible time uses "EEE, dd MMM yyyy HH:mm", a 24-hour clock in the device's default
        // time zone.
        tv.setText(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale.ENGLISH).format(c.getTime()));
        Calendar c2 = Calendar.getInstance();
        this.currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c2.getTime());
        if (AppUtils.isNetworkAvailable(this.activity)) {
            ProgressDialog pd_ = new ProgressDialog(this);
            // A failure to show the dialog is only logged, and the request is still sent.
            try {
                pd_.show();
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
            pd_.setCancelable(false);
            // The dialog's content is replaced with the custom progress layout after it is shown,
            // and cancelable is false, so the user cannot dismiss it by pressing back.
            pd_.setContentView(R.layout.progress_lay);
            JsonObject json = new JsonObject();
            json.addProperty("EmployeeID", this.employeeList.get(0).userName);
            json.addProperty("FromDate", this.currentDate);
            json.addProperty("ToDate", this.currentDate);
            json.addProperty("ClientId", this.clientList.get(0).clientId);
            // The call is queued asynchronously, so onCreate returns before any reply arrives; the
            // callback receives this activity and the open dialog.
            retrofitProvider
                    .getClient(serverConfigs.get(0).baseUrl)
                    .create(ApiService.class)
                    .submitFdtl(json.toString()).enqueue(new FdtlResultCallback(this, pd_));
            // This return skips the offline message below, so exactly one of the two paths runs.
            return;
        }
        AppUtils.showMessageDialog(this.activity, "Device is offline.Please connect an active network connection");
    }
}
