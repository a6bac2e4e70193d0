/*
 * Pages a fixed array of fragments in a ViewPager, with one title per page.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RotationChannelPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;
    private Context context;

    public RotationChannelPagerAdapter(Context context, FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.context = context;
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so fragments needs at least as many entries; index i
        // pairs titles[i] with fragments[i].
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
