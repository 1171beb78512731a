/*
 * Shows the user's favorites in one of two modes chosen by tag: "2", the default, shows products
 * with title and price; "1" shows shops by name. Tapping a row opens the shop page or the product
 * details, depending on the mode. The cancel button asks for confirmation in a dialog, then sends
 * the item's uuid to the server. On success it shows a tip and broadcasts "refCollection"; the
 * adapter does not remove the row itself. The rating bar and the monthly-sales text are hidden in
 * both modes but are still filled in.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.HotProductInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionRecyclerViewAdapter extends RecyclerView.Adapter<CollectionRecyclerViewAdapter.ViewHolder> {
    Context context;
    List<HotProductInfo> list = new ArrayList<>();
    /**
     * "2" means products and "1" means shops; with any other value, neither branch in
     * onBindViewHolder sets the title or the visibilities.
     */
    private String tag="2";
    public CollectionRecyclerViewAdapter(Context context, List<HotProductInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_collection_shop,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        L.d("NEW","tag:"+tag);
        holder.img_icon.setImageResource(R.drawable.img_def);
        if (!StringUtils.isEmpty(list.get(position).getLogo())){
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl +list.get(position).getLogo(), holder.img_icon,
                    AppUtils.image_display_options);
        }
        if ("2".equals(tag)){
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.room_ratingbar.setVisibility(View.GONE);
            holder.tv_amount_month.setVisibility(View.GONE);
            holder.tv_title.setText(list.get(position).getTitle());
            holder.tv_price.setText("￥"+list.get(position).getSale_price());
        }
        else if ("1".equals(tag)){
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_title.setText(list.get(position).getName());
            holder.room_ratingbar.setVisibility(View.GONE);
            holder.tv_amount_month.setVisibility(View.GONE);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" opens the shop page, using shop_id; every other tag opens product
                // details, using prod_or_shop_id.
                if ("1".equals(tag)){
                    context.startActivity(new Intent(context, BusinessDescActivity.class).
                    putExtra("shopId",list.get(position).getShop_id()));
                }
                else{
                    context.startActivity(new Intent(context,DetailsProductActivity.class).
                    putExtra("productId",list.get(position).getProd_or_shop_id()));
                }
            }
        });
        holder.tv_qx_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确定取消收藏吗？");
                // Confirming dismisses the dialog and sends the row item's uuid as the favoriteId
                // to remove.
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which){
                        dialog.dismiss();
                        qxColoection(list.get(position).getUuid());
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which){
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });
        // The "已售…单" text is only set when the monthly amount is not empty.
        if (!StringUtils.isEmpty(list.get(position).getAmount_month()))
        holder.tv_amount_month.setText("已售"+list.get(position).getAmount_month()+"单");
        if (!StringUtils.isEmpty(""+list.get(position).getScore())){
            holder.room_ratingbar.setRating(list.get(position).getScore());
        }
    }

    /**
     * Changes the mode; rows only show it when they next bind.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_icon;
        TextView tv_title;
        TextView tv_price;
        LinearLayout ll_item;
        RatingBar room_ratingbar;
        TextView tv_amount_month;

        TextView tv_qx_collection;
        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            ll_item=(LinearLayout)itemView.findViewById(R.id.ll_item);
            room_ratingbar=(RatingBar)itemView.findViewById(R.id.room_ratingbar);
            tv_amount_month=(TextView)itemView.findViewById(R.id.tv_amount_month);
            tv_qx_collection=(TextView)itemView.findViewById(R.id.tv_qx_collection);

        }
    }

    /**
     * Sends a request to remove the favorite with the given id. On success it shows a tip and
     * broadcasts "refCollection"; the list here is left unchanged, so rows only go away if a
     * receiver of that broadcast reloads the data.
     */
    public void qxColoection(String favoriteId){
        Map<String,Object> map=new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("favoriteId", favoriteId);
        ApiClient.requestNetHandle(context, AppConfig.reqeust_qx_collection, "提交中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Toasts.showTips(context,R.drawable.tips_success,"取消收藏成功");
                context.sendBroadcast(new Intent("refCollection"));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context,R.drawable.tips_error,msg);
            }
        });
    }

}
