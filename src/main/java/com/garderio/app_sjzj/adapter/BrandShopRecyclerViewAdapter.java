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
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.BusinessDescActivity;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.BrandInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds brand-and-shop entries to recycled RecyclerView rows that reuse a product-style item
 * layout. Each bind writes the brand name as the title and the shop name as the subtitle, and
 * loads the brand logo over a placeholder. It also hides the price, rating and monthly-amount
 * views this list does not use. Tapping a row opens BusinessDescActivity with the entry's shop id
 * under the "shopId" extra.
 */
public class BrandShopRecyclerViewAdapter extends RecyclerView.Adapter<BrandShopRecyclerViewAdapter.ViewHolder> {
    /**
     * The constructor always overwrites this with the caller's list, which may be null;
     * getItemCount treats null as zero rows.
     */
    List<BrandInfo> list = new ArrayList<BrandInfo>();
    Context context;

    public BrandShopRecyclerViewAdapter(List<BrandInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BrandShopRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout params from
        // its XML and RecyclerView adds it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BrandShopRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.tv_price.setVisibility(View.GONE);
        // Holders are recycled, so the image is reset to the placeholder first; without this a row
        // could show the previous entry's logo, and would keep it for entries that have no logo
        // path.
        holder.img_icon.setImageResource(R.drawable.img_def);
        holder.tv_title.setText(list.get(position).getBrandName());
        holder.tv_title_des.setText(list.get(position).getShopName());

        // Only non-empty logo paths are requested; other entries keep the placeholder.
        if (!StringUtils.isEmpty(list.get(position).getBrandLogo())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + list.get(position).getBrandLogo(), holder.img_icon,
                    AppUtils.image_display_options);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time but the list is read at tap time, so the
                // list must not change under a visible row without the adapter being notified.
                context.startActivity(new Intent(context, BusinessDescActivity.class).putExtra("shopId", list.get(position).getShopId()));
            }
        });

        // Hidden on every bind rather than once, so no recycled holder can show these views for
        // this list.
        holder.room_ratingbar.setVisibility(View.GONE);
        holder.tv_amount_month.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView tv_title;
        LinearLayout ll_item;
        TextView tv_price;
        TextView tv_title_des;
        TextView tv_amount_month;
        RatingBar room_ratingbar;

        public ViewHolder(View v) {
            super(v);
            img_icon = (ImageView) v.findViewById(R.id.img_icon);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            room_ratingbar = (RatingBar) v.findViewById(R.id.room_ratingbar);
            ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
            tv_price = (TextView) v.findViewById(R.id.tv_price);
            tv_title_des = (TextView) v.findViewById(R.id.tv_title_des);
            tv_amount_month = (TextView) v.findViewById(R.id.tv_amount_month);
        }
    }
}
