/*
 * Lists search results, one book per row, with a cover loaded by Glide, name, announcer, profile,
 * play count and a fee-type icon. setPages copies the given books into the adapter's own list, and
 * setTextColer stores a search term. Both calls rebind all rows. When binding, the first
 * case-insensitive match of the term in the book name and in the announcer is wrapped in an orange
 * font tag and rendered through Html.fromHtml. Play counts above ten thousand are shown scaled
 * down with a 万 suffix.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.bean.HomeSearchBean;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragmentAdapter extends RecyclerView.Adapter<ClassificationFragmentAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;

    private OnItemClickListener listener;
    /**
     * Created once and only cleared and refilled, so the adapter holds its own list; later changes
     * to the caller's list do not reach it, and passing null to setPages makes addAll throw.
     */
    private List<HomeSearchBean.DataBean.BookarrayBean> pages =new ArrayList<>();
    /**
     * The search term used for highlighting; inside onBindViewHolder a local variable with the
     * same name holds the book's name, so the term is always read as this.bookname.
     */
    private String bookname;

    public void setPages(List<HomeSearchBean.DataBean.BookarrayBean> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    public void setTextColer(String bookname){
        this.bookname=bookname;
        notifyDataSetChanged();
    }


    public ClassificationFragmentAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    private Context context;

    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建新View，被LayoutManager所调用
        View view = layoutInflater.inflate(R.layout.classification_item, parent,false);
        return new HomeActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeActivityViewHolder holder, final int position) {
        if (pages != null && pages.size() > 0) {

            final HomeSearchBean.DataBean.BookarrayBean bean = pages.get(position);

            //绘制真实的显示
            Glide.with(context).load(bean.getBookpic()).into(holder.home_jp_img);

            String bookname = bean.getBookname();
            // A term longer than the text cannot match, so it is skipped. Both the text and the
            // term are lowercased, so matching ignores case.
            if (!TextUtils.isEmpty(this.bookname) && bookname.length() >= this.bookname.length()) {
                int i = bookname.toLowerCase().indexOf(this.bookname.toLowerCase());
                if (i == -1) {
                    holder.tv_name.setText(bookname);
                } else {
                    // The matched part is cut from the original text, so its case is kept: name
                    // "Hello World" with term "world" gives i = 6 and "Hello " + "World" inside
                    // the font tag + "".
                    String regex2 = bookname.substring(0, i) + "<font color='#FF663C'>" + bookname.substring(i, this.bookname.length() + i) + "</font>" + bookname.substring(this.bookname.length() + i, bookname.length());
                    Spanned spanned = Html.fromHtml(regex2);
                    holder.tv_name.setText(spanned);
                }
            } else {
                holder.tv_name.setText(bookname);
            }

            String announcer = bean.getAnnouncer();
            // The announcer is highlighted by the same steps as the book name; an empty term or a
            // term longer than the announcer leaves it plain.
            if (!TextUtils.isEmpty(this.bookname) && announcer.length() >= this.bookname.length()) {
                int i = announcer.toLowerCase().indexOf(this.bookname.toLowerCase());
                if (i == -1) {
                    holder.tv_author.setText(announcer);
                } else {
                    String regex2 = announcer.substring(0, i) + "<font color='#FF663C'>" + announcer.substring(i, this.bookname.length() + i) + "</font>" + announcer.substring(this.bookname.length() + i, announcer.length());
                    Spanned spanned = Html.fromHtml(regex2);
                    holder.tv_author.setText(spanned);
                }
            } else {
                holder.tv_author.setText(announcer);
            }

            holder.tv_context.setText(bean.getProfile());
            // A null or empty play count becomes 0; any other value must parse as an int or
            // parseInt throws.
            int count = TextUtils.isEmpty(bean.getPlaycount())?0: Integer.parseInt(bean.getPlaycount());
            // Only counts strictly above 10000 are scaled: 25300 becomes 2.53, which
            // StringUtils.formatNumber renders with one decimal place before the suffix, while
            // exactly 10000 shows as "10000".
            if(count>10000){
                String s = StringUtils.formatNumber(count / 10000f, 1);
                holder.tv_bfl.setText(s+"万");
            }else {
                holder.tv_bfl.setText(count+"");
            }

            // The icon is shown only for fee type "3" and explicitly hidden otherwise, because
            // holders are recycled.
            if(bean.getBookfeetype().equals("3")){
                holder.img_isVip.setVisibility(View.VISIBLE);
            }else {
                holder.img_isVip.setVisibility(View.GONE);
            }
        }
        // The click listener is set outside the data guard, so it is attached even when nothing
        // else was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return pages != null && pages.size() > 0 ? pages.size() : 0;
    }

    public class HomeActivityViewHolder extends RecyclerView.ViewHolder  {
        private View itemView;
        ImageView home_jp_img;
        ImageView img_isVip;


        TextView tv_name;
        TextView tv_author;
        TextView tv_context;
        TextView tv_type;
        TextView tv_bfl;
        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            home_jp_img =  itemView.findViewById(R.id.home_jp_img);
            tv_name =  itemView.findViewById(R.id.tv_name);
            tv_author =  itemView.findViewById(R.id.tv_author);
            tv_context =  itemView.findViewById(R.id.tv_context);
            tv_bfl =  itemView.findViewById(R.id.tv_bfl);
            img_isVip =  itemView.findViewById(R.id.img_isVip);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }



}
