/*
 * Binds HotProductInfo items into the same item_shop rows used by the hot-sale adapter, showing
 * the title, price, logo, monthly sales and star score. Tapping a row opens DetailsProductActivity
 * with the product's uuid. Unlike the hot-sale adapter, the monthly sales text from
 * getSaleMonthCount is shown as given, with no decimal trimming.
 */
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
import com.garderio.app_sjzj.entity.HotProductInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.StarBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HothopRecyclerViewAdapter extends RecyclerView.Adapter<HothopRecyclerViewAdapter.ViewHolder> {
    List<HotProductInfo> list = new ArrayList<HotProductInfo>();
    Context context;
    public HothopRecyclerViewAdapter(Context context, List<HotProductInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HothopRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new HothopRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HothopRecyclerViewAdapter.ViewHolder holder,  final int position) {
        // The placeholder is set first, so a recycled row does not show the previous product's
        // image while loading or when this product has no logo.
        holder.img_icon.setImageResource(R.drawable.img_default);
        holder.tv_title.setText(list.get(position).getTitle());
        if(!StringUtils.isEmpty(list.get(position).getLogo())){
            // The full URL is AppConfig.mainUrl followed by the product's relative logo path.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl+ list.get(position).getLogo(),holder.img_icon, AppUtils.image_display_options);
        }
        holder.tv_price.setText("￥"+list.get(position).getSalePrice());

        // The listener is replaced on every bind, so the tap opens the product now in this row,
        // passed as the productId extra.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DetailsProductActivity.class).putExtra("productId", list.get(position).getUuid()));
            }
        });

        // The count is inserted unchanged: 35 shows as 已售35件, and 35.0 would show as 已售35.0件.
        if (!StringUtils.isEmpty(list.get(position).getSaleMonthCount())) {
            Log.d("月销量1",list.get(position).getSaleMonthCount());
            holder.tv_amount_month.setText("已售"+list.get(position).getSaleMonthCount()+"件");
            Log.d("yueshao",list.get(position).toString());

        } else {
            // A reused row must not keep the sales of the product it showed before.
            holder.tv_amount_month.setText("");
        }
        // The star mark is written only when the score's text form is non-empty.
        if (!StringUtils.isEmpty(""+list.get(position).getScore())) {
            Log.d("corec",""+list.get(position).getScore());
            holder.room_ratingbar.setStarMark(list.get(position).getScore());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's views once per inflated item for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_icon;
        TextView tv_title;
        TextView tv_price;
        LinearLayout ll_item;
        StarBar room_ratingbar;
        TextView tv_amount_month;

        public ViewHolder(View itemView) {
            super(itemView);

            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            room_ratingbar = (StarBar) itemView.findViewById(R.id.starBar);
            tv_amount_month = (TextView) itemView.findViewById(R.id.tv_amount_month);
        }

    }
}
