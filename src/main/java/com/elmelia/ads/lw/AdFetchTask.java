package com.elmelia.ads.lw;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

/**
 * Fetches a VAST document and parses it off the main thread, following Wrapper documents to the
 * inline ad (at most MAX_WRAPPERS deep), then hands the result to the player on the main thread.
 * All levels share one set of tracking, media-file and impression lists, and each level is added
 * as a wrapper of the level before it, so a click-through missing above is found below.
 */
@SuppressWarnings("deprecation")
public class AdFetchTask extends AsyncTask<String, Void, MVDOVastXmlParser> implements MVDOVastXmlParser.VASTWrapperListener {

    private static final String TAG = AdFetchTask.class.getSimpleName();
    private static final int MAX_WRAPPERS = 5;

    private final Activity activity;
    private final MVDOMediaPlayer player;
    private final AdListener listener;
    private volatile boolean secure = true;
    private String wrappedUri;

    public AdFetchTask(Activity activity, MVDOMediaPlayer player, AdListener listener) {
        this.activity = activity;
        this.player = player;
        this.listener = listener;
    }

    /**
     * False once a fetch has failed on TLS, so the failure is a security error rather than an
     * internal one.
     */
    public boolean isSecure() {
        return secure;
    }

    @Override
    public void onVASTWrapperFound(String vastAdTagUri) {
        wrappedUri = vastAdTagUri;
    }

    /**
     * Null when a fetch or a parse fails.
     */
    @Override
    protected MVDOVastXmlParser doInBackground(String... urls) {
        List<MVDOVastXmlParser.Tracking> trackings = new ArrayList<MVDOVastXmlParser.Tracking>();
        List<String> mediaFileUrls = new ArrayList<String>();
        List<String> impressionUrls = new ArrayList<String>();
        MVDOVastXmlParser top = null;
        MVDOVastXmlParser current = null;
        String url = urls[0];
        try {
            for (int level = 0; url != null && !url.isEmpty() && level <= MAX_WRAPPERS; level++) {
                wrappedUri = null;
                String xml = HttpRequester.fetch(url, HttpMethodHolder.Method.GET, null);
                MVDOVastXmlParser parser = new MVDOVastXmlParser(activity, this, xml, level, trackings, mediaFileUrls, impressionUrls);
                if (top == null) {
                    top = parser;
                } else {
                    current.addWrapper(parser);
                }
                current = parser;
                url = parser.hasWrapper() ? wrappedUri : null;
            }
            return top;
        } catch (SSLException e) {
            secure = false;
            Log.e(TAG, "VAST fetch is not secure : " + e.getMessage());
        } catch (IOException | XmlPullParserException | NumberFormatException e) {
            Log.e(TAG, "VAST fetch failed : " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(MVDOVastXmlParser parser) {
        if (listener != null) {
            if (parser != null && parser.getMediaFileUrl() != null) {
                listener.onAdLoaded(player);
            } else {
                listener.onAdFailed(player, secure ? LVDOConstants.LVDOErrorCode.NO_FILL : LVDOConstants.LVDOErrorCode.SECURITY_ERROR);
            }
        }
        // The fetch gives no media URL of its own, so the VAST media file is played.
        player.doAfterFetchAd(parser, null);
    }
}
