/*
 * Tests of the swap wheel against the host's real swappiness file, which @Before reads and @After
 * writes back whether the test passes or fails. The wheel shows FAST with a full 360-degree arc at
 * exactly 10 and SLOW with 10 degrees at 11, and the boost button writes 10. A timed refresh picks
 * up changes within five simulated seconds and leaves nothing scheduled after destroy.
 */
package artur.m3rv.myszka.speedupswap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.todddavies.components.progressbar.ProgressWheel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Uses this machine's real /proc/sys/vm/swappiness (as root) and puts the old value back. */
@RunWith(RobolectricTestRunner.class)
public class SwapFragmentTest {
    private static final Path SWAPPINESS = Paths.get("/proc/sys/vm/swappiness");
    private String oldValue;

    @Before
    public void saveSwappiness() throws IOException {
        // Only the first line, trimmed of its newline, so it can be written back as it was.
        oldValue = Files.readAllLines(SWAPPINESS).get(0).trim();
    }

    @After
    public void restoreSwappiness() throws IOException {
        writeSwappiness(oldValue);
    }

    private static void writeSwappiness(String value) throws IOException {
        // Replaces the whole file content; writing needs root, and without it this throws and the
        // test fails.
        Files.write(SWAPPINESS, value.getBytes());
    }

    private static ProgressWheel swapWheel(ActivityController<MainActivity> controller) {
        return controller.get().findViewById(R.id.pw_spinner_swap);
    }

    @Test
    public void wheelShowsFastExactlyWhenSwappinessIs10() throws IOException {
        writeSwappiness("10");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("FAST", swapWheel(controller).getText());
        assertEquals(360, swapWheel(controller).getProgress());

        writeSwappiness("11");
        // The test expects the pause and resume alone to make the wheel re-read the value.
        controller.pause().resume();
        assertEquals("SLOW", swapWheel(controller).getText());
        assertEquals(10, swapWheel(controller).getProgress());
    }

    @Test
    public void boostSetsSwappinessTo10() throws IOException {
        writeSwappiness("30");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("SLOW", swapWheel(controller).getText());

        controller.get().findViewById(R.id.btnBoostSwap).performClick();
        // Read back from the file, so the check covers the value the system now holds and not just
        // the wheel.
        assertEquals("10", Files.readAllLines(SWAPPINESS).get(0).trim());
        assertEquals("FAST", swapWheel(controller).getText());
    }

    @Test
    public void wheelRefreshesWithin5Seconds() throws IOException {
        writeSwappiness("10");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("FAST", swapWheel(controller).getText());

        writeSwappiness("30");
        // Advances the simulated clock by five seconds and runs every task that falls due, so a
        // timed refresh sees 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("SLOW", swapWheel(controller).getText());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy and an idle, no task may remain scheduled; a refresh that still posted
        // itself would show a later time here.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
