/*
 * Retrofit callback for one voluntary safety report upload in MainActivity's sync. When
 * Wcf_SaveVolunteerSafetyReportResult carries errornumeber "2", the local entry for the flight id
 * and delay code is deleted. onSyncComplete then runs with null, or with the Throwable when the
 * call failed.
 */
package app.callbacks;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity;

import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VolunteerReportCallback implements Callback<String> {
    public final MainActivity activity;
    public final String flightId, delayCode;

    public VolunteerReportCallback(MainActivity activity, String flightId, String delayCode) {
        this.activity = activity;
        this.flightId = flightId;
        this.delayCode = delayCode;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        android.util.Log.e("error", t.toString());
        MainActivity main = activity;
        main.onSyncComplete(t);
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        MainActivity main = activity;
        String fid = flightId, dcode = delayCode;
        if (response.body() != null && response.body().length() > 0) {
            try {
                // A reply that isn't a JSON object with that result is only logged. The local
                // report then stays, and the sync still continues.
                JsonObject root = (JsonObject) JsonParser.parse(response.body());
                JsonObject result = (JsonObject) root.get("Wcf_SaveVolunteerSafetyReportResult");
                String errNo = JsonParser.getString(result, "errornumeber");
                // Any errornumeber other than "2", or none at all, keeps the local entry.
                if (errNo != null && errNo.equals("2")) {
                    main.databaseHelper.deleteVoluntaryDelay(fid, dcode);
                }
            } catch (Exception e) {
                android.util.Log.e("error", e.toString());
            }
        }
        main.onSyncComplete(null);
    }
}
