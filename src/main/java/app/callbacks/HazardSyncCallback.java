/*
 * Refreshes three local tables for MainActivity from the reply of the e-report master sync. Before
 * parsing, it reads the stored report types, hazard contacts and hazard master rows; their sizes
 * only decide which tables need clearing. The body is parsed into three lists under
 * WCF_GetEreportsResult. Each list element is then inserted as one row while holding a lock on the
 * shared database helper. Both callback methods end by calling onSyncComplete, with the throwable
 * on a network or parse failure and with null otherwise.
 */
package app.callbacks;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity;

import java.util.ArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.model.LookupItem;
import models.ReportType;
import app.model.SettingsRecord;
import app.json.JsonParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HazardSyncCallback implements Callback<String> {

    public final MainActivity activity;

    public HazardSyncCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
        // On a network or conversion failure, no table is touched and the error goes straight to
        // the activity.
        Log.e("error", throwable.toString());
        this.activity.onSyncComplete(throwable);
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        MainActivity activity = this.activity;
        // These two reads are used only through their sizes below. Their rows are not reused.
        ArrayList<ReportType> reportTypes = activity.databaseHelper.getSelectedReports();
        ArrayList<SettingsRecord> settingsRecord = activity.databaseHelper.getHazardContacts();
        // Read the stored hazard master rows
        SQLiteOpenHelper masterHelper = activity.databaseHelper;
        ArrayList<LookupItem> hazardMasterItems = new ArrayList<>();
        // The master rows are read before the body is parsed. The database is closed in finally,
        // so a missing column is logged and leaves the list holding only the rows read so far.
        SQLiteDatabase masterDatabase = masterHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = masterDatabase.rawQuery("SELECT *  FROM HazardMasterDetailsTable", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    LookupItem item = new LookupItem();
                    item.masterId = cursor.getString(cursor.getColumnIndexOrThrow("HazardMasterID"));
                    item.name = cursor.getString(cursor.getColumnIndexOrThrow("HazardMasterData"));
                    item.masterName = cursor.getString(cursor.getColumnIndexOrThrow("HazardMasterName"));
                    hazardMasterItems.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            masterDatabase.close();
        }
        // Stays null for an empty or null body, so such a reply is reported as success and changes
        // no table.
        Throwable failure = null;
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject rootNode = (JsonObject) JsonParser.parse(response.body());
                JsonObject masterNode = (JsonObject) rootNode.get("WCF_GetEreportsResult");
                // A missing list, or a value that is not an array, throws here. That skips all
                // clearing and inserts, and the exception is reported as the failure.
                JsonArray hazardMetaList = masterNode.get("lstEreport").getAsJsonArray();
                JsonArray hazardContactDetailList = masterNode.get("lstHazardContactDetails").getAsJsonArray();
                JsonArray hazardDetailsList = masterNode.get("lstHazardDetails").getAsJsonArray();
                // All three tables are cleared only once the reply holds its three lists, so an
                // empty, failed or malformed response leaves them as they were.
                if (reportTypes.size() > 0) {
                    activity.databaseHelper.clearTable("EreportSelectFlight_Details");
                }
                if (settingsRecord.size() > 0) {
                    activity.databaseHelper.clearTable("HazardContactDetailsTable");
                }
                if (hazardMasterItems.size() > 0) {
                    activity.databaseHelper.clearTable("HazardMasterDetailsTable");
                }
                // Each report type row takes the helper's lock, opens a writable database, inserts
                // and closes. An insert error is logged and the loop moves on to the next element.
                for (int a = 0; a < hazardMetaList.size(); a++) {
                    JsonObject n = (JsonObject) hazardMetaList.get(a);
                    String reportId = JsonParser.getString(n, "ReportID");
                    String reportName = JsonParser.getString(n, "ReportName");
                    SQLiteOpenHelper databaseHelper = activity.databaseHelper;
                    synchronized (databaseHelper) {
                        ContentValues row = new ContentValues();
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        try {
                            row.put("ReportID", reportId);
                            row.put("ReportName", reportName);
                            database.insert("EreportSelectFlight_Details", null, row);
                            database.close();
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }
                    }
                }
                // Contact fields are stored under renamed columns; for example,
                // AcknowledgementDays goes into HazardAckDays and EmailID into HazardEmailID.
                for (int x = 0; x < hazardContactDetailList.size(); x++) {
                    JsonObject n = (JsonObject) hazardContactDetailList.get(x);
                    String ackDays = JsonParser.getString(n, "AcknowledgementDays");
                    String emailId = JsonParser.getString(n, "EmailID");
                    String phoneNumber = JsonParser.getString(n, "PhoneNumber");
                    SQLiteOpenHelper databaseHelper = activity.databaseHelper;
                    synchronized (databaseHelper) {
                        ContentValues row = new ContentValues();
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        try {
                            row.put("HazardAckDays", ackDays);
                            row.put("HazardEmailID", emailId);
                            row.put("HazardPhoneNumber", phoneNumber);
                            database.insert("HazardContactDetailsTable", null, row);
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        } finally {
                            database.close();
                        }
                    }
                }
                // Master rows fill the same three columns that the read at the top of this method
                // uses. A later sync therefore sees these rows when deciding whether to clear the
                // table.
                for (int c = 0; c < hazardDetailsList.size(); c++) {
                    JsonObject n = (JsonObject) hazardDetailsList.get(c);
                    String masterId = JsonParser.getString(n, "MasterID");
                    String masterData = JsonParser.getString(n, "MasterData");
                    String masterName = JsonParser.getString(n, "MasterName");
                    SQLiteOpenHelper databaseHelper = activity.databaseHelper;
                    synchronized (databaseHelper) {
                        ContentValues row = new ContentValues();
                        SQLiteDatabase database = databaseHelper.getWritableDatabase();
                        try {
                            row.put("HazardMasterID", masterId);
                            row.put("HazardMasterData", masterData);
                            row.put("HazardMasterName", masterName);
                            database.insert("HazardMasterDetailsTable", null, row);
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        } finally {
                            database.close();
                        }
                    }
                }
            } catch (Exception e) {
                // An exception after the clearing stops the remaining inserts, for example a list
                // element that is not an object. Rows already written stay, and the exception
                // becomes the reported failure.
                Log.e("error", e.toString());
                failure = e;
            }
        }
        // Always called once the response is handled: with null, or with the parse failure.
        activity.onSyncComplete(failure);
    }

}
