/*
 * An expandable-list adapter shows episode-range groups, each labeled "start-end集" from a
 * SelectJsBean, under which every group expands to the same shared list of child strings. Group 0
 * uses one of the two layouts inside the group row and the other groups use the other. The arrow
 * icon follows the expanded state. Both lists come from the constructor and are kept by reference,
 * so any change to them shows up in the next getView call.
 */
package com.gw.tsw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.bean.SelectJsBean;

import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * These are the group ranges, indexed by group position.
     */
    private final List<SelectJsBean> groups;
    /**
     * This single list supplies the children of every group.
     */
    private final List<String> childs;

    private final LayoutInflater layoutInflater;

    public MyExpandableListViewAdapter(Context context, List<SelectJsBean> groups, List<String> childs) {
        this.context = context;
        this.groups = groups;
        this.childs = childs;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the same child count.
        return childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is chosen by childPosition alone, so the same index gives the same string
        // under any group.
        return childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions. hasStableIds returns true, so the lists must keep their order
        // while shown.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Together with the position-based ids, this tells the list view that an id always maps to
        // the same item.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused, and a layout is inflated only when none is offered.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.group_list_layout, null);
        }

        TextView tv_name2 =convertView.findViewById(R.id.tv_name2);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        ImageView img = convertView.findViewById(R.id.iv_group);

        ImageView totalCheck = (ImageView) convertView.findViewById(R.id.totalCheck);

        RelativeLayout re_nomianfei=convertView.findViewById(R.id.re_nomianfei);
        RelativeLayout re_mianfei=convertView.findViewById(R.id.re_mianfei);

        // Only one of the two layouts inside the row is shown. Group 0 shows re_mianfei with its
        // label in tv_name and a check icon. Every other group shows re_nomianfei with its label
        // in tv_name2.
        if (groupPosition ==0){
            re_nomianfei.setVisibility(View.GONE);
            re_mianfei.setVisibility(View.VISIBLE);
            // For example, start 1 and end 20 give "1-20集".
            tv_name.setText(groups.get(groupPosition).getStart() + "-" + groups.get(groupPosition).getEnd()+"集");
            totalCheck.setBackground(context.getResources().getDrawable(R.mipmap.img_yixiazai));
        }else {
            re_nomianfei.setVisibility(View.VISIBLE);
            re_mianfei.setVisibility(View.GONE);
            tv_name2.setText(groups.get(groupPosition).getStart() + "-" + groups.get(groupPosition).getEnd()+"集");

        }

        // The arrow picks the img_up icon while the group is expanded and the img_down icon while
        // it is collapsed.
        if (isExpanded){
            img.setBackground(context.getResources().getDrawable(R.mipmap.img_up));
        }else {
            img.setBackground(context.getResources().getDrawable(R.mipmap.img_down));
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    public void setImgZt(){
   }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.child_list_layout, null);
        }
        ImageView totalCheck = (ImageView) convertView.findViewById(R.id.totalCheck);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        View view= (View) convertView.findViewById(R.id.view);
        // The divider is shown only under the last child, the opposite of a divider placed between
        // rows. For example, with 3 children only index 2 shows it.
        if (childPosition==childs.size()-1){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }

        // The label is the shared child string at this index, the same text under every group.
        tv_name.setText(childs.get(childPosition).toString());


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as selectable, so child-click callbacks can fire.
        return true;
    }
}
