/*
 * Feeds a fixed list of fragments and their page titles to a ViewPager, reading each title at the
 * same index as its fragment, so titles must be at least as long as fragments.
 */
package com.mivaro.live.logic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonTabViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments ;
    private List<String> titles ;

    public CommonTabViewPagerAdapter(FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Ids come from each fragment's hashCode, so FragmentPagerAdapter tags a page by its fragment
     * object rather than by its index. An index past the end of the list falls back to the default
     * position-based id.
     */
    @Override
    public long getItemId(int position) {
        super.getItemId(position);
        if (fragments != null && position < fragments.size()) {
            return fragments.get(position).hashCode();
        }
        return super.getItemId(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
