/*
 * Displays a book's comments, optionally preceded by a header row supplied through setHeaderView.
 * Each comment row shows an avatar loaded with Glide, a display name (the username, or a masked
 * user id), the date taken from the timer text, the comment, a like count and a liked/unliked
 * icon. A tap on img_dz2 passes the pages index, the current like state and the comment id to the
 * PinglunClickListener. setnotifyposition then records the new like state and count at that same
 * pages index and redraws.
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

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.DetailCommentBean;
import com.gw.tsw.utils.clicklistener.PinglunClickListener;

import java.util.List;

/**
 * A comment list whose row 0 holds the header view when one is set; comment rows then map to pages
 * index position - 1, and to position otherwise.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.HomeActivityViewHolder> {

    private Context context;
    private final LayoutInflater layoutInflater;
    /**
     * The comment list, held by reference. Indices here are pages indices, which sit one below
     * adapter positions when a header is present.
     */
    private List<DetailCommentBean.DataBean.BookdetailsBean.CommentBean.CommentArrBean> pages;
    private PinglunClickListener listener;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    public void setPages(List<DetailCommentBean.DataBean.BookdetailsBean.CommentBean.CommentArrBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    /**
     * position is a pages index, like the one passed to onPinglunClick. "0" means the user no
     * longer likes the comment, so the count drops by one but never below zero. For example, "5"
     * becomes "4", and "0" gives i = -1, which is stored as "0". Any other state adds one, so "5"
     * becomes "6". A null state or a non-numeric count throws.
     */
    public void setnotifyposition(int position, String iscurrentuseridsupport) {
        pages.get(position).setIscurrentuseridsupport(iscurrentuseridsupport);
        String supportcount1 = pages.get(position).getSupportcount();

        if (iscurrentuseridsupport.equals("0")) {
            Integer integer = Integer.valueOf(supportcount1);
            int i = integer - 1;
            if (i < 0) {
                pages.get(position).setSupportcount("0");
            } else {
                pages.get(position).setSupportcount(String.valueOf(Integer.valueOf(supportcount1) - 1));
            }
        } else {
            pages.get(position).setSupportcount(String.valueOf(Integer.valueOf(supportcount1) + 1));
        }
        notifyDataSetChanged();
    }

    public CommentAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The header occupies adapter position 0, so setting it shifts every comment row down by one.
     * The full refresh rebinds all rows with that shift.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // With no header, every position is a comment row, including 0.
        if (mHeaderView == null)
            return TYPE_NORMAL;
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The given header view itself is wrapped rather than inflated, so a single holder can
        // show it. Its findViewById lookups may find none of the row views.
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new HomeActivityViewHolder(mHeaderView);
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.commentadapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeActivityViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The header row has no comment data to bind.
        if (type == TYPE_HEADER) return;
        List<DetailCommentBean.DataBean.BookdetailsBean.CommentBean.CommentArrBean> datas = pages;
        if (datas == null) return;
        // Position 0 is skipped only when a header is set, so position 1 then shows pages index
        // 0.
        int pos = mHeaderView == null ? position : position - 1;

        ImageView img_head = holder.home_jp_img;
        DetailCommentBean.DataBean.BookdetailsBean.CommentBean.CommentArrBean commentArrBean = pages.get(pos);

        String userimg = commentArrBean.getUserimg();
        Glide.with(context).load(userimg).into(img_head);

        if (TextUtils.isEmpty(commentArrBean.getUsername())) {

            String userid = commentArrBean.getUserid();
            // Mask the middle of the user id; the tail starts at index 8
            if (userid.length() > 8) {
                // Keeps the first three characters and everything from index 8 onward, with four
                // stars in between. For example, "abcdefghijk" becomes "abc****ijk". IDs of 8
                // characters or fewer show unmasked, and a null user id throws
                // NullPointerException.
                String substring = userid.substring(0, 3) + "****" + userid.substring(8, userid.length());
                holder.tv_name.setText(substring);
            } else {
                holder.tv_name.setText(userid);
            }

        } else {
            holder.tv_name.setText(commentArrBean.getUsername());
        }
        // Takes the first 10 characters, which are expected to be in the form yyyy-MM-dd, and
        // shows them as yyyy.MM.dd. A timer shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        String substring = commentArrBean.getTimer().substring(0, 10);
        String replace = substring.replace("-", ".");
        holder.tv_author.setText(replace);
        holder.tv_context.setText(commentArrBean.getUsercomment());
        // Captures pos and the bean from this bind. status is true when the user already likes the
        // comment, which is any non-empty state other than "0", so the listener can undo the like.
        holder.img_dz2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    boolean status = false;
                    if (!TextUtils.isEmpty(commentArrBean.getIscurrentuseridsupport()) && !commentArrBean.getIscurrentuseridsupport().equals("0")) {
                        status = true;//true 取消点赞
                    }
                    listener.onPinglunClick(v, pos, status, commentArrBean.getCommentid());
                }
            }
        });
        // Hides the divider under the last comment only.
        int size = pages.size() - 1;
        if (pos == size) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
        String supportcount = commentArrBean.getSupportcount();
        // A count that is empty or "0" shows as blank text rather than 0.
        if (TextUtils.isEmpty(supportcount) || supportcount.equals("0")) {
            holder.tv_bfl.setText("");
        } else {
            holder.tv_bfl.setText(commentArrBean.getSupportcount() + "");
        }

        String supportcountinc = commentArrBean.getIscurrentuseridsupport();
        // Icon and text color follow the current user's like state. Both branches set them so a
        // recycled row does not keep the previous state.
        if (TextUtils.isEmpty(supportcountinc) || supportcountinc.equals("0")) {
            holder.img_dz.setBackground(context.getResources().getDrawable(R.mipmap.img_wdz));
            holder.tv_bfl.setTextColor(context.getResources().getColor(R.color.color_999));
        } else {
            holder.img_dz.setBackground(context.getResources().getDrawable(R.mipmap.img_ydz));
            holder.tv_bfl.setTextColor(context.getResources().getColor(R.color.color_FF663C));
        }
    }

    /**
     * Converts a holder's layout position to a pages index. For the header row this gives -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        int oriItemCount = pages == null || pages.size() == 0 ? 0 : pages.size();
        // One row is added only for a header, matching the position shift in onBindViewHolder.
        return mHeaderView == null ? oriItemCount : oriItemCount + 1;
    }

    public void setOnItemClickListener(PinglunClickListener listener) {
        this.listener = listener;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        private View itemView;
        ImageView home_jp_img, img_dz2, img_dz;
        TextView tv_name;
        TextView tv_author;
        TextView tv_context;
        TextView tv_bfl;
        View view;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            home_jp_img = (ImageView) itemView.findViewById(R.id.home_jp_img);
            img_dz = (ImageView) itemView.findViewById(R.id.img_dz);
            img_dz2 = (ImageView) itemView.findViewById(R.id.img_dz2);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            tv_bfl = (TextView) itemView.findViewById(R.id.tv_zan);
            view = (View) itemView.findViewById(R.id.view);
        }
    }

}
