/*
 * Handles the server reply to one attachment upload and decides what the Ereports screen sends
 * next. A network failure, an empty body, a parse error or any error number other than "2" calls
 * advance. A "2" finishes the current item. If more items remain, the next one is posted. After
 * the last item, the stored report may be deleted and the next pending report is started.
 */
package app.callbacks;

import androidx.annotation.NonNull;

import aom.armsproject.Ereports;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import app.json.JsonParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AttachmentUploadCallback implements Callback<String> {

    public final Ereports reports;

    public AttachmentUploadCallback(Ereports reports) {
        this.reports = reports;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
        throwable.printStackTrace();
        this.reports.advance();
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

        Ereports reports = this.reports;

        // An empty body is handled like a failed call and only advances.
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject root = (JsonObject) JsonParser.parse(response.body());
                JsonObject result = (JsonObject) root.get("Wcf_SaveEreportAttachmentResult");
                // Only the value "2" counts as success. Null or any other value goes to advance.
                String errorNumber = JsonParser.getString(result, "errornumeber");

                if (errorNumber == null || !errorNumber.equals("2")) {
                    reports.advance();
                } else {
                    // reportIds is a comma-separated list, so "A,B" splits to [A, B]. The current
                    // pending report's type is compared with each entry, ignoring case.
                    List<String> stringList = Arrays.asList(reports.reportIds.split(","));
                    // The stored report is only removed when its type is not listed
                    boolean notInList = true;
                    for (int i = 0; i < stringList.size(); i++) {
                        if (stringList.get(i).equalsIgnoreCase(reports.pendingReports.get(reports.reportIndex).reportType)) {
                            notInList = false;
                        }
                    }

                    int lastIndex = reports.items.size() - 1;

                    // The report is finished only after its last item. resetAndContinue runs only
                    // if another pending report follows: at reportIndex 1 of 3 it continues, and
                    // at 2 of 3 it stops.
                    if (reports.itemIndex == lastIndex) {

                        if (notInList) {
                            reports.database.deleteSentReport(reports.reportType);
                            // An empty reportId skips the delete by id. The delete by type has
                            // already run.
                            if (!reports.reportId.equalsIgnoreCase("")) {
                                reports.database.deleteSentReportById(reports.reportId);
                            }
                        }
                        reports.finishItem(false);
                        if (reports.reportIndex < reports.pendingReports.size() - 1) {
                            reports.resetAndContinue();
                        }
                    } else {
                        // This is not the last item, so it is marked done and the next item is
                        // uploaded.
                        reports.finishItem(false);
                        reports.postNextItem();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                reports.advance();
            }
        } else {
            reports.advance();
        }
    }
}
