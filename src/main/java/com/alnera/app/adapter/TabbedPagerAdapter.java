/*
 * Supplies a ViewPager with a fixed set of fragments and their tab titles, both read by position
 * from the two lists passed in. The lists must share one order, and there must be at least as many
 * titles as pages.
 */
package com.alnera.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages; getItem returns the very fragment instances it was given.
 */
public class TabbedPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages;
    private final List<String> titles;

    public TabbedPagerAdapter(FragmentManager fm, List<Fragment> pages, List<String> titles) {
        // With this behavior only the visible page reaches the resumed state, and the other pages
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
