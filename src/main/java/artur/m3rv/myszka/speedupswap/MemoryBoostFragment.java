/*
 * Fragment that shows the device's total, available and used RAM, with the available share on a
 * wheel, and frees memory when its button is pressed. onCreateView inflates the layout and binds
 * the views; onActivityCreated, which Android calls after it, fetches the ActivityManager and
 * draws the first figures, so every memory read depends on that order. A click takes a memory
 * snapshot, asks the system to kill the background processes of each other package in the running
 * list, and takes a second snapshot. It then toasts the gain and redraws from the second snapshot.
 */
package artur.m3rv.myszka.speedupswap;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.todddavies.components.progressbar.ProgressWheel;

/**
 * Shows total, available and used RAM with a percentage wheel, and kills the background processes
 * of every other running app to free memory.
 */
public class MemoryBoostFragment extends Fragment implements View.OnClickListener {

    private ProgressWheel memoryWheel = null;
    private TextView totalText;
    private TextView availText;
    private TextView usedText;
    private Button boostButton;
    private ActivityManager activityManager;

    /**
     * A fresh MemoryInfo is filled on each call, so every caller gets current figures;
     * activityManager is null until onActivityCreated has run.
     */
    private ActivityManager.MemoryInfo readMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    private void refreshDisplay(ActivityManager.MemoryInfo memoryInfo) {
        totalText.setText("Total: " + Formatter.formatFileSize(getActivity(), memoryInfo.totalMem));
        availText.setText("Available: " + Formatter.formatFileSize(getActivity(), memoryInfo.availMem));
        usedText.setText("Used: " + Formatter.formatFileSize(getActivity(), memoryInfo.totalMem - memoryInfo.availMem));

        // Available share of the total, drawn as MemoryInfoFragment draws its wheels.
        int percent = (int) ((memoryInfo.availMem / (float) memoryInfo.totalMem) * 100);
        memoryWheel.setText(percent + "%");
        // The wheel takes degrees, 0 to 360: 25% gives 25 * 3.6 = 90. Both casts truncate, so
        // 33.9% shows as 33% and 118 degrees.
        memoryWheel.setProgress((int) (percent*3.6));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        refreshDisplay(readMemoryInfo());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.memory_boost_layout, container, false);

        memoryWheel = (ProgressWheel) rootView.findViewById(R.id.pw_spinner_memory);
        totalText = (TextView) rootView.findViewById(R.id.txtTotalRam);
        availText = (TextView) rootView.findViewById(R.id.txtAvailRam);
        usedText = (TextView) rootView.findViewById(R.id.txtUsedRam);

        boostButton = (Button) rootView.findViewById(R.id.btnBoostMemory);
        boostButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Read before any kill so the gain can be measured against it.
        long availBefore = readMemoryInfo().availMem;
        String ownPackage = getActivity().getPackageName();

        // Every package of every running process but this app's own
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            for (String packageName : process.pkgList) {
                if (!packageName.equals(ownPackage)) {
                    // A package listed by several processes is asked to be killed once per
                    // listing; skipping the own package keeps the app's own process out of it.
                    activityManager.killBackgroundProcesses(packageName);
                }
            }
        }

        ActivityManager.MemoryInfo memoryInfo = readMemoryInfo();
        // Other apps can take memory between the two reads and make the difference negative; the
        // clamp shows 0 instead, as it also does when the figures do not change.
        long freed = Math.max(0, memoryInfo.availMem - availBefore);
        Toast.makeText(getActivity(), "Freed " + Formatter.formatFileSize(getActivity(), freed), Toast.LENGTH_LONG).show();

        refreshDisplay(memoryInfo);
    }
}
