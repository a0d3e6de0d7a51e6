/*
 * Shows whether kernel swappiness is exactly 10 ("FAST") or anything else ("SLOW") on a progress
 * wheel, and lets a button try to set it to 10 through su. readSwappiness parses
 * /proc/sys/vm/swappiness into the swappiness field, which refreshDisplay renders. A Handler
 * repost loop started in onActivityCreated refreshes every 5 seconds until onDestroyView removes
 * it. The banner ad follows the fragment's pause, resume and destroy calls.
 */
package artur.m3rv.myszka.speedupswap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.scottyab.rootbeer.RootBeer;
import com.todddavies.components.progressbar.ProgressWheel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import root.shell.access.check.RootAccessChecker;

public class SwapFragment extends Fragment implements View.OnClickListener {

  private AdView adView;
  private ProgressWheel swapWheel = null;
  private Handler handler = null;
  private InterstitialAd interstitialAd;
  private Button boostButton;
  /**
   * Holds the last parsed value. If a read fails, the previous value stays; before any successful
   * read it is 0, which displays as SLOW.
   */
  private int swappiness;
  private AdRequest adRequest;
  private String readSwappinessCommand = "cat /proc/sys/vm/swappiness>/sdcard/boostR/empty.m3rv";
  private String chmodCommand = "chmod 777 /sdcard/boostR/empty.m3rv";

  // - Update everything each 5 seconds using Handler
  Runnable updateRunnable = new Runnable() {
    @Override
    public void run() {
      refreshDisplay();
      // Reposting after every run keeps the 5-second loop going until removeCallbacks in
      // onDestroyView.
      handler.postDelayed(updateRunnable, 5000);
    }
  };

  // Main boost method
  // define a bool here and return it at the end of the if statement!
  private boolean enableSwappiness() {
    boolean success;
    //enate the method for check root.
    RootBeer rootBeer = new RootBeer(getContext());
    // When RootBeer detects root, an su read is tried first and only its success leads to the
    // write. Otherwise RootAccessChecker alone decides, and a positive answer goes straight to the
    // write.
    if (rootBeer.isRooted()) {

      if (runRootCommand("cat /proc/sys/vm/swappiness")) {
        success = setSwappinessTo10();
      } else {
        success = false;
      }

    } else if (RootAccessChecker.hasRootAccess()) {

      success = setSwappinessTo10();

    } else {
      // Neither check found root, so no command runs and a long toast tells the user.
      success = false;

      //not rooted show warning
      Context context = getActivity();
      int duration = Toast.LENGTH_LONG;
      Toast toast = Toast.makeText(context, "Your device is not ROOTED... Come back after rooting!", duration);
      toast.show();
    }
    return success;
  }

  private void readSwappiness() throws IOException {
    BufferedReader br = new BufferedReader(new FileReader("/proc/sys/vm/swappiness"));
    try {
      StringBuilder sb = new StringBuilder();
      // Lines are concatenated with no separator, so the usual one-line content such as "60"
      // parses directly. The finally closes the reader even if parsing throws.
      String line = br.readLine();

      while (line != null) {
        sb.append(line);
        line = br.readLine();
      }
      swappiness = Integer.valueOf(sb.toString());
    } finally {
      br.close();
    }
  }

  private boolean setSwappinessTo10() {
    //need to handle if the command was not successful
    return (runRootCommand("sysctl vm.swappiness=10"));
  }

  /**
   * Runs the command as su -c and blocks the calling thread until it exits, returning true only
   * for exit status 0. An IOException from exec or an interrupt leaves false, and any started
   * process is destroyed.
   */
  private boolean runRootCommand(String command) {

    boolean toReturn = false;
    Process process = null;

    try {
      process = Runtime.getRuntime().exec(new String[]{"su", "-c", command});
      process.waitFor();
      if (process.exitValue() == 0) {
        toReturn = true;
      }

    } catch (IOException ignored) {
    } catch (InterruptedException ignored) {
    } finally {
      if (process != null) {
        process.destroy();
      }
    }

    return toReturn;

  }

  private void refreshDisplay() {
    try {
      readSwappiness();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Only exactly 10 counts as boosted: 10 fills the wheel to 360 and shows FAST, while 60 gives
    // progress 10 and SLOW.
    if (swappiness == 10) {
      swapWheel.setProgress(360);
      swapWheel.setText("FAST");
    } else {
      swapWheel.setProgress(10);
      swapWheel.setText("SLOW");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    handler = new Handler();
    // The first timed refresh comes 5 seconds later, so refreshDisplay below sets the initial
    // state.
    handler.postDelayed(updateRunnable, 5000);

    // Runs after onCreateView, so swapWheel is already there for refreshDisplay below.
    if (new RootBeer(getContext()).isRooted()) {
      // On RootBeer-detected devices, the current value is first copied to a file on shared
      // storage, which is then made readable and writable by everyone.
      runRootCommand(readSwappinessCommand);
      runRootCommand(chmodCommand);
      try {
        readSwappiness();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    refreshDisplay();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.swap_layout, container, false);

    TextView freeMemory = (TextView) rootView.findViewById(R.id.txtFreeMemory);
    TextView usedMemory = (TextView) rootView.findViewById(R.id.txtUsedMemory);
    TextView totalMemory = (TextView) rootView.findViewById(R.id.txtTotalMemory);
    TextView lastBoost = (TextView) rootView.findViewById(R.id.txtLastBoost);
    TextView lastMemCleaned = (TextView) rootView.findViewById(R.id.txtLastMemoryCleaned);
    TextView lastCacheCleaned = (TextView) rootView.findViewById(R.id.txtLastCacheCleaned);

    boostButton = (Button) rootView.findViewById(R.id.btnBoostSwap);
    boostButton.setOnClickListener(this);

    // Banner
    adView = (AdView) rootView.findViewById(R.id.adView);
    AdRequest bannerRequest = new AdRequest.Builder().build();
    adView.loadAd(bannerRequest);

    //find progress wheel
    swapWheel = (ProgressWheel) rootView.findViewById(R.id.pw_spinner_swap);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Stops the repost loop so updateRunnable no longer touches swapWheel after its view is gone.
    handler.removeCallbacks(updateRunnable);
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @SuppressLint("MissingPermission")
  @Override
  public void onClick(View v) {
    // enableSwappiness waits for each su process to exit, so the refresh at the end of this method
    // reads the value after any change.
    enableSwappiness();

    // About 40% of clicks load an interstitial. It is shown from onAdLoaded once loading finishes,
    // not here.
    if (Math.random() < 0.4) {


      // SHOW INTERTITIAL AD
      // Create the interstitial.
      interstitialAd = new InterstitialAd(getActivity());
      interstitialAd.setAdUnitId(getResources().getString(R.string.interistitial_id));
      adRequest = new AdRequest.Builder().build();
      interstitialAd.loadAd(adRequest);
      interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          interstitialAd.show();
        }
      });

    }

    // Update swap status
    refreshDisplay();
  }

  @Override
  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes on return instead of waiting up to 5 seconds for the loop.
    refreshDisplay();
    if (adView != null) {
      adView.resume();
    }
  }
}
