/*
 * Runs a book search screen. Typing fetches suggestions through the presenter, and submitting a
 * term saves it to the history in HistoryExpertSeekDAO, resets paging and calls loadData. loadData
 * waits, then asks the presenter for a page. The presenter answers through getSearchSuc,
 * getDataErr or noNet, which toggle which panels are visible: hot list and history, suggestions,
 * results, or no result. Paging state (startpos, endpos, refresh, isLoadResh, lastStartPosition)
 * is shared between the pull callbacks and the reply handlers. mFlag stops text set by code from
 * starting a suggestion request.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.adapter.ClassificationFragmentAdapter;
import com.gw.tsw.adapter.ClassificationTjAdapter;
import com.gw.tsw.adapter.MoHuSearchAdapter;
import com.gw.tsw.adapter.SearchAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.HomeSearchBean;
import com.gw.tsw.bean.PopularBean;
import com.gw.tsw.bean.SearchMhBean;
import com.gw.tsw.db.HistoryExpertSeekDAO;
import com.gw.tsw.presenter.home.HomeSearchConstact;
import com.gw.tsw.presenter.home.HomeSearchPresenter;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.netapi.NetUtils;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.GridViewToScrollView;
import com.gw.tsw.view.tagview.TagCloudView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页搜索
 */
public class HomeSearchActivity extends BaseActivity<HomeSearchPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, PullListener, HomeSearchConstact.View {
  
  private RecyclerView recyclerView_tj;
  private TextView tv_seach_neirong;
  private EditText tv_search;
  private GridViewToScrollView listView;
  private ScrollView scroollView;
  private RelativeLayout re_histroy;
  private LinearLayout remen;
  private List<String> hisData;
  private SearchAdapter searchAdapter;
  private ClassificationFragmentAdapter adapter;
  private ClassificationTjAdapter adapter_tj;
  private PullRecyclerView recyclerView_zh;
  private MoHuSearchAdapter moHuSearchAdapter;
  private LinearLayout lin_serach, wujieguo;
  private RelativeLayout no_net_layout, rel_jiucuo;
  private List<PopularBean.DataBean.HotsearchitemarrayBean> hotsearchitemarray;
  /**
   * Pages of results gathered for the current search; the result adapter gets this list, and its
   * click position indexes it.
   */
  private List<HomeSearchBean.DataBean.BookarrayBean> AllBookarray = new ArrayList<>();
  private View view_line_lin;
  /**
   * Only assigned in onRefresh, so it stays 0 until the first pull-down; onLoadMore adds the list
   * size to it.
   */
  private int lastStartPosition;
  /**
   * Read by loadData only after its delay on the io thread, so the value sent is the one current
   * at that moment.
   */
  private int startpos = 0;
  /**
   * Picks how getSearchSuc merges a reply: -1 replaces the list, 0 (pull-down) puts the page in
   * front, any other value (1 from load-more) appends it.
   */
  private int refresh = -1;
  /**
   * Every assignment in this class sets it to true.
   */
  private boolean have_data = true;
  private int endpos = 20;
  private List<HomeSearchBean.RecommendDataBean.BookarrayBean> rmtj_list;
  /**
   * Set to false by getDataErr outside a refresh; onLoadMore then only shows the no-data footer
   * until a new search sets it back.
   */
  private boolean isLoadResh = true;
  /**
   * 1 lets typing request suggestions; 2 is set just before code writes into the search box, and
   * getSearchSuc sets it back to 1.
   */
  private int mFlag = 1;
  private LinearLayout lishi;
  private TagCloudView tagCloudView;
  private String strSearch;
  private RecyclerView recyclerView_mhss;
  private RelativeLayout rl_title;
  private ImageView img_qingchu;
  
  /**
   * Binds views, sets up the three lists and their adapters, and wires the search box so typing
   * drives the suggestion panel.
   */
  @Override
  protected void onInitView() {
    rel_jiucuo = bindView(R.id.rel_jiucuo);
    tagCloudView = bindView(R.id.cll_tag_list);
    rl_title = bindView(R.id.rl_title);
    img_qingchu = bindView(R.id.img_qingchu);
    img_qingchu.setOnClickListener(this);
    no_net_layout = bindView(R.id.no_net_layout);
    lishi = bindView(R.id.lishi);
    tv_seach_neirong = bindView(R.id.tv_seach_neirong);
    remen = bindView(R.id.remen);
    wujieguo = bindView(R.id.wujieguo);
    lin_serach = bindView(R.id.lin_serach);
    lin_serach.setOnClickListener(this);
    ((TextView) no_net_layout.findViewById(R.id.tv_btn)).setOnClickListener(this);
    scroollView = bindView(R.id.scroollView);
    listView = bindView(R.id.listView_rm);
    view_line_lin = bindView(R.id.view_line_lin);
    recyclerView_zh = bindView(R.id.recyclerView_zh);
    recyclerView_tj = bindView(R.id.recyclerView_tj);
    re_histroy = bindView(R.id.re_histroy);
    tv_search = bindView(R.id.tv_search);
    tv_search.setFocusable(true);
    tv_search.setFocusableInTouchMode(true);
    tv_search.requestFocus();
    // Show the soft keyboard once the view has had time to attach
    Timer timer = new Timer();
    // The task runs on the Timer's own thread about 500 ms after it is scheduled.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        InputMethodManager inputManager = (InputMethodManager) tv_search.getContext().
            getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(tv_search, 0);
      }
    }, 500);
    tv_search.setOnEditorActionListener(this);
    tv_search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
      }
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text hides the hot/history panel and the results, and shows the clear button
        // plus a "search for" row echoing the text.
        if (!StringUtils.isEmpty(s.toString())) {
          scroollView.setVisibility(View.GONE);
          recyclerView_zh.setVisibility(View.GONE);
          img_qingchu.setVisibility(View.VISIBLE);
          view_line_lin.setVisibility(View.VISIBLE);
          tv_seach_neirong.setText(s.toString());
          // With mFlag 2 the text was set by a tag or suggestion click, which goes on to a full
          // search, so no suggestion request is sent.
          if (mFlag == 1) {
            lin_serach.setVisibility(View.VISIBLE);
            mPresenter.getMHSS(s.toString());
          }
        } else {
          img_qingchu.setVisibility(View.GONE);
          lin_serach.setVisibility(View.GONE);
          view_line_lin.setVisibility(View.GONE);
          lin_serach.setVisibility(View.GONE);
          // recyclerView_mhss is assigned later in this method, which finishes before any text
          // change can reach this listener.
          recyclerView_mhss.setVisibility(View.GONE);
          showHotAndHistory();
        }
      }
      
      @Override
      public void afterTextChanged(Editable s) {
      
      }
    });
    bindView(R.id.img_back).setOnClickListener(this);
    bindView(R.id.tv_del).setOnClickListener(this);
    bindView(R.id.tv_seach).setOnClickListener(this);
    searchAdapter = new SearchAdapter(this);
    listView.setAdapter(searchAdapter);
    adapter = new ClassificationFragmentAdapter(this);
    // Pull-down calls onRefresh and pull-up calls onLoadMore on this activity; the builder gets
    // the result adapter last.
    recyclerView_zh.setHeadRefreshView(new SimpleRefreshHeadView(this))
        .setMoreRefreshView(new SimpleRefreshMoreView(this))
        .setUseLoadMore(true)
        .setUseRefresh(true)
        .setPullLayoutManager(new LinearLayoutManager(this))
        .setPullListener(this)
        .setPullItemAnimator(null)
        .build(adapter);
    recyclerView_tj.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    adapter_tj = new ClassificationTjAdapter(this);
    recyclerView_tj.setAdapter(adapter_tj);
    adapter_tj.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // rmtj_list is the recommended list from the latest getSearchSuc, shown when a search has
        // no result.
        ReadDetailActivity.jumpTo(HomeSearchActivity.this, (rmtj_list.get(position).getBookid()), "0");
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // hotsearchitemarray holds the list given to PopularDataSuc, the same list the grid
        // adapter shows.
        ReadDetailActivity.jumpTo(HomeSearchActivity.this, (hotsearchitemarray.get(position).getBookId()), "0");
      }
    });
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        ReadDetailActivity.jumpTo(HomeSearchActivity.this, (AllBookarray.get(position).getBookid()), "0");
      }
    });
    
    // Its click listener is set again in getMHSSUC for each reply, so that it holds that reply's
    // list.
    moHuSearchAdapter = new MoHuSearchAdapter(this);
    recyclerView_mhss = bindView(R.id.recyclerView_Mhss);
    recyclerView_mhss.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    recyclerView_mhss.setAdapter(moHuSearchAdapter);
  }

  
  @Override
  protected void onLoadData2Remote() {
    // Asks for the hot list, loads the saved history in reversed order, and uses the
    // "searchContent" extra only as hint text, never as a query.
    mPresenter.getPopularData();
    hisData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(this);
    Collections.reverse(hisData);
    strSearch = getIntent().getStringExtra("searchContent");
    if (TextUtils.isEmpty(strSearch)) {
      tv_search.setHint("搜索");
    } else {
      tv_search.setHint("" + strSearch);
    }
    if (hisData.size() == 0) {
      lishi.setVisibility(View.GONE);
    } else {
      lishi.setVisibility(View.VISIBLE);
    }
    // Draws the history tags and installs the handler that searches a tapped tag.
    setAdapter();
  }

  @Override
  protected HomeSearchPresenter onInitLogicImpl() {
    return new HomeSearchPresenter();
  }
  
  /**
   * Clears the tag view and adds every tag with its list index, over several lines. Only the last
   * tag loses its "、" marks: ["a、", "b、"] shows as "a、" and "b".
   */
  public void showTagListExpand(List<String> tags, TagCloudView mTagLable) {
    mTagLable.removeAllViews();
    mTagLable.singleLine(false);
    for (int i = 0; i < tags.size(); i++) {
      if (i == tags.size() - 1) {
        if (tags.get(i).toString().contains("、")) {
          mTagLable.setTag(tags.get(i).toString().replace("、", ""), i);
        } else {
          mTagLable.setTag(tags.get(i), i);
        }
      } else {
        mTagLable.setTag(tags.get(i), i);
      }
      
    }
    mTagLable.postInvalidate();
  }
  
  /**
   * Dispatches clicks on this screen's views by view id.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        // The back arrow steps back one level: from the no-result panel or the result list it goes
        // to hot and history, and only otherwise closes the screen.
        if (wujieguo.getVisibility() == View.VISIBLE) {
          no_net_layout.setVisibility(View.GONE);
          scroollView.setVisibility(View.VISIBLE);
          remen.setVisibility(View.VISIBLE);
          hisData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(this);
          Collections.reverse(hisData);
          if (hisData.size() == 0) {
            lishi.setVisibility(View.GONE);
          } else {
            showTagListExpand(hisData, tagCloudView);
            lishi.setVisibility(View.VISIBLE);
          }
          wujieguo.setVisibility(View.GONE); 
        } else if (recyclerView_zh.getVisibility() == View.VISIBLE) {
          no_net_layout.setVisibility(View.GONE);
          scroollView.setVisibility(View.VISIBLE);
          remen.setVisibility(View.VISIBLE);
          hisData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(this);
          Collections.reverse(hisData);
          if (hisData.size() == 0) {
            lishi.setVisibility(View.GONE);
          } else {
            showTagListExpand(hisData, tagCloudView);
            lishi.setVisibility(View.VISIBLE);
          }
          wujieguo.setVisibility(View.GONE);
          recyclerView_zh.setVisibility(View.GONE);
        } else {
          finish();
        }
        break;
      case R.id.img_qingchu:
        tv_search.setText("");
        showHotAndHistory();
        break;
      // The retry button inside the no-network layout; a successful reload in PopularDataSuc hides
      // that layout again.
      case R.id.tv_btn:
        mPresenter.getPopularData();
        break;
      case R.id.lin_serach:
      case R.id.tv_seach:
        goSeach();
        break;
      // Deletes the stored history, empties the in-memory copy, redraws the now-empty tag view and
      // hides the history section.
      case R.id.tv_del:
        HistoryExpertSeekDAO.INSTANCE.deleteHistory(this);
        hisData.clear();
        setAdapter();
        lishi.setVisibility(View.GONE);
        break;
    }
  }
  
  /**
   * The hardware back key follows the same three steps as the back arrow.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (wujieguo.getVisibility() == View.VISIBLE) {
        no_net_layout.setVisibility(View.GONE);
        scroollView.setVisibility(View.VISIBLE);
        remen.setVisibility(View.VISIBLE);
        hisData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(this);
        Collections.reverse(hisData);
        if (hisData.size() == 0) {
          lishi.setVisibility(View.GONE);
        } else {
          showTagListExpand(hisData, tagCloudView);
          lishi.setVisibility(View.VISIBLE);
        }
        wujieguo.setVisibility(View.GONE);
        // super.onKeyDown is skipped here, so the key press only switches panels.
        return false;
      } else if (recyclerView_zh.getVisibility() == View.VISIBLE) {
        no_net_layout.setVisibility(View.GONE);
        scroollView.setVisibility(View.VISIBLE);
        remen.setVisibility(View.VISIBLE);
        hisData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(this);
        Collections.reverse(hisData);
        if (hisData.size() == 0) {
          lishi.setVisibility(View.GONE);
        } else {
          showTagListExpand(hisData, tagCloudView);
          lishi.setVisibility(View.VISIBLE);
        }
        wujieguo.setVisibility(View.GONE);
        recyclerView_zh.setVisibility(View.GONE);
        return false;
      } else {
        
        finish();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Returns true for every action, so the editor treats each action as handled, searches included.
   */
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      goSeach();
    }
    return true;
  }
  
  /**
   * Hides the soft keyboard on every finish, the back paths above included.
   */
  @Override
  public void finish() {
    super.finish();
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
  }
  
  /**
   * Each tag click runs a new search for that history entry and moves the entry to the newest
   * place in the stored history.
   */
  private void setAdapter() {
    showTagListExpand(hisData, tagCloudView);
    tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
      @Override
      public void onTagClick(int position) {
        // mFlag 2 keeps the setText below from sending a suggestion request.
        mFlag = 2;
        lishi.setVisibility(View.GONE);
        lin_serach.setVisibility(View.GONE);
        remen.setVisibility(View.GONE);
        scroollView.setVisibility(View.GONE);
        recyclerView_zh.setVisibility(View.GONE);
        tv_search.setText(hisData.get(position));
        tv_search.setSelection(hisData.get(position).length());
        startpos = 0;
        endpos = 20;
        // -1 makes getSearchSuc replace the list instead of merging pages.
        refresh = -1;
        isLoadResh = true;
        AllBookarray.clear();
        // No delay here, unlike the 1000 ms used by goSeach and the pull callbacks.
        loadData(0);
        // Queried before the loop removes anything, so the five-entry check below still counts the
        // copies of this term.
        List<String> listData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(HomeSearchActivity.this);
        for (int k = 0; k < listData.size(); k++) {
          if (listData.get(k).equals(hisData.get(position))) {
            HistoryExpertSeekDAO.INSTANCE.removePosition(HomeSearchActivity.this, listData.get(k));
          }
        }
        // 如果历史纪录已经有五条记录，则移除第一条 首位原则
        if (listData.size() >= 5 && !listData.contains(hisData.get(position))) {
          HistoryExpertSeekDAO.INSTANCE.removePosition(HomeSearchActivity.this, listData.get(0));
        }
        HistoryExpertSeekDAO.INSTANCE.insertHistory(HomeSearchActivity.this, hisData.get(position));
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
      }
    });
  }
  
  /** Shows the hot list and the search history, newest first, in place of the results. */
  private void showHotAndHistory() {
    scroollView.setVisibility(View.VISIBLE);
    remen.setVisibility(View.VISIBLE);
    recyclerView_zh.setVisibility(View.GONE);
    wujieguo.setVisibility(View.GONE);
    hisData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(this);
    Collections.reverse(hisData);
    if (hisData.size() == 0) {
      lishi.setVisibility(View.GONE);
    } else {
      showTagListExpand(hisData, tagCloudView);
      lishi.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Submits the search box text: checks the network, updates the history, starts page one, and
   * hides the suggestions and the keyboard.
   */
  private void goSeach() {
    //网络判断
    if (!NetUtils.isNetworkconnected(this)) {
      ToastUtils.popUpToast(R.string.app_connection_failed);
      return;
    }
    recyclerView_mhss.setVisibility(View.GONE);
    scroollView.setVisibility(View.VISIBLE);
    String searchName = tv_search.getText().toString();
    if (!TextUtils.isEmpty(searchName)) {
      List<String> listData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(HomeSearchActivity.this);
      // Same history update as a tag click: drop copies of the term, drop index 0 once five
      // other entries exist, then insert.
      for (int k = 0; k < listData.size(); k++) {
        if (listData.get(k).equals(searchName)) {
          HistoryExpertSeekDAO.INSTANCE.removePosition(HomeSearchActivity.this, listData.get(k));
        }
      }
      // 如果历史纪录已经有五条记录，则移除第一条 首位原则
      if (listData.size() >= 5 && !listData.contains(searchName)) {
        HistoryExpertSeekDAO.INSTANCE.removePosition(HomeSearchActivity.this, listData.get(0));
      }
      HistoryExpertSeekDAO.INSTANCE.insertHistory(HomeSearchActivity.this, searchName);
      
      startpos = 0;
      endpos = 20;
      have_data = true;
      isLoadResh = true;
      AllBookarray.clear();
      // refresh is not reset here, but AllBookarray is now empty, so each merge branch of
      // getSearchSuc leaves just the new page.
      showLoading();
      loadData(1000);
    } else {
      ToastUtils.popUpToast("请输入搜索内容");
    }
    
    if (!TextUtils.isEmpty(searchName)) {
      scroollView.setVisibility(View.VISIBLE);
      wujieguo.setVisibility(View.GONE);
      lishi.setVisibility(View.GONE);
      remen.setVisibility(View.GONE);
      recyclerView_zh.setVisibility(View.GONE);
    } else {
      // Empty text only shows the toast above and goes back to the hot/history panel.
      showHotAndHistory();
    }
    // The "search for" row and its divider also stay hidden after an empty submit.
    lin_serach.setVisibility(View.GONE);
    view_line_lin.setVisibility(View.GONE);
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
  }
  
  /**
   * Merges the page by refresh, then shows either the results with the query highlighted or the
   * no-result panel with recommendations.
   */
  @Override
  public void getSearchSuc(HomeSearchBean s) {
    mFlag = 1;
    no_net_layout.setVisibility(View.GONE);
    scroollView.setVisibility(View.VISIBLE);
    hideLoading();
    // For a pull-down (0) the page goes in front of the earlier pages, since it covers earlier
    // positions.
    if (refresh == -1) {
      AllBookarray.clear();
      AllBookarray.addAll(0, s.getData().getBookarray());
    } else if (refresh == 0) {
      AllBookarray.addAll(0, s.getData().getBookarray());
    } else {
      AllBookarray.addAll(s.getData().getBookarray());
    }
    rmtj_list = s.getRecommend_data().getBookarray();
    if (AllBookarray != null && AllBookarray.size() > 0) {
      recyclerView_zh.setVisibility(View.VISIBLE);
      scroollView.setVisibility(View.GONE);
      lishi.setVisibility(View.GONE);
      remen.setVisibility(View.GONE);
      wujieguo.setVisibility(View.GONE);
      adapter.setPages(AllBookarray);
      adapter.setTextColer(tv_search.getText().toString());
      recyclerView_zh.scrollToPosition(0);
    } else {
      adapter_tj.setPages(rmtj_list);
      scroollView.setVisibility(View.VISIBLE);
      recyclerView_zh.setVisibility(View.GONE);
      lishi.setVisibility(View.GONE);
      remen.setVisibility(View.GONE);
      wujieguo.setVisibility(View.VISIBLE);
    }
    // The box may have been cleared while the request was delayed; then the hot and history panel
    // wins over the panels chosen above.
    if (TextUtils.isEmpty(tv_search.getText().toString())) {
      scroollView.setVisibility(View.VISIBLE);
      remen.setVisibility(View.VISIBLE);
      recyclerView_zh.setVisibility(View.GONE);
      wujieguo.setVisibility(View.GONE);
      lishi.setVisibility(View.GONE);
      hisData = HistoryExpertSeekDAO.INSTANCE.queryHistoryData(HomeSearchActivity.this);
      Collections.reverse(hisData);
      if (hisData.size() == 0) {
        lishi.setVisibility(View.GONE);
      } else {
        lishi.setVisibility(View.VISIBLE);
      }
    }
    // Always called with true, even after the no-result branch.
    recyclerView_zh.onComplete(true);
  }
  
  /**
   * Shows the suggestion list with the typed text highlighted and hides the hot/history panel.
   */
  @Override
  public void getMHSSUC(List<SearchMhBean.DataBean> data) {
    recyclerView_mhss.setVisibility(View.VISIBLE);
    scroollView.setVisibility(View.GONE);
    moHuSearchAdapter.setPages(data);
    moHuSearchAdapter.setTextColer(tv_search.getText().toString());
    moHuSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // mFlag 2 keeps setText from asking for suggestions again; the full search then runs with
        // the chosen book name.
        mFlag = 2;
        tv_search.setText(data.get(position).getBookname());
        goSeach();
      }
    });
  }
  
  @Override
  public void getDataErr() {
    hideLoading();
    // A failed pull-down only ends the refresh and leaves load-more enabled.
    if (refresh == 0) {
      recyclerView_zh.onComplete(true);
    } else {
      // Outside a pull-down refresh, an error ends paging. isLoadResh=false makes later load-more
      // calls of this search only show the no-data footer.
      have_data = true;
      recyclerView_zh.onCompleteNodata(true);
      isLoadResh = false;
    }
  }
  
  @Override
  public void getJiuCUOSuc() {

  }
  
  @Override
  public int setLayoutResource() {
    return R.layout.activity_home_search;
  }
  
  /**
   * Called for the first load and for the retry button; it also hides the no-network layout and
   * the no-result panel.
   */
  @Override
  public void PopularDataSuc(List<PopularBean.DataBean.HotsearchitemarrayBean> data) {
    no_net_layout.setVisibility(View.GONE);
    scroollView.setVisibility(View.VISIBLE);
    remen.setVisibility(View.VISIBLE);
    wujieguo.setVisibility(View.GONE);
    hotsearchitemarray = data;
    searchAdapter.setData(hotsearchitemarray);
  }
  
  /**
   * Works out the earlier window to fetch, based on lastStartPosition. 45 gives startpos - 20 with
   * endpos 20; 12 gives startpos 0 with endpos 12 (20 - (20 - 12)); 0 gives 0 and 0.
   */
  @Override
  public void onRefresh() {
    if (lastStartPosition > 20) {
      startpos = startpos - 20;
      endpos = 20;
    } else if (lastStartPosition <= 20 && lastStartPosition > 0) {
      endpos = 20 - (20 - lastStartPosition);
      startpos = 0;
    } else if (lastStartPosition == 0) {
      startpos = 0;
      endpos = 0;
    }
    
    refresh = 0;
    loadData(1000);
    // Runs right after loadData is scheduled and before the request is sent, since loadData sleeps
    // first.
    lastStartPosition = startpos;
  }
  
  /**
   * Load-more starts after the rows held now, offset by lastStartPosition: 0 and 20 rows loaded
   * give startpos 20, endpos 20.
   */
  @Override
  public void onLoadMore() {
    if (isLoadResh) {
      if (!have_data) {
        startpos = startpos;
        endpos = endpos;
        loadData(1000);
        recyclerView_zh.onComplete(false);
      } else {
        startpos = lastStartPosition + AllBookarray.size();
        endpos = 20;
        loadData(1000);
      }
    } else {
      recyclerView_zh.onCompleteNodata(true);
    }
    // Set right after scheduling and well before the delayed reply, so getSearchSuc appends this
    // page.
    refresh = 1;
  }
  
  /**
   * Waits the given number of ms on an io thread, then asks the presenter for a page using the box
   * text, startpos and endpos as they are then.
   */
  private void loadData(final long sleep) {
    Observable.create(new Observable.OnSubscribe<String[]>() {
      @Override
      public void call(Subscriber<? super String[]> subscriber) {
        SystemClock.sleep(sleep);
        mPresenter.getSearchData(tv_search.getText().toString(), String.valueOf(startpos), String.valueOf(endpos));
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String[]>() {
      @Override
      public void onCompleted() {
      
      }
      
      @Override
      public void onError(Throwable e) {
      
      }
      
      @Override
      public void onNext(String[] strings) {
        recyclerView_zh.onComplete(strings.length > 0);
      }
    });
  }
  
  /**
   * Shows the no-network layout on the UI thread and stops the pull view with false in both
   * branches.
   */
  @Override
  public void noNet() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        hideLoading();
        no_net_layout.setVisibility(View.VISIBLE);
        scroollView.setVisibility(View.GONE);
      }
    });
    if (refresh == 0) {
      recyclerView_zh.onComplete(false);
    } else {
      // Outside a pull-down refresh, have_data is also set to true.
      have_data = true;
      recyclerView_zh.onComplete(false);
    }
  }
}
