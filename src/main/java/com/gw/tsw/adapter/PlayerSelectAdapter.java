/*
 * Backs an AdapterView list of SelectDsBean names in which at most one row is marked, with a
 * highlight color and a visible img_select. The mark is a single index that only changeState sets,
 * so the adapter never moves it on its own when a row is tapped.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.bean.SelectDsBean;

import java.util.List;

public class PlayerSelectAdapter extends BaseAdapter {
    private final Context context;
    private List<SelectDsBean> dataList;
    /**
     * -1 means no row is marked, because no position equals it.
     */
    private int selectorPosition=-1;
    public PlayerSelectAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<SelectDsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View view1;
        ViewHodler hodler;
        // Recycled views carry their ViewHodler in the tag, so findViewById runs only for newly
        // inflated rows.
        if (view == null) {
            hodler = new ViewHodler();
            view1 = LayoutInflater.from(context).inflate(R.layout.catalogselect_adapter_item, null);
            hodler.tv_name = view1.findViewById(R.id.tv_name);
            hodler.img_select = view1.findViewById(R.id.img_select);
            view1.setTag(hodler);
        } else {
            view1 = view;
            hodler = (ViewHodler) view.getTag();
        }
        // Relies on getView being called only for positions below getCount, which is 0 when
        // dataList is null.
        hodler.tv_name.setText(dataList.get(position).getName());
        // Both branches set color and visibility, because a recycled view may still show an
        // earlier row's mark.
        if (selectorPosition==position){
            hodler.tv_name.setTextColor(context.getResources().getColor(R.color.color_FFFF5C1F));
            hodler.img_select.setVisibility(View.VISIBLE);
        }else {
            hodler.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
            hodler.img_select.setVisibility(View.GONE);
        }

        return view1;
    }
    public void changeState(int position){
        selectorPosition=position;
        notifyDataSetChanged();
    }
    class ViewHodler {
        TextView tv_name;
        ImageView img_select;
    }
}
