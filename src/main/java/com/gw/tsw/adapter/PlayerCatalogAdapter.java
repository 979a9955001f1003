/*
 * Binds a list of chapter beans to rows that show the chapter name, a size string, a duration and
 * one status cell, which is an icon, a percentage text or a tv_biaoshi label. The status cell
 * depends first on the login flag from PrefUtilsData. When logged out it then depends on
 * getIslock; when logged in it depends on getBookfeetype, getIsvip and the user's VIP flag. In
 * both cases the chapter's getSate string decides last. Download progress is kept once for the
 * whole adapter, and every setter redraws all rows. Row clicks and img_load2 clicks go to two
 * separate listeners, each with the bound position.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class PlayerCatalogAdapter extends RecyclerView.Adapter<PlayerCatalogAdapter.ViewHolderMore> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    /**
     * Held by reference; changeState calls setSate on these same beans, so the change lands in the
     * caller's list objects.
     */
    private List<CatalogBean.DataBean.ChapterArrayBean> dataList;
    /**
     * Row-click callback, read when the click happens, so it may be set after rows are bound.
     */
    private OnItemClickListener listener;
    /**
     * Callback for taps on img_load2 only, kept apart from the whole-row listener.
     */
    private OnItemClickListener listener2;
    /**
     * Bytes so far and total bytes from changeState2; shared by every row in state "2", so they
     * all show the same percentage.
     */
    private long mProgress;
    private long size;
    /**
     * Compared with each row's getChaptername; the matching row gets the highlight color.
     */
    private String mUrl;

    //2:加载中
    public PlayerCatalogAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is accepted and simply gives zero rows.
     */
    public void setData(List<CatalogBean.DataBean.ChapterArrayBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so onBindViewHolder is never called without data.
        return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

    @NonNull
    @Override
    public ViewHolderMore onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderMore(layoutInflater.inflate(R.layout.playcatalog_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderMore holder, int position) {
        if (dataList != null && dataList.size() > 0) {
            CatalogBean.DataBean.ChapterArrayBean chapterArrayBean = dataList.get(position);
            // A new listener is attached on each bind and captures the position passed to this
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            // islock is read only in the logged-out branch below.
            String islock = dataList.get(position).getIslock();
            // Logged out: tv_biaoshi is always hidden, and any islock other than "0" shows the
            // lock icon whatever the state is.
            if (!PrefUtilsData.getIsLogin()){
                holder.tv_biaoshi.setVisibility(View.GONE);
                if (islock.equals("0")) {
                    // A null state draws the same icon as "0" and "4".
                    if (dataList.get(position).getSate() == null) {
                        holder.img_load.setVisibility(View.VISIBLE);
                        holder.tv_load.setVisibility(View.GONE);
                        holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                    } else{
                        // Remaining states: "0" and "4" share the null icon, "1" and "3" share
                        // xiazai_wite, "2" replaces the icon with a percentage, and any other
                        // value gets img_yxiazai. The logged-in branches below repeat this same
                        // mapping.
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
                            // Example: mProgress 2,500,000 of size 10,000,000 gives 250,000,000 /
                            // 10,000,000 = 25, shown as "25%". Multiplying before dividing keeps
                            // whole percents, long math holds large byte counts, and size 0 shows
                            // 0% instead of dividing by zero.
                            int percent = size== 0 ? 0 : (int) ((mProgress*100)/size);
                            holder.tv_load.setText(percent + "%");
                        } else {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.img_yxiazai);
                        }
                    }
                } else {
                    holder.img_load.setVisibility(View.VISIBLE);
                    holder.tv_load.setVisibility(View.GONE);
                    holder.img_load.setImageResource(R.mipmap.ic_contents_lock);
                }
            }else {

                // Logged in with a fee type that is empty or not "3": a chapter with isvip "1"
                // gets a label instead of download status when getIsVip() returns the string
                // "false". Any other VIP value falls through to the state mapping.
                if (TextUtils.isEmpty(dataList.get(position).getBookfeetype()) || !dataList.get(position).getBookfeetype().equals("3")) {
                    if (!TextUtils.isEmpty(dataList.get(position).getIsvip()) && dataList.get(position).getIsvip().equals("1") && PrefUtilsData.getIsVip().equals("false")) {
                        //抢先版
                        holder.tv_biaoshi.setText("会员抢先");
                        // While the label shows, both download views are hidden, so the row has no
                        // download indicator.
                        holder.tv_biaoshi.setVisibility(View.VISIBLE);
                        holder.img_load.setVisibility(View.GONE);
                        holder.tv_load.setVisibility(View.GONE);
                    }else {
                        //下载相关内容
                        holder.tv_biaoshi.setVisibility(View.GONE);
                        if (dataList.get(position).getSate() == null) {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                        } else {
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
                                // Same calculation as in the logged-out branch, reading the shared
                                // mProgress and size.
                                int percent = size== 0 ? 0 : (int) ((mProgress*100)/size);

                                holder.tv_load.setText(percent + "%");
                            } else {
                                holder.img_load.setVisibility(View.VISIBLE);
                                holder.tv_load.setVisibility(View.GONE);
                                holder.img_load.setImageResource(R.mipmap.img_yxiazai);
                            }
                        }

                    }


                }else {
                    // Reached only when fee type is non-empty and equals "3", so the first two
                    // tests always hold here and the outcome turns on the VIP flag alone.
                    if (!TextUtils.isEmpty(dataList.get(position).getBookfeetype()) && dataList.get(position).getBookfeetype().equals("3") && PrefUtilsData.getIsVip().equals("false")) {
                        // Same layout as the early-access label above, with different text.
                        holder.tv_biaoshi.setText("会员");
                        holder.tv_biaoshi.setVisibility(View.VISIBLE);
                        holder.img_load.setVisibility(View.GONE);
                        holder.tv_load.setVisibility(View.GONE);
                    } else {
                        // VIP users on fee type "3" chapters get the normal state mapping.
                        holder.tv_biaoshi.setVisibility(View.GONE);
                        if (dataList.get(position).getSate() == null) {
                            holder.img_load.setVisibility(View.VISIBLE);
                            holder.tv_load.setVisibility(View.GONE);
                            holder.img_load.setImageResource(R.mipmap.img_xiazaihei);
                        } else {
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
                                int percent = size== 0 ? 0 : (int) ((mProgress*100)/size);

                                holder.tv_load.setText(percent + "%");
                            } else {
                                holder.img_load.setVisibility(View.VISIBLE);
                                holder.tv_load.setVisibility(View.GONE);
                                holder.img_load.setImageResource(R.mipmap.img_yxiazai);
                            }
                        }

                    }
                }
            }
            // Separate tap target inside the row; it reports the same bound position, but to
            // listener2.
            holder.img_load2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener2 != null) {
                        listener2.onItemClick(view, position);
                    }
                }
            });
            // Exact string match against the value given to changeColor; while that value is null
            // no row matches, and every name gets color_333.
            if (chapterArrayBean.getChaptername().equals(mUrl)) {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_FFFF7D10));
            }else {
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_333));
            }
            holder.tv_name.setText(chapterArrayBean.getChaptername());
            // Drops the last character of the size string, so a value "12.5M" would show as
            // "12.5". A null or empty size shows empty text.
            String substring = TextUtils.isEmpty(chapterArrayBean.getFilesize()) ? "" : chapterArrayBean.getFilesize().substring(0, chapterArrayBean.getFilesize().length() - 1);
            holder.tv_size.setText(substring);
            // The duration is appended exactly as the bean returns it.
            holder.tv_dc.setText("时长"+chapterArrayBean.getDuration());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener2(OnItemClickListener listener2) {
        this.listener2 = listener2;
    }
    /**
     * Position must index the current list, and setData must have been called first. Every row is
     * redrawn, not just the changed one.
     */
    public void changeState(String state,int position){
        dataList.get(position).setSate(state);
        notifyDataSetChanged();
    }

    /**
     * The values are not tied to any one row, so each call redraws the whole list to refresh
     * whichever rows are in state "2".
     */
    public void changeState2(long size, long currentBytes) {
        mProgress = currentBytes;
        this.size = size;
        notifyDataSetChanged();
    }

    /**
     * Setting the same name again still triggers a full redraw.
     */
    public void changeColor(String mUrl1) {
        this.mUrl = mUrl1;
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Looks up the row's views once at creation so that binding does not search the layout again.
     */
    public class ViewHolderMore extends RecyclerView.ViewHolder {
        TextView tv_load;
        ImageView img_load, img_load2;
        TextView tv_dc,tv_size;
        private View itemView;
        TextView tv_name, tv_biaoshi;

        public ViewHolderMore(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_load = itemView.findViewById(R.id.img_load);
            img_load2 = itemView.findViewById(R.id.img_load2);
            tv_load = itemView.findViewById(R.id.tv_load);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            tv_dc = (TextView) itemView.findViewById(R.id.tv_dc);
            tv_biaoshi=(TextView)itemView.findViewById(R.id.tv_biaoshi);
        }
    }
}
