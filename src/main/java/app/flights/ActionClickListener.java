/*
 * Routes a tap from one of several list adapters to the behaviour for that adapter, chosen by the
 * action type given at construction. Type 0 dials a contact, 1 opens the roster rejection dialog,
 * 2 requests a document view, 3 opens a report screen, 4 checks for an already entered delay
 * before opening the add-delay screen, and 5 opens the weather screen. Any other value uploads a
 * safety report. Each branch casts the target to the adapter it expects and reads that adapter's
 * list at the stored position, so a mismatched target and type throws ClassCastException only when
 * the row is clicked. Several branches write fields on the adapter or SessionPrefs that the
 * enqueued Retrofit callbacks and later screens read.
 */
package app.flights;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callbacks.PayloadActionClickListener;
import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.ForbiddenCharFilter;
import app.calendar.Registry;
import app.calendar.SessionPrefs;
import app.ralvanix.FlightDatabaseHelper;

import aom.armsproject.EreportAddDelay;
import aom.armsproject.HazardReportTypeActivity;
import aom.armsproject.MovementTimings_AddDelay;
import aom.armsproject.R;
import aom.armsproject.Wheather;

import models.ClientRecord;
import model.DepartureDelay;
import model.EmployeeRecord;
import models.ServerConfig;

import api.ApiService;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Click listener shared by several adapters; the action type selects which adapter and behaviour apply.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 have their own case; every other value falls to the default branch, which
     * treats the target as a SafetyReportAdapter.
     */
    public final int actionType;
    /**
     * Held as Object so one listener class serves every adapter; each case casts it back to its
     * own adapter type.
     */
    public final Object target;
    /**
     * Row index fixed when the listener is built; it is read against the adapter's list as that
     * list stands at click time.
     */
    public final int position;

    public ActionClickListener(Object target, int position, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                ContactAdapter adapter = (ContactAdapter) target;
            String mobile = adapter.contacts.get(position).mobileNo;

            // The placeholder text is compared ignoring case, so a row showing it is not dialled.
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            if (!mobile.equalsIgnoreCase("Data not available")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobile));
                adapter.activity.startActivity(intent);
            }
            }
            break;
            case 1: {
                RosterAdapter adapter = (RosterAdapter) target;
            // Kept final so the send listener built below can carry it into the rejection request.
            final String reportType = adapter.rosterItems.get(position).reportType;
            final Dialog dialog = new Dialog(adapter.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rejection_veiw);
            // A "true" flag moves this dialog to x=100, y=100 and is reset to "false" straight
            // away, so only the first dialog after the flag is set gets the offset.
            if (SessionPrefs.readPref("alertSize").equalsIgnoreCase("true")) {
                WindowManager.LayoutParams wmlp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
                wmlp.x = 100;   //x position
                wmlp.y = 100;   //y position
                dialog.getWindow().setAttributes(wmlp);
                SessionPrefs.savePref("alertSize", "false");
            }

            final EditText rejectionRemarks = (EditText) dialog.findViewById(R.id.rejectionRemarks);
            rejectionRemarks.setFilters(new InputFilter[]{new ForbiddenCharFilter()});
            final Button btnSend = (Button) dialog.findViewById(R.id.sendRejection);
            final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

            // Send validates the remarks and sends the rejection through RejectionClickListener,
            // which also dismisses this dialog on success.
            btnSend.setOnClickListener(new RejectionClickListener(adapter, rejectionRemarks, position, dialog, reportType));

            btnCancel.setOnClickListener(new PayloadActionClickListener(adapter,dialog,2));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            if (SessionPrefs.readPref("alertSize").equalsIgnoreCase("true")) {
                SessionPrefs.savePref("alertSize", "false");
                layoutParams.x = 100;   //x position
                layoutParams.y = 100;   //y position
            }
            dialog.show();

            // copyFrom overwrites the fields of layoutParams with the shown window's attributes,
            // so the only changes applied here are full width and content height.
            layoutParams.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            }
            break;
            case 2: {
                DocumentValidityAdapter adapter = (DocumentValidityAdapter) target;
                // documentId is stored on the adapter before the permission check, so the callback
                // or a later retry after the permission result can read it. The icon's tag holds
                // its group, whose children are counted again first.
                adapter.getChildrenCount((int) v.getTag());
                adapter.documentId=adapter.childItems.get(position).documentId;
                // With no network only a message is shown and nothing is requested.
                if (AppUtils.isNetworkAvailable(adapter.context)) {
                    // Only the write permission is checked, but both read and write are requested
                    // with request code 200. The cast needs adapter.context to be an Activity, or
                    // it throws ClassCastException.
                    if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE
                                ,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions((Activity) adapter.context, PERMISSIONS, 200);
                    } else {
                        // If show() throws, the error is logged and the request is still sent. The
                        // dialog is handed to DocumentViewCallback with the call.
                        final ProgressDialog progressDialog = new ProgressDialog(adapter.context);
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }
                        progressDialog.setCancelable(false);
                        progressDialog.setContentView(R.layout.progress_lay);
                        // The first row of each of these three tables supplies the base URL,
                        // client id and user name. If any table is empty, get(0) throws
                        // IndexOutOfBoundsException before any request is made.
                        ArrayList<ServerConfig> serverConfigs = adapter.database.getLoginUsers();
                        ArrayList<ClientRecord> clientRecords = adapter.database.getClients();
                        ArrayList<EmployeeRecord> employeeRecords = adapter.database.getSharedLogins();
                        String baseURL = serverConfigs.get(0).baseUrl;
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("ClientId", clientRecords.get(0).clientId);
                        jsonObject.addProperty("UserName", employeeRecords.get(0).userName);
                        jsonObject.addProperty("CondOpe", "2");
                        jsonObject.addProperty("DocumentId", adapter.documentId);
                        Retrofit retrofit = adapter.retrofitFactory.getClient(baseURL);
                        ApiService getDataService = retrofit.create(ApiService.class);
                        Call<String> call = getDataService.viewDocument(jsonObject.toString());
                        // The call runs asynchronously, and DocumentViewCallback handles both the
                        // response and any failure.
                        call.enqueue(new DocumentViewCallback(adapter, progressDialog));
                    }
                } else {
                    AppUtils.showMessageDialog(adapter.context, "The server encountered an error while syncing, please try again");
                }
            }
            break;
            case 3: {
                ReportSelectAdapter adapter = (ReportSelectAdapter) target;
            final String ReportId = adapter.rows.get(position).reportId;
            // Both conditions must hold. For example, id "9" with a key starting "VTI" opens the
            // hazard screen and leaves the current one open. Id "9" with any other key, or any
            // other id, takes the else path.
            if (ReportId.equalsIgnoreCase("9") && adapter.selectedKey.startsWith("VTI")) {
                Intent intent = new Intent(adapter.context, HazardReportTypeActivity.class);
                intent.putExtra("ReportId", ReportId);
                adapter.context.startActivity(intent);
                SessionPrefs.savePref("isPreview", "0");
                // Both shared event lists are cleared so the hazard flow starts with none carried
                // over.
                Registry.listOfEvents.clear();
                Registry.listEventsRaw.clear();
            } else {
                Intent intent = new Intent(adapter.context, EreportAddDelay.class);
                intent.putExtra("ReportID", adapter.rows.get(position).reportId);
                intent.putExtra("ReportName", adapter.rows.get(position).reportName);
                // The id and name are also stored in SessionPrefs before the current activity
                // finishes, so they outlive this screen.
                SessionPrefs.savePref("E_Report_ReportID", adapter.rows.get(position).reportId);
                SessionPrefs.savePref("E_Report_ReportType", adapter.rows.get(position).reportName);
                adapter.context.startActivity(intent);
                adapter.context.finish();
            }
            }
            break;
            case 4: {
                DelayAdapter adapter = (DelayAdapter) target;
            // A new helper is built on each click. If construction throws, the error is logged and
            // whatever helper the field already held is used.
            try {
                adapter.databaseHelper = new FlightDatabaseHelper(adapter.activity);
            } catch (Exception e) {
                Log.e(DelayAdapter.TAG, e.toString());
            }
            SQLiteOpenHelper helper = adapter.databaseHelper;
            String delayCode = adapter.items.get(position).delayCode;
            // The flight number comes from static CurrentFlight state, not from the clicked row.
            String flightNo = CurrentFlight.flightNo;

            // Delays already entered for this delay code on the current departure flight
            ArrayList<DepartureDelay> delays = new ArrayList<>();
            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor cursor = null;
            try {
                // If delayCode or flightNo is null, String.valueOf turns it into the text "null".
                // That text is bound as a value, so no row is matched for it and the query does
                // not fail.
                cursor = db.rawQuery("SELECT * FROM DepartureDelay WHERE DelayCode=? AND DepartureFlightNo=?",
                        new String[]{String.valueOf(delayCode), String.valueOf(flightNo)});
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        DepartureDelay row = new DepartureDelay();
                        row.iataCode = cursor.getString(cursor.getColumnIndexOrThrow("IataCode"));
                        row.delayCode = cursor.getString(cursor.getColumnIndexOrThrow("DelayCode"));
                        row.delayValue = cursor.getString(cursor.getColumnIndexOrThrow("DelayValue"));
                        row.flightId = cursor.getString(cursor.getColumnIndexOrThrow("FlightId"));
                        row.serverStatus = cursor.getString(cursor.getColumnIndexOrThrow("DepartureServerStaus"));
                        row.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("MovementFlightDate"));
                        row.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("DepartureFlightNo"));
                        delays.add(row);
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }

            // Any matching row blocks a second entry. For example, one stored row with the same
            // code and flight shows the message and stays on the list, while zero rows open the
            // add screen and finish this one.
            if (delays.size() > 0) {

                AppUtils.showMessageDialog(adapter.activity, "This delay code has already been entered for this flight");

            } else {

                Intent intent = new Intent(adapter.activity, MovementTimings_AddDelay.class);
                intent.putExtra("DelayCode", adapter.items.get(position).delayCode);
                intent.putExtra("IATACode", adapter.items.get(position).iataCode);
                adapter.activity.startActivity(intent);
                adapter.activity.finish();
            }
            }
            break;
            case 5: {
                WeatherAdapter adapter = (WeatherAdapter) target;
            // The exact, case-sensitive placeholder text marks a row with no flights, and tapping
            // it does nothing.
            if (!adapter.flights.get(position).flightNos.equals("No flight(s) available")) {
                Intent intent = new Intent(adapter.activity, Wheather.class);
                intent.putExtra("FROM_CITY", adapter.flights.get(position).fromCity);
                intent.putExtra("TO_CITY", adapter.flights.get(position).toCity);
                intent.putExtra("FROM_CITY_Name", adapter.flights.get(position).fromCityName);
                intent.putExtra("TO_CITY_Name", adapter.flights.get(position).toCityName);
                adapter.activity.startActivity(intent);
            }
            }
            break;
            default: {
                SafetyReportAdapter adapter = (SafetyReportAdapter) target;
            // The view's tag must be an Integer row index. It selects the row whose flight number
            // becomes value and filterText, while remarks, employee id and the anonymous flag come
            // from position. The two indexes may refer to different rows.
            final int selectedPosition = (int) v.getTag();
            adapter.value = adapter.items.get(selectedPosition).flightNo;
            adapter.filterText = adapter.value;
            adapter.flightNo = adapter.items.get(position).flightNo;
            adapter.remarks = adapter.items.get(position).remarks;
            adapter.flightId = adapter.items.get(position).flightNo;
            adapter.selectedPosition = position;
            if (AppUtils.isNetworkAvailable(adapter.activity)) {

                // Any upload still in flight is cancelled, so only the newest call stored in
                // pendingCall stays active.
                if (adapter.pendingCall != null) {
                    adapter.pendingCall.cancel();
                }

                final ProgressDialog progressDialog = new ProgressDialog(adapter.activity);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                progressDialog.setCancelable(false);
                progressDialog.setContentView(R.layout.progress_lay);
                // An empty flight number is sent as "0". For example, a tagged row with flight ""
                // posts FlightNo "0".
                if (adapter.value.equals("")) {
                    adapter.value = "0";
                }

                // The client id comes from the first stored client row; an empty table throws
                // here.
                ArrayList<ClientRecord> clientRecords = adapter.database.getClients();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("ClientId", clientRecords.get(0).clientId);
                jsonObject.addProperty("FlightNo", adapter.value);
                jsonObject.addProperty("FlightDate", AppUtils.getTodayDate());
                jsonObject.addProperty("EmployeeID", adapter.items.get(position).empId);
                jsonObject.addProperty("Remarks", adapter.remarks);
                jsonObject.addProperty("Anonymous", adapter.items.get(position).anonymous);

                ArrayList<ServerConfig> serverConfigs = adapter.database.getLoginUsers();
                String baseURL = serverConfigs.get(0).baseUrl;
                Retrofit retrofit = adapter.loader.getClient(baseURL);
                ApiService getDataService = retrofit.create(ApiService.class);
                adapter.pendingCall = getDataService.uploadSafety(jsonObject.toString());
                // SafetyReportSyncCallback receives the progress dialog and handles the upload
                // result.
                adapter.pendingCall.enqueue(new SafetyReportSyncCallback(adapter, progressDialog));
            } else {
                // Offline, only this message is shown; no request is built.
                AppUtils.showMessageDialog(adapter.activity, "Report saved in offline, please click OK to continue");
            }
            }
            break;
        }
    }
}
