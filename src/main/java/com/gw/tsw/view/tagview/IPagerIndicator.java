package com.gw.tsw.view.tagview;

import android.view.View;

import java.util.List;

/**
 * The mark drawn under the titles of a {@link CommonNavigator}. It lies over the title row, so
 * the titles' left/right are its own coordinates.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, in page order, after they were laid out. */
    void onPositionDataProvide(List<View> titleViews);

}
