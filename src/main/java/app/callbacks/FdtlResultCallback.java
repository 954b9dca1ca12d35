/*
 * Handles the FDTL check reply by dismissing the progress dialog and turning each entry of
 * WCF_Get_CheckFDTLResult into a CheckFdtlItem. The items are shown through a CheckFdtlAdapter on
 * the CheckFDTL screen. Any parse or cast failure is logged and leaves the list view unchanged.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import aom.armsproject.CheckFDTL;

import app.flights.CheckFdtlAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import models.CheckFdtlItem;
import app.json.JsonParser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FdtlResultCallback implements Callback<String> {

    public final CheckFDTL fdtl;
    public final ProgressDialog dialog;

    public FdtlResultCallback(CheckFDTL fdtl, ProgressDialog dialog) {
        this.fdtl = fdtl;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The dialog is dismissed first, so it closes even when the body is empty or parsing
        // fails.
        dialog.dismiss();
        String body = response.body();
        if (body != null && body.length() > 0) {
            try {
                ArrayList<CheckFdtlItem> items = new ArrayList<>();
                // The body must be a JSON object whose WCF_Get_CheckFDTLResult member is an array;
                // otherwise the cast throws and the catch below logs it.
                JsonArray results = (JsonArray) ((JsonObject) JsonParser.parse(body))
                        .get("WCF_Get_CheckFDTLResult");
                for (int i = 0; i < results.size(); i++) {
                    JsonObject json = (JsonObject) results.get(i);
                    CheckFdtlItem item = new CheckFdtlItem();
                    item.actValue = JsonParser.getPropertyAsString(json, "ActValue");
                    item.balValue = JsonParser.getPropertyAsString(json, "BalValue");
                    item.errorMessage = JsonParser.getPropertyAsString(json, "ErrorMessage");
                    item.limitValue = JsonParser.getPropertyAsString(json, "LimitValue");
                    item.ruleCategory = JsonParser.getPropertyAsString(json, "RuleCategory");
                    item.ruleCode = JsonParser.getPropertyAsString(json, "RuleCode");
                    String errorMessage = JsonParser.getPropertyAsString(json, "ErrorMessage");
                    // Flag is read only for client IDs starting with SPJ or LAI. For these clients
                    // a missing Flag makes get return null, and the exception skips the adapter
                    // for the whole reply. An empty clientList throws on get(0) the same way.
                    if (fdtl.clientList.get(0).clientId.startsWith("SPJ")
                            || fdtl.clientList.get(0).clientId.startsWith("LAI")) {
                        item.flag = json.get("Flag").getAsString();
                    }
                    // "-1" in ErrorMessage marks an empty result
                    if (errorMessage != null && errorMessage.equals("-1")) {
                        // Each such entry shows its own toast and is left out of the list; if
                        // every entry is like this, the adapter gets an empty list.
                        Toast.makeText(fdtl, "No Data Available", Toast.LENGTH_LONG).show();
                    } else {
                        items.add(item);
                    }
                }
                CheckFdtlAdapter adapter = new CheckFdtlAdapter(fdtl.activity, items);
                fdtl.listView.setAdapter(adapter);
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        dialog.dismiss();
        Log.e("error", t.toString());
    }
}
