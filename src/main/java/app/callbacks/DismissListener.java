/*
 * Dialog button listener whose shared static instances close the dialog. Kinds 0 and 1 dismiss it;
 * any other kind cancels it, which also runs the dialog's cancel listener.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * Each instance holds only its final kind, so one object can serve any number of dialogs.
     */
    public static final DismissListener dismissEreport = new DismissListener(0);
    public static final DismissListener dismissMovement = new DismissListener(1);
    public static final DismissListener cancelSettings = new DismissListener(2);
    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
