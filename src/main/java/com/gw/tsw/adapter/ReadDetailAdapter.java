/*
 * Fills recommendation rows with the book name, a Glide-loaded cover, the announcer, a play count
 * and a marker for fee type "3". Rows are recycled through a ViewHodler kept in the view tag, so
 * layout lookups run only for new rows. Play counts above 10000 are shown scaled down with 万 and
 * one decimal.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.utils.StringUtils;

import java.util.List;

public class ReadDetailAdapter extends BaseAdapter {
    private final Context context;
    private List<ReadDetailBean.DataBean.RecommendBean.RecommendArrayBean> dataList;
    /**
     * Scratch value shared across getView calls; it holds only the count of the row being bound.
     */
    private int playcount;
    public ReadDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReadDetailBean.DataBean.RecommendBean.RecommendArrayBean> recommendBean) {
        this.dataList =recommendBean ;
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
        if (view == null) {
            hodler = new ViewHodler();
            view1 = LayoutInflater.from(context).inflate(R.layout.readdetail_adapter_item, null);
            hodler.tv_name = view1.findViewById(R.id.tv_name);
            hodler.img= view1.findViewById(R.id.home_jp_img);
            hodler.tv_author = view1.findViewById(R.id.tv_author);
            hodler.tv_bfl = view1.findViewById(R.id.tv_bfl);
            hodler.img_isVip = view1.findViewById(R.id.img_isVip);
            view1.setTag(hodler);
        } else {
            view1 = view;
            hodler = (ViewHodler) view.getTag();
        }
        if (dataList != null && dataList.size() > 0) {
            hodler.tv_name.setText(dataList.get(position).getBookname());
            // Loads into the recycled ImageView, replacing whatever it showed for an earlier row.
            Glide.with(context).load(dataList.get(position).getBookpic()).into(hodler.img);
            hodler.tv_author.setText(dataList.get(position).getAnnouncer());
            // A null or empty count shows 0; any other text goes to Integer.parseInt, which throws
            // NumberFormatException if the text is not a plain integer.
            if (TextUtils.isEmpty(dataList.get(position).getPlaycount())) {
                playcount = 0;
            } else {
                playcount = Integer.parseInt(dataList.get(position).getPlaycount());
            }
            // Example: 123456 becomes 12.3456f, formatNumber rounds it to one decimal place, and
            // "万" is appended. Exactly 10000 is not above the limit, so it stays as "10000".
            if (playcount > 10000) {
                float v = playcount / 10000f;
                String s = StringUtils.formatNumber(v, 1);
                hodler.tv_bfl.setText(s + "万");
            } else {
                hodler.tv_bfl.setText(playcount + "");
            }
            // Visibility is set in both branches so recycled rows do not keep another book's
            // marker.
            if (dataList.get(position).getBookfeetype().equals("3")) {
                hodler.img_isVip.setVisibility(View.VISIBLE);
            } else {
                hodler.img_isVip.setVisibility(View.GONE);
            }
        }
        return view1;
    }
    class ViewHodler {
        TextView tv_name;
        TextView tv_author;
        TextView tv_bfl;
        ImageView img,img_isVip;
    }
}
