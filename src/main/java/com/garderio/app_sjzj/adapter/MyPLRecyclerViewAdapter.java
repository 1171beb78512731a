/*
 * Lists the current user's product reviews. Each row shows the product image, rating text, review
 * date, content and product title. Next to these is the avatar taken from the stored UserInfo.
 * Tapping a row opens DetailsProductActivity for the reviewed product. Images load through the
 * Universal Image Loader singleton with the shared display options from AppUtils.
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
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.MyPLInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */

public class MyPLRecyclerViewAdapter extends RecyclerView.Adapter<MyPLRecyclerViewAdapter.ViewHolder>{

    /**
     * Replaced by the constructor argument; the adapter reads from the caller's list.
     */
    List<MyPLInfo> list = new ArrayList<>();
    Context context;

    public MyPLRecyclerViewAdapter(List<MyPLInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyPLRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_pl, parent, false);
        return new MyPLRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPLRecyclerViewAdapter.ViewHolder holder, final int position) {

        // The logo path is appended to mainUrl as it is, so it must carry its own leading "/". The
        // user image below gets the "/" added. For example, mainUrl + "/img/a.png". A reused row
        // shows the placeholder when this entry has no logo.
        holder.img_good_head.setImageResource(R.drawable.img_def);
        if (!StringUtils.isEmpty(list.get(position).getLogo())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + list.get(position).getLogo(), holder.img_good_head, AppUtils.image_display_options);
        }

        holder.tv_pj.setText(list.get(position).getPing_status());
        // Concatenating with "" shows a null date, content or title as "null" instead of throwing.
        holder.tv_time.setText(""+list.get(position).getEval_date());
        holder.tv_desc.setText(""+list.get(position).getPing_content());
        holder.tv_good_name.setText(""+list.get(position).getTitle());


        // The avatar comes from the logged-in user's stored info, not from the review, so every
        // row shows the same image; an empty path falls back to the bundled default head.
        if(StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUserImg())){
            holder.img_head.setImageResource(R.drawable.img_head);
        }else{
            // A "/" is inserted here, e.g. mainUrl + "/" + "u/1.png", unlike the product logo
            // above.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + "/" + AppContext.getInstance().getUserInfo().getUserImg(), holder.img_head, AppUtils.image_display_options);
        }


        holder.ll_item_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the product id in whatever type getProduct_id returns, whereas the order
                // adapter passes it as a string.
                context.startActivity(new Intent(context, DetailsProductActivity.class)
                        .putExtra("productId", list.get(position).getProduct_id()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Caches the row's views once per inflated layout for reuse on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_head;//头像
        ImageView img_good_head;//商品图片
        TextView tv_pj;//评级
        TextView tv_time;//时间
        TextView tv_desc;//内容
        TextView tv_good_name;//商品名
        LinearLayout ll_item_good;//跳转

        public ViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            img_good_head = itemView.findViewById(R.id.img_good_head);
            tv_pj = itemView.findViewById(R.id.tv_pj);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_good_name = itemView.findViewById(R.id.tv_good_name);
            ll_item_good = itemView.findViewById(R.id.ll_item_good);

        }
    }

}
