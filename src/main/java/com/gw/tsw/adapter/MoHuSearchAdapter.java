/*
 * A RecyclerView adapter shows fuzzy-search suggestions: each row has a book name and an
 * approximate result count. The search term given to setTextColer is highlighted in each name by
 * splitting the name around the match and coloring the matching part through an HTML font tag that
 * Html.fromHtml turns into styled text. setPages and setTextColer both rebind every row, so the
 * list and the term can change independently in any order.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.bean.SearchMhBean;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MoHuSearchAdapter extends RecyclerView.Adapter<MoHuSearchAdapter.HomeActivityViewHolder> {

    /**
     * The adapter owns this list: setPages copies the entries into it instead of keeping the
     * caller's list.
     */
    private List<SearchMhBean.DataBean> pages = new ArrayList<>();
    private OnItemClickListener listener;
    private final LayoutInflater layoutInflater;
    private Context context;
    private String bookname;
    public MoHuSearchAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears first so that the new results replace the old ones instead of being added after them.
     */
    public void setPages(List<SearchMhBean.DataBean> data) {
        pages.clear();
        pages.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A null or empty term turns highlighting off for every row.
     */
    public void setTextColer(String str){
        bookname=str;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeActivityViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.mohu_item_layout, parent, false);
        return new HomeActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeActivityViewHolder holder, final int position) {
        if (pages!=null&&pages.size()>0){
            String mBookname=pages.get(position).getBookname();
            // A name shorter than the term cannot contain it, so the name is shown plainly and the
            // search is skipped.
            if (TextUtils.isEmpty(bookname)||(mBookname.length()<bookname.length())){
                holder.search_name.setText(mBookname);
            }else {
                // Title and term are both lower-cased, so matching ignores case. Only the first
                // match is coloured.
                int indexs = mBookname.toLowerCase().indexOf(bookname.toLowerCase());
                // No match means the name is shown as plain text.
                if (indexs == -1) {
                    holder.search_name.setText(mBookname);
                }else {
                    // For example, the name "Harry Potter" with the term "pot" gives indexs 6 and
                    // end 9. The text is split into "Harry ", "Pot" and "ter", and "Pot" is
                    // colored #FF663C.
                    int stlen = bookname.length();
                    String strStart = mBookname.substring(0,indexs);
                    int end = indexs + stlen;
                    String strHxzf = mBookname.substring(indexs,end);
                    // Uses the name's original letters, not the lower-cased copy, so the displayed
                    // name keeps its casing.
                    String endStr = mBookname.substring(end,mBookname.length());
                    Spanned span =  Html.fromHtml(strStart+"<font color='#FF663C'>" +strHxzf+"</font>"
                            + endStr);
                    holder.search_name.setText(span);
                }
            }
            // Renders as 约 followed by getNum() and 个结果.
            holder.tv_dsjg.setText("约"+pages.get(position).getNum()+"个结果");
        }
        // The click listener is attached on every bind, and only the position is reported.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty gives zero.
        return pages != null && pages.size() > 0 ? pages.size() : 0;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView search_name,tv_dsjg;

        public HomeActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            search_name = (TextView) itemView.findViewById(R.id.search_name);
            tv_dsjg = (TextView) itemView.findViewById(R.id.tv_dsjg);
        }
    }

    /**
     * Sets the one row-tap callback.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
