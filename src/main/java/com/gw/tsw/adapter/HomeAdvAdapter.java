/*
 * Supplies banner pages to a ViewPager. Each page is an inflated image view filled from a banner's
 * imageurl, and tapping it opens the detail screen for that banner's bookid. The page view itself
 * is the key object: isViewFromObject compares it by identity and destroyItem removes it from the
 * container. A static helper decodes a bitmap from a local file path.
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
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 广告图轮播的pager
 */
public class HomeAdvAdapter extends PagerAdapter {
    private Context context;
    private List<HomeBean.DataBean.BannersBean.BannerarrayBean> pages;
    /**
     * 触摸跳转监听器
     */
    private OnItemClickListener listener;
    private final LayoutInflater layoutInflater;

    /**
     * Replacing the list and calling notifyDataSetChanged makes the pager read getCount again.
     */
    public void setPages(List<HomeBean.DataBean.BannersBean.BannerarrayBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    public HomeAdvAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.item_home_adv, container, false);
        // The page is attached to the container here because PagerAdapter expects instantiateItem
        // to add the view itself.
        container.addView(view);
        ImageView imageView = view.findViewById(R.id.imageView);
        if (pages!= null && pages.size()>0){
            Glide.with(context)
                    .load(pages.get(position).getImageurl())
                    .into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured when the page was created is used to index pages at tap
                // time.
                ReadDetailActivity.jumpTo(context, pages.get(position).getBookid(), "0");
            }
        });
        return view;
    }

    /**
     * Opens the path as a file and decodes it. A missing file or a read error prints the stack
     * trace and returns null, and try-with-resources closes the stream in either case.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);//把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero pages, so instantiateItem runs only when
        // pages holds entries.
        return  pages!= null && pages.size()>0 ? pages.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
