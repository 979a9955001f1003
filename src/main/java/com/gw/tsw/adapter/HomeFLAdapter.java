/*
 * Feeds the home category cells, each showing an icon loaded with Glide and its title. getView
 * reuses a recycled cell by keeping the cell's subviews in a ViewHodler stored as the view's tag.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.HomeBean;

import java.util.List;

/**
 * 首页分类Adapter
 */
public class HomeFLAdapter extends BaseAdapter {
    private final Context context;
    private List<HomeBean.DataBean.IconsBean.IconarrayBean> dataList;

    public HomeFLAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeBean.DataBean.IconsBean.IconarrayBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

    /**
     * No item object and no distinct id are provided, so only the position identifies an entry.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        if (view == null) {
            hodler = new ViewHodler();
            // Inflating with a null root means the layout params of the cell's root are not
            // applied. The holder is stored as the tag so that recycled cells skip the
            // findViewById lookups.
            view = LayoutInflater.from(context).inflate(R.layout.home_fl_item, null);
            hodler.tv_name = (TextView) view.findViewById(R.id.txt_fl);
            hodler.img = (ImageView) view.findViewById(R.id.img_fl);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }

        // With no data, the fresh or recycled cell is returned without being filled.
        if (dataList != null && dataList.size() >0 ){
            String bookpic_url = dataList.get(i).getIcon_url();
            Glide.with(context).load(bookpic_url).into(hodler.img);
            hodler.tv_name.setText(dataList.get(i).getIcon_title());
        }

        return view;
    }

    class ViewHodler {
        ImageView img;//图片
        TextView tv_name;//名称
    }
}
