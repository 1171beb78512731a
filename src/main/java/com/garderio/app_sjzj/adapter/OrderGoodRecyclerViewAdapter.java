/*
 * Shows the products of one order with image, title, price and quantity. When isShow is true it
 * also shows a comment area. Its button either reads as already rated or opens CommentActivity
 * with the item and the orderId. Tapping a row opens DetailsProductActivity with the product id as
 * a string. Only the four-argument constructor sets orderId; otherwise the comment button passes
 * null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.CommentActivity;
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中的单条商品
 */

public class OrderGoodRecyclerViewAdapter extends RecyclerView.Adapter<OrderGoodRecyclerViewAdapter.ViewHolder> {

    List<ShopCartInfo> list = new ArrayList<>();
    private Context context;
    /**
     * Both constructors assign it from a primitive boolean, so unboxing it in onBindViewHolder
     * cannot hit null.
     */
    private Boolean isShow;
    /**
     * Null unless the four-argument constructor was used.
     */
    private String orderId;

    public OrderGoodRecyclerViewAdapter(Context context, List<ShopCartInfo> list,boolean isShow) {
        this.list = list;
        this.isShow = isShow;
        this.context = context;
    }

    public OrderGoodRecyclerViewAdapter(Context context, List<ShopCartInfo> list, boolean isShow,String orderId) {
        this.list = list;
        this.isShow = isShow;
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public OrderGoodRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_good, parent, false);
        return new OrderGoodRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderGoodRecyclerViewAdapter.ViewHolder holder, int position) {

        // The placeholder is set first so that a recycled row does not keep another product's
        // image; the image path is appended to mainUrl without adding "/".
        holder.img_icon.setImageResource(R.drawable.img_def);
        if (!StringUtils.isEmpty(list.get(position).getProdImg())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + list.get(position).getProdImg(), holder.img_icon, AppUtils.image_display_options);
        }
        holder.tv_good_name.setText(""+list.get(position).getProdTitle());

        // A non-empty salePrice below overrides this, e.g. prodSalePrice "20" and salePrice "18"
        // show 18; if both are empty the text is not set and a recycled row keeps its old price.
        if (!StringUtils.isEmpty(list.get(position).getProdSalePrice())) {
            holder.tv_good_price.setText(""+list.get(position).getProdSalePrice());
        }

        if (!StringUtils.isEmpty(list.get(position).getSalePrice())) {
            holder.tv_good_price.setText(""+list.get(position).getSalePrice());
        }
        // Shown as "x" plus the amount, e.g. "x2".
        holder.tv_good_num.setText("x"+list.get(position).getProdAmount());

        if (isShow){//isShow为true时显示评论布局，否则隐藏
            String stuats = list.get(position).getEvelStatus();
            L.d("NEW","stuats:" + stuats );
            // "1" means the item is already rated. Comparing from the literal keeps a null status
            // from throwing. Any other value, null included, leaves the button open. A reused row
            // gets both its label and its click set.
            if ("1".equals(stuats)) {
                holder.tv_pl.setText("已评价");
                holder.tv_pl.setOnClickListener(null);
            } else {
                holder.tv_pl.setText("评价");
                holder.tv_pl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra holds the row's ShopCartInfo and orderId at the position
                        // captured when the row was bound.
                        context.startActivity(new Intent(context, CommentActivity.class)
                                .putExtra("shopCartInfo", list.get(position))
                                .putExtra("orderId", orderId));
                    }
                });

            }
            // The comment area is shown or hidden on every bind because recycled rows keep their
            // last visibility.
            holder.rl_comment.setVisibility(View.VISIBLE);
        }else {
            holder.rl_comment.setVisibility(View.GONE);
        }

        //点击跳转到商品详情
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefixing "" makes the productId extra a String whatever type getProdId returns,
                // e.g. 123 becomes "123".
                L.d("TAG",list.get(position).getProdId() + "----------------");
                context.startActivity(new Intent(context, DetailsProductActivity.class)
                .putExtra("productId", ""+list.get(position).getProdId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_good_name;
        TextView tv_good_price;
        TextView tv_good_num;
        ImageView img_icon;//图片
        RelativeLayout rl_comment;//评论布局
        TextView tv_pl;//评论按钮
        LinearLayout ll_item;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_good_price = (TextView) itemView.findViewById(R.id.tv_good_price);
            tv_good_num = (TextView) itemView.findViewById(R.id.tv_good_num);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_pl = (TextView) itemView.findViewById(R.id.tv_pl);
            ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
        }
    }

}
