package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import aom.armsproject.MainActivity_Login;
import aom.armsproject.Register_Page;
import aom.armsproject.SettingsActivity;

import app.calendar.SessionPrefs;

/**
 * Listener for the choice dialog. The type field selects the action:
 * type 0 runs the {@link Register_Page} registration, any other type
 * logs out from settings and starts {@link MainActivity_Login}.
 */
public final class ChoiceDialogListener implements DialogInterface.OnClickListener {

    /**
     * 0 means registration retry, where owner must be a RegisterResponseCallback; any other value
     * needs owner to be a SettingsActivity, or the cast fails.
     */
    public final int type;
    public final Object owner;

    public ChoiceDialogListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:
                // Runs the registration again for the page of the callback
                Register_Page.userRegisterMethod(((RegisterResponseCallback) owner).page);
                break;
            default:
                SettingsActivity settings = (SettingsActivity) owner;
                // The user name is cleared and saved before the login screen starts, so the next
                // launch sees no session.
                SessionPrefs.name = "";
                SessionPrefs.save();

                // The stored login entry is deleted only when the database holds any records.
                if (settings.db.getSharedLogins().size() > 0) {
                    settings.db.clearTable("SharedPreferenceLogin");
                }
                SessionPrefs.savePref("flag_BackRefresh", "true");
                Intent i1 = new Intent(settings.context, MainActivity_Login.class);
                // CLEAR_TASK with NEW_TASK drops the back stack, so Back cannot return to settings
                // after logout.
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                settings.startActivity(i1);
                settings.finish();
                break;
        }
    }
}
