/*
 * Builds the home feed as one vertical RecyclerView: a caller-supplied header view at position 0,
 * a second one at position 1, rows for the recommendation sections of the HomeBean, and a
 * caller-supplied button view at the last position. getItemViewType maps each position to a row
 * kind. onCreateViewHolder either reuses a supplied view or inflates a grid-section or
 * list-section layout. onBindViewHolder fills a section row from section index position-2 and
 * attaches a freshly built nested adapter. The headers, the button view and the data are all set
 * from outside, and each setter triggers a full rebind.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.activity.MaximumCollectionActivity;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolderMore> {

    private final Context mContext;
    /**
     * Holds the whole home response; section rows read data.commends from it by index, and while
     * it is null only the two fixed rows are counted.
     */
    private HomeBean dataList;
    /**
     * Header部分
     */
    public static final int TYPE_HEADER = 0;
    /**
     * Header部分：Header2
     */
    public static final int TYPE_HEADER2 = 1;

    /**
     * 中间部分1，网格排列
     *
     */
    private final static int type1 = 2;
    /**
     * 中间部分2，纵向排列
     */
    private final static int type2 = 3;
    /**
     * 最后部分按钮
     */
    public static final int TYPE_BTOOM = 4;
    /**
     * Returned as-is for the header row. While it is null, getItemViewType reports every position
     * as a grid section.
     */
    private View mHeaderView;
    private View mHeaderView2;
    /**
     * Passed straight to the holder for the last row, so it must be non-null by the time that row
     * is created.
     */
    private View mBtnView;
    private final LayoutInflater layoutInflater;

    public HomeAdapter(Context context){
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setHeaderView( View headerView){
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView(){
        return mHeaderView;
    }

    public void setHeaderView2( View headerView2){
        this.mHeaderView2 = headerView2;
        notifyDataSetChanged();
    }

    public void setBtnView(View btnView2){
        this.mBtnView = btnView2;
        notifyDataSetChanged();
    }

    public View getHeaderView2(){
        return mHeaderView2;
    }

    @Override
    public int getItemViewType(int position) {
        // Without the first header, the header, section and button rules below are not applied and
        // every position reports the grid type.
        if (mHeaderView == null){
            return type1;
        }
        // Positions are compared directly against TYPE_HEADER and TYPE_HEADER2, which works
        // because those constants are 0 and 1.
        if (position == TYPE_HEADER){
            return TYPE_HEADER;
        }
        if (position == TYPE_HEADER2){
            return TYPE_HEADER2;
        }
        // Positions from 2 up to count-2 are sections at index position-2, and the last position
        // is the button. For example, with 4 sections getItemCount is 6, positions 2 to 4 read
        // sections 0 to 2, and position 5 becomes TYPE_BTOOM.
        if (position<getItemCount()-1){
            // A section with a non-empty commendarray is drawn as a grid. A null or empty one
            // falls back to the vertical collectsarray list.
            if (dataList.getData().getCommends().get(position-2).getCommendarray() != null && dataList.getData().getCommends().get(position-2).getCommendarray().size()>0  ){
                return type1;
            }else {
                return type2;
            }
        }
        return TYPE_BTOOM;
    }

    @Override
    public ViewHolderMore onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and button rows wrap the caller's views instead of inflating a layout.
        if (viewType == TYPE_HEADER){
            return new ViewHolderMore(mHeaderView);
        }
        if (viewType == TYPE_HEADER2){
            return new ViewHolderMore(mHeaderView2);
        }
        if (viewType == type1){
            return new ViewHolderMore(layoutInflater.inflate(R.layout.home_jp_layout2, parent,false));
        }
        if (viewType == type2) {
            return new ViewHolderMore(layoutInflater.inflate(R.layout.home_most_collection_layout, parent,false));
        }
        return new ViewHolderMore(mBtnView);
    }

    @Override
    public void onBindViewHolder(ViewHolderMore holder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER ){
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER2 ){
            return;
        }
        if(getItemViewType(position)==type1 ){
            // Data can be missing here only when the header is absent and positions 0 and 1 report
            // the grid type; returning avoids reading a null bean.
            if (dataList == null) return;
            holder.tv_title.setText(dataList.getData().getCommends().get(position-2).getNotename());
            //更多
            holder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MaximumCollectionActivity.class);
                    // The section is looked up again at click time, so the name comes from
                    // whatever dataList holds when the control is tapped.
                    intent.putExtra("type",dataList.getData().getCommends().get(position-2).getNotename());
                    mContext.startActivity(intent);
                }
            });
            holder.tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MaximumCollectionActivity.class);
                    intent.putExtra("type",dataList.getData().getCommends().get(position-2).getNotename());
                    mContext.startActivity(intent);
                }
            });

            // A new three-column vertical grid and a new JingpinListAdapter are built on every
            // bind, so a recycled holder never keeps a previous section's items.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3,GridLayoutManager.VERTICAL,false);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            holder.recyclerView.setLayoutManager(layoutManager);
            JingpinListAdapter jingpinListAdapter = new JingpinListAdapter(mContext);
            holder.recyclerView.setAdapter(jingpinListAdapter);
            holder.recyclerView.setFocusable(false);
            jingpinListAdapter.setData(dataList.getData().getCommends().get(position-2).getCommendarray());

            jingpinListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position1) {
                    // position is the outer row and position1 is the tapped book inside that
                    // section; the book's id opens the detail screen with "0" as the third
                    // argument.
                    ReadDetailActivity.jumpTo(mContext, dataList.getData().getCommends().get(position-2).getCommendarray().get(position1).getBookid(), "0");
                }
            });
        }else if(getItemViewType(position)==type2 ){
            if (dataList == null) return;
            holder.tv_title2.setText(dataList.getData().getCommends().get(position-2).getNotename());
            // Hides both "more" controls for the section whose name equals this fixed string. The
            // else branch shows them again so that a recycled holder does not keep them hidden.
            if (dataList.getData().getCommends().get(position-2).getNotename().equals("猜你喜欢")){
                holder.tv_mostmore.setVisibility(View.GONE);
                holder.img_more2.setVisibility(View.GONE);
            }else {
                holder.tv_mostmore.setVisibility(View.VISIBLE);
                holder.img_more2.setVisibility(View.VISIBLE);
            }
            holder.tv_mostmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MaximumCollectionActivity.class);
                    intent.putExtra("type",dataList.getData().getCommends().get(position-2).getNotename());
                    mContext.startActivity(intent);
                }
            });
            holder.img_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MaximumCollectionActivity.class);
                    intent.putExtra("type",dataList.getData().getCommends().get(position-2).getNotename());
                    mContext.startActivity(intent);
                }
            });
            // Uses the same per-bind rebuilding as the grid branch, but with a vertical
            // RecyclerViewNoBugLinearLayoutManager over collectsarray.
            RecyclerView.LayoutManager mostlayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext, RecyclerView.VERTICAL,false);
            holder.recyclerView_shu.setLayoutManager(mostlayoutManager);

            HomeMoreAdapter homeMoreAdapter = new HomeMoreAdapter(mContext);
            holder.recyclerView_shu.setAdapter(homeMoreAdapter);
            holder.recyclerView_shu.setFocusable(false);
            homeMoreAdapter.setData(dataList.getData().getCommends().get(position-2).getCollectsarray());
            homeMoreAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position1) {
                    ReadDetailActivity.jumpTo(mContext, dataList.getData().getCommends().get(position-2).getCollectsarray().get(position1).getBookid(), "0");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Assumes getData() and getCommends() are non-null whenever a bean is set. An empty
        // section list still yields the two fixed rows.
        if (dataList !=null && dataList.getData().getCommends().size() != 0) {
            return 2 + dataList.getData().getCommends().size();
        }
        return 2;
    }

    /**
     * Replaces the entire bean and rebinds every row; there is no partial update.
     */
    public void setData(HomeBean dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * One holder type serves every row kind by looking up every id any of the layouts might
     * contain. Ids absent from the given view leave their fields null, which is harmless because
     * each bind branch touches only the fields of its own layout.
     */
    public class ViewHolderMore extends RecyclerView.ViewHolder{
        TextView tv_title;//标题
        ImageView img_more;//更多
        RecyclerView recyclerView;
        TextView tv_title2;//标题2
        ImageView img_more2;//更多2
        RecyclerView recyclerView_shu;
        TextView tv_more;
        TextView tv_mostmore;

        public ViewHolderMore(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_title2 = (TextView) itemView.findViewById(R.id.tv_title2);
            img_more = (ImageView) itemView.findViewById(R.id.img_more);
            img_more2 = (ImageView) itemView.findViewById(R.id.img_more2);
            tv_mostmore = (TextView) itemView.findViewById(R.id.tv_mostmore);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            recyclerView_shu = (RecyclerView) itemView.findViewById(R.id.recyclerView_shu);

        }
    }
}
