/*
 * Reads the crew reporting list from the server reply and replaces the CrewReportingDetails table
 * of the owner's database with one row per array element. The outcome is always reported to the
 * owner through finishRequest: null for an empty or fully stored body, otherwise the throwable
 * that stopped it.
 */
package app.flights;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.json.JsonParser;
import app.model.CrewReportingDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CrewReportingCallback implements Callback<String> {

    /**
     * Supplies the database that receives the rows and the finishRequest hook that ends the
     * request.
     */
    public final RosterAdapter owner;

    public CrewReportingCallback(final RosterAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onResponse(@NonNull final Call<String> call, @NonNull final Response<String> response) {
        Throwable failure = null;

        if (response.body() != null && response.body().length() > 0) {

            try {
                final JsonObject productJsonObject = (JsonObject) JsonParser.parse(response.body());
                final JsonArray collection = (JsonArray) productJsonObject.get("GetListOfCrewReportingDetailsResult");

                int items = collection.size();

                // The table is cleared only once the result array is read, so a malformed body
                // keeps the previous rows.
                this.owner.database.clearTable("CrewReportingDetails");

                // A row missing any of the seven fields throws a NullPointerException after the
                // table was cleared. In that case the rows inserted so far stay, the rest are
                // dropped, and the exception reaches finishRequest.
                for (int i = 0; i < items; i++) {

                    JsonObject product = (JsonObject) collection.get(i);
                    CrewReportingDetail detail = new CrewReportingDetail();
                    detail.isCurrent = product.get("IsCurrent").getAsString();
                    detail.nextDutyStart = product.get("NextDutyStart").getAsString();
                    detail.serialNo = product.get("SerialNo").getAsString();
                    detail.trainingDate = product.get("TrainingDate").getAsString();
                    detail.trainingEnd = product.get("TrainingEnd").getAsString();
                    detail.trainingName = product.get("TrainingName").getAsString();
                    detail.trainingStart = product.get("TrainingStart").getAsString();
                    this.owner.database.insertCrewReporting(detail);
                }

            } catch (final Exception e) {
                Log.e("error", e.toString());
                failure = e;
            }
        }

        // The request is finished with null whether the body was empty or parsed; a parse failure
        // or a transport failure passes a throwable.
        this.owner.finishRequest(failure);
    }

    @Override
    public void onFailure(@NonNull final Call<String> call, @NonNull final Throwable t) {
        // Transport errors skip the database entirely, so the table keeps whatever it held before.
        Log.e("error", t.toString());
        this.owner.finishRequest(t);
    }

}
