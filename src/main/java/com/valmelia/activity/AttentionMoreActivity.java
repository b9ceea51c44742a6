/*
 * Shows two lists of companies, one followed and one not followed, and lets the user follow,
 * unfollow or open one. The followed list sits in its own RecyclerView inside a header of the main
 * list, so both scroll together. A tap moves the company between the two adapters at once and
 * sends a save or delete request to the server. getlistMore feeds both lists, and its callback
 * either replaces both lists or, when isRefresh is true, appends a de-duplicated page to the
 * unfollowed list only. The page and isRefresh fields carry state between the load-more listener,
 * the refresh listener and that callback.
 */
package com.valmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valmelia.adapter.AttentionMoreAdapter;
import com.valmelia.add.common.serverlt.RequestCallBack;
import com.valmelia.add.common.utils.JsonUtils;
import com.valmelia.anshan.R;
import com.valmelia.bean.ListmoreDataBean;
import com.valmelia.bean.listCompanyBean;
import com.valmelia.service.listCompanyService;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注更多
 */
public class AttentionMoreActivity extends BaseActivity {
    @ViewInject(R.id.back)
    private ImageView ivCancel;
    @ViewInject(R.id.title)
    private TextView tvTitle;
    @ViewInject(R.id.rlv_attentionmore)
    private RecyclerView recyclerView;
    /**
     * Shows the followed list; it lives inside headerview, which becomes header 0 of recyclerView.
     */
    private RecyclerView headerRecyclerView;
    /**
     * tvEmptyTitle and viewEmpty belong to the unfollowed list, and the versions ending in 1
     * belong to the followed list.
     */
    private TextView tvEmptyTitle,tvEmptyTitle1;
    private View viewEmpty,viewEmpty1;
    @ViewInject(R.id.swiperereshlayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    private AttentionMoreAdapter attentionMoreAdapter,attentionMoreAdapter1;
    private LinearLayout llEmpty,llEmpty1;
    private boolean  isHaveEmpty = false;
    private boolean  isHaveEmpty1 = false;
    /**
     * Both adapters are first built on this same mlist instance; the first successful load
     * replaces mlist and mlist1 with the server's uncusts and custs lists.
     */
    private List<listCompanyBean> mlist = new ArrayList<>();
    private List<listCompanyBean> mlist1 = new ArrayList<>();
    /**
     * This is the 1-based page number sent to the server, always paired with a page size of 20.
     */
    private int page = 1;
    /**
     * When true, the next list response is appended to the unfollowed list instead of replacing
     * both lists.
     */
    private boolean  isRefresh = false;


    /**
     * Returns result code 321 with an empty intent before closing, so the calling screen can react
     * to the back button.
     */
    @OnClick(R.id.back)
    private void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                setResult(321,new Intent());
                finish();
            default:
                break;

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentionmore);
        // inject fills the @ViewInject fields and binds the @OnClick handler, so it must run
        // before tvTitle or any injected view is touched.
        ViewUtils.inject(this);
        tvTitle.setText("关注更多");
        // The first request is sent here; its callback writes into the adapters and empty views
        // that initView creates next.
        initData();
        initView();
    }

    private void initView() {
        // Two separate copies of the empty layout are inflated because one view cannot belong to
        // two parents at once.
        viewEmpty1 = View.inflate(this, R.layout.layout_attention_empty, null);
        tvEmptyTitle1  = (TextView) viewEmpty1.findViewById(R.id.tv_empty_type);
        llEmpty1 = (LinearLayout)viewEmpty1.findViewById(R.id.ll_empty_linearlayout);
        viewEmpty = View.inflate(this, R.layout.layout_attention_empty, null);
        tvEmptyTitle  = (TextView) viewEmpty.findViewById(R.id.tv_empty_type);
        llEmpty = (LinearLayout)viewEmpty.findViewById(R.id.ll_empty_linearlayout);
        //头部headview
        View headerview = View.inflate(this,R.layout.layout_headerview,null);
        attentionMoreAdapter1 = new AttentionMoreAdapter(this,mlist);
        headerRecyclerView = (RecyclerView)headerview.findViewById(R.id.rlv_headerview);
        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        headerRecyclerView.setAdapter(attentionMoreAdapter1);
        View type_view = View.inflate(this,R.layout.layout_partition,null);
        TextView tv_title_type = (TextView)type_view.findViewById(R.id.tv_title_type);
        tv_title_type.setText("已关注");
        // With this partition header, every layout position in the followed list is one more than
        // its data position.
        attentionMoreAdapter1.addHeaderView(type_view);
        attentionMoreAdapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getViewByPosition takes a layout position, so the header count is added; for
                // example, data position 0 is looked up at layout position 1.
                LinearLayout linearAttent = (LinearLayout)adapter.getViewByPosition(headerRecyclerView,position+attentionMoreAdapter1.getHeaderLayoutCount(),R.id.ll_attentionmore_attment);
                TextView tvAttentMent = (TextView)adapter.getViewByPosition(headerRecyclerView,position+attentionMoreAdapter1.getHeaderLayoutCount(),R.id.tv_attentionmore_attment);
                // This local mlist1 is the adapter's own data list and hides the field of the same
                // name, so removing from it changes the adapter directly.
                List<listCompanyBean> mlist1 = attentionMoreAdapter1.getData();
                switch (view.getId()){
                    case R.id.ll_attentionmore_attment:  //关注与反关注
                        if(mlist1 != null){
                            boolean flag = mlist1.get(position).isAttention();
                            if(flag){
                                // The delete request is not awaited: the item moves at once, and
                                // callBackDeleteComcust never undoes the move.
                                deleteComCust(SharedUtils.getMEID(AttentionMoreActivity.this),SharedUtils.getUserId(AttentionMoreActivity.this),mlist1.get(position).getCompanyId());
                                //已关注变成未关注
                                listCompanyBean  listCompanyBean = mlist1.get(position);
                                listCompanyBean.setAttention(false);
                                mlist1.remove(position);
                                // Appends the company after the last unfollowed row. Once that
                                // list has rows, its footer (the empty notice) is removed.
                                attentionMoreAdapter.addData(attentionMoreAdapter.getData().size(),listCompanyBean);
                                attentionMoreAdapter1.setNewData(mlist1);
                                attentionMoreAdapter1.notifyDataSetChanged();
                                if(mlist1.size()==0){
                                    // When the last followed company is gone, viewEmpty1 takes the
                                    // place of the rows.
                                    attentionMoreAdapter1.setEmptyView(viewEmpty1);
                                }
                                if(attentionMoreAdapter.getData().size() > 0){
                                    attentionMoreAdapter.removeAllFooterView();
                                }
                            }else{
                                //未关注变成已关注
                                saveComCust(SharedUtils.getMEID(AttentionMoreActivity.this),SharedUtils.getUserId(AttentionMoreActivity.this),mlist1.get(position).getCompanyId());
                                // A company in this list that is not flagged as followed stays in
                                // place and is only restyled as followed.
                                linearAttent.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_noattment));
                                mlist1.get(position).setAttention(true);
                                tvAttentMent.setText("已关注");
                            }
                        }
                        break;

                    case R.id.iv_attention_img:// 跳转
                        // Tapping the image opens the company's home page URL.
                        JumpInterfaceUtil.setData(AttentionMoreActivity.this,attentionMoreAdapter1.getData().get(position).getHomePageUrl(),null,null);
                        break;

                    default:
                        break;
                }

            }
        });
        //未关注列表
        attentionMoreAdapter = new AttentionMoreAdapter(this,mlist);
        // This is the unfollowed adapter, and it begins on the same mlist as
        // attentionMoreAdapter1.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(attentionMoreAdapter);
        View footerview = View.inflate(this,R.layout.layout_partition,null);
        TextView tv_title_type1 = (TextView)footerview.findViewById(R.id.tv_title_type);
        tv_title_type1.setText("未关注");
        // Header 0 is the whole followed list and header 1 is the "未关注" partition, so this
        // adapter's header count is 2.
        attentionMoreAdapter.addHeaderView(headerview,0);
        attentionMoreAdapter.addHeaderView(footerview,1);
        // Keeps both headers visible while this adapter shows an empty view.
        attentionMoreAdapter.setHeaderAndEmpty(true);
        attentionMoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The offset covers both headers, so data position 3 is looked up at layout
                // position 5.
                LinearLayout linearAttent = (LinearLayout)adapter.getViewByPosition(recyclerView,position+attentionMoreAdapter.getHeaderLayoutCount(),R.id.ll_attentionmore_attment);
                TextView tvAttentMent = (TextView)adapter.getViewByPosition(recyclerView,position+attentionMoreAdapter.getHeaderLayoutCount(),R.id.tv_attentionmore_attment);
                List<listCompanyBean> mList = attentionMoreAdapter.getData();
                switch (view.getId()){
                    case R.id.ll_attentionmore_attment://关注与反关注
                        if(mList != null){
                            boolean flag = mList.get(position).isAttention();
                            if(!flag){
                                saveComCust(SharedUtils.getMEID(AttentionMoreActivity.this),SharedUtils.getUserId(AttentionMoreActivity.this),mList.get(position).getCompanyId());
                                //未关注变成已关注
                                listCompanyBean  listCompanyBean = mList.get(position);
                                listCompanyBean.setAttention(true);
                                // The company goes to the end of the followed adapter without
                                // waiting for the save request.
                                mList.remove(position);
                                attentionMoreAdapter1.addData(attentionMoreAdapter1.getData().size(),listCompanyBean);
                                attentionMoreAdapter.setNewData(mList);
                                // When no unfollowed company is left, viewEmpty is added as a
                                // footer with its title set and llEmpty hidden; setEmptyView is
                                // not used here.
                                if(mList.size() == 0){
                                    attentionMoreAdapter.removeAllFooterView();
                                    attentionMoreAdapter.addFooterView(viewEmpty);
                                    tvEmptyTitle.setText("未关注");
                                    llEmpty.setVisibility(View.GONE);
                                    attentionMoreAdapter.notifyDataSetChanged();
                                }
                            }else{
                                // A company here that is already flagged as followed stays in this
                                // list and is only restyled back to the "关注" state.
                                deleteComCust(SharedUtils.getMEID(AttentionMoreActivity.this),SharedUtils.getUserId(AttentionMoreActivity.this),mList.get(position).getCompanyId());
                                //已关注变成未关注
                                linearAttent.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_attment));
                                tvAttentMent.setText("关注");
                                mList.get(position).setAttention(false);
                            }

                        }
                        break;

                    case R.id.iv_attention_img:// 跳转
                        JumpInterfaceUtil.setData(AttentionMoreActivity.this,attentionMoreAdapter.getData().get(position).getHomePageUrl(),null,null);
                        break;

                    default:
                        break;
                }

            }
        });
        //开启上拉加载更多
        attentionMoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(attentionMoreAdapter.getData() != null && attentionMoreAdapter.getData().size() > 0){
                            // The next page comes from the number of rows already loaded. For
                            // example, 40 rows give 40/20 + 1 = 3, and 45 rows also give 3 because
                            // of integer division.
                            page = attentionMoreAdapter.getData().size()/20 + 1;
                        }else{
                            page = 1;
                        }
                        getlistMore(SharedUtils.getMEID(AttentionMoreActivity.this),SharedUtils.getUserId(AttentionMoreActivity.this),""+page,"20");
                        // Marks the coming response as a load-more page, so the callback appends
                        // it instead of replacing the lists.
                        isRefresh = true;
                    }
                },1000);
            }
        },recyclerView);
        // Turns load-more off while the first page does not fill the screen.
        attentionMoreAdapter.disableLoadMoreIfNotFullPage();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh restarts at page 1 in replace mode, reloading both
                        // lists.
                        page = 1;
                        isRefresh = false;
                        getlistMore(SharedUtils.getMEID(AttentionMoreActivity.this),SharedUtils.getUserId(AttentionMoreActivity.this),""+page,"20");
                    }
                },1000);
            }
        });
    }

    private void initData() {
        // Loads page 1 with 20 rows in replace mode, since isRefresh starts out false.
        getlistMore(SharedUtils.getMEID(this),SharedUtils.getUserId(this),""+page,"20");
    }
    /**
     * 关注
     * @param mobileId 设备号
     * @param customerId 用户id
     * @param companyId 公司id
     */
    private void saveComCust(String mobileId, String customerId, String companyId) {
        // The server address comes from SharedUtils.getCMSIP, and callBackSaveComCust handles the
        // reply.
        listCompanyService.getInstance().saveComCust(SharedUtils.getCMSIP(this),mobileId,customerId,companyId, callBackSaveComCust);
    }
    /**
     * 取消关注
     * @param mobileId 设备号
     * @param customerId 用户id
     * @param companyId 公司id
     */
    private void deleteComCust(String mobileId, String customerId, String companyId) {
        listCompanyService.getInstance().deleteComCust(SharedUtils.getCMSIP(this),mobileId,customerId,companyId,callBackDeleteComcust);
    }
    /**
     * 获取关注更多的数据
     * @param mobileId 设备号
     * @param customerId 用户id
     * @param page 页码
     * @param size 每页条数
     */
    public void getlistMore(String mobileId,String customerId,String page,String size){
        // Page and size are sent as strings, and every reply goes to callBackGetlistMore.
        listCompanyService.getInstance().GetlistMore(SharedUtils.getCMSIP(this),mobileId,customerId,page,size,callBackGetlistMore);
    }
    /**
     * 关注
     */
    private RequestCallBack<String> callBackSaveComCust = new RequestCallBack<String>() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            // The reply is read but not acted on, so the list keeps whatever state the tap set.
            String result = responseInfo.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };
    /**
     * 取消关注
     */
    private RequestCallBack<String> callBackDeleteComcust = new RequestCallBack<String>() {
        @Override
        public void onStart() {
            super.onStart();
        }
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            // As with saving, the reply is not used, so a failed delete leaves the company where
            // the tap moved it.
            String result = responseInfo.result;
        }
        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
        }
    };
    /**
     * 获取关注更多的数据
     */
    private RequestCallBack<String> callBackGetlistMore = new RequestCallBack<String>() {
        @Override
        public void onStart() {
            super.onStart();
        }
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            super.onSuccess(responseInfo);
            String result = responseInfo.result;
            //解析数据
            Listmore  listmore = JsonUtils.jsonObject(Listmore.class,result);
            // A null parse result, a code other than the string "200", or null data skips every
            // update, and only the refresh spinner is stopped.
            if(listmore != null){
                if("200".equals(listmore.getCode())){
                    if(listmore.getData() != null){
                        // All footers, including the unfollowed empty notice, are cleared first,
                        // and the new data then decides whether one is needed again.
                        attentionMoreAdapter.removeAllFooterView();
                        if(!isRefresh){
                            // In replace mode, custs becomes the followed list and uncusts the
                            // unfollowed list, and each company's flag is set to match its list.
                            mlist1 = listmore.getData().getCusts();
                            mlist = listmore.getData().getUncusts();
                            if(mlist1 != null && mlist1.size() > 0 ){
                                for (listCompanyBean listCompanyBean : mlist1) {
                                    listCompanyBean.setAttention(true);
                                }
                            }else{
                                // A missing or empty followed list shows viewEmpty1 titled "已关注".
                                attentionMoreAdapter1.setEmptyView(viewEmpty1);
                                tvEmptyTitle1.setText("已关注");
                            }
                            if(mlist != null && mlist.size() > 0 ){
                                for (listCompanyBean listCompanyBean : mlist) {
                                    listCompanyBean.setAttention(false);
                                }
                            }else{
                                attentionMoreAdapter.addFooterView(viewEmpty);
                                tvEmptyTitle.setText("未关注");
                                llEmpty.setVisibility(View.GONE);
                            }
                            // setNewData gives both adapters the new lists and drops the rows
                            // shown before.
                            attentionMoreAdapter1.setNewData(mlist1);
                            attentionMoreAdapter.setNewData(mlist);
                        }else{
                            // In append mode only uncusts is read, and the followed list is left
                            // as it is.
                            List<listCompanyBean> listCompanyBean = listmore.getData().getUncusts();
                            // The page's own size, taken before the de-duplication below shortens it.
                            int pageSize = listCompanyBean == null ? 0 : listCompanyBean.size();
                        if(listCompanyBean != null && listCompanyBean.size() > 0){
                            List<listCompanyBean> mList = attentionMoreAdapter.getData();
                            if(mList != null && mList.size() > 0){
                                // Drops from the new page any company already shown, matched by
                                // companyId, so overlapping pages do not repeat rows.
                                for (int i = 0; i <mList.size() ; i++) {
                                    for (int j = 0; j <listCompanyBean.size() ; j++) {
                                        if(mList.get(i).getCompanyId().equals(listCompanyBean.get(j).getCompanyId())){
                                            listCompanyBean.remove(j);
                                        }

                                            }
                                        }

                            }
                                // The appended companies are flagged as not followed, matching the
                                // list they join.
                                for (listCompanyBean listCompanyBean1 : listCompanyBean) {
                                    listCompanyBean1.setAttention(false);
                                }
                            // The filtered page is added after the current unfollowed rows.
                            attentionMoreAdapter.addData(listCompanyBean);
                    }else if(attentionMoreAdapter.getData().size()==0){
                            // An empty page with nothing shown yet only sets the unfollowed empty
                            // title and hides llEmpty.
                            tvEmptyTitle.setText("未关注");
                            llEmpty.setVisibility(View.GONE);
                        }
                    // A full page of 20 from the server means more may exist. Anything shorter, or a
                    // missing list, ends load-more and resets page to 1.
                    if(pageSize == 20){
                        attentionMoreAdapter.loadMoreComplete();
                    }else{
                        page = 1;
                        attentionMoreAdapter.loadMoreEnd();
                        }
                        // Switches back to replace mode once the page has been handled.
                        isRefresh = false;
                        }
                    }
                }
            }
            //结束刷新
            swipeRefreshLayout.setRefreshing(false);
        }
        @Override
        public void onFailure(HttpException error, String msg) {
            super.onFailure(error, msg);
            // On a network failure the load-more row shows its failure state, replace mode comes
            // back, and the spinner stops.
            attentionMoreAdapter.loadMoreFail();
            isRefresh = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    };
    /**
     * This is the shape the list response is parsed into: code is a string compared with "200",
     * data carries custs and uncusts, and msg is not read in this activity.
     */
    class Listmore {
        private String code;
        private ListmoreDataBean data;
        private String msg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public ListmoreDataBean getData() {
            return data;
        }

        public void setData(ListmoreDataBean data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
