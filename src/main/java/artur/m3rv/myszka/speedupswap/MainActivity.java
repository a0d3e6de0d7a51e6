/*
 * Hosts a three-page ViewPager under action bar navigation tabs and keeps the two in step.
 * Choosing a tab scrolls the pager to that tab's position, and swiping to a page selects the tab
 * with the same index. Tabs are added in the same order as the pages TabPagerAdapter creates, so
 * tab index and page position always coincide.
 */
package artur.m3rv.myszka.speedupswap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

public class MainActivity extends AppCompatActivity {
    ActionBar actionBar = null;
    private ViewPager viewPager = null;
    private TabPagerAdapter pagerAdapter = null;
    private ActionBar.TabListener tabListener;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView because window features must be requested before content is
        // added; the support action bar carrying the tabs depends on it.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // All three tabs share this one listener. Only selection matters: it smooth-scrolls the
        // pager to the tab's index.
        tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabReselected(ActionBar.Tab tab,FragmentTransaction fragmentTransaction) {

            }
            @Override
            public void onTabUnselected(ActionBar.Tab tab,FragmentTransaction fragmentTransaction) {

            }
            @Override
            public void onTabSelected(ActionBar.Tab tab,FragmentTransaction fragmentTransaction) {
                viewPager.setCurrentItem(tab.getPosition(),true);
            }
        };
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        // The tab order must match the adapter's positions 0, 1 and 2, because tab.getPosition()
        // is used directly as the page index.
        actionBar.addTab(actionBar.newTab().setText("Boost Swap! (Root)").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("Boost Memory").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("More").setTabListener(tabListener));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Carries a swipe back to the tabs, using the page position as the tab index.
                actionBar.setSelectedNavigationItem(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }});
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
