/*
 * Serves a list of fragments to a pager: page i is the list's element i, and the page count is the
 * list's size. Both are read from the list passed in, which is kept as given, not copied.
 */
package com.test.callpolice.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ChatPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public ChatPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

}
