/*
 * Retrofit callback for one e-report upload made by MainActivity during a sync. When the reply's
 * Wcf_SaveEreportDataResult object carries errornumeber "2", the matching report is deleted from
 * the local database. Every outcome ends in onSyncComplete, with the Throwable on a failed call
 * and null otherwise, so the sync continues even after an empty or unparsable reply.
 */
package app.callbacks;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity;

import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EreportSaveCallback implements Callback<String> {
    public final MainActivity activity;
    /**
     * Keys of the uploaded report, used only to locate the local rows to delete.
     */
    public final String flightId, delayCode, remarks, reportRef, reportType, attachmentKey;

    public EreportSaveCallback(MainActivity activity, String flightId, String delayCode, String remarks, String ignore, String reportRef, String reportType, String attachmentKey) {
        this.activity = activity;
        this.flightId = flightId;
        this.delayCode = delayCode;
        this.remarks = remarks;
        this.reportRef = reportRef;
        this.reportType = reportType;
        this.attachmentKey = attachmentKey;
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
        String fid = flightId, dcode = delayCode, rem = remarks, refr = reportRef, rtype = reportType, atk = attachmentKey;
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject root = (JsonObject) JsonParser.parse(response.body());
                JsonObject result = (JsonObject) root.get("Wcf_SaveEreportDataResult");
                String errNo = JsonParser.getString(result, "errornumeber");
                // Once the server has the report, the local copy is removed
                if (errNo != null && errNo.equals("2")) {
                    // Reports whose type starts with VTI are removed by attachment key and then by
                    // reportRef. All others are removed by the flight id, delay code and remarks
                    // triple.
                    if (rtype.startsWith("VTI")) {
                        main.databaseHelper.deleteByAttachmentKey(atk);
                        main.databaseHelper.deleteAddReportByCount(refr);
                    } else {
                        main.databaseHelper.deleteAddReport(fid, dcode, rem);
                    }
                }
            } catch (Exception e) {
                android.util.Log.e("error", e.toString());
            }
        }
        // Also reached after a parse error, which is only logged, so the report then stays stored
        // locally.
        main.onSyncComplete(null);
    }
}
