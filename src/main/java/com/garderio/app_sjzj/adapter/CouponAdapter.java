/*
 * Shows coupons in a RecyclerView and lets a logged-in user claim one. Each bound row shows the
 * face value, a spend condition built from the limit money, and the formatted start date. Tapping
 * a row opens a confirm dialog when AppContext.getInstance().checkUser() returns true; otherwise
 * it starts LoginActivity. Confirming calls LingQU with that coupon's uuid. LingQU posts the claim
 * and, on success, sends a "flushCoupon" broadcast so receivers elsewhere can refresh.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.LoginActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.entity.CouponIteInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import self.androidbase.utils.StringUtils;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter works on the
     * caller's list directly.
     */
    List<CouponIteInfo> list = new ArrayList<CouponIteInfo>();
    Context context;

    public CouponAdapter(Context context, List<CouponIteInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jn_supermarket_yhq, parent, false);
        return new CouponAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        holder.tv_price.setText("￥" + list.get(position).getValue());
        holder.tv_jieshao.setText("优惠券");
        // A limit of 0 means there is no minimum spend, so the row shows the pay-and-use text.
        // Otherwise the text is built from both numbers: a limit of 100 and a value of 10 give
        // 满100元减10元.
        if (Double.valueOf(list.get(position).getLimit_money()) == 0){
            holder.tv_content.setText("付款即可用");
        } else {
            holder.tv_content.setText("满" + list.get(position).getLimit_money() + "元减"+ list.get(position).getValue() + "元");
        }

        holder.tv_time.setText(StringUtils.getFormateTime(list.get(position).getStart_date()));

        // Every bind sets a new listener, so a recycled row never keeps the previous coupon's
        // click target. The position is captured as final so the inner classes can use it.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppContext.getInstance().checkUser()){
                    final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(context);
                    alertDialog.setTitle("系统提醒");
                    alertDialog.setMessage("确认领取");
                    alertDialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed before the request starts. The outcome is
                            // reported later by a toast, not in this dialog.
                            dialog.dismiss();
                            LingQU(list.get(position).getUuid());
                        }
                    });
                    alertDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }else{
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are drawn.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_price,tv_jieshao,tv_content,tv_time;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_jieshao = (TextView) itemView.findViewById(R.id.tv_jieshao);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

    }

    /**
     * Sends the token, the current user's uuid and the coupon id to the coupon-receive endpoint
     * through ApiClient. The only caller shown is the confirm button, which is reached only after
     * checkUser() returned true. On success it shows a toast and broadcasts an Intent with action
     * "flushCoupon". On failure the error text from the listener becomes the toast message.
     */
    public void LingQU(String yhqid){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppConfig.token);
        map.put("userId",AppContext.getInstance().getUserInfo().getUuid());
        map.put("couponId",yhqid);
        ApiClient.requestNetHandle(context, AppConfig.request_couponreceive, "", map, new ResultListener() {
            @Override
            public void onSuccess(String msg) {
                L.d("TAG", msg);
                Toasts.showTips(context, R.drawable.tips_success, "成功领取优惠券");
                context.sendBroadcast(new Intent("flushCoupon"));
            }

            @Override
            public void onFailure(String e) {
                Toasts.showTips(context, R.drawable.tips_error, e);
            }
        });
    }

}
