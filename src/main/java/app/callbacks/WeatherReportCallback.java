/*
 * Refreshes the WeatherReport table for MainActivity from the weather sync reply. The
 * WCF_GetTaforMetar_DatafuncResult array is read from the body, and stored rows are cleared if any
 * exist. Each element is then inserted as one row while holding a lock on the shared database
 * helper. Both callback methods end in onSyncComplete, which gets the network or parse exception,
 * or null.
 */
package app.callbacks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.json.JsonParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WeatherReportCallback implements Callback<String> {

    public final MainActivity activity;

    public WeatherReportCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
        // A network failure leaves the stored weather rows untouched.
        Log.e("error", throwable.toString());
        this.activity.onSyncComplete(throwable);
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        MainActivity activity = this.activity;
        Throwable failure = null;
        try {
            // A null or empty body skips all work and is reported as success with null.
            if (response.body() != null && response.body().length() > 0) {
                JsonObject tforResponse = (JsonObject) JsonParser.parse(response.body());
                // A missing key or a non-array value throws here. The exception is caught below
                // before any row is cleared.
                JsonArray tforArray = tforResponse.get("WCF_GetTaforMetar_DatafuncResult").getAsJsonArray();
                if (activity.databaseHelper.getWeatherReports().size() > 0) {
                    // Old rows are cleared only once the reply holds its result array, so a body
                    // that fails to parse leaves the table as it was.
                    activity.databaseHelper.clearTable("WeatherReport");
                }
                int index = 0;
                // Runs until index reaches the array size. index is advanced inside the lock after
                // each attempt, so a failed insert still moves on to the next element.
                while(true) {
                    if (index >= tforArray.size()) {
                        break;
                    } else {
                        JsonObject jsonObject2 = (JsonObject) tforArray.get(index);
                        // Each field goes to a matching column; for example, Iata goes into
                        // WeatherIATA and ORIGINAL_TAFOR into WeatherTafor.
                        String airfeild = JsonParser.getString(jsonObject2, "Airfield");
                        String iata = JsonParser.getString(jsonObject2, "Iata");
                        String tafor = JsonParser.getString(jsonObject2, "ORIGINAL_TAFOR");
                        String metar = JsonParser.getString(jsonObject2, "Original_Metar");
                        SQLiteOpenHelper helper = activity.databaseHelper;
                        synchronized (helper) {
                            ContentValues row = new ContentValues();
                            SQLiteDatabase database = helper.getWritableDatabase();
                            try {
                                row.put("WeatherTafor", tafor);
                                row.put("WeatherMetar", metar);
                                row.put("WeatherIATA", iata);
                                row.put("WeatherAirfeild", airfeild);
                                database.insert("WeatherReport", null, row);
                            } catch (Exception e) {
                                Log.e("error", e.toString());
                            } finally {
                                // The database is closed after every row, even when the insert
                                // throws.
                                database.close();
                            }
                            index++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the loop, such as an element that is not an object, keeps the
            // rows inserted so far. Any old rows may already have been cleared.
            Log.e("error", e.toString());
            failure = e;
        }
        // Reached on success and on any caught exception; a null argument signals that the reply
        // was read, the caught exception that it could not be.
        activity.onSyncComplete(failure);
    }

}
