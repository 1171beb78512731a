/*
 * Binds product search results to rows of item_shop: title, logo, sale price, monthly sales and a
 * star score, plus a tap that opens DetailsProductActivity for the product. onCreateViewHolder
 * inflates the row, and the ViewHolder finds its views once. onBindViewHolder refills every view
 * of the reused holder from list.get(position).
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
import com.garderio.app_sjzj.entity.SearchShopInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.StarBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<SearchRecyclerViewAdapter.ViewHolder> {
    List<SearchShopInfo> list = new ArrayList<>();

    Context context;

    public SearchRecyclerViewAdapter(Context context, List<SearchShopInfo> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shop, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position ) {


        // The placeholder goes first, so a reused row shows no stale image when the product has no
        // logo. The same holds while the logo loads from AppConfig.mainUrl plus its path.
        holder.img_icon.setImageResource(R.drawable.img_default);
        holder.tv_title.setText(list.get(position).getTitle());

         if(!StringUtils.isEmpty(list.get(position).getLogo())){
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl+list.get(position).getLogo(),holder.img_icon,AppUtils.image_display_options);
         }
         // The sale price is shown as given after ￥, with no rounding or formatting here.
         holder.tv_price.setText("￥"+list.get(position).getSalePrice());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product's uuid is sent under the "productId" extra. position is the one
                // captured when the row was bound, not looked up at tap time.
                context.startActivity(new Intent(context, DetailsProductActivity.class).putExtra("productId",list.get(position).getUuid()));
            }
        });

        if (!StringUtils.isEmpty(list.get(position).getAmountMonth()+"")){
            Log.d("月销量",list.get(position).getAmountMonth()+"");
            // Monthly sales show as 已售N件, so 12 gives 已售12件.
            holder.tv_amount_month.setText("已售"+list.get(position).getAmountMonth()+"件");
            list.get(position).getAmountMonth();
        } else {
            holder.tv_amount_month.setText("");
        }

        // Logs the whole result entry through its toString.
        Log.d("coree",list.get(position).toString());
        // score must parse as a float, otherwise NumberFormatException is thrown. The bar is
        // disabled so it only displays the score. Rows are reused, so a product without a score
        // (or without monthly sales, above) shows none rather than the previous product's.
        if(!StringUtils.isEmpty(list.get(position).getScore())){
            holder.room_ratingbar.setEnabled(false);
            holder.room_ratingbar.setStarMark(Float.parseFloat(list.get(position).getScore()));
        } else {
            holder.room_ratingbar.setStarMark(0);
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView  img_icon;
        TextView  tv_title;
        TextView  tv_price;
        LinearLayout ll_item;
        StarBar room_ratingbar;
        //月销量
        TextView tv_amount_month;
        /**
         * room_ratingbar is the StarBar with id starBar in item_shop. Each cast must match the
         * view's type in the layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView)itemView.findViewById(R.id.img_icon);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            ll_item= (LinearLayout)itemView.findViewById(R.id.ll_item);
            room_ratingbar = (StarBar)itemView.findViewById(R.id.starBar);
            //月销量
            tv_amount_month = (TextView)itemView.findViewById(R.id.tv_amount_month);
        }



    }
}
