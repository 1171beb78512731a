/*
 * Runs the category tab: it fetches the top-level categories, then their subcategories one parent
 * at a time, and builds them into a single sticky-header grid. The subcategory requests form a
 * chain. Each one is sent only from the previous reply, with parentIndex tracking the position.
 * Each batch is appended to typeInfoList, the list the adapter reads, with a leading "全部" entry
 * that stands for the whole parent. Tapping an entry opens the goods list for that category id.
 */
package com.garderio.app_sjzj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.ClassificationGoodsActiviy;
import com.garderio.app_sjzj.adapter.StickyTypeClassifyGridAdapter;
import com.garderio.app_sjzj.entity.TypeInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.storage.Preference;
import com.garderio.app_sjzj.view.Toasts;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class fragment_03_new extends Fragment implements View.OnClickListener {

    private StickyGridHeadersGridView asset_grid;
    private StickyTypeClassifyGridAdapter stickyTypeGridAdapter;
    private List<TypeInfo> parentTypeList = new ArrayList<>();
    /**
     * This same list object is handed to the adapter, so it is only cleared or appended to, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<TypeInfo> typeInfoList = new ArrayList<>();
    private TextView tv_title;
    private LinearLayout ll_error;
    /**
     * Index in parentTypeList of the parent whose subcategories are being requested. It is reset
     * to 0 each time a new top-level list arrives.
     */
    private int parentIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_03_new, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first: initData writes to tv_title, and getParentList's callbacks use
        // the adapter and the grid.
        initView();
        initData();
        Preference.getStringPreferences(getContext(), "my_city_name", "合肥市");
        Preference.getStringPreferences(getContext(), "new_city_code", "340100");

        Preference.getStringPreferences(getContext(), "Latitude", "0");
        Preference.getStringPreferences(getContext(), "Longitude", "0");

        getParentList();
    }


    private void initView() {
        asset_grid = (StickyGridHeadersGridView) getActivity().findViewById(R.id.asset_grid);
        tv_title = (TextView) getActivity().findViewById(R.id.tv_title_city);
        ll_error = (LinearLayout) getActivity().findViewById(R.id.ll_error);

        // The adapter reads typeInfoList directly, so tap positions index the same list the grid
        // shows.
        stickyTypeGridAdapter = new StickyTypeClassifyGridAdapter(getActivity(), typeInfoList);
        asset_grid.setAdapter(stickyTypeGridAdapter);

        asset_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category id is passed as "typeId". For a "全部" entry, that is the parent's
                // id, and the title becomes the parent's name instead of "全部".
                getActivity().startActivity(new Intent(getActivity(), ClassificationGoodsActiviy.class).putExtra("typeId", typeInfoList.get(position).getUuid())
                        .putExtra("title", "全部".equals(typeInfoList.get(position).getSortName()) ? typeInfoList.get(position).getParentName() : typeInfoList.get(position).getSortName()));
            }
        });
    }

    private void initData() {
        Preference.getStringPreferences(getContext(), "my_city_name", "合肥市");
        tv_title.setText("分类");

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取一级分类
     */
    private void getParentList() {
        // Only the token is sent. The reply is the full top-level list.
        Map<String, Object> map = new HashMap();
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_one_type, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The response replaces parentTypeList. gettypeList indexes this list through
                // parentIndex, so it must be assigned before the chain starts.
                parentTypeList = JSONArray.parseArray(json, TypeInfo.class);
                Log.d("classify", String.valueOf(parentTypeList));
                if (parentTypeList != null && parentTypeList.size() > 0) {
                    // Only the first subcategory request is sent here. Each later one is issued
                    // from the previous request's reply. The grid starts empty again, as this
                    // runs each time the tab is shown.
                    typeInfoList.clear();
                    stickyTypeGridAdapter.notifyDataSetChanged();
                    parentIndex = 0;
                    gettypeList(parentTypeList.get(0).getUuid());
                    asset_grid.setVisibility(View.VISIBLE);
                    ll_error.setVisibility(View.GONE);
                } else {
                    asset_grid.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed top-level request hides the grid, shows the error panel and the
                // message, and starts no subcategory requests.
                asset_grid.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * 获取二级分类
     */
    private void gettypeList(String parendId) {
        Map<String, Object> map = new HashMap();
        map.put("token", AppConfig.token);
        // Asks for the children of a single parent. The reply is expected to be the list of those
        // children.
        map.put("parentId", parendId);
        L.d("parendId", "------" + parendId);
        ApiClient.requestNetHandle(getActivity(), AppConfig.reqeust_two_type, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                List<TypeInfo> typeInfos = JSONArray.parseArray(json, TypeInfo.class);
                if (typeInfos != null && typeInfos.size() > 0) {
                    // The synthetic "全部" entry takes its uuid and parentId from the first child's
                    // parentId, so choosing it opens the whole parent category.
                    TypeInfo typeInfo = new TypeInfo();
                    typeInfo.setParentId(typeInfos.get(0).getParentId());
                    typeInfo.setSortName("全部");
                    typeInfo.setUuid(typeInfos.get(0).getParentId());
                    String parentName = "";
                    // Inserted at the front, so each parent's block starts with "全部".
                    typeInfos.add(0, typeInfo);
                    // Finds the parent's display name by matching uuids. If none matches, the name
                    // stays "", and if several match, the last one wins.
                    for (int i = 0; i < parentTypeList.size(); i++) {
                        if (parentTypeList.get(i).getUuid().equals(typeInfos.get(0).getParentId())) {
                            parentName = parentTypeList.get(i).getSortName();
                        }
                    }
                    // Every entry in the batch, "全部" included, gets the parent's name. For
                    // example, parent {uuid p1, name Fruit} with children a and b gives the rows
                    // 全部(p1), a and b, each labelled Fruit.
                    for (int i = 0; i < typeInfos.size(); i++) {
                        typeInfos.get(i).setParentName(parentName);
                    }
                    // Batches are appended in parent order, because each request waits for the
                    // previous reply.
                    typeInfoList.addAll(typeInfos);
                    stickyTypeGridAdapter.notifyDataSetChanged();
                }
                // parentIndex counts the parents already asked for, an empty one included. The
                // chain stops after the last parent.
                parentIndex++;
                if (parentIndex < parentTypeList.size())
                    gettypeList(parentTypeList.get(parentIndex).getUuid());
            }

            // A failure is shown, and the chain goes on with the next parent.
            @Override
            public void onFailure(String msg) {
                // Only the message is shown. Subcategories that already arrived stay in the grid.
                Toasts.showTips(getActivity(), R.drawable.tips_error, msg);
                parentIndex++;
                if (parentIndex < parentTypeList.size())
                    gettypeList(parentTypeList.get(parentIndex).getUuid());
            }
        });

    }


}
