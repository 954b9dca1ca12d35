/*
 * Dialog button handler for SplashActvity that asks the system for runtime permissions. Kind 0
 * requests reading and writing external storage; any other kind requests GET_ACCOUNTS.
 */
package app.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import aom.armsproject.SplashActvity;

public final class SplashPermissionListener implements DialogInterface.OnClickListener {
    public final SplashActvity splashActivity;
    public final int kind;

    public SplashPermissionListener(SplashActvity splashActivity, int kind) {
        this.kind = kind;
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Activity activity = splashActivity;
                // Both kinds use request code 200, so the result reaches the activity's
                // onRequestPermissionsResult with the same code either way. Only the returned
                // permission names tell the two requests apart.
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 200);
                break;
            }
            default: {
                Activity activity = splashActivity;
                activity.requestPermissions(new String[]{
                        Manifest.permission.GET_ACCOUNTS
                }, 200);
                break;
            }
        }
    }
}
