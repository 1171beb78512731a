/*
 * Binds shopping-cart rows for a RecyclerView and keeps a second list of the rows the user has
 * ticked, which getPrice sums and getCheckGoods hands out. Each bound row wires its tick toggles,
 * its plus and minus buttons and a tap that opens the product details. Toggles update both the
 * row's isCheck flag ("0" or "1") and the selected list, then broadcast "isCheck" and "refPrice"
 * so the host screen can refresh its select-all state and total. The plus and minus buttons post
 * one-unit changes to the server, guarded by isLoad; on success selectGood writes the confirmed
 * amount and line total into both lists.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.entity.ShoppingResultInfo;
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

public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder> {
    /**
     * Rows shown by the adapter. The constructor replaces this initial list with the caller's own
     * list object, so isCheck and amount changes made here are visible to the caller as well.
     */
    List<ShopCartInfo> list = new ArrayList<>();
    /**
     * Rows the user has ticked, holding the same objects as list. getPrice sums only these, and
     * the select-all broadcast fires when its size equals list's size.
     */
    List<ShopCartInfo> shopCartInfoList = new ArrayList<>();
    Context context;
    /**
     * Cleared before a quantity request and set again in both callbacks, so plus or minus taps are
     * ignored while a request is in flight. It is shared by all rows, so a tap on another row is
     * dropped as well.
     */
    boolean isLoad = true;
    /**
     * Overwritten on every bind with "no" when the row has an activity name and "yes" otherwise,
     * so it only reflects the row bound most recently.
     */
    private String noActivity;

    public ShoppingCartAdapter(Context context, List<ShopCartInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The placeholder is set first because views are recycled; without it, a row with no image
        // path would keep the previous row's picture.
        holder.img_icon.setImageResource(R.drawable.img_def);
        if (!StringUtils.isEmpty(list.get(position).getProdImg())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + list.get(position).getProdImg(), holder.img_icon, AppUtils.image_display_options);
        }
        //默认为未选中
        holder.ll_wxz.setVisibility(View.VISIBLE);
        // The unticked look is forced before the check below, so an isCheck value other than "0"
        // or "1" (null, for instance) shows as unticked instead of keeping a recycled row's state.
        holder.img_wxz.setVisibility(View.VISIBLE);
        holder.img_yxz.setVisibility(View.GONE);
        holder.ll_yxz.setVisibility(View.GONE);
        if ("0".equals(list.get(position).getIsCheck())) {
            holder.img_wxz.setVisibility(View.VISIBLE);
            holder.img_yxz.setVisibility(View.GONE);
            holder.ll_wxz.setVisibility(View.VISIBLE);
            holder.ll_yxz.setVisibility(View.GONE);
            L.d("NEW", "未选中:" + position);
        } else if ("1".equals(list.get(position).getIsCheck())) {
            holder.img_wxz.setVisibility(View.GONE);
            holder.img_yxz.setVisibility(View.VISIBLE);
            holder.ll_wxz.setVisibility(View.GONE);
            holder.ll_yxz.setVisibility(View.VISIBLE);
            L.d("NEW", "已选中:" + position);
        }

        // Concatenating with "" makes a null field display as the text "null" rather than passing
        // null to setText.
        holder.tv_good_name.setText("" + list.get(position).getProdTitle());
        holder.tv_good_price.setText("" + list.get(position).getProdSalePrice());
        holder.tv_good_num.setText("" + list.get(position).getProdAmount());
        holder.tv_busines_title.setText(list.get(position).getShopName() + ">");
        // Decides whether this row shows the shop header, based on the row above it.
        check(position, holder);

        if (list.get(position).getActiveName() != null) {
            Log.d("jiancha", list.get(position).getActiveName());
        } else {
            Log.d("jiancha", "没有活动");

        }
        Log.d("activity_name", "打印结果" + String.valueOf(list.get(position)));

        if (list.get(position).getActiveName() != null) {
            Log.d("activityname", list.get(position).getActiveName());
        }


        // A null activity name shows a fallback text and marks noActivity "yes"; any non-null
        // name, even an empty one, counts as an activity.
        if (list.get(position).getActiveName() != null) {
            holder.tv_activity.setText("" + list.get(position).getActiveName());
            noActivity = "no";
        } else {
            holder.tv_activity.setText("暂无活动");
            noActivity = "yes";
        }
        Log.d("nonono", noActivity);
        holder.ll_add_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the adapter position captured when this row was bound.
                request_add_good(list.get(position).getProdId(), holder, position);
                context.sendBroadcast(new Intent());
            }
        });
        holder.ll_jian_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed count rather than the model, truncating through double so
                // "2.0" reads as 2. At a count of 1 or less a tip is shown instead, so the minus
                // button does not send a request from a count of 1.
                int num = (int) Double.parseDouble(holder.tv_good_num.getText().toString());
                if (num <= 1) {
                    Toasts.showTips(context, R.drawable.tips_error, "商品数量不能小于1");
                } else {
                    request_jian_good(list.get(position).getProdId(), holder, position);
                    context.sendBroadcast(new Intent());
                }
            }
        });
        holder.ll_wxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("NEW", "img_wxz:" + position);
                // Ticking marks the model, adds it to the selection and rebinds every row. The
                // select-all broadcast with true fires only when the selection is as long as list,
                // for example on ticking the last of three rows.
                list.get(position).setIsCheck("1");
                shopCartInfoList.add(list.get(position));
                holder.img_yxz.setVisibility(View.VISIBLE);
                holder.img_wxz.setVisibility(View.GONE);
                holder.ll_yxz.setVisibility(View.VISIBLE);
                holder.ll_wxz.setVisibility(View.GONE);
                notifyDataSetChanged();
                if (shopCartInfoList.size() == list.size()) {
                    context.sendBroadcast(new Intent("isCheck").putExtra("isCheck", true));
                }
                context.sendBroadcast(new Intent("refPrice"));
            }
        });
        holder.ll_yxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("NEW", "img_yxz:" + position);
                // Unticking always broadcasts false for select-all, since at least one row is now
                // unticked. Unlike ticking, it does not rebind all rows and relies on the
                // visibility changes made directly here.
                list.get(position).setIsCheck("0");
                shopCartInfoList.remove(list.get(position));
                holder.img_yxz.setVisibility(View.GONE);
                holder.img_wxz.setVisibility(View.VISIBLE);
                holder.ll_yxz.setVisibility(View.GONE);
                holder.ll_wxz.setVisibility(View.VISIBLE);
                context.sendBroadcast(new Intent("isCheck").putExtra("isCheck", false));
                context.sendBroadcast(new Intent("refPrice"));
            }
        });
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "noActivity" extra is recomputed from this row's activity name rather than
                // read from the shared field, which holds whichever row was bound last.
                context.startActivity(new Intent(context, DetailsProductActivity.class).putExtra("productId", list.get(position).getProdId()).putExtra("noActivity", list.get(position).getActiveName() != null ? "no" : "yes"));
            }
        });
        holder.ll_good_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Selects every row: the selection becomes all rows in list order, and each isCheck becomes
     * "1" so the rebind draws them ticked. Clearing first keeps rows that were already ticked from
     * appearing twice.
     */
    public void QXGood() {
        shopCartInfoList.clear();
        shopCartInfoList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsCheck("1");
        }
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void cleanQXGood() {
        // Inverse of QXGood: each flag goes to "0", the selection is emptied and the rebind draws
        // every row unticked.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsCheck("0");
        }
        shopCartInfoList.clear();
        notifyDataSetChanged();
    }

    /**
     * 判断头部商家名称是否要显示
     */
    public void check(int position, ViewHolder holder) {
        // Shows the header on the first row and on any row whose shopId differs from the row
        // above, giving one header per run of same-shop rows; for shops A, A, B the headers appear
        // on rows 0 and 2. This depends on list being grouped by shop, and a null shopId on a
        // later row throws NullPointerException.
        if (list != null && list.size() > 0) {
            if (list.size() != 1) {
                if (position == 0) {
                    holder.ll_good_top.setVisibility(View.VISIBLE);
                } else {
                    if (list.get(position).getShopId().equals(list.get(position - 1).getShopId())) {
                        holder.ll_good_top.setVisibility(View.GONE);
                    } else {
                        holder.ll_good_top.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.ll_good_top.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds each row's views, looked up once per inflated view. ll_wxz/img_wxz form the unticked
     * state and ll_yxz/img_yxz the ticked state, and the binding code shows one pair at a time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_jian_good, ll_yxz, ll_wxz, ll_add_good;
        ImageView img_icon, img_wxz, img_yxz;
        LinearLayout ll_good_top;
        private TextView tv_busines_title;
        private TextView tv_good_num;
        private TextView tv_activity;
        private TextView tv_good_name;
        private TextView tv_good_price;
        private LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_good_name = (TextView) itemView.findViewById(R.id.tv_good_name);
            tv_good_price = (TextView) itemView.findViewById(R.id.tv_good_price);
            ll_good_top = (LinearLayout) itemView.findViewById(R.id.ll_good_top);
            tv_busines_title = (TextView) itemView.findViewById(R.id.tv_busines_title);
            tv_good_num = (TextView) itemView.findViewById(R.id.tv_good_num);
            img_wxz = (ImageView) itemView.findViewById(R.id.img_wxz);
            img_yxz = (ImageView) itemView.findViewById(R.id.img_yxz);
            tv_activity = (TextView) itemView.findViewById(R.id.tv_activity);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ll_jian_good = (LinearLayout) itemView.findViewById(R.id.ll_jian_good);
            ll_add_good = (LinearLayout) itemView.findViewById(R.id.ll_add_good);
            ll_wxz = (LinearLayout) itemView.findViewById(R.id.ll_wxz);
            ll_yxz = (LinearLayout) itemView.findViewById(R.id.ll_yxz);
        }
    }

    /**
     * 获取选中的商品的集合
     */
    public List<ShopCartInfo> getCheckGoods() {
        // Returns the live selection list rather than a copy, so callers see later ticks and
        // quantity changes.
        if (shopCartInfoList == null) {
            return new ArrayList<>();
        }
        return shopCartInfoList;
    }

    /**
     * Only the selection list is emptied; each row's isCheck flag is left unchanged.
     */
    public void CleanCheckGoods() {
        if (shopCartInfoList != null) {
            shopCartInfoList.clear();
        }
    }

    public void checkPSPrice(String shopId) {
        double sumPrice = 0.0;
        if (shopCartInfoList != null && shopCartInfoList.size() > 0) {
            for (int i = 0; i < shopCartInfoList.size(); i++) {
                if (shopCartInfoList.get(i).getShopId().equals(shopId)) {
                    Double.parseDouble(shopCartInfoList.get(i).getSendPrice());
                    sumPrice = sumPrice + Double.parseDouble(shopCartInfoList.get(i).getProdSalePrice());
                }
            }
        }
    }

    /**
     * 获取选中商品的总价
     */
    public String getPrice() {
        HashMap<String, String> shopPrice = new HashMap<>();
        double sumPrice = 0.0;
        if (shopCartInfoList != null && shopCartInfoList.size() > 0) {
            for (int i = 0; i < shopCartInfoList.size(); i++) {
                // Sums each selected row's ProdTotalPrice, which selectGood sets to amount times
                // sale price after each change; a null or non-numeric total throws
                // NumberFormatException. For totals "12.5" and "3" the result is "15.50".
                // String.format uses the default locale, so the decimal separator can vary.
                sumPrice = sumPrice + Double.parseDouble(shopCartInfoList.get(i).getProdTotalPrice());
            }
            L.d("NEW", "选中之后的集合:" + sumPrice);
            return String.format("%.2f", Math.max(0, sumPrice));
        }
        // An empty selection returns "0.0", with one decimal place unlike the formatted branch.
        return "0.0";
    }

    /**
     * Writes a server-confirmed amount and line total into the first matching row of the selection
     * and of list, matched by productId. "refPrice" is broadcast whenever anything is selected,
     * even if this product is not.
     */
    public void selectGood(String productId, String price, int num) {
        if (shopCartInfoList != null && shopCartInfoList.size() > 0) {
            for (int i = 0; i < shopCartInfoList.size(); i++) {
                if (shopCartInfoList.get(i).getProdId().equals(productId)) {
                    shopCartInfoList.get(i).setProdTotalPrices(price);
                    shopCartInfoList.get(i).setProdAmount(num + "");
                    break;
                }
            }
            context.sendBroadcast(new Intent("refPrice"));
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProdId().equals(productId)) {
                list.get(i).setProdTotalPrices(price);
                list.get(i).setProdAmount(num + "");
                break;
            }
        }
    }

    //购物车加商品
    public void request_add_good(final String productId, final ViewHolder holder, final int position) {
        // Only one quantity request runs at a time; isLoad is restored in both callbacks.
        if (isLoad) {
            isLoad = false;
            Map<String, Object> map = new HashMap<>();
            map.put("token", AppConfig.token);
            map.put("productId", productId);
            map.put("prodAmount", "1"); //添加数量
            // getUserInfo() is dereferenced directly, so a current user must be set before this is
            // called.
            map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
            // Sent as the displayed count plus one, for example "3" becomes "4". The text is
            // truncated as the minus button reads it, so "2.0" becomes "3".
            map.put("currentAmount", ((int) Double.parseDouble(holder.tv_good_num.getText().toString()) + 1) + ""); //添加后该商品的数量
            ApiClient.requestNetHandle(context, AppConfig.reqeust_add_shopcart, "", map, new ResultListener() {
                @Override
                public void onSuccess(String result) {
                    isLoad = true;
                    ShoppingResultInfo shoppingResultInfo = JSON.parseObject(result, ShoppingResultInfo.class);
                    if (shoppingResultInfo != null) {
                        // The server's count decides the line total: count "4" at sale price "2.5"
                        // gives 10.0. The count is then shown as received, and the two broadcasts
                        // ask the host to reload the list and update the cart badge with the
                        // cart's total count.
                        int num = (int) Double.parseDouble(shoppingResultInfo.getCurrentProductNumber());
                        double price = Double.parseDouble(list.get(position).getProdSalePrice());
                        double sumPrice = num * price;
                        selectGood(productId, sumPrice + "", num);
                        L.d("NEW", "" + sumPrice);
                        holder.tv_good_num.setText("" + shoppingResultInfo.getCurrentProductNumber());
                        context.sendBroadcast(new Intent("refGoodList"));
                        context.sendBroadcast(new Intent("refShopCartNum").putExtra("refShopCartNum", shoppingResultInfo.getTotalNumber()));
                    }
                }

                @Override
                public void onFailure(String error) {
                    // The server message is shown in a dialog, and isLoad is restored so the user
                    // can retry.
                    new AlertDialog.Builder(context).setTitle("提示").setMessage(error).setPositiveButton("确定", null).show();
                    isLoad = true;
                }
            });
        }
    }

    //购物车减商品
    public void request_jian_good(final String productId, final ViewHolder holder, final int position) {
        // Mirrors request_add_good, but no resulting amount is sent with the one-unit decrease.
        if (isLoad) {
            isLoad = false;
            Map<String, Object> map = new HashMap<>();
            map.put("token", AppConfig.token);
            map.put("productId", productId);
            map.put("prodAmount", "1"); //减少数量
            map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
            android.util.Log.d("mapmap", map.toString());
            ApiClient.requestNetHandle(context, AppConfig.reqeust_jian_shopcart, "", map, new ResultListener() {
                @Override
                public void onSuccess(String result) {
                    isLoad = true;
                    L.d("TAG", result);
                    ShoppingResultInfo shoppingResultInfo = JSON.parseObject(result, ShoppingResultInfo.class);
                    if (shoppingResultInfo != null) {
                        int num = (int) Double.parseDouble(shoppingResultInfo.getCurrentProductNumber());
                        double price = Double.parseDouble(list.get(position).getProdSalePrice());
                        double sumPrice = num * price;
                        selectGood(productId, sumPrice + "", num);
                        L.d("NEW", "" + sumPrice);
                        holder.tv_good_num.setText("" + shoppingResultInfo.getCurrentProductNumber());
                        context.sendBroadcast(new Intent("refGoodList"));
                        context.sendBroadcast(new Intent("refShopCartNum").putExtra("refShopCartNum", shoppingResultInfo.getTotalNumber()));
                    }
                }

                @Override
                public void onFailure(String error) {
                    // A failure here is shown as a tip rather than a dialog; isLoad is restored
                    // afterwards.
                    Toasts.showTips(context, R.drawable.tips_error, error);
                    isLoad = true;
                }
            });
        }
    }
}
