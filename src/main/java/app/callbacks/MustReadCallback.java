/*
 * Handles the reply of the must read document check started by RegistrationCheckCallback. The
 * CheckMustReadDocStatusResult value is stored for the first client. "0" starts the full sync and
 * restores the menu; any other value stops there and dims the menu. The isClickablebymustread
 * preference records which of the two happened.
 */
package app.callbacks;

import android.animation.ObjectAnimator;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MustReadCallback implements Callback<String> {
    public final MainActivity activity;

    public MustReadCallback(MainActivity activity) {
        this.activity = activity;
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
        try {
            if (response.body() != null && response.body().length() > 0) {
                // Parse errors, including a body that isn't a JSON object, go to the catch, which
                // ends the sync with that exception. An empty body triggers nothing further.
                JsonObject root = (JsonObject) JsonParser.parse(response.body());
                String status = JsonParser.getString(root, "CheckMustReadDocStatusResult");
                // The status is written before it is checked, so a null or non-zero status is
                // stored too.
                main.databaseHelper.updateClientRedDoc(main.clients.get(0).clientId, status);
                // "0" means no unread must read documents: the menu is enabled again
                if (status != null && status.equals("0")) {
                    main.syncAll();
                    // Animates menuRecycler from its current alpha to full opacity; the other
                    // branch animates it to 0.4.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(main.menuRecycler, "alpha", 1f);
                    SessionPrefs.savePref("isClickablebymustread", "true");
                    anim.start();
                } else {
                    // The progress dialog is dismissed here and on a failure; on success the sync
                    // keeps it open.
                    main.progressDialog.dismiss();
                    SessionPrefs.savePref("isClickablebymustread", "false");
                    AppUtils.showMessageDialog(main.context, "There are unread must read documents on the Crew Web Portal. Kindly read these must read documents to continue accessing AOM");
                    ObjectAnimator.ofFloat(main.menuRecycler, "alpha", 0.4f).start();
                }
            }
        } catch (Exception e) {
            android.util.Log.e("error", e.toString());
            main.onSyncComplete(e);
        }
    }
}
