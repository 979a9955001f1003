package com.gw.tsw.common.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A FragmentPagerAdapter with one data item per page (e.g. the page titles): the page count is the
 * number of items, and getData(position) gives the item of a page. The subclass makes the
 * fragments.
 */
public abstract class CustomFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    private final Context context;
    private final List<T> datas = new ArrayList<>();

    public CustomFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Replaces the items; a null list leaves no pages.
     */
    public void setData(List<T> data) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }
}
