/*
 * Serves a caller-supplied list of fragments to a pager through FragmentStatePagerAdapter,
 * returning the fragment at each index.
 */
package com.zalranor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PageAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fr_list;

    int mNumOfTabs;

    public PageAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> fr_list) {


        super(supportFragmentManager);

        // The list is kept by reference, so getCount follows its current size.
        this.fr_list = fr_list;
    }

    @Override
    public Fragment getItem(int position) {

        return fr_list.get(position);

    }

    @Override
    public int getCount() {
        return fr_list.size();
    }

}
