/*
 * Handles the reply to saving one pending e-report's data on the Ereports screen. A usable
 * ReportID means the save succeeded. If the report has items, they are posted next; if not, the
 * stored report is deleted and finished with false. A network failure, an empty body, a parse
 * error or a missing ID finishes it with true. After finishing, the next pending report starts
 * only if one remains.
 */
package app.callbacks;

import androidx.annotation.NonNull;

import aom.armsproject.Ereports;

import com.google.gson.JsonObject;
import app.json.JsonParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PendingEreportSaveCallback implements Callback<String> {

    public final Ereports reports;

    public PendingEreportSaveCallback(Ereports reports) {
        this.reports = reports;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
        throwable.printStackTrace();
        // finishItem gets true on every failure path in this class, and false only after the
        // stored report is deleted.
        this.reports.finishItem(true);
        if (this.reports.reportIndex < this.reports.pendingReports.size() - 1) {
            this.reports.resetAndContinue();
        }
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        Ereports reports = this.reports;
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject root = (JsonObject) JsonParser.parse(response.body());
                JsonObject result = (JsonObject) root.get("Wcf_SaveEreportDataResult");
                // The ID is stored on the screen. The text "null" is treated like an empty or
                // missing value.
                reports.reportTypeName = result.get("ReportID").getAsString();
                if (reports.reportTypeName == null || reports.reportTypeName.isEmpty() || reports.reportTypeName.equals("null")) {
                    reports.finishItem(true);
                    if (reports.reportIndex < reports.pendingReports.size() - 1) {
                        reports.resetAndContinue();
                        return;
                    }
                } else if (reports.items.size() > 0) {
                    // With items to send, nothing is deleted or finished here; postNextItem
                    // carries on with them.
                    reports.postNextItem();
                } else {
                    // With no items the report is complete. Its stored copy is removed by type
                    // and, when reportId is not empty, also by id.
                    reports.database.deleteSentReport(reports.reportType);
                    if (!reports.reportId.equalsIgnoreCase("")) {
                        reports.database.deleteSentReportById(reports.reportId);
                    }
                    reports.finishItem(false);
                    if (reports.reportIndex < reports.pendingReports.size() - 1) {
                        reports.resetAndContinue();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                reports.finishItem(true);
                if (reports.reportIndex < reports.pendingReports.size() - 1) {
                    reports.resetAndContinue();
                    return;
                }
            }
        } else {
            reports.finishItem(true);
            if (reports.reportIndex < reports.pendingReports.size() - 1) {
                reports.resetAndContinue();
            }
        }
    }
}
