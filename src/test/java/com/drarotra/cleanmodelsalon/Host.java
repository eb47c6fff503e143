package com.drarotra.cleanmodelsalon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

// The host's part: media for the placeholder sounds, the network, launching and the clock.
class Host {

    // Points the code's fixed URLs at a loopback port, the app-list stand-in's or a closed one.
    static void useAppListPort(int port) {
        // Only the http.* properties are set, so only plain-HTTP URLs go through this proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Port 0 lets the OS pick a free port. Once the socket closes, nothing of this test listens
     * there, so connections are refused.
     */
    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static <T extends Activity> T launch(Class<T> activityClass) {
        // Every sound reports one hour (3600000 ms) of length and no preparation delay, so no
        // sound ends during a test.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3600000, 0);
            }
        });
        // A port chosen before launch is kept. The closed port is only a fallback.
        if (System.getProperty("http.proxyHost") == null) {
            try {
                useAppListPort(closedPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        idle(100);
        return activity;
    }

    // Main launched as the launcher would, once its loading screen is gone and the promo dialog shows.
    static Main startMain() throws InterruptedException {
        return awaitLoading(launch(Main.class));
    }

    static Main awaitLoading(Main main) throws InterruptedException {
        // At most 200 rounds of 20 ms real sleep and 100 ms looper time: about 4 s of wall time
        // and 20 s of clock. The sleeps leave time for work off the main thread.
        for (int i = 0; i < 200 && main.background_Loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(100);
        }
        // The extra 500 ms lets the promo dialog appear after loading.
        idle(500);
        return main;
    }

    // The activity class, or else the page, that an activity started last.
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call takes the next start off the queue, so successive calls see successive starts.
        // If nothing was started, intent is null and this throws.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
