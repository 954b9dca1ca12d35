/*
 * Handles the server's reply to a safety report sync started from SafetyReportAdapter, closing the
 * progress dialog on every outcome. A reply counts as a success when its
 * Wcf_SaveVolunteerSafetyReportResult object has errornumeber equal to "2". On success the report
 * is deleted from the local database, its row is removed from the adapter at selectedPosition, and
 * a confirmation dialog appears whose OK button goes to a MultiActionClickListener. Any other
 * result shows a retry message. Transport failures tell a cancelled call apart from other errors.
 */
package app.flights;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aom.armsproject.R;

import app.callbacks.MultiActionClickListener;
import app.calendar.AppUtils;

import app.json.JsonParser;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SafetyReportSyncCallback implements Callback<String> {
    public final SafetyReportAdapter adapter;
    public final ProgressDialog progressDialog;

    public SafetyReportSyncCallback(SafetyReportAdapter adapter, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        progressDialog.dismiss();
        String body = response.body();
        // A null or empty body ends the call with no message once the dialog is closed; Retrofit's
        // body() is null for non-2xx responses, so those end here too.
        if (body != null && body.length() > 0) {
            try {
                JsonObject jobj;
                // These casts throw if the body or the result field is not a JSON object; the
                // catch below only logs the error, so the user sees no message.
                jobj = (JsonObject) JsonParser.parse(body);
                jobj = (JsonObject) jobj.get("Wcf_SaveVolunteerSafetyReportResult");
                String result = JsonParser.getString(jobj, "errornumeber");

                // Only the exact string "2" counts as success; null or any other value leads to
                // the error dialog.
                if (result != null && result.equals("2")) {
                    // The database delete runs before the list removal, so both drop the same
                    // report. An out-of-range selectedPosition makes remove throw, which the catch
                    // below only logs.
                    adapter.database.deleteVoluntaryDelay(adapter.filterText, adapter.remarks);
                    adapter.items.remove(adapter.selectedPosition);
                    adapter.notifyDataSetChanged();
                    final Dialog dialog = new Dialog(adapter.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_custome_message);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    ((TextView) dialog.findViewById(R.id.txt_display)).setText(R.string.data_sync_successful);
                    ((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new MultiActionClickListener(adapter, dialog, 3));
                } else {
                    AppUtils.showMessageDialog(adapter.activity, "The server encountered an error while syncing, please try again");
                }
            } catch (Exception ex) {
                Log.e("error", ex.toString());
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Log.e("error", t.toString());
        progressDialog.dismiss();

        // isCanceled separates a call that was cancelled from a network or conversion failure, and
        // each case gets its own message.
        if (call.isCanceled()) {
            AppUtils.showMessageDialog(adapter.activity, "Request was cancelled");
        } else {
            AppUtils.showMessageDialog(adapter.activity, "Report sync failed");
        }
    }
}
