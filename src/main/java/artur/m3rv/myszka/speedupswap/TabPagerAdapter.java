/*
 * Supplies a new fragment for each of the three pages shown under MainActivity's tabs.
 */
package artur.m3rv.myszka.speedupswap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter
{
    public TabPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        // Positions 0, 1 and 2 map to the swap, memory-boost and info fragments. Any other
        // position returns null, but getCount keeps requests within 0 to 2.
        Fragment fragment = null;
        if (position == 0)
            fragment = new SwapFragment();
        if (position == 1)
            fragment = new MemoryBoostFragment();
        if (position == 2)
            fragment = new MemoryInfoFragment();
        return fragment;
    }

    @Override
    public int getCount()
    {
        return 3;
    }
}
