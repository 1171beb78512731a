/*
 * Lists the coupons available for an order and lets the user pick them, keeping the picks in the
 * public listSelect for the caller to read. Each bind fills the amount, type, spending threshold
 * and validity period. It then derives the selected or unselected look by matching the coupon's
 * uuid against listSelect. A tap toggles: a selected coupon is removed, and an unselected one
 * replaces any pick with the same coupon_type and is added. Every change calls
 * notifyDataSetChanged so all rows rebind from listSelect.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.SubmitShopCartResultInfo;

import java.util.ArrayList;
import java.util.List;

import self.androidbase.utils.StringUtils;

public class SelectCouponRecyclerViewAdapter extends RecyclerView.Adapter<SelectCouponRecyclerViewAdapter.ViewHolder> {
    List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean> list = new ArrayList<>();

    Context context;

    /**
     * Starts empty and is filled only by row taps. Entries are compared by uuid, so uuid acts as
     * the coupon's identity here.
     */
    public List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean> listSelect = new ArrayList<>();
    public SelectCouponRecyclerViewAdapter( List<SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean> list,Context context) {
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_item_select_coupon, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_money.setText("￥"+list.get(position).getValue());
        //类型：0 店铺优惠券，其他 平台优惠券
        if (list.get(position).getCoupon_type() == 0) {
            holder.tv_type.setText("店铺优惠券");
        }else {
            holder.tv_type.setText("平台优惠券");
        }

        // A threshold of 0 reads as usable directly. Any other threshold is shown as given; 50
        // shows 满50可用.
        if (Double.valueOf(list.get(position).getLimit_money()) == 0){
            holder.tv_round.setText("可直接使用");
        }else {
            holder.tv_round.setText("满"+list.get(position).getLimit_money()+"可用");
        }
        // start_date and end_date are parsed as longs, each is formatted by
        // StringUtils.getFormateTime, and the two are joined with ~.
        holder.tv_time.setText(StringUtils.getFormateTime(Long.valueOf(list.get(position).getStart_date()))+"~"
                +StringUtils.getFormateTime(Long.valueOf(list.get(position).getEnd_date())));

        holder.ll_selected.setTag(list.get(position));
        holder.ll_selecte.setTag(list.get(position));
        holder.itemView.setTag(list.get(position));
        // Every row starts with the unselected look. The loop turns on the selected look when the
        // row's uuid is in listSelect, and the click handler reads this visibility back as the
        // row's state.
        holder.ll_selected.setVisibility(View.GONE);
        holder.ll_selecte.setVisibility(View.VISIBLE);
        for (SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean selectedCoupon : this.listSelect) {


            if(list.get(position).getUuid().equals(selectedCoupon.getUuid())) {

                holder.ll_selected.setVisibility(View.VISIBLE);
                holder.ll_selecte.setVisibility(View.GONE);
            }
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ( holder.ll_selected.getVisibility() ==View.VISIBLE && holder.ll_selecte.getVisibility() == View.GONE){
                    for (int i= 0;i<listSelect.size();i++){
                        // v is itemView, so its tag is the coupon set at bind. The first uuid
                        // match is removed, and the method returns right after the refresh.
                        if(listSelect.get(i).getUuid().equals(((SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean)v.getTag()).getUuid())){
                            listSelect.remove(i);
                            notifyDataSetChanged();
                            return;
                        }
                    }
                }else if (holder.ll_selected.getVisibility() ==View.GONE && holder.ll_selecte.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < listSelect.size(); i++) {
                        // Suppose a store coupon (type 0) is picked and the user taps another
                        // store coupon. The old one is removed here and the new one is added
                        // below, while a picked platform coupon stays.
                        if (listSelect.get(i).getCoupon_type() == ((SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean) v.getTag()).getCoupon_type()) {
                            listSelect.remove(i);
                        }
                    }
                    listSelect.add((SubmitShopCartResultInfo.CouponsBean.AllShopCouponListBean)v.getTag());

                    notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private  TextView tv_money;
        private  TextView tv_round;
        private  TextView tv_type;
        private  TextView tv_time;
        private LinearLayout ll_selected;
        private ImageView img_select;
        private LinearLayout ll_selecte;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_money = (TextView)itemView.findViewById(R.id.tv_money);
            tv_round = (TextView)itemView.findViewById(R.id.tv_round);
            tv_type = (TextView)itemView.findViewById(R.id.tv_type);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            ll_selected = (LinearLayout)itemView.findViewById(R.id.ll_selected);
            img_select = (ImageView)itemView.findViewById(R.id.img_select);
            ll_selecte = (LinearLayout)itemView.findViewById(R.id.ll_selecte);

        }



    }
}
