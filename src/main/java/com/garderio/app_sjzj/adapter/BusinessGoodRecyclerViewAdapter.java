/*
 * Binds a list of products into rows showing the title, price, cart count and logo, each with add
 * and subtract buttons that change the logged-in user's cart on the server. Both buttons first
 * check for a user uuid and open the login screen when it is empty. On success, each request
 * writes the server's current count into the HotProductInfo at that position and calls
 * notifyItemChanged, so the row binds again from the model; subtracting also broadcasts the new
 * cart totals. The list passed to the constructor is the shared model, and it is changed in place.
 * The private setAnim and its two helpers build a fly-to-cart animation on an overlay added to the
 * activity window.
 */
package com.garderio.app_sjzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.LoginActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.HotProductInfo;
import com.garderio.app_sjzj.entity.ShoppingResultInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.BusinessTypeView;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessGoodRecyclerViewAdapter extends RecyclerView.Adapter<BusinessGoodRecyclerViewAdapter.ViewHolder> {
    Context context;
    List<HotProductInfo> list = new ArrayList<>();
    private ImageView shopCart;
    private ViewGroup anim_mask_layout;
    RecyclerView recyclerView;

    /**
     * The list is kept, not copied, so the count updates made by the request callbacks land in the
     * caller's list; shopCart is the target of the animation and recyclerView is scrolled after an
     * add.
     */
    public BusinessGoodRecyclerViewAdapter(Context context, List<HotProductInfo> list, ImageView shopCart,RecyclerView recyclerView) {
        this.shopCart = shopCart;
        this.context = context;
        this.list = list;
        this.recyclerView=recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_business_good,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Recycled holders still show the last row's image, so the default is set first; it stays
        // when the logo is empty, and otherwise the loader replaces it.
        holder.img_icon.setImageResource(R.drawable.img_def);
        holder.good_title.setText(""+list.get(position).getTitle());
        // The subtract handler later parses this text as an int, so the model's count has to be
        // numeric text.
        holder.tv_good_num.setText(""+list.get(position).getShoppingCartProdCount());
        L.d("NEW","图片地址:"+list.get(position).getLogo());
        holder.good_price.setText("￥"+list.get(position).getSalePrice());
        if (!StringUtils.isEmpty(list.get(position).getLogo())){
            // The image URL is AppConfig.mainUrl with the logo path appended.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl +list.get(position).getLogo(), holder.img_icon,
                    AppUtils.image_display_options);
        }
        holder.img_add_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uuid means no user is logged in: LoginActivity is opened, a tip is
                // shown and no request is sent.
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUuid())){
                    context.startActivity(new Intent(context, LoginActivity.class));
                    Toasts.showTips(context,R.drawable.tips_error,"请先登录");
                }
                else{
                    request_add_good(list.get(position).getUuid(),v,holder,position);
                }
            }
        });
        holder.img_jian_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUuid())){
                    context.startActivity(new Intent(context,LoginActivity.class));
                    Toasts.showTips(context,R.drawable.tips_error,"请先登录");
                }
                else{
                    // The count comes from the row's text, not from the model; "0" or less shows a
                    // tip and sends no request, so the server is never asked to go below zero from
                    // this row.
                    int num=Integer.parseInt(holder.tv_good_num.getText().toString());
                    if (num<=0){
                        Toasts.showTips(context,R.drawable.tips_error,"商品数量已经为0");
                    }
                    else{
                        request_jian_good(list.get(position).getUuid(),position);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView good_title;
        TextView good_desc;
        TextView good_price;
        ImageView img_icon;
        ImageView img_add_good;
        ImageView img_jian_good;
        TextView tv_good_num;
        public ViewHolder(View itemView) {
            super(itemView);
            good_title = (TextView) itemView.findViewById(R.id.good_title);
            good_desc = (TextView) itemView.findViewById(R.id.good_desc);
            good_price = (TextView) itemView.findViewById(R.id.good_price);

            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_add_good = (ImageView) itemView.findViewById(R.id.img_add_good);
            img_jian_good = (ImageView) itemView.findViewById(R.id.img_jian_good);
            tv_good_num = (TextView) itemView.findViewById(R.id.tv_good_num);
        }
    }

    /**
     * Asks the server to add one unit and sends the displayed count as currentAmount. On success,
     * it scrolls to the row, stores the server's count in the model and shows it on the row.
     */
    public void request_add_good(String productId, final View v, final ViewHolder holder, final int position){
        // The request asks for one unit ("prodAmount" 1) for this product and user, with the
        // server token.
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("productId", productId);
        map.put("prodAmount","1");
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        // currentAmount is the count shown on the row at the moment of the tap, read as text.
        map.put("currentAmount",holder.tv_good_num.getText().toString());
        ApiClient.requestNetHandle(context, AppConfig.reqeust_add_shopcart, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                holder.good_title.setText(""+list.get(position).getTitle());
                recyclerView.smoothScrollToPosition(position);
                // If the response parses to null, neither the model nor the row is updated.
                ShoppingResultInfo shoppingResultInfo= JSON.parseObject(json,ShoppingResultInfo.class);
                if (shoppingResultInfo!=null){
                    // The model takes the new count, and the row showing it is bound again.
                    list.get(position).setShoppingCartProdCount(""+shoppingResultInfo.getCurrentProductNumber());
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context,R.drawable.tips_error,msg);
            }
        });
    }


    /**
     * Asks the server to remove one unit. Like adding, success stores the new count in the model
     * and shows it on the row; it also broadcasts the cart totals.
     */
    public void request_jian_good(String productId, final int position){
        // The same parameters as adding, without currentAmount.
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("productId", productId);
        map.put("prodAmount","1");
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        ApiClient.requestNetHandle(context, AppConfig.reqeust_jian_shopcart, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                L.d("TAG",json);
                ShoppingResultInfo shoppingResultInfo= JSON.parseObject(json,ShoppingResultInfo.class);
                if (shoppingResultInfo!=null){
                    list.get(position).setShoppingCartProdCount(""+shoppingResultInfo.getCurrentProductNumber());
                    notifyItemChanged(position);
                    // Any receiver registered for "refShopCart" gets the whole cart's total number
                    // as "num" and total price as "price" from the response.
                    context.sendBroadcast(new Intent("refShopCart").
                            putExtra("num",shoppingResultInfo.getTotalNumber()).putExtra("price",shoppingResultInfo.getTotalPrice()));
                }
            }
            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context,R.drawable.tips_error,msg);
            }
        });
    }


    /**
     * Adds v to a new full-window overlay at start_location, then slides it toward the shopCart
     * icon over 800 ms. It hides v at the end and calls BusinessTypeView.showAnim.
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);
        int[] end_location = new int[2];
        shopCart.getLocationInWindow(end_location);
        // The horizontal target is 40 px from the window's left edge, whatever the cart's x: for a
        // start x of 300, endX is -260.
        int endX = 0 - start_location[0] + 40;
        // The vertical target is the cart's y: for a start y of 500 and a cart y of 1200, endY is
        // 700.
        int endY = end_location[1] - start_location[1];


        // The horizontal move is linear and the vertical move accelerates, so together they trace
        // a curve that drops toward the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // With false, each child keeps its own interpolator; the 800 ms duration set below applies
        // to both children.
        AnimationSet set = new AnimationSet(false);

        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);
        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                BusinessTypeView.showAnim();
            }
        });

    }

    /**
     * Adds a transparent LinearLayout that fills the window to the decor view, so an animated view
     * can move over all other content. The context must be an Activity, or the cast fails.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
                .getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }


    /**
     * Puts the view at the given window point by using x and y as its left and top margins; this
     * works because the overlay fills the window from its top-left corner.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

}
