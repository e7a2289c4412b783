/*
 * Polls a condition for up to ten seconds and idles Robolectric's main looper before each check so
 * posted callbacks can run. It fails the test on timeout or on any exception the condition throws.
 */
package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits for the app's background requests: runs the main looper until the condition holds. */
public final class Async {

    private Async() {
    }

    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is 10000 ms, and with a 20 ms sleep between checks that allows at most
        // about 500 checks.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met within 10 s");
    }
}
