/*
 * Binds the StoreAddressListBean entries of a cart submission reply to item_shop_address rows.
 * Each row gets the store name and phone, an address joined from two parts through text(), and a
 * scope line that stays blank when there is no scope. A tap casts the context to Activity, sets
 * result 333 with the chosen bean as "store_address", and finishes.
 */
package com.garderio.app_sjzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;
import com.garderio.app_sjzj.http.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickup stores of a shop: name, phone, address and delivery scope. Tapping a row hands the
 * store back to the order screen (result code 333, extra "store_address") and closes the list, so
 * the context must be the list Activity.
 */
public class MyShopAddressRecyclerViewAdapter extends RecyclerView.Adapter<MyShopAddressRecyclerViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Replaced by the constructor argument, so this initial empty list is never read.
     */
    List<SubmitShopCartResultInfo.StoreAddressListBean> list = new ArrayList<>();

    public MyShopAddressRecyclerViewAdapter(Context context, List<SubmitShopCartResultInfo.StoreAddressListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SubmitShopCartResultInfo.StoreAddressListBean bean = list.get(position);
        holder.tv_store_name.setText(bean.getStore_name());
        holder.tv_store_phone.setText(bean.getPhone());
        // Joined with one space: a detail address with no doorplate leaves a trailing space, and
        // neither part leaves a single space.
        holder.tv_store_address.setText(text(bean.getDetail_address()) + " " + text(bean.getDoorplate_address()));
        holder.tv_store_scope.setText(StringUtils.isEmpty(bean.getDistribution_scope()) ? "" : "配送范围：" + bean.getDistribution_scope());

        // position is captured at bind time; the bean is read from the list again when the tap
        // happens and set as the result before finish.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).setResult(333, new Intent().putExtra("store_address", list.get(position)));
                ((Activity) context).finish();
            }
        });
    }

    private String text(String s) {
        // Whatever StringUtils.isEmpty treats as empty comes back as "", so it never reaches the
        // address text above unchanged.
        return StringUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView tv_store_name;
        TextView tv_store_phone;
        TextView tv_store_address;
        TextView tv_store_scope;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_store_item);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_store_phone = (TextView) itemView.findViewById(R.id.tv_store_phone);
            tv_store_address = (TextView) itemView.findViewById(R.id.tv_store_address);
            tv_store_scope = (TextView) itemView.findViewById(R.id.tv_store_scope);
        }
    }
}
