/*
 * Shows a batch purchase screen as an expandable list whose groups come from
 * AppUtils.getListNum(100, 20). The children are one list of 20 generated strings handed to
 * MyExpandableListViewAdapter together with the groups.
 */
package com.gw.tsw.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.gw.tsw.R;
import com.gw.tsw.adapter.MyExpandableListViewAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.SelectJsBean;
import com.gw.tsw.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BulkPurchaseActivity extends BaseActivity {
    private ExpandableListView expandableListView;
    @Override
    protected void onInitView() {
        setDefaultTitle("批量购买");
        List<SelectJsBean> parentList = AppUtils.getListNum(100, 20);
        List<String> childList = new ArrayList<>();
        // Builds 20 child strings ending in the indices 0 to 19.
        for (int i = 0; i < 20; i++) {
            childList.add("地我去恶趣味请问"+i);
        }
        expandableListView = findViewById(R.id.expandableListView);
        // A null indicator removes the default expand arrow from the groups.
        expandableListView.setGroupIndicator(null);
        MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(this, parentList, childList);
        expandableListView.setAdapter(adapter);
        //设置分组项的点击监听事件，第一组点击不展开
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true for group 0 consumes its click so that group never toggles; other
                // groups fall through to the default expand and collapse.
                return groupPosition==0;
            }
        });
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_bulk_purchase;
    }
}
