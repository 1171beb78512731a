/*
 * Binds hot-sale products into item_shop rows of a RecyclerView, showing the title, price, logo,
 * monthly sales and star score. Tapping a row opens DetailsProductActivity with the product's
 * uuid. The list passed to the constructor is used directly. Each bind rewrites the row's fields
 * so a recycled holder shows the current product rather than the one it held before.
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
import com.garderio.app_sjzj.entity.HotSaleInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.StarBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotSaleRecyclerViewAdapter extends RecyclerView.Adapter<HotSaleRecyclerViewAdapter.ViewHolder> {
    List<HotSaleInfo> list = new ArrayList<HotSaleInfo>();
    Context context;
    public HotSaleRecyclerViewAdapter(Context context,List<HotSaleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HotSaleRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
        return new HotSaleRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotSaleRecyclerViewAdapter.ViewHolder holder,  final int position) {
        // The icon is reset first, so a recycled row shows the placeholder while the logo loads.
        // It keeps the placeholder when the product has no logo.
        holder.img_icon.setImageResource(R.drawable.img_default);
        holder.tv_title.setText(list.get(position).getTitle());
        if(!StringUtils.isEmpty(list.get(position).getLogo())){
            // The logo is a path relative to AppConfig.mainUrl; the full image URL is the two
            // strings joined.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl+ list.get(position).getLogo(),holder.img_icon, AppUtils.image_display_options);
        }

        holder.tv_price.setText("￥"+list.get(position).getSalePrice());

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so the tap opens the product now in this
                // row, passed as the productId extra.
                context.startActivity(new Intent(context, DetailsProductActivity.class).putExtra("productId", list.get(position).getUuid()));
            }
        });

        if (!StringUtils.isEmpty(""+list.get(position).getAmountMonth())) {

            String sale=list.get(position).getAmountMonth();
            // drop the decimal part of the monthly sales count, if any
            int dot = sale.indexOf(".");
            // Keeps only the part before the first dot: "12.0" becomes "12" and the row reads
            // 已售12件. A value with no dot is used unchanged.
            String newSale = dot >= 0 ? sale.substring(0, dot) : sale;
            Log.d("月销量1",""+ list.get(position).getAmountMonth());
            holder.tv_amount_month.setText("已售"+newSale+"件");
            list.get(position).getAmountMonth();
        } else {
            // A reused row must not keep the sales of the product it showed before.
            holder.tv_amount_month.setText("");
        }
        // The star mark is written only when the score's text form is non-empty.
        if (!StringUtils.isEmpty(""+list.get(position).getScore())) {
            Log.d("coreo",""+list.get(position).getScore()+"  "+position);
            holder.room_ratingbar.setStarMark(list.get(position).getScore());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not repeat findViewById
     * calls.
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
