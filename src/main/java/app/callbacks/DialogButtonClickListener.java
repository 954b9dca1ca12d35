/*
 * Click handler for a splash-screen dialog button, chosen by type. Type 0 dismisses the dialog and
 * opens the next screen. Any other value dismisses it, clears the stored Client_ID table when the
 * client list is not empty, and empties the client id input.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import aom.armsproject.SplashActvity;

public final class DialogButtonClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final SplashActvity splashActivity;
    /**
     * Selects the branch in onClick. Only 0 is treated specially, and every other value takes the
     * default branch.
     */
    public final int type;

    public DialogButtonClickListener(SplashActvity splashActivity, Dialog dialog, int type) {
        this.type = type;
        this.splashActivity = splashActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                SplashActvity splashActvity = this.splashActivity;
                Dialog dialog = this.dialog;
                dialog.dismiss();
                splashActvity.openNextScreen();
                break;
            }
            default: {
                SplashActvity splashActvity = this.splashActivity;
                dialog.dismiss();
                if (splashActvity.clientList.size() > 0) {
                    splashActvity.databaseHelper.clearTable("Client_ID");
                }
                splashActvity.clientIdInput.setText("");
            }
        }
    }
}
