/*
 * A SplashActvity dialog handler that requests runtime permissions by kind, as
 * SplashPermissionListener does. Kind 0 asks for storage, calendar read and write, phone state and
 * accounts in one system request. Any other kind asks only for READ_PHONE_STATE.
 */
package app.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import aom.armsproject.SplashActvity;

public final class SplashPermissionRequestListener implements DialogInterface.OnClickListener {
    public final SplashActvity splashActivity;
    public final int kind;

    public SplashPermissionRequestListener(SplashActvity splashActivity, int kind) {
        this.kind = kind;
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Activity activity = splashActivity;
                // Also uses request code 200, as SplashPermissionListener does. Permissions
                // already granted come back as granted without the user being asked again.
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.GET_ACCOUNTS
                }, 200);
                break;
            }
            default: {
                Activity activity = splashActivity;
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_PHONE_STATE
                }, 200);
                break;
            }
        }
    }
}
