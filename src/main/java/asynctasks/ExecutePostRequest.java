package asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import interfaces.PostDataExecute;

/**
 * Posts a form to one URL off the main thread and reports back through PostDataExecute with the
 * request type the caller gave. A context that is not a PostDataExecute hears nothing.
 */
public class ExecutePostRequest extends AsyncTask<String, Void, String> {

    private final PostDataExecute listener;
    private final int requestType;
    private final RequestBody body;

    public ExecutePostRequest(Context context, int requestType, RequestBody body) {
        this.listener = context instanceof PostDataExecute ? (PostDataExecute) context : null;
        this.requestType = requestType;
        this.body = body;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(params[0]).post(body).build()).execute();
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            Log.d("ExecutePostRequest", "" + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) return;
        if (result != null) listener.onPostRequestSuccess(requestType, result);
        else listener.onPostRequestFailed(requestType, "");
    }
}
