/*
 * Counts down the attachment uploads that ReportSyncCallback sends for one report, one reply at a
 * time. Each reply removes one marker from the owner's selectedItems list and sets
 * attachmentFailed when the upload did not succeed. When the list empties, the progress dialog is
 * closed. onSyncSuccess runs only if no upload in the batch failed.
 */
package app.flights;

import androidx.annotation.NonNull;

import app.calendar.AppUtils;
import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AttachmentUploadCallback implements Callback<String> {
    /**
     * Shared with ReportSyncCallback. selectedItems holds one marker per upload still unanswered,
     * attachmentFailed remembers any failure in the batch, and progressDialog stays up until the
     * markers run out.
     */
    public final EReportAdapter owner;

    public AttachmentUploadCallback(final EReportAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The marker is removed before the body is examined, so every reply counts down exactly
        // once, even an empty or unreadable one. The size check keeps a stray extra reply from
        // throwing on an empty list.
        if (this.owner.selectedItems.size() > 0) {
            this.owner.selectedItems.remove(0);
        }

        String body = response.body();

        if (body != null && body.length() > 0) {
            try {
                // A reply counts as success only when errornumeber is "2". Example with three
                // uploads where the second fails: the first reply takes the markers from 3 to 2.
                // The second takes them to 1 and sets attachmentFailed. The third takes them to 0,
                // dismisses the dialog and, because the flag is set, skips onSyncSuccess.
                if (((JsonObject) ((JsonObject) JsonParser.parse(body)).get("Wcf_SaveEreportAttachmentResult")).get("errornumeber").getAsString()
                        .equals("2")) {
                    // The sync completes only when this successful reply is the last outstanding
                    // one and no earlier attachment failed.
                    if (this.owner.selectedItems.size() <= 0) {
                        this.owner.progressDialog.dismiss();
                        if (!this.owner.attachmentFailed) {
                            this.owner.onSyncSuccess();
                        }
                    }
                } else {
                    this.owner.attachmentFailed = true;
                    if (this.owner.selectedItems.size() == 0) {
                        this.owner.progressDialog.dismiss();
                    }
                    // Each failing reply shows its own dialog, so two failed uploads put up two
                    // messages.
                    AppUtils.showMessageDialog(this.owner.activity, "The server encountered an error while syncing, please try again");
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.owner.attachmentFailed = true;
                if (this.owner.selectedItems.size() == 0) {
                    this.owner.progressDialog.dismiss();
                }
                AppUtils.showMessageDialog(this.owner.activity, "The server encountered an error while syncing, please try again");
            }
        } else {
            this.owner.attachmentFailed = true;
            if (this.owner.selectedItems.size() == 0) {
                this.owner.progressDialog.dismiss();
            }
            AppUtils.showMessageDialog(this.owner.activity, "The server encountered an error while syncing, please try again");
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        if (this.owner.selectedItems.size() > 0) {
            this.owner.selectedItems.remove(0);
        }
        this.owner.attachmentFailed = true;

        if (this.owner.selectedItems.size() == 0) {
            this.owner.progressDialog.dismiss();
        }

        // A cancelled upload still counts as a failure for the batch; only the wording of the
        // message differs.
        if (call.isCanceled()) {
            AppUtils.showMessageDialog(this.owner.activity, "Request was cancelled");
        } else {
            AppUtils.showMessageDialog(this.owner.activity, "The server encountered an error while syncing. Please sync again");
        }

    }

}
