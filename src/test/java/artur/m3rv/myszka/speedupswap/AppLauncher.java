/*
 * Robolectric run that copies the host's disk and memory figures into the shadows before
 * MainActivity is built, since MemoryBoostFragment reads memory as soon as its activity is
 * created. It then steps through the action bar tabs in order, lets the main looper run, prints
 * the visible texts of each tab's fragment through the recursive printTexts walk and renders the
 * whole window into a PNG.
 */
package artur.m3rv.myszka.speedupswap;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.todddavies.components.progressbar.ProgressWheel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start: plays the host's part, as Android would launch the app, with this machine's disk and
 * RAM figures; prints each tab's texts and writes a screenshot of each to target/. Run it with
 * mvn test -Dtest=AppLauncher (its name keeps plain mvn test from running it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws IOException {
        File disk = new File("/");
        for (File path : new File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            // Root filesystem figures are given in 4096-byte blocks, in the order total, free,
            // available; a 100 GiB disk becomes 107374182400 / 4096 = 26214400 blocks. The data
            // and external directories both get the same figures.
            ShadowStatFs.registerStats(path, (int) (disk.getTotalSpace() / 4096),
                    (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        }
        // Marks external storage mounted, which the third tab needs before it shows its external
        // block.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // A line such as "MemTotal:   16318480 kB" splits into the key, the number in kB and
            // the unit; 16318480 * 1024 gives 16710123520 bytes. Other lines are ignored, and a
            // key that is absent leaves its field at 0.
            String[] field = line.split("\\s+");
            if (field[0].equals("MemTotal:")) memoryInfo.totalMem = Long.parseLong(field[1]) * 1024;
            if (field[0].equals("MemAvailable:")) memoryInfo.availMem = Long.parseLong(field[1]) * 1024;
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getSupportActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            actionBar.getTabAt(i).select();
            // Runs main-looper tasks due within one simulated second, so the page switch and
            // anything it posts finish before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("Tab " + i + ": " + actionBar.getTabAt(i).getText());
            // Looks the page up by the tag a FragmentPagerAdapter gives the fragment at position i
            // of the pager.
            printTexts(activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView());

            View screen = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view; NATIVE graphics mode makes draw produce real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/tab-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + png.getPath());
        }
    }

    /**
     * Depth-first in child order. An invisible view hides its whole subtree, empty TextViews print
     * nothing, and buttons print their labels because Button is a TextView.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ProgressWheel) {
            System.out.println("  wheel: " + ((ProgressWheel) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
