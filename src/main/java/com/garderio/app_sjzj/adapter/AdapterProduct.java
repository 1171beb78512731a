/*
 * An adapter for grid cells built from the item_main_product layout and filled from a list of
 * ProductInfo. Each cell keeps its three views in a ViewHolder stored as the cell's tag, so a
 * recycled cell skips the findViewById lookups. The adapter handles no clicks.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ProductInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells of one home product group (MainProductListAdapter): picture, title and price. The
 * sale price is shown, or the original price when the sale price is 0. Taps are handled by the
 * grid's owner.
 */
public class AdapterProduct extends BaseAdapter {
    private Context context;
    private List<ProductInfo> list;
    private LayoutInflater mInflater;

    public AdapterProduct(Context context, List<ProductInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly, so they are
        // only called for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_product, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_product_icon);
            mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_product_title);
            mViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ProductInfo info = list.get(position);
        // The default image is set on every bind, so a reused cell never shows the previous
        // product's picture while the new one loads or when there is no URL.
        mViewHolder.img_icon.setImageResource(R.drawable.img_default);
        if (!StringUtils.isEmpty(info.getImgUrl())) {
            // Image paths are relative and are joined to AppConfig.mainUrl.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + info.getImgUrl(), mViewHolder.img_icon, AppUtils.image_display_options);
        }
        mViewHolder.tv_title.setText(info.getTitle());
        // Any sale price of 0 or less falls back to the list price: salePrice 0 with price 12.5
        // shows ￥ followed by 12.5 as getFormatValue2 formats it.
        mViewHolder.tv_price.setText("￥" + StringUtils.getFormatValue2(info.getSalePrice() > 0 ? info.getSalePrice() : info.getPrice()));
        return convertView;
    }

    private class ViewHolder {
        ImageView img_icon;
        TextView tv_title;
        TextView tv_price;
    }
}
