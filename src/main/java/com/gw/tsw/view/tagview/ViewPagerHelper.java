/*
 * Registers a page change listener on the ViewPager that passes each of its three callbacks
 * unchanged to the MagicIndicator, then reports the pager's current page once. The indicator's
 * navigator should be set first, since events arriving without one are dropped.
 */
package com.gw.tsw.view.tagview;

import androidx.viewpager.widget.ViewPager;

/**
 * Drives a MagicIndicator from a ViewPager's page changes.
 */
public class ViewPagerHelper {

    /**
     * Each call adds another listener, so binding twice delivers every event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The page shown now gets no event of its own.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }

}
