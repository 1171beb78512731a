/*
 * Binds a list of shop entries to rows of the business list. Each row shows the shop's name, logo,
 * distance, monthly orders, rating, minimum order price and delivery fee, plus a block of
 * promotions. onCreateViewHolder inflates item_business, and the ViewHolder looks up its views
 * once. onBindViewHolder then fills every view of a reused holder from
 * list.get(position).getShop() and the shop's activity list. The promotion block has two views
 * that swap on tap: a summary of the first two activities with a count, and a full list built from
 * ActivityView objects. Tapping the row itself opens BusinessDescActivity for that shop.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.BusinessDescActivity;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ActivityInfo;
import com.garderio.app_sjzj.entity.ShopListInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.ActivityView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
     List<ShopListInfo> list = new ArrayList<>();

     Context context;

    public RecyclerViewAdapter(Context context,List<ShopListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_business, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position ) {

        holder.tv_title.setText(list.get(position).getShop().getName());
        // The placeholder is set before any logo load, so a reused row doesn't show the previous
        // shop's image while the new logo loads or when this shop has no logo.
        holder.img_icon.setImageResource(R.drawable.img_def);

        // Distance and monthly orders are shown as given: a distance of 1.2 gives 相距1.2km, and 35
        // orders gives 已售35单.
        holder.tv_distance.setText("相距"+list.get(position).getShop().getDistance()+"km");
        holder.tv_orderAmountMonth.setText("已售"+list.get(position).getShop().getOrderAmountMonth()+"单");
        if(!StringUtils.isEmpty(list.get(position).getShop().getEval())){

            // eval must parse as a float, otherwise Float.parseFloat throws NumberFormatException.
            holder.room_ratingbar.setRating(Float.parseFloat(list.get(position).getShop().getEval()));
        }


        if(!StringUtils.isEmpty(list.get(position).getShop().getLogo())){
            // The logo is a path relative to AppConfig.mainUrl. ImageLoader loads it
            // asynchronously into img_icon with the shared display options from AppUtils.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl+list.get(position).getShop().getLogo(), holder.img_icon, AppUtils.image_display_options);
        }
        holder.tv_sendprice.setText("￥"+list.get(position).getShop().getSendPrice());
        holder.tv_distributionFee.setText("￥"+list.get(position).getShop().getDistributionFee());

            /**
             * 活动集合
             */
            List<ActivityInfo> activityInfos = new ArrayList<>();
            // Any firstMinus other than the string "0" becomes a synthetic first-order discount
            // entry. It is placed ahead of the shop's own activities, so it always fills the first
            // summary slot; firstMinus "5" gives 首单立减5元.
            if (!"0".equals(list.get(position).getShop().getFirstMinus())){
                ActivityInfo mActivityInfo = new ActivityInfo();
                mActivityInfo.setActiveDetailName("首单立减"+list.get(position).getShop().getFirstMinus()+"元");
                activityInfos.add(mActivityInfo);
            }

            // getActiveList() must not return null, because addAll throws NullPointerException on
            // a null collection.
            activityInfos.addAll(list.get(position).getActiveList());

            // The whole activity area is reset first because the holder is reused. Without this it
            // would keep the previous shop's texts, added views, visibility and summary tap.
            holder.tv_activity_01.setText("");
            holder.tv_activity_02.setText("");
            holder.ll_two_activity.setOnClickListener(null);

            holder.ll_activity_main.removeAllViews();
            holder.tv_activity_num.setText("0个活动");

            holder.ll_two_activity.setVisibility(View.GONE);
            holder.ll_activity_main.setVisibility(View.GONE);

            if (activityInfos!=null&&activityInfos.size()>0) {
                // The count includes the synthetic first-order entry. For example, firstMinus "5"
                // plus two listed activities shows 3个活动 and takes the more-than-two branch.
                holder.tv_activity_num.setText(activityInfos.size()+"个活动");
                holder.ll_two_activity.setVisibility(View.VISIBLE);
                /**
                 * 活动超过两个，显示前两个并可展开全部活动
                 */
                if(activityInfos.size()>2){
                    holder.img_jiantou.setVisibility(View.VISIBLE);
                    holder.tv_activity_01.setText(activityInfos.get(0).getActiveDetailName());
                    holder.tv_activity_02.setText(activityInfos.get(1).getActiveDetailName());
                    // Every activity goes into the full list, including the two already in the
                    // summary, and each ActivityView gets its index i. The list stays hidden until
                    // the summary is tapped.
                    for (int i = 0 ;i<activityInfos.size();i++){
                        ActivityView mActivityView = new ActivityView(context,activityInfos.get(i),i);
                        holder.ll_activity_main.addView(mActivityView);
                    }

                    // Tapping the summary swaps it for the full list, and the tap on the full list
                    // below swaps back. This listener is only set when there are more than two
                    // activities. In any other case the reset above has cleared it, so short lists
                    // don't expand.
                    holder.ll_two_activity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.ll_activity_main.setVisibility(View.VISIBLE);
                            holder.ll_two_activity.setVisibility(View.GONE);
                        }
                    });

                    holder.ll_activity_02.setVisibility(View.VISIBLE);
                }else {
                    // With one or two activities everything fits in the summary. There is no
                    // arrow, and the full list stays empty and hidden.
                    holder.img_jiantou.setVisibility(View.GONE);

                    // One activity hides the second slot. Two activities show it, which also
                    // undoes a hide left by an earlier bind of this holder.
                    if(activityInfos.size() == 1){
                        holder.ll_activity_02.setVisibility(View.GONE);
                    }

                    if (activityInfos.size() == 1 || activityInfos.size() == 2){
                        ActivityInfo activityInfo01 = activityInfos.get(0);
                        if (activityInfo01!= null){
                            holder.tv_activity_01.setText(activityInfo01.getActiveDetailName());
                        }
                    }
                    if (activityInfos.size() == 2){
                        holder.ll_activity_02.setVisibility(View.VISIBLE);
                        ActivityInfo activityInfo02 = activityInfos.get(1);
                        if (activityInfo02!= null){
                            holder.tv_activity_02.setText(activityInfo02.getActiveDetailName());
                        }
                    }
                }
            }

        /**
         * 商家店铺item条目的点击事件
         */
        holder.ll_business_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when the row was bound. The shop's uuid travels to
                // BusinessDescActivity under the "shopId" extra.
                context.startActivity(new Intent(context, BusinessDescActivity.class).putExtra("shopId",
                        list.get(position).getShop().getUuid()));
            }
        });

        /**
         * 活动的点击事件
         */
        holder.ll_activity_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the expanded list back to the summary. This listener is set for every
                // row, but the full list only becomes visible after the summary tap above.
                holder.ll_activity_main.setVisibility(View.GONE);
                holder.ll_two_activity.setVisibility(View.VISIBLE);
            }
        });

        L.d("NEW","***"+list.get(position).getShop().getStateCode());

        // A stateCode of "0" shows the shop-status layout, and any other value, null included,
        // hides it. Both branches are needed because holders are reused.
        if ("0".equals(list.get(position).getShop().getStateCode())) {
            holder.ll_stauts_shop.setVisibility(View.VISIBLE);
        }else {
            holder.ll_stauts_shop.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView tv_title;
        // 前两个活动的线性布局
        LinearLayout ll_two_activity;
        // 活动的文本显示
        TextView tv_activity_01;
        TextView tv_activity_02;
        //全部活动的线性布局
        LinearLayout ll_activity_main;
        //第1个活动的布局
        RelativeLayout ll_activity_01;
        //第2个活动的线性布局
        LinearLayout ll_activity_02;
        //箭头图片
        ImageView img_jiantou;

        TextView tv_sendprice;
        //配送费
        TextView tv_distributionFee;
        //整个商家店铺条目线性布局
        LinearLayout ll_business_item;
        //活动个数
        TextView tv_activity_num;
        //距离
        TextView tv_distance;

        RatingBar room_ratingbar;

        //已售量
        TextView tv_orderAmountMonth;

        //营业状态
        LinearLayout ll_stauts_shop;
        ImageView img_jian_01;
        /**
         * Looks up each view once when the row is inflated, so binding only sets values. Each cast
         * must match the view's type in item_business, otherwise ClassCastException is thrown.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            room_ratingbar = (RatingBar) itemView.findViewById(R.id.room_ratingbar);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);

            img_jiantou=(ImageView)itemView.findViewById(R.id.img_jiantou);

            tv_title = (TextView)itemView.findViewById(R.id.tv_title);

            ll_activity_main = (LinearLayout)itemView.findViewById(R.id.ll_activity_main);

            ll_two_activity = (LinearLayout)itemView.findViewById(R.id.ll_two_activity);

            tv_activity_01 = (TextView)itemView.findViewById(R.id.tv_activity_01);
            tv_activity_02 = (TextView)itemView.findViewById(R.id.tv_activity_02);

            ll_activity_01 = (RelativeLayout)itemView.findViewById(R.id.ll_activity_01);
            ll_activity_02 = (LinearLayout)itemView.findViewById(R.id.ll_activity_02);
            //起送价
            tv_sendprice = (TextView)itemView.findViewById(R.id.tv_sendprice);
            //配送费
            tv_distributionFee = (TextView) itemView.findViewById(R.id.tv_distributionFee);
            //整个商家店铺条目线性布局
            ll_business_item = (LinearLayout)itemView.findViewById(R.id.ll_business_item);
            //活动个数
            tv_activity_num = (TextView) itemView.findViewById(R.id.tv_activity_num);

            tv_distance = (TextView)itemView.findViewById(R.id.tv_distance);
            //已售量
            tv_orderAmountMonth = (TextView)itemView.findViewById(R.id.tv_orderAmountMonth);
            //营业状态
            ll_stauts_shop = (LinearLayout)itemView.findViewById(R.id.ll_stauts_shop);

            img_jian_01 = (ImageView)itemView.findViewById(R.id.img_jian_01);
        }



    }
}
