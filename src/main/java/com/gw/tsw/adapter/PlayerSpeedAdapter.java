/*
 * Shows a fixed menu of six playback speed labels and highlights one. The selected index starts at
 * 0, the first label. A row tap reports its position to the listener and records it, but it does
 * not redraw, so the highlight moves only when changeState is called or the rows are rebound.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;

public class PlayerSpeedAdapter extends RecyclerView.Adapter<PlayerSpeedAdapter.HomeActivityViewHolder> {
    private final LayoutInflater layoutInflater;
    private OnItemClickListener listener;
    /**
     * Index into pages; the default 0 marks "0.5倍" until changeState runs.
     */
    private int selcetSpeed;
    private Context context;
    /**
     * Order matters: positions passed to the listener index this array, from 0 for "0.5倍" to 5 for
     * "2倍".
     */
    private String [] pages=new String[]{"0.5倍","0.75倍","正常","1.25倍","1.5倍","2倍"};
    public PlayerSpeedAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    public void changeState(int position){
        this.selcetSpeed=position;
        notifyDataSetChanged();
    }
    @Override
    public HomeActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeActivityViewHolder(layoutInflater.inflate(R.layout.layout_select_bs, parent, false));
    }
    @Override
    public void onBindViewHolder(HomeActivityViewHolder holder, int position) {
        holder.cache_nv.setText(pages[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                    // Recorded only when a listener is set, and with no notify after it, so the
                    // visible highlight stays where it was until the next bind.
                    selcetSpeed=position;
                }
            }
        });
        // Both branches reset color and visibility so that reused holders drop a stale highlight.
        if (position==selcetSpeed){
            holder.cache_nv.setTextColor(context.getResources().getColor(R.color.color_FFFF5C1F));
            holder.img_select.setVisibility(View.VISIBLE);
        }else {
            holder.cache_nv.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.img_select.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
            // Fixed to the six entries of pages; changing one needs the other to match.
            return 6;
    }
    public class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        TextView cache_nv;
        ImageView img_select;
        public HomeActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            img_select = (ImageView) itemView.findViewById(R.id.img_select);
            cache_nv = (TextView) itemView.findViewById(R.id.cache_nv);
        }
    }
}
