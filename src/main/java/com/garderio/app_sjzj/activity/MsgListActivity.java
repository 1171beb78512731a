/*
 * Lists the logged-in user's messages in a pull-to-refresh RecyclerView whose rows come from
 * msgInfoList, which is handed to the adapter once and then changed in place, each change followed
 * by a notify call. A pull, including the one started from initData, runs request_ref_msg; it asks
 * for page 1 and replaces the list. Loading more runs request_load_msg, which asks for the next
 * page and appends it. A delete on the server is followed by a full reload from page 1, not a
 * local removal. Refresh replies end the refresh animation and load-more replies end loading more,
 * on success and on failure alike.
 */
package com.garderio.app_sjzj.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.adapter.MsgRecyAdapter;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.MsgInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's messages, 10 per page. Tapping a message marks it read and shows it; its delete
 * button removes it.
 */
public class MsgListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back;
    private TextView tv_null;
    private BGARefreshLayout rl_gridview_refresh;
    private RecyclerView recycler_view;
    private MsgRecyAdapter msgRecyAdapter;
    private List<MsgInfo> msgInfoList = new ArrayList<>();
    /**
     * The last page loaded, counting from 1; a refresh resets it to 1 and each load-more moves it
     * on by one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        initView();
        initData();
        initClick();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_null = (TextView) findViewById(R.id.tv_null);
        rl_gridview_refresh = (BGARefreshLayout) findViewById(R.id.rl_gridview_refresh);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void initData() {
        rl_gridview_refresh.setDelegate(this);
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setOriginalImage(R.drawable.img_loading);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        rl_gridview_refresh.setRefreshViewHolder(bgaMoocStyleRefreshViewHolder);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        msgRecyAdapter = new MsgRecyAdapter();
        msgRecyAdapter.setMsgInfoList(msgInfoList);
        recycler_view.setAdapter(msgRecyAdapter);

        // Starts the refresh animation and, through the delegate set above, the request for the
        // first page.
        rl_gridview_refresh.beginRefreshing();
    }

    @Override
    public void initClick() {
        ll_back.setOnClickListener(this);
        msgRecyAdapter.setClickListerner(new MsgRecyAdapter.OnClickListerner() {
            @Override
            public void onClick(int type, int position) {
                // The position is -1 while the row is being removed.
                if (position < 0 || position >= msgInfoList.size()) {
                    return;
                }
                // Type 1 is a tap on the row itself; the delete button reports its own view id as
                // the type.
                if (type == 1) {
                    openMsg(msgInfoList.get(position), position);
                } else if (type == R.id.msg_delete) {
                    request_del_msg(msgInfoList.get(position).getUuid());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Shows the message; an unread one is marked read on the server and then drawn as read.
     */
    private void openMsg(final MsgInfo msgInfo, final int position) {
        new AlertDialog.Builder(this).setTitle("" + msgInfo.getTitle()).setMessage("" + msgInfo.getSummary())
                .setPositiveButton("确定", null).show();
        // Only state 0 counts as unread; any other state shows the dialog and sends nothing.
        if (msgInfo.getState() != 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("msgId", msgInfo.getUuid());
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.request_msg_read, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // Only the local item and its row change, so the list is not reloaded.
                msgInfo.setState(1);
                msgRecyAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the item keeps state 0, so tapping it again repeats the request.
                Toasts.showTips(MsgListActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    public void request_del_msg(String msgId) {
        Map<String, Object> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(this, AppConfig.request_msg_del, "删除中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Toasts.showTips(MsgListActivity.this, R.drawable.tips_success, "删除成功");
                // The list is reloaded from page 1 instead of dropping the row, so page starts
                // over as well.
                request_ref_msg();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(MsgListActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    public void request_ref_msg() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("token", AppConfig.token);
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        ApiClient.requestNetHandle(this, AppConfig.request_msg_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<MsgInfo> list = JSON.parseArray(json, MsgInfo.class);
                msgInfoList.clear();
                // A null parse result leaves the list empty, which then shows the empty hint.
                if (list != null) {
                    msgInfoList.addAll(list);
                }
                // Reset here so page matches the list, which now holds only the first page.
                page = 1;
                tv_null.setVisibility(msgInfoList.size() > 0 ? View.GONE : View.VISIBLE);
                msgRecyAdapter.notifyDataSetChanged();
                rl_gridview_refresh.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                rl_gridview_refresh.endRefreshing();
                Toasts.showTips(MsgListActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    public void request_load_msg() {
        // Advanced first and rolled back when the page brings nothing.
        page++;
        Map<String, Object> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("token", AppConfig.token);
        map.put("pageNo", page);
        map.put("pageSize", "10");
        ApiClient.requestNetHandle(this, AppConfig.request_msg_list, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<MsgInfo> list = JSON.parseArray(json, MsgInfo.class);
                if (list != null && list.size() > 0) {
                    msgInfoList.addAll(list);
                } else {
                    // An empty page undoes the advance, so the next load asks for the same page
                    // again.
                    page--;
                }
                msgRecyAdapter.notifyDataSetChanged();
                rl_gridview_refresh.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                // Undone on failure too, so a failed page is asked for again on the next load.
                page--;
                rl_gridview_refresh.endLoadingMore();
                Toasts.showTips(MsgListActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        request_ref_msg();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Fewer than a page means there is nothing more.
        if (msgInfoList.size() < page * 10) {
            // For example, page 2 with 17 messages gives 17 < 20, so false ends loading more
            // without a request; with 20 messages the request for page 3 goes out.
            return false;
        }
        request_load_msg();
        // true marks a load as running; the reply ends it with endLoadingMore.
        return true;
    }
}
