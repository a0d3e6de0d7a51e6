/*
 * Robolectric tests of MainActivity. One checks that the action bar tabs and the ViewPager follow
 * each other both ways. The other checks that the memory tab shows figures from a faked MemoryInfo
 * and that boosting asks to kill only other packages.
 */
package artur.m3rv.myszka.speedupswap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.todddavies.components.progressbar.ProgressWheel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAndPagerStayInStep() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActionBar actionBar = activity.getSupportActionBar();
        ViewPager pager = activity.findViewById(R.id.pager);

        // Selecting a tab moves the pager; the next two lines check the opposite direction.
        actionBar.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        assertEquals(1, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void boostMemoryShowsFiguresAndKillsOnlyOtherApps() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4,000,000,000 total and 1,000,000,000 available give 3,000,000,000 used, a 25% wheel and
        // 25 * 3.6 = 90 degrees, as asserted below.
        memoryInfo.totalMem = 4_000_000_000L;
        memoryInfo.availMem = 1_000_000_000L;
        // Set before the activity is built, because MemoryBoostFragment reads the figures once its
        // activity is created.
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
        // This app's own process comes last, so killing it would be the last kill recorded.
        shadowOf(activityManager).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.other.one", 11, new String[]{"com.other.one"}),
                new ActivityManager.RunningAppProcessInfo("com.other.two", 12, new String[]{"com.other.two"}),
                new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 13, new String[]{context.getPackageName()})));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportActionBar().getTabAt(1).select();

        assertEquals("Total: " + Formatter.formatFileSize(activity, 4_000_000_000L),
                ((TextView) activity.findViewById(R.id.txtTotalRam)).getText().toString());
        assertEquals("Available: " + Formatter.formatFileSize(activity, 1_000_000_000L),
                ((TextView) activity.findViewById(R.id.txtAvailRam)).getText().toString());
        assertEquals("Used: " + Formatter.formatFileSize(activity, 3_000_000_000L),
                ((TextView) activity.findViewById(R.id.txtUsedRam)).getText().toString());
        ProgressWheel wheel = activity.findViewById(R.id.pw_spinner_memory);
        assertEquals("25%", wheel.getText());
        assertEquals(90, wheel.getProgress());

        activity.findViewById(R.id.btnBoostMemory).performClick();
        // The shadow keeps only the latest package passed to killBackgroundProcesses, so this
        // checks the skip of the own package, not that com.other.one was killed too.
        assertEquals("com.other.two", shadowOf(activityManager).getBackgroundPackage());
        // The shadow's MemoryInfo does not change on kills, so both reads match and the toast
        // reports 0.
        assertEquals("Freed " + Formatter.formatFileSize(activity, 0), ShadowToast.getTextOfLatestToast());
    }
}
