/*
 * Handles the reply to saving a report's data and starts uploading its attachments. A usable
 * ReportID is required first. The callback then loads the stored images for the owner's
 * attachmentKey. With none, the sync completes at once. Otherwise it resets the batch state it
 * shares with AttachmentUploadCallback and enqueues one upload per attachment, each carrying the
 * ReportID. Any failure before the uploads start closes the progress dialog.
 */
package app.flights;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.calendar.AppUtils;
import com.google.gson.JsonObject;
import app.json.JsonParser;
import api.ApiService;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReportSyncCallback implements Callback<String> {

    /**
     * Shares progressDialog, attachments, selectedItems, attachmentFailed and pendingCall with
     * AttachmentUploadCallback, which finishes the batch started here.
     */
    public final EReportAdapter owner;

    public ReportSyncCallback(final EReportAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        String body = response.body();

        if (body != null && body.length() > 0) {
            try {
                // A missing result object or ReportID throws and ends in the catch, which closes
                // the dialog without a message.
                String reportId = ((JsonObject) ((JsonObject) JsonParser.parse(body)).get("Wcf_SaveEreportDataResult")).get("ReportID").getAsString();

                // The literal text "null" is treated the same as a missing id.
                if (reportId == null || reportId.isEmpty() || reportId.equals("null")) {
                    this.owner.progressDialog.dismiss();
                    AppUtils.showMessageDialog(this.owner.activity, "The server encountered an error while syncing. Please sync again");
                    return;
                }

                // Attachments are loaded only after the report is accepted, because each upload
                // needs the ReportID the server returned.
                this.owner.attachments = this.owner.database.getReportImages(this.owner.attachmentKey);

                if (this.owner.attachments.size() <= 0) {
                    this.owner.progressDialog.dismiss();
                    this.owner.onSyncSuccess();
                    return;
                }

                // One marker is added per request sent; AttachmentUploadCallback removes one per
                // reply and completes the sync when none are left and none failed.
                this.owner.selectedItems = new ArrayList<>();
                this.owner.attachmentFailed = false;

                for (int i = 0; i < this.owner.attachments.size(); i++) {
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("ClientId", this.owner.clientId);
                    attachment.addProperty("EreportID", reportId);

                    String filePath = this.owner.attachments.get(i).filePath;
                    String fileName = this.owner.attachments.get(i).fileName;
                    String fileSize = this.owner.attachments.get(i).fileSize;

                    if (TextUtils.isEmpty(filePath)) {
                        attachment.addProperty("AttachedFiles", "");
                    } else {
                        try {
                            // images and other files are encoded differently
                            attachment.addProperty("AttachedFiles",
                                    !filePath.endsWith("jpg") && !filePath.endsWith("png") && !filePath.endsWith("jpeg")
                                    ? AppUtils.encodeFileBase64(new File(filePath)) : AppUtils.imageToBase64(filePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fileName == null) {
                        attachment.addProperty("FileName", "");
                    } else {
                        attachment.addProperty("FileName", fileName);
                    }

                    attachment.addProperty("FileSize", fileSize);
                    // Every payload carries the total count, not its own index; with three
                    // attachments, each one sends "3".
                    attachment.addProperty("IsLastAttachment", Integer.toString(this.owner.attachments.size()));
                    // The marker is added just before its request is enqueued, so the list counts
                    // the uploads sent and not yet answered.
                    this.owner.selectedItems.add("1");

                    // Only the first configured server receives the uploads.
                    String baseUrl = this.owner.servers.get(0).baseUrl;
                    String payload = attachment.toString();
                    // Every upload is enqueued at once and pendingCall holds only the last one,
                    // so only that call can be reached through it afterwards.
                    this.owner.pendingCall = this.owner.apiFactory.getClient(baseUrl).create(ApiService.class).saveEReportAttachment(payload);
                    this.owner.pendingCall.enqueue(new AttachmentUploadCallback(this.owner));
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.owner.progressDialog.dismiss();
            }
        } else {
            this.owner.progressDialog.dismiss();
            AppUtils.showMessageDialog(this.owner.activity, "The server encountered an error while syncing. Please sync again");
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Log.e("error", t.toString());
        this.owner.progressDialog.dismiss();

        // Either way the report was not saved and no uploads were started.
        if (call.isCanceled()) {
            AppUtils.showMessageDialog(this.owner.activity, "Request was cancelled");
        } else {
            AppUtils.showMessageDialog(this.owner.activity, "Report sync failed");
        }
    }

}
