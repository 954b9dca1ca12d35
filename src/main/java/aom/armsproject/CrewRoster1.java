/*
 * Shows the crew roster from the local database in a RecyclerView and scrolls to the row for
 * today, or to the next later day. onCreate reads the local tables first and may reset their sync
 * flags. If the device is online, a notification flag is "true" and the first client's id does not
 * start with "VTI", it shows a progress dialog and posts a push-roster request whose reply goes to
 * PushSyncCallback, while the list is built at once from local rows. reloadRoster rebuilds the
 * list the same way and needs onCreate to have set the adapter. fetchFlights replaces the
 * MovementFlights table with today's flights from the server, and it uses userList and
 * progressDialog, which only that push branch of onCreate sets.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiService;
import api.RetrofitFactory;

import app.callbacks.PushSyncCallback;
import app.callbacks.ScreenClickListener;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.CalendarHelper;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import app.flights.CrewRosterAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.json.JsonParser;

import model.AirfieldItem;
import models.ClientRecord;
import models.CrewRosterEntry;
import models.DateItem;
import model.EmployeeRecord;
import models.ServerConfig;
import models.SyncRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrewRoster1 extends Activity{
    /**
     * The starting scroll position when no roster row matches today.
     */
    public static final int zeroValue = 0;
    /**
     * Roster rows including separator entries, as getCrewRosterWithSeparators returns them; filled
     * in onCreate and not reassigned by reloadRoster, so getCrewRows returns the list from
     * onCreate.
     */
    public ArrayList<CrewRosterEntry> crewRows = new ArrayList<>();
    public RecyclerView recyclerView;
    public CrewRosterAdapter adapter;
    /**
     * Self-reference set in onCreate, used as the Context for helpers and adapters and returned by
     * getActivity; null before onCreate runs.
     */
    public CrewRoster1 context;
    public ProgressDialog progressDialog;
    /**
     * Formatted date of the row chosen as today or the next later day, handed to the adapter;
     * stays null when no row matches in onCreate, and reloadRoster keeps the previous value when
     * nothing matches.
     */
    public String selectedDate;
    /**
     * Holds the intent extra, normalised in onCreate so that a missing or blank extra becomes
     * "false".
     */
    public String flagNotified = "";
    /**
     * Login users from the database, loaded only in the push branch of onCreate; fetchFlights
     * takes its base URL from the first entry.
     */
    public ArrayList<ServerConfig> userList = new ArrayList<>();

    public RetrofitFactory apiClient;

    public CrewRoasterDatabase dbHelper;
    public FlightDatabaseHelper ralvaNix;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crewroster);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_bar_crewroster);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        context = this;
        apiClient = new RetrofitFactory();
        // Set before the first SessionPrefs read or save below.
        SessionPrefs.mycontext = getApplicationContext();

        LinearLayout crewBack = findViewById(R.id.CrewroasterBack);
        crewBack.setOnClickListener(new ScreenClickListener(this, 0));

        TextView textviewbottom = findViewById(R.id.textViewbottom);
        textviewbottom.setText(Html.fromHtml(AppInfo.getFooterHtml(context),Html.FROM_HTML_MODE_LEGACY));

        dbHelper = new CrewRoasterDatabase(context);

        TextView tvTotalHrs = findViewById(R.id.tv_lastsync);
        // Only the first sync record is shown; with no records the label keeps its layout text.
        ArrayList<SyncRecord> lastSync = dbHelper.getSyncDetails();
        if(lastSync.size() > 0){
            tvTotalHrs.setText("Last sync: "+lastSync.get(0).syncTime);
        }

        // A missing preference gives null and skips the cleanup; any value other than "true", such
        // as "false", deletes rows with status '2' and then moves rows with status '1' back to
        // '0'.
        String flagBackpush = SessionPrefs.readPref("flag_Backpush");
        if(flagBackpush != null && !flagBackpush.equalsIgnoreCase("true")){
            dbHelper.getWritableDatabase().execSQL("DELETE FROM CrewRoaster WHERE CrewSyncStatus='2'");

            // Set the sync status of rows marked '1' back to '0'
            synchronized (dbHelper) {
                ContentValues values = new ContentValues();
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                try {
                    values.put("CrewSyncStatus", "0");
                    database.update("CrewRoaster", values, "CrewSyncStatus = '1'", null);
                } catch (Exception ex) {
                    Log.e("error",ex.toString());
                } finally {
                    database.close();
                }
            }
        }

        // The first client record is read below; the condition reaches clientDate.get(0) only when
        // the network and flag tests before it are both true.
        ArrayList<ClientRecord> clientDate = dbHelper.getClients();

        flagNotified = getIntent().getStringExtra("Shared_CrewRoster_FlagNotified");
        if(flagNotified == null || flagNotified.trim().isEmpty()){
            flagNotified = "false";
        }

        crewRows = dbHelper.getCrewRosterWithSeparators();

            // Example: with the network up, the extra "true" and a client id "ABC01", the push
            // runs; the same case with a client id starting "VTI" skips it, and so does any case
            // where neither the stored preference nor the extra is "true".
            if( AppUtils.isNetworkAvailable(context) && (SessionPrefs.readPref("Shared_CrewRoster_FlagNotified").equalsIgnoreCase("true") || flagNotified.equals("true")) && !clientDate.get(0).clientId.startsWith("VTI")){

                // Stores this activity in CalendarHelper and saves the activity flag "1" before
                // the asynchronous push starts.
                CalendarHelper.crewRoster1 = this;
                SessionPrefs.savePref("Shared_Activity_CrewRoasterFLAG","1");

                userList = dbHelper.getLoginUsers();
                // The first login user's name is saved here and read back from SessionPrefs for
                // EmployeeID below.
                SessionPrefs.savePref("SharedUserName",userList.get(0).userName);

                try{
                    progressDialog = new ProgressDialog(this);
                    // show() has its own try so that a failure to show still lets setCancelable
                    // and the custom layout run; the outer catch logs any other failure.
                    try{
                        progressDialog.show();
                    }catch (Exception ex){
                        Log.e("error",ex.toString());
                    }
                    progressDialog.setCancelable(false);
                    // The layout is applied after show(), once the dialog has built its default
                    // content, so the custom view replaces it.
                    progressDialog.setContentView(R.layout.progress_lay);

                }
                catch(Exception ex){
                    Log.e("error",ex.toString());
                }

                //Clear Notification
                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                if (nMgr != null) {
                    // Cancels every notification this app has posted, since the notified roster is
                    // being pushed now.
                    nMgr.cancelAll();
                }
                ArrayList<ClientRecord> clientList = dbHelper.getClients();

                JsonObject request = new JsonObject();
                // Spaces in the user name are replaced with %20 before trimming, so "ab cd"
                // becomes "ab%20cd".
                request.addProperty("EmployeeID", SessionPrefs.readPref("SharedUserName").replaceAll(" ","%20").trim());
                request.addProperty("ClientId", clientList.get(0).clientId);

                // The call is enqueued and runs asynchronously; onCreate goes on to build the list
                // from local rows without waiting for PushSyncCallback.
                Call<String> call = apiClient.getClient(userList.get(0).baseUrl)
                        .create(ApiService.class).pushCrewRoster(request.toString());
                call.enqueue(new PushSyncCallback(this));

            }

        recyclerView = findViewById( R.id.recyclerView1 );

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        String currDate = AppUtils.getTodayWeekdayDate(); //Today
        SimpleDateFormat formatter=new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.ENGLISH);
        Date mTodayDate=null;
        try{
            // Today's date is parsed with the same English "EEE, dd-MMM-yyyy" pattern it was
            // produced in; on failure mTodayDate stays null and only an exact string match can
            // select a row.
            mTodayDate=formatter.parse(currDate);
        }
        catch(ParseException ex){
            Log.e("CrewRoster1",ex.toString());
        }

        int pos = zeroValue;
        // Takes the first row whose formatted date equals today's string or lies after today.
        // Example: rows for yesterday, tomorrow and the day after give pos 1. If every row is
        // earlier, pos stays 0 and selectedDate stays null.
        for(int x = 0; x < crewRows.size(); x++){

            String selDate = AppUtils.formatWeekdayDate( crewRows.get(x).flightDate );

            ArrayList<DateItem> dateItemsList = new ArrayList<>();

            DateItem dateObj2 = new DateItem();
            dateObj2.date = selDate;
            dateItemsList.add(dateObj2);

            // findClosestDate is given a one-element list, so the date compared with today comes
            // from this row alone.
            Date mClosestDate=AppUtils.findClosestDate(dateItemsList,currDate);   //Give list of date and todays date, it will give Nearest Date
            if( (currDate.equals(selDate) || (mTodayDate != null && mTodayDate.before(mClosestDate))) ){
                selectedDate = selDate;
                pos = x;
                break;
            }
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(null);

        adapter = new CrewRosterAdapter(context,crewRows, clientDate, selectedDate);
        recyclerView.setAdapter(adapter);
        // Moves the list so that the chosen row is visible; pos is 0 when no row matched.
        recyclerView.scrollToPosition(pos);
    }

    // Empties the current adapter and rebuilds the roster list from the database
    public final void reloadRoster()
    {
        // Requires onCreate to have set adapter. The old items are removed and the removal
        // announced before the adapter is detached, so the RecyclerView stops drawing stale rows.
        CrewRosterAdapter oldAdapter = adapter;
        int size = oldAdapter.crewItems.size();
        int pos = 0;
        if(size > 0){
            oldAdapter.crewItems.subList(0, size).clear();
            oldAdapter.notifyItemRangeRemoved(0, size);
        }

        recyclerView.setAdapter(null);

        // Fresh rows and client records are read again, and the same row selection as in onCreate
        // is applied; pos restarts at 0, but selectedDate is not cleared first.
        ArrayList<CrewRosterEntry> rows = dbHelper.getCrewRosterWithSeparators();
        ArrayList<ClientRecord> clientDate = dbHelper.getClients();
        String currDate = AppUtils.getTodayWeekdayDate(); //Today
        SimpleDateFormat formatter=new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.ENGLISH);
        Date mTodayDate=null;
        try{
            mTodayDate=formatter.parse(currDate);
        }
        catch(ParseException ex){
            Log.e("CrewRoster1",ex.toString());
        }

        for(int x = 0; x < rows.size(); x++){

            String selDate = AppUtils.formatWeekdayDate( rows.get(x).flightDate );

            ArrayList<DateItem> dateItemsList = new ArrayList<>();

            DateItem dateObj2 = new DateItem();
            dateObj2.date = selDate;
            dateItemsList.add(dateObj2);

            Date mClosestDate=AppUtils.findClosestDate(dateItemsList,currDate);
            if( (currDate.equals(selDate) || (mTodayDate != null && mTodayDate.before(mClosestDate))) ){
                selectedDate = selDate;
                pos = x;
                break;
            }
        }

        adapter = new CrewRosterAdapter(context,rows, clientDate, selectedDate);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(pos);
    }

    /**
     * Requests today's flight details for the first client and the first shared login, then
     * refreshes the MovementFlights table. It needs userList and progressDialog from the push
     * branch of onCreate; with an empty userList the get(0) below throws
     * IndexOutOfBoundsException.
     */
    public final void fetchFlights()
    {
        final ArrayList<ClientRecord> clientDate = dbHelper.getClients();
        final ArrayList<EmployeeRecord> flightsRecord = dbHelper.getSharedLogins();

        JsonObject request = new JsonObject();
        request.addProperty("FlightDate",AppUtils.getTodayDate());
        request.addProperty("ClientId",clientDate.get(0).clientId);
        request.addProperty("EmpId",flightsRecord.get(0).userName);

        Call<String> call = apiClient.getClient(userList.get(0).baseUrl)
                .create(ApiService.class).getFlightDetails(request.toString());
        // On Android, Retrofit delivers these callbacks on the main thread, so they can dismiss
        // the dialog directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                    // A new helper is created for each response, and the dialog is dismissed
                    // before any parsing.
                    ralvaNix = new FlightDatabaseHelper(context);
                    // The table is cleared only once the reply parses to a flight list, so an
                    // error status, an empty or an unparsable body keeps the stored flights.
                    progressDialog.dismiss();

                    // A null or empty body skips parsing and goes straight to reading back the
                    // rows already stored.
                    if( response.body() != null && response.body().length() > 0){

                        try{
                            // A missing result key or a value of the wrong JSON type throws before
                            // clearTable, so the catch logs it and the old rows stay.
                            final JsonObject json = (JsonObject) JsonParser.parse(response.body());

                            JsonObject result = (JsonObject)json.get("GetFlightDetailsonFlightDateAndEmpIDNewResult");
                            JsonArray plans = (JsonArray)result.get("FltDetails");
                            // Delete old records from MovementFlight Table
                            ralvaNix.clearTable("MovementFlights");
                            // Each flight is copied field by field; the flight date is reformatted
                            // with formatDateMonthName, and each row gets status "20" and today's
                            // date.
                            for (int i = 0; i < plans.size(); i++) {
                                JsonObject plansInfo = (JsonObject) plans.get(i);

                                final AirfieldItem flightObj = new AirfieldItem();

                                flightObj.acRegNo = JsonParser.getString(plansInfo,"AcRegNo");
                                flightObj.blockTime = JsonParser.getString(plansInfo,"BlockTime");
                                flightObj.departureTime = JsonParser.getString(plansInfo,"Departure");
                                flightObj.departureIsd = JsonParser.getString(plansInfo,"DepartureIsd");
                                flightObj.movementAcRegId = JsonParser.getString(plansInfo,"AcRegID");
                                flightObj.arrival = JsonParser.getString(plansInfo,"Arrival");
                                flightObj.arrivalUtc = JsonParser.getString(plansInfo,"ArrivalUTC");
                                flightObj.departureTimeUtc = JsonParser.getString(plansInfo,"DepartureUTC");
                                flightObj.fromCityName = JsonParser.getString(plansInfo,"FromCityName");
                                flightObj.toCityName = JsonParser.getString(plansInfo,"ToCityName");

                                flightObj.flightId = JsonParser.getString(plansInfo,"FlightID");
                                flightObj.flightNos = JsonParser.getString(plansInfo,"FlightNos");
                                flightObj.delayValue = JsonParser.getString(plansInfo,"DelayValue");
                                flightObj.delayCode = JsonParser.getString(plansInfo,"Delaycode");
                                flightObj.movementAirBorne = JsonParser.getString(plansInfo,"AirBorneWithDate");
                                flightObj.chocksOn = JsonParser.getString(plansInfo,"ChocksOnWithDate");
                                flightObj.movementTouchDown = JsonParser.getString(plansInfo,"TouchDownWithDate");
                                flightObj.chocksOff = JsonParser.getString(plansInfo,"ChocksOffWithDate");
                                flightObj.flightDate = AppUtils.formatDateMonthName(JsonParser.getString(plansInfo,"Flightdate"));
                                flightObj.fromCity = JsonParser.getString(plansInfo,"FromCity");
                                flightObj.toCity = JsonParser.getString(plansInfo,"ToCity");
                                String ErrorCode = JsonParser.getString(plansInfo,"ErrorMessage");

                                flightObj.serverStatus = "20"; //By Default set the status as 20
                                flightObj.currentDate = AppUtils.getTodayDate();

                                // A flight is stored only when its ErrorMessage is present and is
                                // not "-1". For example, a reply whose every entry has "-1" clears
                                // the table and stores nothing; an exception partway through keeps
                                // the rows already inserted.
                                if(ErrorCode != null && !ErrorCode.equals("-1"))
                                {
                                    ralvaNix.insertFlight(flightObj);
                                }
                            }
                        }catch(Exception ex){
                            Log.e("error",ex.toString());
                        }
                    }

                    // Read back the stored movement flights
                    ArrayList<AirfieldItem>  flightRows = new ArrayList<>();
                    // Reads every stored flight back; the column names differ from the JSON keys,
                    // for example ServerFlightDate holds the flight date, so this mapping must
                    // follow the table layout of FlightDatabaseHelper.
                    SQLiteDatabase database = ralvaNix.getWritableDatabase();
                    Cursor cursor = null;
                    try {
                        cursor = database.rawQuery("SELECT * FROM MovementFlights", null);
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                AirfieldItem flightRow = new AirfieldItem();
                                flightRow.acRegNo = cursor.getString(cursor.getColumnIndexOrThrow("AcRegNo"));
                                flightRow.flightId = cursor.getString(cursor.getColumnIndexOrThrow("FlightID"));
                                flightRow.flightNos = cursor.getString(cursor.getColumnIndexOrThrow("FlightNos"));
                                flightRow.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("ServerFlightDate"));
                                flightRow.serverStatus = cursor.getString(cursor.getColumnIndexOrThrow("ServerStatus"));
                                flightRow.currentDate = cursor.getString(cursor.getColumnIndexOrThrow("CurrentDate"));
                                flightRow.blockTime = cursor.getString(cursor.getColumnIndexOrThrow("BlockTime"));
                                flightRow.departureTime = cursor.getString(cursor.getColumnIndexOrThrow("MovementDelayDeparture"));
                                flightRow.departureIsd = cursor.getString(cursor.getColumnIndexOrThrow("MovementDepartureISD"));
                                flightRow.fromCity = cursor.getString(cursor.getColumnIndexOrThrow("MovementFromCity"));
                                flightRow.toCity = cursor.getString(cursor.getColumnIndexOrThrow("MovementToCity"));
                                flightRow.movementAcRegId = cursor.getString(cursor.getColumnIndexOrThrow("MovementAcRegID"));
                                flightRow.movementAirBorne = cursor.getString(cursor.getColumnIndexOrThrow("MovementAirBorne"));
                                flightRow.arrival = cursor.getString(cursor.getColumnIndexOrThrow("MovementArrival"));
                                flightRow.arrivalUtc = cursor.getString(cursor.getColumnIndexOrThrow("MovementArrivalUTC"));
                                flightRow.chocksOn = cursor.getString(cursor.getColumnIndexOrThrow("MovementChocksOn"));
                                flightRow.departureTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("MovementDepartureUTC"));
                                flightRow.fromCityName = cursor.getString(cursor.getColumnIndexOrThrow("MovementFromCityName"));
                                flightRow.toCityName = cursor.getString(cursor.getColumnIndexOrThrow("MovementToCityName"));
                                flightRow.movementTouchDown = cursor.getString(cursor.getColumnIndexOrThrow("MovementTouchDown"));
                                flightRow.chocksOff = cursor.getString(cursor.getColumnIndexOrThrow("MovementChocksoff"));
                                flightRows.add(flightRow);
                                cursor.moveToNext();
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // The cursor and the database are closed in finally even when a column
                        // lookup throws.
                        database.close();
                    }

                    // Collects the ids of the flights now stored.
                    List <String> localFlightList = new ArrayList<>();
                    if(flightRows.size() > 0){
                        for (AirfieldItem flightRow : flightRows) {
                            localFlightList.add(flightRow.flightId);
                        }
                    }

                    List<String> sharedFlightList = new ArrayList<>();

                    // Flights of the shared list that are not stored locally; known ones are marked "0"
                    List<String> diff2 = new ArrayList<>();
                    for (String sharedFlightId : sharedFlightList) {
                        diff2.add(localFlightList.contains(sharedFlightId) ? "0" : sharedFlightId);
                    }
                    System.out.println(diff2);
                    if(diff2.size() > 0){
                        for(int i = 0; i < diff2.size(); i++)
                            if(!diff2.get(i).equals("0")) {
                                String flightIds = diff2.toString();
                                try {
                                    SQLiteDatabase deleteDb = ralvaNix.getWritableDatabase();
                                    deleteDb.execSQL("DELETE FROM MovementFlights WHERE FlightID=?", new Object[]{flightIds});
                                    deleteDb.close();
                                } catch (Exception ex) {
                                    Log.e("error",ex.toString());
                                }
                            }
                    }
            }

            // On a network failure the dialog is dismissed and the stored flights are left
            // unchanged.
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                Log.e("error",throwable.toString());
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Static accessors that give code holding a CrewRoster1 its database helper, roster rows and
     * activity.
     */
    public static CrewRoasterDatabase getDbHelper(CrewRoster1 roster) {
        return roster.dbHelper;
    }

    public static ArrayList getCrewRows(CrewRoster1 roster) {
        return roster.crewRows;
    }

    public static Activity getActivity(CrewRoster1 roster) {
        return roster.context;
    }
}
