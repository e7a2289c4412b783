package asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import interfaces.PostDataExecute;
import utils.ExecuteHttpRequest;

/**
 * Fetches one URL off the main thread and reports back through PostDataExecute, with the request
 * type the caller gave. The activity or fragment passed in is the listener; one that is not a
 * PostDataExecute hears nothing.
 */
public class ExecuteBackground extends AsyncTask<String, Void, String> {

    private final PostDataExecute listener;
    private final int requestType;

    public ExecuteBackground(Context context, int requestType) {
        this((Object) context, requestType);
    }

    public ExecuteBackground(Fragment fragment, int requestType) {
        this((Object) fragment, requestType);
    }

    private ExecuteBackground(Object listener, int requestType) {
        this.listener = listener instanceof PostDataExecute ? (PostDataExecute) listener : null;
        this.requestType = requestType;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return ExecuteHttpRequest.executeHttp(params[0]);
        } catch (Exception e) {
            Log.d("ExecuteBackground", "" + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) return;
        if (result != null && result.length() > 0) listener.onPostRequestSuccess(requestType, result);
        else listener.onPostRequestFailed(requestType, result);
    }
}
