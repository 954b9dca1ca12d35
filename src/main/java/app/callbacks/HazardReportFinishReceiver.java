/*
 * Broadcast receiver that closes the hazard-type activity it was built with when an intent with
 * the action "finish" arrives; any other action is ignored.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import aom.armsproject.HazardReportTypeActivity;

public final class HazardReportFinishReceiver extends BroadcastReceiver {
    public final HazardReportTypeActivity activity;

    public HazardReportFinishReceiver(HazardReportTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("finish")) {
            // Close screen
            this.activity.finish();
        }
    }
}
