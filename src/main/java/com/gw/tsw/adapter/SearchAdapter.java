/*
 * Feeds a ListView-style view with hot-search entries from PopularBean, numbering rows from 1 and
 * giving the first three ranks their own badge backgrounds. Row views are reused through a holder
 * stored in each view's tag. setData swaps the list and refreshes the whole view.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.bean.PopularBean;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private final Context context;
    private List<PopularBean.DataBean.HotsearchitemarrayBean> dataList;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PopularBean.DataBean.HotsearchitemarrayBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so getView is not asked for rows before
        // setData supplies them.
        return dataList == null || dataList.size() <= 0 ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // This always returns null, and getItemId always returns 0, so callers must read entries
        // from their own list rather than through these methods.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHodler hodler = null;
        // A new view is inflated only when there is none to reuse. Its holder is stored in the tag
        // so later reuse skips the findViewById lookups.
        if (view == null) {
            hodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.search_item, viewGroup, false);
            hodler.tv_name = view.findViewById(R.id.tv_name);
            hodler.tv_number = view.findViewById(R.id.tv_number);
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        hodler.tv_name.setText(dataList.get(position).getTitle());
        // The rank shown is position + 1, so the top entry reads "1".
        hodler.tv_number.setText(String.valueOf(position + 1));

        // Background and text color are set on every branch so reused views do not keep another
        // rank's style. Example: position 0 gets rmss1_rad8 and color_333, and position 3 or later
        // gets rmss4_rad8 and the lighter color_999.
        if (position == 0) {
            hodler.tv_number.setBackground(context.getResources().getDrawable(R.drawable.rmss1_rad8));
            hodler.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
        } else if (position == 1) {
            hodler.tv_number.setBackground(context.getResources().getDrawable(R.drawable.rmss2_rad8));
            hodler.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
        } else if (position == 2) {
            hodler.tv_number.setBackground(context.getResources().getDrawable(R.drawable.rmss3_rad8));
            hodler.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
        } else {
            hodler.tv_number.setBackground(context.getResources().getDrawable(R.drawable.rmss4_rad8));
            hodler.tv_name.setTextColor(context.getResources().getColor(R.color.color_999));
        }
        return view;
    }

    /**
     * Caches the two text views for one reused row view.
     */
    class ViewHodler {
        TextView tv_name, tv_number;
    }
}
