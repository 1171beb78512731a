/*
 * Renders coupons for display only. Each row shows the value in yuan, the validity range built
 * from start and end timestamps, the spending threshold, the product range, the coupon kind, the
 * code and the description. The row background is chosen from the coupon state. No click handlers
 * are set.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.CouponInfo;

import java.util.ArrayList;
import java.util.List;

import self.androidbase.utils.StringUtils;
import self.androidbase.views.SelfTextView;

public class MyCouponRecyclerViewAdapter extends RecyclerView.Adapter<MyCouponRecyclerViewAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument; note this constructor takes the list before the
     * context, unlike the address adapter.
     */
    List<CouponInfo.UsedBean> list = new ArrayList<>();
    Context context;

    public MyCouponRecyclerViewAdapter(List<CouponInfo.UsedBean> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyCouponRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_coupon_item, parent, false);
        return new MyCouponRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyCouponRecyclerViewAdapter.ViewHolder holder, final int position) {

        holder.tv_money.setText(list.get(position).getValue() + "元");
        // Start and end dates are strings parsed with Long.valueOf, so a null or non-numeric value
        // throws here.
        holder.tv_time.setText(StringUtils.getFormateTime(Long.valueOf(list.get(position).getStart_date()))+"~" +StringUtils.getFormateTime(Long.valueOf(list.get(position).getEnd_date())));

        // limit_money is parsed as a double, so "0" and "0.00" both mean no threshold; otherwise
        // the raw string is shown, e.g. "50" gives 【满50元使用】.
        if (Double.valueOf(list.get(position).getLimit_money())==0) {
            holder.tv_state.setText("【可直接使用】");
        } else {
            holder.tv_state.setText("【满"+list.get(position).getLimit_money()+ "元使用】");
        }
        // Only the exact string "all" means any product; equals is called on the range type, so it
        // must not be null.
        if (list.get(position).getRange_type().equals("all")) {
            holder.tv_fw.setText("类型：任意商品");
        } else {
            holder.tv_fw.setText("类型：点击查看指定商品");
        }
        // Type 0 is a shop coupon; every other value is treated as a platform coupon.
        if (list.get(position).getCoupon_type()==0) {
            holder.tv_type.setText("店铺优惠券");
        }else {
            holder.tv_type.setText("平台优惠券");
        }
        holder.tv_number.setText("券编号："+ list.get(position).getCode());
        holder.tv_detail.setText(""+ list.get(position).getDescription());
//        0待使用，1已使用，2过期
        if (list.get(position).getState()==0){
            // A state outside 0–2 sets no background, so a recycled row keeps the background of
            // the coupon it showed before.
            holder.ll_coupon.setBackgroundResource(R.drawable.img_my_no_use);
        }else if (list.get(position).getState()==1){
            holder.ll_coupon.setBackgroundResource(R.drawable.img_my_use);
        }else if (list.get(position).getState()==2){
            holder.ll_coupon.setBackgroundResource(R.drawable.img_my_have_expired);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_money, tv_time, tv_state, tv_detail, tv_fw, tv_type, tv_number;
        private SelfTextView tv_to_use;
        private LinearLayout ll_coupon;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_fw = itemView.findViewById(R.id.tv_fw);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_to_use = itemView.findViewById(R.id.tv_to_use);
            ll_coupon = itemView.findViewById(R.id.ll_coupon);
        }
    }

}
