/*
 * Click handler for the buttons of a SplashActvity dialog. It always dismisses the dialog first.
 * Kind 0 then finishes the task and removes it from recents, kind 1 finishes
 * splashActivity.activity, and any other kind resumes through continueLaunch.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import aom.armsproject.SplashActvity;

public final class DialogButtonListener implements View.OnClickListener {
    public final SplashActvity splashActivity;
    public final Dialog dialog;
    public final int kind;

    public DialogButtonListener(SplashActvity splashActivity, Dialog dialog, int kind) {
        this.kind = kind;
        this.splashActivity = splashActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                splashActivity.finishAndRemoveTask();
                break;
            case 1:
                dialog.dismiss();
                splashActivity.activity.finish();
                break;
            default:
                dialog.dismiss();
                splashActivity.continueLaunch();
                break;
        }
    }
}
