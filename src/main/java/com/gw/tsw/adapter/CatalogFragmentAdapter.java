/*
 * Binds a chapter catalog list to rows, one chapter per row, with a label, a download-state icon
 * or percentage, a name, size, duration and time. The caller supplies chapters through setData,
 * then pushes updates with changeState (one row's state), changeState2 (the shared progress
 * figures) and changeColor (the chapter name to highlight). Each update call triggers a full
 * rebind. onBindViewHolder reads login and VIP flags from PrefUtilsData and uses them with the
 * row's fee type, isvip and islock values to choose what to show. Row and icon taps go to two
 * separate OnItemClickListener callbacks.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.date.AllDateUtil;

import java.util.List;

public class CatalogFragmentAdapter extends RecyclerView.Adapter<CatalogFragmentAdapter.ViewHolderMore> {
    private final LayoutInflater layoutInflater;
    private  final Context context;
    private List<CatalogBean.DataBean.ChapterArrayBean> dataList;

    private OnItemClickListener listener;
    private OnItemClickListener listener2;
    /**
     * Chapter name compared against each row's getChaptername() in onBindViewHolder to pick the
     * highlight colour; set by changeColor and null until then.
     */
    private String mUrl;
    /**
     * mProgress and size form one progress pair for the whole adapter, set together by
     * changeState2 and read by percentage(), so every row in state "2" shows the same figure.
     */
    private long mProgress;
    private long size;


    public CatalogFragmentAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<CatalogBean.DataBean.ChapterArrayBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows, so binding before setData is harmless.
        return dataList != null&&dataList.size()>0 ? dataList.size(): 0;
    }

    @Override
    public ViewHolderMore onCreateViewHolder(ViewGroup parent, int viewType) {//创建新View，被LayoutManager所调用
        View view = layoutInflater.inflate(R.layout.catalog_adapter_item, parent,false);
        return new ViewHolderMore(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderMore holder, final int position) {
        // Stops binding when there is no data; getItemCount is 0 in that case, so this is only a
        // guard.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        final CatalogBean.DataBean.ChapterArrayBean bean = dataList.get(position);
        // The position is captured when the row is bound; it stays correct because every data
        // change here calls notifyDataSetChanged, which rebinds all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v, position);
                }
            }
        });

        // islock is read only in the logged-out branch below.
        String islock = dataList.get(position).getIslock();
        // Logged-in rows are decided by fee type and the user's VIP flag; logged-out rows ignore
        // both and are decided by islock.
        if (PrefUtilsData.getIsLogin()) {//登录
            if (!TextUtils.isEmpty(dataList.get(position).getBookfeetype()) && dataList.get(position).getBookfeetype().equals("3")) {//VIP

                // The fee-type test repeats the outer one, so what selects this branch is
                // PrefUtilsData.getIsVip() returning "false"; the label is shown and both download
                // views are hidden.
                if (!TextUtils.isEmpty(dataList.get(position).getBookfeetype()) && dataList.get(position).getBookfeetype().equals("3") && PrefUtilsData.getIsVip().equals("false")) {//用户非vip
                    holder.tv_biaoshi.setText("会员");
                    holder.tv_biaoshi.setVisibility(View.VISIBLE);
                    holder.img_load.setVisibility(View.GONE);
                    holder.tv_load.setVisibility(View.GONE);
                } else {//用户是vip
                    holder.tv_biaoshi.setVisibility(View.GONE);
                    // State mapping, repeated in the two branches below: "0" or "4" shows
                    // img_xiazaihei, "1" or "3" shows xiazai_wite, "2" shows the shared percentage
                    // text, any other value shows img_yxiazai, and null behaves like "0". Each
                    // case sets both img_load and tv_load because holders are recycled and would
                    // otherwise keep the previous row's visibility. An edit to the mapping must be
                    // made in all three copies.
                    if (dataList.get(position).getSate() != null) {
                        if (dataList.get(position).getSate().equals("0") || dataList.get(position).getSate().equals("4")) {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                        } else if (dataList.get(position).getSate().equals("1") || dataList.get(position).getSate().equals("3")) {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.xiazai_wite);
                        } else if (dataList.get(position).getSate().equals("2")) {
                            holder.img_load.setVisibility(View.GONE);
                            holder.tv_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setText(percentage() + "%");
                        } else {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.img_yxiazai);
                        }

                    } else {
                        holder.img_load.setVisibility(View.VISIBLE);
                        holder.tv_load.setVisibility(View.GONE);
                        holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                    }
                }
            } else {//免费
                // Fee types other than "3" show the label only when the chapter's isvip is "1" and
                // the user is not VIP; otherwise the state mapping applies.
                if (!TextUtils.isEmpty(dataList.get(position).getIsvip()) && dataList.get(position).getIsvip().equals("1") && PrefUtilsData.getIsVip().equals("false")) {//用户非vip
                    holder.tv_biaoshi.setText("会员抢先");
                    holder.tv_biaoshi.setVisibility(View.VISIBLE);
                    holder.img_load.setVisibility(View.GONE);
                    holder.tv_load.setVisibility(View.GONE);
                } else {
                    holder.tv_biaoshi.setVisibility(View.GONE);
                    if (dataList.get(position).getSate() != null) {
                        if (dataList.get(position).getSate().equals("0") || dataList.get(position).getSate().equals("4")) {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                        } else if (dataList.get(position).getSate().equals("1") || dataList.get(position).getSate().equals("3")) {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.xiazai_wite);
                        } else if (dataList.get(position).getSate().equals("2")) {
                            holder.img_load.setVisibility(View.GONE);
                            holder.tv_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setText(percentage() + "%");
                        } else {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.img_yxiazai);
                        }

                    } else {
                        holder.img_load.setVisibility(View.VISIBLE);
                        holder.tv_load.setVisibility(View.GONE);
                        holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                    }
                }
            }


        } else {//未登录
            // Logged-out rows never show the label, so it is hidden explicitly for recycled
            // holders.
            holder.tv_biaoshi.setVisibility(View.GONE);

            // An islock of "0" uses the state mapping; any other value replaces the download state
            // with the lock icon.
            if (islock.equals("0")) {//未加锁
                //可以下载的状态图片

                if (dataList.get(position).getSate() != null) {
                    if (dataList.get(position).getSate().equals("0") || dataList.get(position).getSate().equals("4")) {
                        holder.img_load.setVisibility(View.VISIBLE);
                        holder.tv_load.setVisibility(View.GONE);
                        holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                    } else if (dataList.get(position).getSate().equals("1") || dataList.get(position).getSate().equals("3")) {
                        holder.img_load.setVisibility(View.VISIBLE);
                        holder.tv_load.setVisibility(View.GONE);
                        holder.img_load.setImageResource(R.mipmap.xiazai_wite);
                    } else if (dataList.get(position).getSate().equals("2")) {
                        // As in the logged-in branches, the shared percentage is written here.
                        holder.img_load.setVisibility(View.GONE);
                        holder.tv_load.setVisibility(View.VISIBLE);
                        holder.tv_load.setText(percentage() + "%");

                    } else {
                        holder.img_load.setVisibility(View.VISIBLE);
                        holder.tv_load.setVisibility(View.GONE);
                        holder.img_load.setImageResource(R.mipmap.img_yxiazai);
                    }
                } else {
                    holder.img_load.setVisibility(View.VISIBLE);
                    holder.tv_load.setVisibility(View.GONE);
                    holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                }
            } else {
                holder.img_load.setVisibility(View.VISIBLE);
                holder.tv_load.setVisibility(View.GONE);
                holder.img_load.setImageResource(R.mipmap.ic_contents_lock);
            }
        }

        // img_load2 has its own callback, separate from the whole-row click, so the caller can
        // tell an icon tap from a row tap.
        holder.img_load2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2!=null){
                    listener2.onItemClick(v, position);
                }

            }
        });


            // Only the row whose chapter name equals mUrl gets the orange colour; all others are
            // reset to the default colour because holders are reused.
            if (bean.getChaptername().equals(mUrl)) {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_FFFF7D10));
            } else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
            }

        holder.tv_name.setText(bean.getChaptername());
        // Drops the final character of the file size, so "12M" shows as "12"; an empty or null
        // size shows nothing.
        String size = TextUtils.isEmpty(bean.getFilesize()) ? "" : bean.getFilesize().substring(0, bean.getFilesize().length() - 1);
        holder.tv_size.setText(size);
        holder.tv_dc.setText("时长" + bean.getDuration());
        // The all-zero timestamp is replaced with a fixed fallback time before
        // AllDateUtil.guadianTime formats it.
        String showtime = bean.getIsshowtime().equals("0000-00-00 00:00:00") ? "2019-11-18 00:00:00" : bean.getIsshowtime();
        holder.tv_time.setText("" + AllDateUtil.guadianTime(showtime));

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their content.
     */
    public class ViewHolderMore extends RecyclerView.ViewHolder {
        private View itemView;
        ImageView img_load;//未缓存
        ImageView img_load2;

        TextView tv_biaoshi;
        TextView  tv_name;
        TextView tv_size;
        TextView tv_dc;
        TextView tv_time;
        TextView tv_load;//缓存中

        public ViewHolderMore(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_load =  itemView.findViewById(R.id.img_load);
            img_load2 =  itemView.findViewById(R.id.img_load2);
            tv_name =  itemView.findViewById(R.id.tv_name);
            tv_size =  itemView.findViewById(R.id.tv_size);
            tv_dc =  itemView.findViewById(R.id.tv_dc);
            tv_load =  itemView.findViewById(R.id.tv_load);
            tv_biaoshi =  itemView.findViewById(R.id.tv_biaoshi);
            tv_time =  itemView.findViewById(R.id.tv_time);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener2 = listener;
    }

    /**
     * Changes the chapter object stored in the list and then rebinds every row; position must be a
     * valid index into the list given to setData.
     */
    public void changeState(String state, int position) {
        dataList.get(position).setSate(state);
        notifyDataSetChanged();
    }

    /**
     * Stores the progress pair that percentage() divides; all rows are rebound because any row in
     * state "2" may show it.
     */
    public void changeState2(long size, long mProgress) {
        this.mProgress = mProgress;
        this.size = size;
        notifyDataSetChanged();
    }

    /**
     * The shared download progress in percent. A size of 0 would divide by zero, so it gives 0.
     * Example: mProgress 512 and size 2048 give 512 * 100 / 2048 = 25.
     */
    private int percentage() {
        return size == 0 ? 0 : (int) (mProgress * 100 / size);
    }

    /**
     * Sets the chapter name to highlight and rebinds all rows so the previous highlight is
     * cleared.
     */
    public void changeColor(String url) {
        this.mUrl = url;
        notifyDataSetChanged();
    }
}
