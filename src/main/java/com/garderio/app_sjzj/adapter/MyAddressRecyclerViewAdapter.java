/*
 * Shows the user's saved delivery addresses and handles each row's actions. Edit opens
 * CreateAddressActivity with the row's AddressInfo. Delete asks for confirmation and then calls
 * the server. Tapping the row returns the address to the hosting Activity with result code 100.
 * Setting a default marks the row locally and then tells the server. The default address is copied
 * into the UserInfo held by AppContext in two cases: when a row with defaultFlag 1 is bound, and
 * when the user picks a new default. Successful default and delete requests send a "refAddress"
 * broadcast, and the adapter does not remove rows from its list itself.
 */
package com.garderio.app_sjzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.CreateAddressActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.AddressInfo;
import com.garderio.app_sjzj.entity.UserInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AddressInfo
 */

public class MyAddressRecyclerViewAdapter extends RecyclerView.Adapter<MyAddressRecyclerViewAdapter.ViewHolder>{

    /**
     * Used for starting activities, dialogs, broadcasts and toasts; the row-tap handler casts it
     * to Activity, so the adapter must be built with an Activity.
     */
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, so flag changes made here land in
     * the caller's own list object.
     */
    List<AddressInfo> list = new ArrayList<>();

    public MyAddressRecyclerViewAdapter(Context context, List<AddressInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_address, parent, false);
        return new MyAddressRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reset first because a recycled holder may still show the check from an earlier default
        // row; INVISIBLE keeps the icon's space in the layout.
        holder.img_check.setVisibility(View.INVISIBLE);
        // Each time a default row is bound, including after scrolling, it is also written into the
        // stored UserInfo, so the saved default follows whichever row the list marks with flag 1.
        if (list.get(position).getDefaultFlag()==1){
            holder.img_check.setVisibility(View.VISIBLE);
            UserInfo info = AppContext.getInstance().getUserInfo();
            AddressInfo addressInfo = list.get(position);
            info.setAddressInfo(addressInfo);
            AppContext.getInstance().saveUserInfo(info);
        }
        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        holder.tv_sh_name.setText("" + list.get(position).getGoodsUser());
        holder.tv_sh_phone.setText("" + list.get(position).getMobilePhone());
        // Joins detail and doorplate parts with two spaces, e.g. "North Road 5" and "Room 301"
        // give "North Road 5  Room 301".
        holder.tv_sh_address.setText(list.get(position).getDetailAddress() + "  " + list.get(position).getDoorplateAddress());
        holder.ll_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position used here and in the other listeners is the one captured when the
                // row was bound; notifyDataSetChanged rebinds rows and refreshes it.
                context.startActivity(new Intent(context, CreateAddressActivity.class).putExtra("addressInfo",list.get(position)));
            }
        });

        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the address uuid is handed on; del shows a confirmation before anything is
                // sent.
                del(list.get(position).getUuid());
        }
        });

        //点击item直接返回地址
        holder.ll_item_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calling Activity reads the address under the key "adress" with result code
                // 100.
                Intent intent = new Intent();
                intent.putExtra("adress", list.get(position));
                ((Activity)context).setResult(100, intent);
                ((Activity)context).finish();
            }
        });

        //点击设为默认地址
        holder.ll_def_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UserInfo is updated before the request because setDefaultAddress reads the
                // address id back from UserInfo, so this order must stay.
                UserInfo info = AppContext.getInstance().getUserInfo();
                AddressInfo addressInfo = list.get(position);
                info.setAddressInfo(addressInfo);
                AppContext.getInstance().saveUserInfo(info);
                // This row becomes the only one with the flag, so the rebind below neither checks
                // nor stores the old default.
                for (AddressInfo other : list) {
                    other.setDefaultFlag(0);
                }
                list.get(position).setDefaultFlag(1);
                // The request runs without waiting; onFailure only shows a toast, so the local
                // flags and stored UserInfo stay changed.
                setDefaultAddress();
                // Rebinding every row moves the check icon to the new default.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Sends the uuid of the address now stored in UserInfo, plus the global token, to the
     * default-address endpoint; on success it broadcasts "refAddress" so listeners can reload, and
     * it shows a success tip.
     */
    private void setDefaultAddress() {
        final Map<String, Object> map = new HashMap<>();
        map.put("addressId", AppContext.getInstance().getUserInfo().getAddressInfo().getUuid());
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(context, AppConfig.default_address, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                context.sendBroadcast(new Intent("refAddress"));
                Toasts.showTips(context, R.drawable.tips_success,"设置成功");
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error,msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each row's views once per inflated layout so that binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sh_name;//收货人
        TextView tv_sh_phone;//收货电话
        TextView tv_sh_address;//收货地址
        LinearLayout ll_update;//修改按钮
        LinearLayout ll_delete;//删除按钮
        LinearLayout ll_item_address;//收货地址整个item
        ImageView img_check;
        LinearLayout  ll_def_address;//设置默认

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sh_name = (TextView) itemView.findViewById(R.id.tv_sh_name);
            tv_sh_phone = (TextView) itemView.findViewById(R.id.tv_sh_phone);
            tv_sh_address = (TextView) itemView.findViewById(R.id.tv_sh_address);
            ll_update = (LinearLayout) itemView.findViewById(R.id.ll_update);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            ll_item_address = (LinearLayout)itemView.findViewById(R.id.ll_item_address);
            img_check = (ImageView)itemView.findViewById(R.id.img_check);
            ll_def_address = (LinearLayout)itemView.findViewById(R.id.ll_def_address);

        }
    }

    /**
     * Only the positive button sends the delete request; the negative button just closes the
     * dialog.
     */
    public void del(final String addressId){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("确定要删除吗？");

        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestDelAddress(addressId);
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();

    }

    /**
     * On success the list is not changed here; the "refAddress" broadcast is what lets the screen
     * reload without the deleted row.
     */
    public void requestDelAddress(final String addressId){
        final Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("token", AppConfig.token);
        ApiClient.requestNetHandle(context, AppConfig.reqeust_del_address, "刪除中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The null checks let the comparison run when no default is stored. If stored
                // default "a1" is deleted it is replaced by an empty AddressInfo; deleting "b2"
                // leaves it alone.
                if(AppContext.getInstance().getUserInfo().getAddressInfo() != null && AppContext.getInstance().getUserInfo().getAddressInfo().getUuid() != null && AppContext.getInstance().getUserInfo().getAddressInfo().getUuid().equals(addressId)){
                    UserInfo userInfo = AppContext.getInstance().getUserInfo();
                    userInfo.setAddressInfo(new AddressInfo());
                    AppContext.getInstance().saveUserInfo(userInfo);
                }
                Toasts.showTips(context, R.drawable.tips_success,"刪除成功!");
                context.sendBroadcast(new Intent("refAddress"));


            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error,msg);
            }
        });
    }
}
