/*
 * Robolectric tests of the storage figures on the third tab, each fed by block counts registered
 * with ShadowStatFs before the activity is built. A further test checks that StorageUtils' static
 * helpers give 0 and "Error" for external storage that is not mounted.
 */
package artur.m3rv.myszka.speedupswap;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.todddavies.components.progressbar.ProgressWheel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    // ShadowStatFs blocks are 4096 bytes.
    private static final long BLOCK = 4096;

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Callers register stats first; nothing here makes the tab read them again afterwards.
     */
    private static MainActivity openMoreTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportActionBar().getTabAt(2).select();
        return activity;
    }

    @Test
    public void moreTabShowsInternalFigures() {
        // Blocks total 1000, free 300, available 250. The figures use available, not free, so used
        // is 1000 - 250 = 750 blocks and the wheel shows 250 / 1000 = 25% and 90 degrees.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        MainActivity activity = openMoreTab();

        assertEquals("Total: " + Formatter.formatFileSize(activity, 1000 * BLOCK), text(activity, R.id.txtTotalInternalMemory));
        assertEquals("Available: " + Formatter.formatFileSize(activity, 250 * BLOCK), text(activity, R.id.txtAvailInternalMemory));
        // The view whose id says Free holds the used figure.
        assertEquals("Used: " + Formatter.formatFileSize(activity, 750 * BLOCK), text(activity, R.id.txtFreeInternalMemory));
        ProgressWheel wheel = activity.findViewById(R.id.pw_spinner_internal);
        assertEquals("25%", wheel.getText());
        assertEquals(90, wheel.getProgress());
    }

    @Test
    public void moreTabRevealsMountedExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 500 of 2000 blocks available gives 1500 used and 25%. The external block is expected
        // visible only because the state is set to mounted just above.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 600, 500);
        MainActivity activity = openMoreTab();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layourExternal).getVisibility());
        assertEquals("Total: " + Formatter.formatFileSize(activity, 2000 * BLOCK), text(activity, R.id.txtTotalExternalMemory));
        assertEquals("Available: " + Formatter.formatFileSize(activity, 500 * BLOCK), text(activity, R.id.txtAvailExternalMemory));
        assertEquals("Used: " + Formatter.formatFileSize(activity, 1500 * BLOCK), text(activity, R.id.txtFreeExternalMemory));
        assertEquals("25%", ((ProgressWheel) activity.findViewById(R.id.pw_spinner_external)).getText());
    }

    @Test
    public void sizeHelpersGiveNothingWhenExternalStorageIsNotMounted() {
        File dir = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(dir, 2000, 600, 500);
        // The instance is discarded; it is built before the static helpers are called, so whatever
        // its constructor sets up is in place for them. No mounted state is set in this test, so
        // the helpers are expected to report nothing despite the registered stats.
        new StorageUtils(RuntimeEnvironment.getApplication());

        assertEquals(0, StorageUtils.getTotalBytes(dir));
        assertEquals(0, StorageUtils.getAvailableBytes(dir));
        assertEquals("Error", StorageUtils.getUsedSpaceFormatted(dir));
    }
}
