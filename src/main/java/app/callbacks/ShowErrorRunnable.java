/*
 * Runnable that hands an IOException captured by a MainActivity.FlightSyncTask to the task's
 * activity through onSyncComplete when run. The flight sync failure is thus reported through the
 * same method the other sync callbacks use.
 */
package app.callbacks;

import aom.armsproject.MainActivity;

import java.io.IOException;

public final class ShowErrorRunnable implements Runnable {

    public final MainActivity.FlightSyncTask owner;
    public final IOException exception;

    public ShowErrorRunnable(MainActivity.FlightSyncTask owner, IOException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override
    public final void run() {
        MainActivity.FlightSyncTask owner = this.owner;
        IOException exception = this.exception;
        MainActivity activity = owner.mainActivity;
        activity.onSyncComplete(exception);
    }
}
