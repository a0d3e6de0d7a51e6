/*
 * Shows internal and external storage totals, available and used space, and an available-space
 * percentage on two progress wheels. onCreateView inflates the layout and caches every view in
 * fields. onActivityCreated runs afterwards: it reads sizes through StorageUtils and fills those
 * views, then passes each usable external directory to updateExternalStorage. setInternalPercent
 * and setExternalPercent scale a 0–100 percentage to the wheels' 0–360 progress.
 */
package artur.m3rv.myszka.speedupswap;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.todddavies.components.progressbar.ProgressWheel;

import java.io.File;

public class MemoryInfoFragment extends Fragment {

    /**
     * Only updateExternalStorage makes this section visible; if no external directory qualifies,
     * it keeps whatever visibility the layout gives it.
     */
    private LinearLayout externalLayout;
    private ProgressWheel internalWheel = null;
    private ProgressWheel externalWheel = null;
    private TextView internalTotalText;
    private TextView internalAvailText;
    private TextView internalUsedText;
    private TextView externalTotalText;
    private TextView externalAvailText;
    private TextView externalUsedText;

    // Update information about external storage, if one added
    private void updateExternalStorage(File path) {
        externalLayout.setVisibility(View.VISIBLE);
        String strExternalTotal = Formatter.formatFileSize(getActivity(), StorageUtils.getTotalBytes(path));
        String strExternalAvail = Formatter.formatFileSize(getActivity(), StorageUtils.getAvailableBytes(path));
        externalTotalText.setText("Total: " + strExternalTotal);
        externalAvailText.setText("Available: " + strExternalAvail);
        externalUsedText.setText("Used: " + StorageUtils.getUsedSpaceFormatted(path));
        // The percentage is the available share, not the used one: 8 GB free of 32 GB gives 0.25 *
        // 100 = 25. The float cast avoids long division, which would give 0 for any partial value,
        // and the int cast truncates, so 25.9 shows as 25.
        int percent = (int) ((StorageUtils.getAvailableBytes(path) / (float) StorageUtils.getTotalBytes(path)) * 100);
        setExternalPercent(percent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get storage information and update
        new StorageUtils(getActivity());

        // The StorageUtils instance built just above is not kept. It is created with the activity
        // before any of the static queries here run.
        String strInternalTotal = Formatter.formatFileSize(getActivity(), StorageUtils.getInternalTotalBytes());
        String strInternalAvail = Formatter.formatFileSize(getActivity(), StorageUtils.getInternalAvailableBytes());

        internalTotalText.setText("Total: " + strInternalTotal);
        internalAvailText.setText("Available: " + strInternalAvail);
        internalUsedText.setText("Used: " + StorageUtils.getInternalUsedSpaceFormatted());

        // for percentage
        int percentInt = (int) ((StorageUtils.getInternalAvailableBytes() / (float) StorageUtils.getInternalTotalBytes()) * 100);
        // Uses the same available-over-total formula as the external path, so this wheel also
        // shows free space.
        setInternalPercent(percentInt);

        // Update any valid external storage devices
        String[] storageDirectories = StorageUtils.getExternalStorageDirs();

        // Get and display information about external storage
        for (int i = 0; i < storageDirectories.length; i++) {

            // Blank entries in the returned array are skipped before any File is created.
            if (!TextUtils.isEmpty(storageDirectories[i])) {
                File root = new File(storageDirectories[i]);
                // A directory must exist and report a non-zero length. Every match writes the same
                // external views, so when several directories qualify, the last one in the array
                // is what stays on screen.
                if (root.exists() && root.length() > 0) {
                    updateExternalStorage(root);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up once and kept in fields because onActivityCreated fills them later
        // and the percent setters use the wheels.
        View rootView = inflater.inflate(R.layout.memory_info_layout, container, false);

        internalWheel = (ProgressWheel) rootView.findViewById(R.id.pw_spinner_internal);
        externalWheel = (ProgressWheel) rootView.findViewById(R.id.pw_spinner_external);

        externalLayout = (LinearLayout) rootView.findViewById(R.id.layourExternal);

        internalTotalText = (TextView) rootView.findViewById(R.id.txtTotalInternalMemory);
        internalAvailText = (TextView) rootView.findViewById(R.id.txtAvailInternalMemory);
        internalUsedText = (TextView) rootView.findViewById(R.id.txtFreeInternalMemory);

        externalTotalText = (TextView) rootView.findViewById(R.id.txtTotalExternalMemory);
        externalAvailText = (TextView) rootView.findViewById(R.id.txtAvailExternalMemory);
        externalUsedText = (TextView) rootView.findViewById(R.id.txtFreeExternalMemory);

        // Banner
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return rootView;
    }

    /**
     * Progress is percent times 3.6, which maps 0–100 onto a 360 full circle: 25% becomes 90 and
     * 100% becomes 360. The label keeps the unscaled number.
     */
    public void setExternalPercent(int percentExternal) {
        String percentExternalStr = percentExternal + "%";
        externalWheel.setText(percentExternalStr);
        externalWheel.setProgress((int) (percentExternal*3.6));
    }

    public void setInternalPercent(int percentInternal) {
        String percentInternalStr = percentInternal + "%";
        internalWheel.setText(percentInternalStr);
        internalWheel.setProgress((int) (percentInternal*3.6));
    }

}
