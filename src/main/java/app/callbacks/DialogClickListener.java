/*
 * Handles a dialog button by kind. Kind 0 cancels the dialog and clears the registration ID field
 * on the page held by a RegisterResponseCallback; any other kind asks the SplashActvity target for
 * calendar read and write permissions.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

import aom.armsproject.SplashActvity;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                java.lang.Object object = this.target;
                RegisterResponseCallback other3 = (RegisterResponseCallback) object;
                dialog.cancel();
                other3.page.EtregisterID.setText("");
                break;
            default:
                Activity other = (SplashActvity) this.target;
                // The user's answer comes back through the activity's onRequestPermissionsResult
                // with request code 200.
                other.requestPermissions(new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, 200);
                break;
        }
    }
}
