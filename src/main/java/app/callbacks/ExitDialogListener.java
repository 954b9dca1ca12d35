package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import aom.armsproject.MainActivity;
import aom.armsproject.MainActivity_Login;

/**
 * Exit dialog listeners for finishing the activity and removing the task.
 * The type field decides whether to close MainActivity or MainActivity_Login.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {

    /**
     * 0 closes MainActivity; any other value expects a MainActivity_Login.
     */
    public final int type;
    public final Activity activity;

    public ExitDialogListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0:
                MainActivity main = (MainActivity) activity;
                // finishAndRemoveTask also removes the task from the recent-apps list, not only
                // this activity.
                main.finishAndRemoveTask();
                break;
            default:
                MainActivity_Login login = (MainActivity_Login) activity;
                login.finishAndRemoveTask();
                break;
        }
    }
}
