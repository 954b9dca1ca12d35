package app.tasks;

import android.os.AsyncTask;

/**
 * Background task base: doInBackground runs off the main thread, onPostExecute on it.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
