/*
 * Handles the reply to a report data save that is sent without attachments. When errornumeber is
 * "2", the callback drops the selected row from the owner's list and deletes the stored report by
 * reportRef. It then refreshes the list and shows a success dialog whose OK button goes to
 * MultiActionClickListener. Any other answer shows an error message, and the progress dialog is
 * closed on every reply and failure.
 */
package app.flights;

import android.app.Dialog;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aom.armsproject.R;

import app.callbacks.MultiActionClickListener;
import app.calendar.AppUtils;
import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReportSyncStatusCallback implements Callback<String> {
    public final EReportAdapter owner;

    public ReportSyncStatusCallback(final EReportAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The dialog is closed first, so an empty body or a parse error ends silently with the row
        // still listed.
        this.owner.progressDialog.dismiss();
        String body = response.body();

        if (body != null && body.length() > 0) {
            try {
                String errorNumber = JsonParser.getString((JsonObject) ((JsonObject) JsonParser.parse(body)).get("Wcf_SaveEreportDataResult"), "errornumeber");

                // A null errornumeber counts as failure instead of throwing.
                if (errorNumber != null && errorNumber.equals("2")) {
                    // The row is removed and the stored report deleted before
                    // notifyDataSetChanged, so the redrawn list no longer shows it.
                    // selectedPosition must still point at the synced row when this reply arrives.
                    this.owner.reportRows.remove(this.owner.selectedPosition);

                    if (this.owner.flightId.equals("0")) {
                        this.owner.flightId = "No flight(s) available";
                    }

                    this.owner.database.deleteAddReportByCount(this.owner.reportRef);
                    this.owner.notifyDataSetChanged();

                    Dialog dialog = new Dialog(this.owner.activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_custome_message);
                    // An outside touch does not close the dialog, which leaves its OK button,
                    // wired up below, as the way out besides back.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    ((TextView) dialog.findViewById(R.id.txt_display))
                            .setText(R.string.str_eForm_data_sync_successful_msg);
                    ((TextView) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new MultiActionClickListener(this.owner, dialog, 1));
                } else {
                    AppUtils.showMessageDialog(this.owner.activity, "The server encountered an error while syncing, please try again");
                }
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Log.e("error", t.toString());
        this.owner.progressDialog.dismiss();

        // A cancelled call and a failed one both leave the report listed and stored.
        if (call.isCanceled()) {
            AppUtils.showMessageDialog(this.owner.activity, "Request was cancelled");
        } else {
            AppUtils.showMessageDialog(this.owner.activity, "Report sync failed");
        }
    }

}
