/*
 * A long press on a settings text view replaces its text with the app's version name and version
 * code joined by a dot, as "Version: <name>.<code>".
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import aom.armsproject.SettingsActivity;
import app.calendar.AppUtils;

public final class VersionLongClickListener implements View.OnLongClickListener {

    public final SettingsActivity activity;
    public final TextView versionView;

    public VersionLongClickListener(SettingsActivity activity, TextView versionView) {
        this.activity = activity;
        this.versionView = versionView;
    }

    @Override
    public boolean onLongClick(View v) {
        versionView.setText("Version: " +
                AppUtils.getVersionName(activity.context) + "." +
                AppUtils.getVersionCode(activity.context));
        // Returning true marks the long press as handled, so no regular click follows it.
        return true;
    }
}
