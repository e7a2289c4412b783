package com.evvolin.vidlibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.evvolin.vidlibrary.model.EvvolinModel;
import com.evvolin.vidlibrary.utils.VideoDownloader;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The library's tests' world: the stand-in server, media files that the shadow MediaPlayer plays for
 * a set time, and the players the code made.
 */
public final class Playback {

    /** The app's server_url setting, where the stand-in server answers. */
    public static final String SERVER = RuntimeEnvironment.getApplication().getString(R.string.server_url);
    public static final String MEDIA = SERVER + "evvolin/media/";
    /** Every MediaPlayer made, in order. */
    public static final List<ShadowMediaPlayer> PLAYERS = new ArrayList<>();
    private static final Map<String, Integer> DURATIONS = new LinkedHashMap<>();
    /** The activity last started, to pause, resume or destroy it. */
    public static ActivityController<? extends Activity> started;

    private Playback() {
    }

    /**
     * Starts the server with no ad break, and makes each media file playable: name, milliseconds,
     * name, milliseconds... A name is a file under MEDIA; "promo" stands for every downloaded promo.
     */
    public static void setUp(Object... namesAndDurations) {
        StandInServer.start(Uri.parse(SERVER).getPort());
        StandInServer.adBreak = false;
        StandInServer.failNext = 0;
        ShadowChoreographer.setPaused(true);
        PLAYERS.clear();
        DURATIONS.clear();
        for (int i = 0; i < namesAndDurations.length; i += 2) {
            DURATIONS.put((String) namesAndDurations[i], (Integer) namesAndDurations[i + 1]);
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (String path : VideoDownloader.getInstance().getDownloadedPaths()) {
                if (source.equals(DataSource.toDataSource(path)) && DURATIONS.containsKey("promo")) {
                    return new ShadowMediaPlayer.MediaInfo(DURATIONS.get("promo"), 0);
                }
            }
            String name = name(source);
            return name == null ? null : new ShadowMediaPlayer.MediaInfo(DURATIONS.get(name), 0);
        });
    }

    /**
     * Starts an activity before the server answers it, as a network is slower than the first frame,
     * which is when the player views bind their children: the server waits for the request log.
     * Frames come only as the clock runs on, so the endless loading animation cannot hold up an idle.
     */
    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        synchronized (StandInServer.REQUESTS) {
            ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
            started = controller;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controller.get();
        }
    }

    /** The server's status as the status manager hands it on, with the named tag left out. */
    public static EvvolinModel statusWithout(String tag) throws IOException {
        try (InputStream in = new URL(SERVER + "prod/channel/channel_sdk_new.status").openStream()) {
            String status = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Gson().fromJson(status.replaceAll("\"" + tag + "\": \"[^\"]*\",", ""), EvvolinModel.class);
        }
    }

    /** The device's sensors, given an accelerometer, with auto-rotate on. */
    public static SensorManager accelerometer() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return sensors;
    }

    /** A second on, the accelerometer reads gravity (m/s²) along x, y and z: 0, 9.8, 0 upright; 0, 0, 9.8 flat. */
    public static void reading(SensorManager sensors, float x, float y, float z) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build());
    }

    /** The name of a player's media file, "promo" for a downloaded promo, or null. */
    public static String name(ShadowMediaPlayer player) {
        for (String path : VideoDownloader.getInstance().getDownloadedPaths()) {
            if (DataSource.toDataSource(path).equals(player.getDataSource())) {
                return "promo";
            }
        }
        return name(player.getDataSource());
    }

    private static String name(DataSource source) {
        for (String name : DURATIONS.keySet()) {
            if (source != null && source.equals(DataSource.toDataSource(MEDIA + name))) {
                return name;
            }
        }
        return null;
    }

    /** The last player made for the named media, or null. */
    public static ShadowMediaPlayer last(String name) {
        for (int i = PLAYERS.size() - 1; i >= 0; i--) {
            if (name.equals(name(PLAYERS.get(i)))) {
                return PLAYERS.get(i);
            }
        }
        return null;
    }

    public static boolean playing(String name) {
        ShadowMediaPlayer player = last(name);
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED;
    }

    /**
     * Lets the clock run on in 100 ms steps, while the server's answers arrive, until the condition
     * holds (at most 120 s of the app's time).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
