/*
 * Shows a pull-to-refresh list of room members for one room id. newInstance puts that id into the
 * arguments, and onLoadData2Remote reads it back to ask the presenter for data. The presenter
 * answers through getDataSuc, which maps each response entry to a MemberEntity and hands the list
 * to RoomManagementAdapter. The list is built in onInitView with refresh and load-more enabled,
 * and the no-network layout starts hidden.
 */
package com.gw.tsw.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.adapter.RoomManagementAdapter;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.bean.ClassifyListBean;
import com.gw.tsw.bean.LiveListBean;
import com.gw.tsw.presenter.live.RoomManagementConstact;
import com.gw.tsw.presenter.live.RoomManagementPresenter;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.live.MemberEntity;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;

import java.util.ArrayList;
import java.util.List;

public class RoomManagementFragment extends BaseFragment<RoomManagementPresenter> implements RoomManagementConstact.View {
    private PullRecyclerView recyclerView;
    private RelativeLayout no_net_layout;

    private int startpos = 0;
    private int refresh = -1;
    private boolean have_data = true;
    private int endpos = 20;
    private int lastStartPosition;
    private boolean isLoadResh = true;

    private RoomManagementAdapter adapter;
    private List<ClassifyListBean.DataBean.CollectsarrayBean> allCollectsarray =
            new ArrayList<ClassifyListBean.DataBean.CollectsarrayBean>();

    private String bookclassifyid;

    @Override
    protected int getLayoutResource() {
        return R.layout.room_fragment_layout;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        recyclerView = (PullRecyclerView) bindView(R.id.recyclerView);
        no_net_layout = (RelativeLayout) bindView(R.id.no_net_layout);
        no_net_layout.setVisibility(View.GONE);

        adapter = new RoomManagementAdapter(activity);

        // The builder's settings apply only once build(adapter) is called, which also attaches the
        // adapter. The adapter must therefore exist before this chain runs.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(activity))
                .setMoreRefreshView(new SimpleRefreshMoreView(activity))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                .setPullListener(null).setPullItemAnimator(null).build(adapter);


    }


    /**
     * The only shown way to set the "id" argument. A fragment built with the plain constructor has
     * no arguments, and getArguments() in onLoadData2Remote would then return null.
     */
    public static RoomManagementFragment newInstance(String id) {
        RoomManagementFragment fragmentFour = new RoomManagementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragmentFour.setArguments(bundle);
        return fragmentFour;
    }

    @Override
    protected void onLoadData2Remote() {
        // The id comes from the Bundle written by newInstance and is passed to the presenter along
        // with a fixed first argument.
        String id = getArguments().getString("id");

        // 请求数据
        mPresenter.getListData("123456", id);

    }

    @Override
    public void getDataSuc(List<LiveListBean.DataBean.InfoBean> listData) {
        List<MemberEntity> members = new ArrayList<>();
        for (LiveListBean.DataBean.InfoBean info : listData) {
            MemberEntity member = new MemberEntity();
            member.userId = info.getAccount();
            member.userAvatar = info.getHeardimgurl();
            members.add(member);
        }
        adapter.setData(members);
    }

    @Override
    public void noNet() {

    }
}
