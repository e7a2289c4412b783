/*
 * Downloads the URLs in AppConfig.urls one after another into the app cache as numbered mp4 files
 * through a shared Retrofit callback. init stores the context, the API and the URL count, and then
 * downloadNext enqueues the request for the current index. Each successful response is written to
 * disk, the index advances and the next request is enqueued from the callback, until the last one
 * sets AppConfig.downloadFinished. Paths of written files collect in downloadedPaths, and
 * downloading reports whether a request is outstanding.
 */
package com.evvolin.vidlibrary.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.evvolin.vidlibrary.network.ApiClient;
import com.evvolin.vidlibrary.network.EvvolinApi;
import com.evvolin.vidlibrary.config.AppConfig;

public class VideoDownloader {

    private static final String TAG = VideoDownloader.class.getSimpleName();
    /**
     * index is both the position in AppConfig.urls and the cache file name, and only grows;
     * urlCount stays 0 until init runs.
     */
    private int urlCount = 0, index = 0;
    private EvvolinApi apiService;

    /**
     * Absolute paths of completed files, in the order they were written.
     */
    private ArrayList<String> downloadedPaths = new ArrayList<>();

    private Call<ResponseBody> currentCall;
    private Context context;
    private boolean downloading;
    private boolean cancelled;

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static VideoDownloader INSTANCE = new VideoDownloader();

    /**
     * An unsuccessful response, a failure or a failed write leaves index unchanged and starts no
     * further request, so the sequence stops there.
     */
    private Callback<ResponseBody> responseCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                if (response.isSuccessful()) {
                    if (!cancelled) {
                        // The third URL, at index 2, is saved as 2.mp4 in the cache directory.
                        String fileName = index + ".mp4";
                        File file = new File(context.getCacheDir(), fileName);
                        downloadedPaths.add(file.getAbsolutePath());
                        if (file.exists() == true) {
                            file.delete();
                        }

                        Log.d(TAG, "onResponse===>" + file.getAbsolutePath());

                        // A failed write is taken off the list and, like a failed response, leaves
                        // index unchanged and stops the sequence, so the next start writes it again.
                        if (!writeToFile(response.body(), file)) {
                            downloadedPaths.remove(file.getAbsolutePath());
                            downloading = false;
                            return;
                        }

                        // Advancing before downloadNext makes the chained call fetch the following
                        // URL.
                        index++;
                        downloadNext();
                    }

                } else {
                    Log.e(TAG, " onResponse : error  ");
                }

            } catch (Exception e) {
                Log.e(TAG, " error : ", e);
            }
        }


        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e(TAG, " error : ", t);
        }

    };


    /**
     * Copies the response stream to the file in 4 KB chunks and reports success.
     */
    private boolean writeToFile(ResponseBody body, File file) {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[4096];

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            // Checking cancelled on each chunk lets a cancel cut a large body short; the partial
            // file still counts as written.
            while (!cancelled) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                // A failed close counts as a failed write
                return false;
            }
        }


    }


    public static VideoDownloader getInstance() {
        return INSTANCE;
    }

    public void downloadNext() {
        // With urlCount 0, as before init or with an empty URL list, nothing is requested.
        if (!cancelled && urlCount != 0) {
            if (index < urlCount) {
                String url = AppConfig.urls[index];
                currentCall = apiService.getBody(url);
                currentCall.enqueue(responseCallback);
                downloading = true;

            } else {
                downloading = false;
                // Reaching the end marks the whole batch done in AppConfig for other code to read.
                AppConfig.downloadFinished = true;
            }
        }
    }

    private VideoDownloader() {


    }

    /**
     * Must run before downloadNext, which uses apiService and urlCount, and before any response
     * arrives, which needs the context for the cache directory.
     */
    public void init(Context context) {

        this.context = context;
        apiService = ApiClient.getInstance().getApi();
        urlCount = AppConfig.urls.length;
    }


    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getDownloadedPaths() {
        return downloadedPaths;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
