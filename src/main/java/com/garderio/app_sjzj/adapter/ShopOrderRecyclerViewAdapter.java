/*
 * Binds a list of ZJOrderInfo orders to RecyclerView rows, each showing the order number, time and
 * total, a one-product layout or a layout with up to three thumbnails, a status label, and the
 * action buttons that status allows. onBindViewHolder works out the status from getSellerStatus,
 * plus getBuyEvaStatus for status 5. It wires every button again on each bind, so the click
 * handlers capture the row position of the latest bind. Confirmed actions call delOrder, jiedan,
 * peisong or songda, which post through ApiClient with AppConfig.token and send the refShopOrder
 * broadcast on success; only delOrder also edits the list and notifies the adapter. Tapping the
 * goods area opens OrderDescActivity with the order's prices, address, goods and store as extras.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.OrderDescActivity;
import com.garderio.app_sjzj.app.AppContext;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.ShopCartInfo;
import com.garderio.app_sjzj.entity.ZJOrderInfo;
import com.garderio.app_sjzj.http.ApiClient;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.ResultListener;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopOrderRecyclerViewAdapter extends RecyclerView.Adapter<ShopOrderRecyclerViewAdapter.ViewHolder> {
    /**
     * Used to build the dialogs, show toasts, make the ApiClient requests, start OrderDescActivity
     * and send broadcasts.
     */
    Context context;
    /**
     * The constructor always replaces this initial list with the caller's reference, so the list
     * is shared with the caller rather than copied, and the removal in delOrder changes the
     * caller's list too. It may be null, which getItemCount treats as zero rows.
     */
    List<ZJOrderInfo> list = new ArrayList<>();

    public ShopOrderRecyclerViewAdapter(Context context, List<ZJOrderInfo> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params of item_shop_order are resolved.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shop_order, parent, false);
        return new ViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A recycled holder still shows the thumbnails of the order it last bound, and a product
        // with an empty image path loads nothing, so all slots are blanked first.
        holder.img_01.setImageResource(R.color.white);
        holder.img_02.setImageResource(R.color.white);
        holder.img_03.setImageResource(R.color.white);
        holder.img_onegood_head.setImageResource(R.drawable.img_def);
        holder.tv_order_time.setText("下单时间:" + list.get(position).getCreateDate());
        holder.tv_orderno.setText("" + list.get(position).getOrderNo());
        // Final so that the two goods-area click handlers can capture it and pass it on as the
        // shopCartInfoList extra.
        final List<ShopCartInfo> goods = list.get(position).getMap();
        // A null or empty goods list hides both the single-item and the multi-item layouts.
        if (goods != null && goods.size() > 0) {
            // With exactly one product, the row shows its image, title, sale price and quantity
            // (getProdAmount); with two or more, it shows thumbnails and the number of products.
            if (goods.size() == 1) {
                holder.ll_onegooditem.setVisibility(View.VISIBLE);
                holder.rl_go_goodList.setVisibility(View.GONE);
                // With an empty image path nothing is loaded, so the img_def placeholder set above
                // stays visible.
                if (!StringUtils.isEmpty(goods.get(0).getProdImg())) {
                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl + goods.get(0).getProdImg(), holder.img_onegood_head, AppUtils.image_display_options);
                }
                holder.tv_onegood_name.setText(goods.get(0).getProdTitle());
                holder.tv_onegood_price.setText("" + goods.get(0).getSalePrice());
                holder.tv_onegood_num.setText("共"+goods.get(0).getProdAmount()+"件");
            } else {
                holder.ll_onegooditem.setVisibility(View.GONE);
                holder.rl_go_goodList.setVisibility(View.VISIBLE);
                // Only indexes 0, 1 and 2 have an image slot, so later products get no thumbnail.
                // For example, with five products img_01 to img_03 show the first three and
                // tv_good_num still counts all five.
                for (int i = 0; i < goods.size(); i++) {
                    if (i == 0) {
                        if (!StringUtils.isEmpty(goods.get(i).getProdImg())) {
                            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + goods.get(i).getProdImg(), holder.img_01, AppUtils.image_display_options);
                        }
                    } else if (i == 1) {
                        if (!StringUtils.isEmpty(goods.get(i).getProdImg())) {
                            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + goods.get(i).getProdImg(), holder.img_02, AppUtils.image_display_options);
                        }
                    } else if (i == 2) {
                        if (!StringUtils.isEmpty(goods.get(i).getProdImg())) {
                            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + goods.get(i).getProdImg(), holder.img_03, AppUtils.image_display_options);
                        }
                    }
                }
                // This counts list entries, not quantities, whereas the one-product branch shows
                // getProdAmount. Two products with amounts 3 and 4 therefore read as 2 here.
                holder.tv_good_num.setText("共" + goods.size() + "件");
            }

        } else {
            holder.ll_onegooditem.setVisibility(View.GONE);
            holder.rl_go_goodList.setVisibility(View.GONE);
        }
        holder.tv_sum_price.setText("合计" + list.get(position).getPayedMoney() + "元");

        // The evaluation status matters only when the seller status is "5", where "0" and "1" pick
        // between the two labels below.
        String plstauts = list.get(position).getBuyEvaStatus();
        // The seller status is parsed as a number and cast to int so that values such as "2.0"
        // compare as "2". The cast truncates toward zero, so "-1.0" gives "-1". A null or
        // non-numeric value makes Double.parseDouble throw, and the bind fails.
        String stauts = String.valueOf( (int) Double.parseDouble(list.get(position).getSellerStatus()));

        // Each branch sets the status text and the visibility of every action button. A status
        // outside these cases, or "5" with any other evaluation status, shows no text and no
        // button rather than what the holder last showed.
        if ("2".equals(stauts)) {//如果付款状态
            holder.tv_peisong.setVisibility(View.VISIBLE);
            //判断配送方式
            if (list.get(position).getSelfExtract() == 0) {
                holder.tv_order_stauts.setText("待发货");
                holder.tv_peisong.setText("配送");
            } else {
                holder.tv_order_stauts.setText("已付款");
                holder.tv_peisong.setText("通知提货");
            }
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_qrsh.setVisibility(View.GONE);
        } else if ("1".equals(stauts)) {//未付款
            holder.tv_order_stauts.setText("等待买家付款");
            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_qrsh.setVisibility(View.GONE);

        } else if ("3".equals(stauts)) {//已接单
            holder.tv_qrsh.setVisibility(View.VISIBLE);
            //判断配送方式
            if (list.get(position).getSelfExtract() == 0) {
                holder.tv_order_stauts.setText("已发货");
                holder.tv_qrsh.setText("确认送达");
            } else {
                holder.tv_order_stauts.setText("待提货");
                holder.tv_qrsh.setText("确认提货");
            }

            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
        }else if ("4".equals(stauts)) {//已送达
            holder.tv_order_stauts.setText("已送达");
            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_qrsh.setVisibility(View.GONE);
        }else if ("5".equals(stauts)&&"0".equals(plstauts)) {//待评价
            holder.tv_order_stauts.setText("待评价");
            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_qrsh.setVisibility(View.GONE);
        }else if ("5".equals(stauts)&&"1".equals(plstauts)) {//已完成
            holder.tv_order_stauts.setText("已完成");
            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            // Only completed orders and the two cancelled statuses "-1" and "-3" show the delete
            // button.
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_qrsh.setVisibility(View.GONE);
        }else if ("-1".equals(stauts)) {//已取消
            holder.tv_order_stauts.setText("订单已取消");
            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_qrsh.setVisibility(View.GONE);
        }else if ("-3".equals(stauts)) {//已取消
            holder.tv_order_stauts.setText("订单已取消");
            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_qrsh.setVisibility(View.GONE);
        }else {
            holder.tv_order_stauts.setText("");
            holder.tv_peisong.setVisibility(View.GONE);
            holder.tv_jiedan.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_qrsh.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so the position captured here is the one from this
        // bind. After a deletion, the rebinding that delOrder triggers gives later rows their new
        // positions.
        holder.tv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确定要删除订单吗？");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The uuid and the position are read when the user confirms, not
                                // when the dialog opens.
                                delOrder(list.get(position).getUuid(),position);
                            }
                        });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
            }
        });
        //商品列表
        holder.rl_go_goodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extra is set to an empty string instead of null when the order has no
                // message.
                String orderMsg = "";
                if(!StringUtils.isEmpty(list.get(position).getOrderMsg())){
                    orderMsg = list.get(position).getOrderMsg();
                }

                // The (Serializable) cast below holds only if the list returned by getMap is
                // itself Serializable, or it throws ClassCastException. This handler runs only
                // when rl_go_goodList is visible, which needs two or more products.
                context.startActivity(new Intent(context, OrderDescActivity.class)
                        .putExtra("psMethod", list.get(position).getSelfExtract())
                        .putExtra("yhPrice", list.get(position).getDiscountMoney())
                        .putExtra("couponPrice", list.get(position).getCouponMoney())
                        .putExtra("psPrice", list.get(position).getSendPrice())
                        .putExtra("shopPrice", list.get(position).getTotalPrice())
                        .putExtra("addressInfo", list.get(position).getAddressInfo())
                        .putExtra("shopCartInfoList",  (Serializable)goods)
                        .putExtra("sumPrice", list.get(position).getPayedMoney())
                        .putExtra("orderId", list.get(position).getUuid())
                        .putExtra("isShow",false)
                        .putExtra("orderMsg",orderMsg)
                        .putExtra("psStore",list.get(position).getStoreId())
                        .putExtra("psStoreName",list.get(position).getStoreName()));
            }
        });

        //商品列表
        holder.ll_onegooditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String orderMsg = "";
                if(!StringUtils.isEmpty(list.get(position).getOrderMsg())){
                    orderMsg = list.get(position).getOrderMsg();
                }

                context.startActivity(new Intent(context, OrderDescActivity.class)
                        .putExtra("psMethod", list.get(position).getSelfExtract())
                        .putExtra("yhPrice", list.get(position).getDiscountMoney())
                        .putExtra("couponPrice", list.get(position).getCouponMoney())
                        .putExtra("psPrice", list.get(position).getSendPrice())
                        .putExtra("shopPrice", list.get(position).getTotalPrice())
                        .putExtra("addressInfo", list.get(position).getAddressInfo())
                        .putExtra("shopCartInfoList", (Serializable)goods)
                        .putExtra("sumPrice", list.get(position).getPayedMoney())
                        .putExtra("orderId", list.get(position).getUuid())
                        .putExtra("isShow",false)
                        .putExtra("orderMsg",orderMsg)
                        .putExtra("psStore",list.get(position).getStoreId())
                        .putExtra("psStoreName",list.get(position).getStoreName()));
            }
        });

        // tv_peisong is visible only for status "2". Both of its texts lead to the same peisong
        // request; only the dialog message differs.
        holder.tv_peisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        context);
                alertDialog.setTitle("系統提醒");
                // v is always tv_peisong here, so the cast to TextView holds.
                TextView tv = (TextView) v;
                // The text compared here is the one set during the bind, so a change to either
                // label must be made in both places.
                if (tv.getText().toString().equals("通知提货")) {
                    alertDialog.setMessage("确定要通知买家提货吗？");
                } else {
                    alertDialog.setMessage("确定要配送订单吗？");
                }
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // peisong sends status "3" whichever text the button showed.
                        peisong(list.get(position).getUuid());
                    }
                });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
            }
        });

        // tv_qrsh is visible only for status "3". Its label, set during the bind, decides which
        // status is sent.
        holder.tv_qrsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        context);
                alertDialog.setTitle("系統提醒");
                TextView tv = (TextView) v;
                String status;
                // The pickup label maps to status "5", so a pickup order goes straight from "3" to
                // "5". The delivery label maps to "4", the delivered state.
                if (tv.getText().toString().equals("确认提货")) {
                    alertDialog.setMessage("确认提货了吗？");
                    status = "5";
                } else {
                    alertDialog.setMessage("确定送达了吗？");
                    status = "4";
                }
                // status is assigned in two branches and so is not effectively final. This final
                // copy is what lets the anonymous listener capture it.
                final String newStatus = status;
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        songda(list.get(position).getUuid(),newStatus);
                    }
                });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
            }
        });

        // Every status branch in this bind hides tv_jiedan, so this listener runs only if another
        // part of the app makes the button visible.
        holder.tv_jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确定要接单吗？");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                jiedan(list.get(position).getUuid());
                            }
                        });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }


    /**
     * Looks up each row view once, when the row is inflated, so that binds reuse the references
     * instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_01,img_02,img_03;
        TextView tv_orderno;
        TextView tv_good_num;
        TextView tv_sum_price;

        TextView tv_order_stauts;
        TextView tv_jiedan;
        TextView tv_peisong;
        TextView tv_delete_order;
        RelativeLayout rl_go_goodList;

        TextView tv_order_time;

        TextView tv_qrsh;


        LinearLayout ll_onegooditem;
        ImageView img_onegood_head;
        TextView tv_onegood_name;
        TextView tv_onegood_price;
        TextView tv_onegood_num;




        /**
         * Every id below must exist in item_shop_order with the matching view type, or the cast or
         * a later call on a null view fails.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            img_01 = (ImageView) itemLayoutView.findViewById(R.id.img_01);
            img_02 = (ImageView) itemLayoutView.findViewById(R.id.img_02);
            img_03 = (ImageView) itemLayoutView.findViewById(R.id.img_03);
            tv_orderno = (TextView) itemLayoutView.findViewById(R.id.tv_orderno);
            tv_good_num = (TextView) itemLayoutView.findViewById(R.id.tv_good_num);
            tv_sum_price = (TextView) itemLayoutView.findViewById(R.id.tv_sum_price);
            tv_order_stauts = (TextView) itemLayoutView.findViewById(R.id.tv_order_stauts);
            tv_jiedan = (TextView) itemLayoutView.findViewById(R.id.tv_jiedan);
            tv_peisong = (TextView) itemLayoutView.findViewById(R.id.tv_peisong);
            tv_delete_order = (TextView) itemLayoutView.findViewById(R.id.tv_delete_order);
            rl_go_goodList = (RelativeLayout) itemLayoutView.findViewById(R.id.rl_go_goodList);
            tv_order_time = (TextView) itemLayoutView.findViewById(R.id.tv_order_time);
            tv_qrsh = (TextView) itemLayoutView.findViewById(R.id.tv_qrsh);

            ll_onegooditem = (LinearLayout) itemLayoutView.findViewById(R.id.ll_onegooditem);
            img_onegood_head = (ImageView) itemLayoutView.findViewById(R.id.img_onegood_head);
            tv_onegood_name = (TextView) itemLayoutView.findViewById(R.id.tv_onegood_name);
            tv_onegood_price = (TextView) itemLayoutView.findViewById(R.id.tv_onegood_price);
            tv_onegood_num = (TextView) itemLayoutView.findViewById(R.id.tv_onegood_num);


        }
    }

    /*
     * 删除订单
     */
    public void delOrder(String orderId,final int position) {
        // The request carries only the session token and the order uuid. The position is kept for
        // updating the list after success.
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppConfig.token);
        map.put("orderId", orderId);
        // The loading text is handed to ApiClient along with the parameters; the result comes back
        // through onSuccess or onFailure.
        ApiClient.requestNetHandle(context, AppConfig.reqeust_seller_delOrder, "正在删除中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Toasts.showTips(context,R.drawable.tips_success,"删除成功");
                // The order leaves the list as its row leaves the view, and the rows after it are
                // bound again to their new positions. The broadcast lets components listening for
                // refShopOrder reload the orders.
                list.remove(position);
                // Worked example: with five orders, deleting position 1 leaves four. The range
                // call then covers positions 1 to 3 (count 4 - 1 = 3), so those rows bind again
                // and their listeners capture the shifted positions.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size() - position);
                context.sendBroadcast(new Intent("refShopOrder"));
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is left as it was, and only the message from ApiClient is
                // shown.
                Toasts.showTips(context,R.drawable.tips_success,msg);
            }
        });
    }

    /*
     * 接单，状态改为 3
     */
    public void jiedan(String orderId){
        // jiedan and peisong send the same parameters to the same endpoint and differ only in the
        // loading text and the success toast.
        Map<String,Object> map = new HashMap<>();
        map.put("token",AppConfig.token);
        map.put("orderId",orderId);
        // Status "3" is the same value the bind maps to the tv_qrsh layout, so after a refresh the
        // order shows the delivery or pickup confirmation button.
        map.put("status","3");
        // The user id is read from the user info held by AppContext each time a request is made.
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("userType", "3");
        ApiClient.requestNetHandle(context, AppConfig.reqeust_update_order_stauts, "接单中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Toasts.showTips(context,R.drawable.tips_success,"接单成功");
                // The row itself is not changed here; the broadcast is the only signal that the
                // order's status has changed.
                context.sendBroadcast(new Intent("refShopOrder"));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context,R.drawable.tips_success,msg);
            }
        });
    }

    /*
     * 配送或通知提货，状态改为 3
     */
    public void peisong(String orderId){
        Map<String,Object> map = new HashMap<>();
        map.put("token",AppConfig.token);
        map.put("orderId",orderId);
        // The status sent is "3" whether the order is delivered or collected, since the delivery
        // method is not part of this request.
        map.put("status","3");
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("userType", "3");

        ApiClient.requestNetHandle(context, AppConfig.reqeust_update_order_stauts, "网络请求中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                Toasts.showTips(context,R.drawable.tips_success,"配送成功");
                // As in jiedan, this row keeps its old status until something handling
                // refShopOrder reloads the orders.
                context.sendBroadcast(new Intent("refShopOrder"));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context,R.drawable.tips_success,msg);
            }
        });
    }

    /*
     * 确认送达 (4) 或确认提货 (5)
     */
    public void songda(String orderId,final String status){
        Map<String,Object> map = new HashMap<>();
        map.put("token",AppConfig.token);
        map.put("orderId",orderId);
        // status is "4" or "5", exactly as chosen from the tv_qrsh label in its click handler.
        map.put("status",status);
        map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
        map.put("userType", "3");
        ApiClient.requestNetHandle(context, AppConfig.reqeust_update_order_stauts, "网络请求中...", map, new ResultListener() {
            @Override
            public void onSuccess(String json) {
                // The success toast is shown only for status "5" (pickup). A delivered order ("4")
                // gets no toast, though both send the refresh broadcast.
                if(!status.equals("4")){
                    Toasts.showTips(context,R.drawable.tips_success,"已确认");
                }
                context.sendBroadcast(new Intent("refShopOrder"));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context,R.drawable.tips_success,msg);
            }
        });
    }
}
