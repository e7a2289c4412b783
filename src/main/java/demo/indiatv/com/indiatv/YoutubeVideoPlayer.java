/*
 * Plays one YouTube video full screen; its id comes from the "youtube_code" extra. The activity
 * initializes the player view with a key from string resources and listens for the outcome itself.
 * On success the video loads full screen. On failure it shows the library's recovery dialog or a
 * toast. When the dialog returns, initialization is tried again, and a screen view goes to Google
 * Analytics.
 */
package demo.indiatv.com.indiatv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.indiatv.R;

import utils.GoogleAnalyticsApp;

public class YoutubeVideoPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code that links the recovery dialog to its result in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private YouTubePlayer player;
    private YouTubePlayerView youTubeView;
    private String videoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_youtube_video_player);

        // The video id is read before initialize so it is set when the success callback loads the
        // video.
        videoCode=getIntent().getExtras().getString("youtube_code");

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(getString(R.string.DEVELOPER_KEY), this);

        try {
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
            Tracker mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("YOUTUBE PLAYER SCREEN PAGE");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){Log.d("news analytics",""+e.getMessage());}
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // On a restored player the library keeps its own state, so the video is not reloaded and
        // the player field stays unset.
        if (!wasRestored) {
            player.loadVideo(videoCode);
            this.player = player;
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.setFullscreen(true);

            // With the toggle hidden, the viewer cannot leave full screen from the player
            // controls.
            player.setShowFullscreenButton(false);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's dialog, whose result returns to onActivityResult
        // under RECOVERY_DIALOG_REQUEST.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String error = String.format("Not Able to play Video", errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Initialization is retried for this request code whatever the resultCode is.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getString(R.string.DEVELOPER_KEY), this);
        }
    }

    /**
     * YouTubePlayerView implements YouTubePlayer.Provider, so the view itself serves as the
     * provider for retries.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

}
