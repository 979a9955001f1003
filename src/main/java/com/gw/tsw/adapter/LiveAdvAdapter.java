/*
 * A ViewPager adapter that shows one banner page per entry. instantiateItem inflates
 * item_home_adv, adds it to the container and loads the entry's background picture through Glide.
 * The inflated view is also the page key: isViewFromObject compares by identity, and destroyItem
 * removes that same view. setPages replaces the entries and tells the pager to refresh, and
 * getCount is zero while they are null or empty. A static helper decodes an image file path into a
 * Bitmap.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.LiveBannerBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class LiveAdvAdapter extends PagerAdapter {
    private Context context;
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    private List<LiveBannerBean.DataBean.InfoBean> pages;

    /**
     * Keeps the caller's list and calls notifyDataSetChanged, so the pager asks getCount again and
     * rebuilds its pages.
     */
    public void setPages(List<LiveBannerBean.DataBean.InfoBean> pages){
        this.pages = pages;
        notifyDataSetChanged();
    }

    public LiveAdvAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.item_home_adv, container, false);
        // The page must be added to the container here, because ViewPager relies on
        // instantiateItem to attach it. The same view is returned as the key that isViewFromObject
        // and destroyItem use.
        container.addView(view);
        ImageView image = view.findViewById(R.id.imageView);
        // With no pages the image view is left empty, although getCount is then zero.
        if(pages != null && pages.size() > 0){
            Glide.with(context).load(pages.get(position).getBackground_pic()).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }
    /**
     * Opens the given string as a file path and decodes the whole stream. Try-with-resources
     * closes the stream on both the success path and the error path. An IOException, including a
     * missing file, is printed and gives null; decodeStream itself returns null for data it cannot
     * decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public int getCount() {
        return pages != null && pages.size() > 0 ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison holds because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast is valid because every key returned from instantiateItem is the page View.
        container.removeView((View) object);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
