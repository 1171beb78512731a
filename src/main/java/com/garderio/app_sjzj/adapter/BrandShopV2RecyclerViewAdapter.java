package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ProductInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds product entries to RecyclerView rows that show a title, a yen-prefixed price and an image.
 * Each bind resets the image to a placeholder before asking the shared ImageLoader for the product
 * image. It also logs the sale and regular prices under debug tags and sets a click listener that
 * opens DetailsProductActivity. The product id passed on is the entry's uuid when it has one and
 * its productId otherwise.
 */
public class BrandShopV2RecyclerViewAdapter extends RecyclerView.Adapter<BrandShopV2RecyclerViewAdapter.ViewHolder> {
    /**
     * The constructor always replaces this with the caller's list, which may be null; getItemCount
     * reports null as zero rows.
     */
    List<ProductInfo> list = new ArrayList<ProductInfo>();
    Context context;

    public BrandShopV2RecyclerViewAdapter(List<ProductInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BrandShopV2RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its XML layout params
        // and RecyclerView adds it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tem_adapter_shop_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BrandShopV2RecyclerViewAdapter.ViewHolder holder, final int position) {
        // Holders are recycled, so the placeholder is set first; otherwise an entry with no image
        // path would keep the previous entry's picture.
        holder.img_icon.setImageResource(R.drawable.img_default);
        holder.tv_title.setText(list.get(position).getTitle());
        if (list.get(position).getSalePrice()+"".length() == 0) {
            holder.tv_price.setText("￥"+list.get(position).getPrice());
        } else {
            holder.tv_price.setText("￥"+list.get(position).getSalePrice());
        }

        // Both prices go to logcat on every bind, under the tags list_sale_price and
        // list_real_price.
        Log.d("list_sale_price", ""+list.get(position).getSalePrice());
        Log.d("list_real_price", ""+list.get(position).getPrice());

        // Only non-empty image paths are requested; the full URL is AppConfig.mainUrl followed
        // directly by the path.
        if (!StringUtils.isEmpty(list.get(position).getImgUrl())) {
            ImageLoader.getInstance().displayImage(
                    AppConfig.mainUrl + list.get(position).getImgUrl(),
                    holder.img_icon, AppUtils.image_display_options);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both kinds of id travel under the single "productId" extra, and an entry whose
                // uuid is null sends its productId instead.
                context.startActivity(new Intent(context, DetailsProductActivity.class)
                        .putExtra("productId",
                                list.get(position).getUuid() != null?list.get(position)
                                        .getUuid()
                                        :list.get(position).getProductId()));
            }
        });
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

        /**
         * Each of the four views is looked up once per holder, so later binds do not repeat
         * findViewById.
         */
        public ViewHolder(View v) {
            super(v);
            img_icon = (ImageView) v.findViewById(R.id.img_icon);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
            tv_price = (TextView) v.findViewById(R.id.tv_price);
        }
    }
}
