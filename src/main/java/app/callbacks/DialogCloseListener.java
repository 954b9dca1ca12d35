/*
 * Closes a dialog when one of its buttons is pressed: types 0 and 1 cancel it, and any other type
 * dismisses it. The three shared constants hold one instance per path and carry no state beyond
 * the type.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.DialogInterface;

import aom.armsproject.MainActivity;
import aom.armsproject.MainActivity_Login;

/**
 * Provides simple dialog listeners. Depending on the supplied type
 * the listener either dismisses the dialog or simply cancels it.
 */
public final class DialogCloseListener implements DialogInterface.OnClickListener {

    public static final DialogCloseListener CANCEL_MAIN = new DialogCloseListener(0);
    public static final DialogCloseListener CANCEL_LOGIN = new DialogCloseListener(1);
    public static final DialogCloseListener DISMISS_VOLUNTARY = new DialogCloseListener(2);

    public final int type;

    public DialogCloseListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // cancel() also runs the dialog's OnCancelListener, if one is set, before the dialog
        // closes; dismiss() closes it without that.
        switch (type) {
            case 0:
                dialogInterface.cancel();
                break;
            case 1:
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
