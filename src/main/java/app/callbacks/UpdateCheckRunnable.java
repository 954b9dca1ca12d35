/*
 * Runnable with two jobs chosen by kind. Kind 0 reports a finished sync with a toast and shows an
 * update dialog when the appVersion preference holds a newer version than the installed one. Any
 * other kind just calls onSyncComplete(null). Versions are compared as dot-separated integers, not
 * as text.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import aom.armsproject.MainActivity;
import aom.armsproject.R;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

public final class UpdateCheckRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public UpdateCheckRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity main = activity;
                android.widget.Toast.makeText(main.context, "Sync completed successfully", Toast.LENGTH_LONG).show();
                String storedVersion = SessionPrefs.readPref("appVersion");
                // When no version is stored, whether null or empty, only the toast appears.
                if (storedVersion != null && !storedVersion.isEmpty()) {
                    String[] runningVer = AppUtils.getVersionName(main.context).split("\\.");
                    String[] storedVer = storedVersion.split("\\.");
                    // Compare the installed version with the stored one, part by part
                    int cmpLen = Math.min(runningVer.length, storedVer.length);
                    int outdated = 0;
                    // The first differing part decides: running 1.10 against stored 1.9 gives 10 >
                    // 9, so outdated is 1. A part that isn't a plain integer throws
                    // NumberFormatException out of run.
                    for (int c = 0; c < cmpLen; ++c) {
                        int a = Integer.parseInt(runningVer[c]);
                        int b = Integer.parseInt(storedVer[c]);
                        if (a < b) {
                            outdated = -1;
                            break;
                        }
                        if (a > b) {
                            outdated = 1;
                            break;
                        }
                    }
                    // When all shared parts are equal, the longer string counts as newer: running
                    // 1.2 against stored 1.2.1 gives -1.
                    if (outdated == 0 && runningVer.length != storedVer.length) {
                        outdated = runningVer.length > storedVer.length ? 1 : -1;
                    }
                    // Offer an update when the installed version is older
                    if (outdated == -1) {
                        final Dialog alert = new Dialog(main.context);
                        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alert.setContentView(R.layout.dialog_custome_back);
                        // Only outside touches are blocked. Cancelability isn't changed here, so
                        // the back key can still close the dialog.
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                        // The views come from the dialog_custome_back layout set above. textView2
                        // is cleared, so only the title, hint and buttons carry text.
                        TextView title = (TextView) alert.findViewById(R.id.textView1);
                        title.setText(R.string.str_update_available);
                        TextView body = (TextView) alert.findViewById(R.id.textView2);
                        body.setText("");
                        TextView hint = (TextView) alert.findViewById(R.id.txt_display);
                        hint.setText(R.string.str_app_update_msg);
                        TextView proceed = (TextView) alert.findViewById(R.id.txt_yes);
                        proceed.setText(R.string.str_Update_Now);
                        // Update Now goes to PayloadActionClickListener with kind 1 and Later to
                        // DialogDismissListener with kind 0, each given this dialog.
                        proceed.setOnClickListener(new PayloadActionClickListener(main, alert, 1));
                        TextView cancel = (TextView) alert.findViewById(R.id.tx_no);
                        cancel.setText(R.string.str_Later);
                        cancel.setOnClickListener(new DialogDismissListener(alert, 0));
                    }
                }
                break;
            }
            default: {
                MainActivity main = activity;
                main.onSyncComplete(null);
                break;
            }
        }
    }
}
