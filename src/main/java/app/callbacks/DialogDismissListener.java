/*
 * Click listener that closes the dialog it was built with; mode picks a switch branch, but the
 * zero branch and the default branch make the same dismiss call.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

/** @noinspection ClassCanBeRecord*/
public final class DialogDismissListener implements View.OnClickListener {

    public final int mode; // caller variant; every variant just closes the dialog
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
