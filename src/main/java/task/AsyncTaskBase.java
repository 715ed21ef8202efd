package task;

import android.os.AsyncTask;

/**
 * The base of the app's background tasks.
 */
public abstract class AsyncTaskBase<P, Q, R> extends AsyncTask<P, Q, R> {
}
