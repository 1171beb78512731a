/*
 * Binds each ProductInfo in the given list to an item_brand_product row: the brand logo, the brand
 * name and a shop line. The brand logo is loaded from a path relative to AppConfig.mainUrl. A row
 * tap starts BusinessDescActivity. The list passed to the constructor replaces the empty one the
 * field starts with, so a null argument leaves the adapter with no items.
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
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.BusinessDescActivity;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ProductInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌 tab: one row per brand of the reqeust_pp_list reply (logo, brand name, the shop that sells
 * it). Tapping a row opens that shop with its id as "shopId".
 */
public class BrandProductRecyclerViewAdapter extends RecyclerView.Adapter<BrandProductRecyclerViewAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, so this initial empty list is never read.
     */
    List<ProductInfo> list = new ArrayList<ProductInfo>();
    Context context;

    public BrandProductRecyclerViewAdapter(List<ProductInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BrandProductRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand_product, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BrandProductRecyclerViewAdapter.ViewHolder holder, final int position) {
        ProductInfo info = list.get(position);
        // Holders are recycled, so the placeholder goes in before any load.
        holder.img_logo.setImageResource(R.drawable.img_def);
        if (!StringUtils.isEmpty(info.getBrandLogo())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + info.getBrandLogo(), holder.img_logo, AppUtils.image_display_options);
        }
        holder.tv_name.setText(info.getBrandName());
        // An empty shop name leaves the line blank instead of showing the bare label.
        holder.tv_shop.setText(StringUtils.isEmpty(info.getShopName()) ? "" : "店铺：" + info.getShopName());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the shop id is read from the list
                // when the tap happens.
                context.startActivity(new Intent(context, BusinessDescActivity.class).putExtra("shopId", list.get(position).getShopId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView img_logo;
        TextView tv_name;
        TextView tv_shop;

        public ViewHolder(View v) {
            super(v);
            ll_item = (LinearLayout) v.findViewById(R.id.ll_brand_item);
            img_logo = (ImageView) v.findViewById(R.id.img_brand_logo);
            tv_name = (TextView) v.findViewById(R.id.tv_brand_name);
            tv_shop = (TextView) v.findViewById(R.id.tv_brand_shop);
        }
    }
}
