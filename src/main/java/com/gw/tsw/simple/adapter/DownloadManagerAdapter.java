/*
 * Supplies the two pages of a download pager: position 0 creates a new DownloadingFragment, any
 * other position creates a new DownloadedFragment, and each page title is the base class's String
 * data for that position.
 */
package com.gw.tsw.simple.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gw.tsw.common.adapter.CustomFragmentPagerAdapter;
import com.gw.tsw.fragment.DownloadedFragment;
import com.gw.tsw.fragment.DownloadingFragment;

public class DownloadManagerAdapter extends CustomFragmentPagerAdapter<String> {
    public DownloadManagerAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return DownloadingFragment.newInstance();
        } else {
            return DownloadedFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getData(position);
    }
}
