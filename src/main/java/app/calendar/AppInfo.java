package app.calendar;

import android.content.Context;

import aom.armsproject.R;

public final class AppInfo {

    // Keeps the application context for the static preference helpers
    public static void initialize(Context context) {
        // The application context is kept rather than the caller, so this static field never holds
        // an activity alive.
        SessionPrefs.mycontext = context.getApplicationContext();
    }

    // Footer text (HTML) shown at the bottom of the screens
    public static String getFooterHtml(Context context) {
        return context.getString(R.string.ARMS_Branding);
    }
}
