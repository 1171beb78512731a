/*
 * Binds a list of order records to rows of an order history list and turns each row's buttons into
 * order actions. For each row, onBindViewHolder first resets the recycled views. It then fills in
 * the time, number, goods, total, and a status label with buttons chosen from the seller status
 * and evaluation status. Item clicks and the pay and evaluate buttons open detail or goods-list
 * screens, passing the order's fields as intent extras. The delete, confirm and cancel buttons
 * first ask in a dialog, then call delOrder, comfirmOrder or qxOrder, which send a request through
 * ApiClient and, on success, broadcast "refOrder". The list and context given to the constructor
 * are shared by binding, the click handlers and the three request methods.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.OrderDescActivity;
import com.garderio.app_sjzj.activity.OrderGoodListActivity;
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

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so removals made by
 * delOrder also change the caller's list.
 */
public class MyOrderRecyclerViewAdapter extends RecyclerView.Adapter<MyOrderRecyclerViewAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports zero rows.
     */
    List<ZJOrderInfo> list=new ArrayList<>();
    /**
     * Serves as the dialog owner, the activity launcher, the toast host, the broadcast sender and
     * the context for ApiClient requests.
     */
    Context context;

    public MyOrderRecyclerViewAdapter(Context context,List<ZJOrderInfo> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public MyOrderRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType){
        // viewType is ignored, so every row uses item_order. The inflated view is not attached to
        // the parent, because RecyclerView adds it itself.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows are recycled, and the thumbnails below are only loaded when a product image path is
        // non-empty. These resets stop a row from keeping the pictures of the order it showed
        // before; the status label and buttons likewise start empty and hidden.
        holder.img_01.setImageResource(R.color.white);
        holder.img_02.setImageResource(R.color.white);
        holder.img_03.setImageResource(R.color.white);
        holder.img_onegood_head.setImageResource(R.drawable.img_def);
        holder.tv_order_stauts.setText("");
        holder.tv_pay.setVisibility(View.GONE);
        holder.tv_comfirmOrder.setVisibility(View.GONE);
        holder.tv_pingjia.setVisibility(View.GONE);
        holder.tv_qx_order.setVisibility(View.GONE);
        holder.tv_delete_order.setVisibility(View.GONE);
        holder.tv_go_pl.setVisibility(View.GONE);
        // The creation date is shown after the fixed "下单时间:" prefix, exactly as the record returns
        // it.
        holder.tv_order_time.setText("下单时间:"+list.get(position).getCreateDate());
        // Concatenating with an empty string turns the order number into text whatever its type; a
        // null value shows as "null".
        holder.tv_orderno.setText(""+list.get(position).getOrderNo());
        // Declared final so that the click listeners below can capture this row's goods list and
        // send it as a Serializable extra.
        final List<ShopCartInfo> goods= list.get(position).getMap();

        // When goods is null or empty, both goods layouts are hidden.
        if(goods!=null&&goods.size()>0) {
            // A single item gets the detailed layout with image, title, price and quantity. Two or
            // more items get the thumbnail strip instead.
            if(goods.size()==1){
                holder.ll_onegooditem.setVisibility(View.VISIBLE);
                holder.rl_go_goodList.setVisibility(View.GONE);
                if(!StringUtils.isEmpty(goods.get(0).getProdImg())){
                    // The image URL is AppConfig.mainUrl followed by the item's relative image
                    // path. ImageLoader loads it asynchronously into the view.
                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl+goods.get(0).getProdImg(),holder.img_onegood_head,AppUtils.image_display_options);
                }
                holder.tv_onegood_name.setText(goods.get(0).getProdTitle());
                // Prefixing an empty string turns the sale price into text, whatever its numeric
                // type.
                holder.tv_onegood_price.setText(""+goods.get(0).getSalePrice());
                holder.tv_onegood_num.setText("共"+goods.get(0).getProdAmount()+"件");
            }else {
                holder.ll_onegooditem.setVisibility(View.GONE);
                holder.rl_go_goodList.setVisibility(View.VISIBLE);
                // Only indexes 0 to 2 have thumbnail views. For example, with five items the first
                // three images are shown, and the last two only add to the piece count below.
                for(int i=0;i<goods.size();i++){
                    if(i==0){
                        if(!StringUtils.isEmpty(goods.get(i).getProdImg())){
                            ImageLoader.getInstance().displayImage(AppConfig.mainUrl+goods.get(i).getProdImg(),holder.img_01,AppUtils.image_display_options);
                        }
                    }else if(i==1){
                        if(!StringUtils.isEmpty(goods.get(i).getProdImg())) {
                            ImageLoader.getInstance().displayImage(AppConfig.mainUrl+goods.get(i).getProdImg(), holder.img_02, AppUtils.image_display_options);
                        }
                    }else if(i==2){
                        if(!StringUtils.isEmpty(goods.get(i).getProdImg())) {
                            ImageLoader.getInstance().displayImage(AppConfig.mainUrl+goods.get(i).getProdImg(), holder.img_03, AppUtils.image_display_options);
                        }
                    }
                }
            }


            // Sums every item's quantity, parsing each string amount as an int. For example,
            // amounts "2", "1" and "3" give 共6件. The sum is written to tv_good_num in both
            // layouts.
            int count=0;
            for(int i=0;i<goods.size();i++){
                count+=Integer.parseInt(goods.get(i).getProdAmount());
            }
            holder.tv_good_num.setText("共"+count+"件");
        }else {
            // An order without goods shows neither layout, and tv_good_num keeps whatever text the
            // recycled row had before.
            holder.ll_onegooditem.setVisibility(View.GONE);
            holder.rl_go_goodList.setVisibility(View.GONE);
        }
        // Shows the paid amount, not the goods total; the goods total is passed separately as
        // "shopPrice" when the details screen opens.
        holder.tv_sum_price.setText("合计:"+list.get(position).getPayedMoney()+"元");
        // Status codes are strings, so each branch below compares them with a literal through
        // equals.
        String stauts=list.get(position).getSellerStatus();
        Log.d("my_status",stauts);
        // The evaluation status matters only together with seller status "5" or "6" below.
        String plstauts=list.get(position).getBuyEvaStatus();
        // Any non-null order message labels the order as cancelled. The status branches below run
        // afterwards and may overwrite this. For example, status "1" with a message ends up
        // showing 待支付 with the pay and cancel buttons.
        if(list.get(position).getOrderMsg()!=null){
            Log.d("msgmsg",list.get(position).getOrderMsg().toString());
            holder.tv_order_stauts.setText("订单已取消");
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.GONE);
        }else {
            Log.d("msgmsg","没有原因");
        }
        // Maps the seller status to a label and a set of buttons. Only the listed status and
        // evaluation-status pairs are handled. Any other combination keeps the reset above (or the
        // cancelled label of an order with a message).
        if("1".equals(stauts)){
            // An unpaid order offers pay, cancel and delete.
            holder.tv_order_stauts.setText("待支付");
            holder.tv_pay.setVisibility(View.VISIBLE);
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_qx_order.setVisibility(View.VISIBLE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }else if("2".equals(stauts)){
            // selfExtract 0 means delivery (待发货); any other value means pickup (已付款). Paid orders
            // in this state get no buttons.
            if(list.get(position).getSelfExtract()==0) {
                holder.tv_order_stauts.setText("待发货");
            }
            else {
                holder.tv_order_stauts.setText("已付款");
            }
            holder.tv_pay.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setVisibility(View.GONE);
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }else if("3".equals(stauts)){
            // The same delivery/pickup split: 0 shows 已发货, and any other value shows 待提货.
            if(list.get(position).getSelfExtract()==0) {
                holder.tv_order_stauts.setText("已发货");
            }
            else {
                holder.tv_order_stauts.setText("待提货");

            }
            holder.tv_pay.setVisibility(View.GONE);
            // The same confirm button is relabelled per status: "确认提货" here for pickup,
            // "确认收货" for delivery and for status "4". Both labels run comfirmOrder.
            holder.tv_comfirmOrder.setText(list.get(position).getSelfExtract()==0 ? "确认收货" : "确认提货");
            holder.tv_comfirmOrder.setVisibility(View.VISIBLE);
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }else if("4".equals(stauts)){
            // Status "4" always uses the delivery wording, whatever selfExtract holds.
            holder.tv_order_stauts.setText("已送达");
            holder.tv_pay.setVisibility(View.GONE);
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setText("确认收货");
            holder.tv_comfirmOrder.setVisibility(View.VISIBLE);
            holder.tv_delete_order.setVisibility(View.GONE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }
        else if("5".equals(stauts)&&"0".equals(plstauts)){
            // A finished order whose evaluation status is "0" offers the evaluate button. With "1"
            // it shows 已完成. Status "5" with any other evaluation status keeps the reset state.
            holder.tv_order_stauts.setText("待评价");
            holder.tv_pay.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setVisibility(View.GONE);
            holder.tv_pingjia.setVisibility(View.VISIBLE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }else if("5".equals(stauts)&&"1".equals(plstauts)){
            holder.tv_order_stauts.setText("已完成");
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.GONE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }  else if("-1".equals(stauts)){
            // Statuses "-1" and "-3" show the same cancelled state, where only deletion is
            // offered.
            holder.tv_order_stauts.setText("订单已取消");
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.GONE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }  else if("-3".equals(stauts)){
            holder.tv_order_stauts.setText("订单已取消");
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.GONE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
            holder.tv_go_pl.setVisibility(View.GONE);
        }else if("6".equals(stauts)&&"1".equals(plstauts)){
            // Status "6" is handled only when the evaluation status is "1"; otherwise the row
            // keeps the reset state.
            holder.tv_order_stauts.setText("已收货");
            holder.tv_pingjia.setVisibility(View.GONE);
            holder.tv_comfirmOrder.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.GONE);
            holder.tv_qx_order.setVisibility(View.GONE);
            holder.tv_go_pl.setVisibility(View.GONE);
            holder.tv_delete_order.setVisibility(View.VISIBLE);
        }

        // Every bind sets new listeners that replace the ones from the row's previous order. Each
        // listener uses the position this bind received.
        holder.tv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确定要删除订单吗？");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Passes the position as well as the uuid, so that delOrder can remove
                        // this row after the server confirms.
                        delOrder(list.get(position).getUuid(), position);
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });
        holder.tv_comfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("系統提醒");
                // The same confirmation dialog is used for both delivery and pickup. Its positive
                // button sends status "5" through comfirmOrder.
                alertDialog.setMessage("请收到货后，再确认收货！");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        comfirmOrder(list.get(position).getUuid());
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });
        holder.rl_go_goodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the status again when clicked. Unpaid orders open the details with isShow
                // true and without address or order message. Any other status sends isShow false
                // together with the address and the order message.
                String stauts=list.get(position).getSellerStatus();
                if("1".equals(stauts)) {
                    context.startActivity(new Intent(context, OrderDescActivity.class)
                            .putExtra("psMethod", list.get(position).getSelfExtract())
                            .putExtra("yhPrice",list.get(position).getDiscountMoney())
                            .putExtra("couponPrice",list.get(position).getCouponMoney())
                            .putExtra("psPrice", list.get(position).getSendPrice())
                            .putExtra("shopCartInfoList", (Serializable) goods)
                            .putExtra("sumPrice", list.get(position).getPayedMoney())
                            .putExtra("orderId", list.get(position).getUuid())
                            .putExtra("isShow", true)
                            .putExtra("shopPrice",list.get(position).getTotalPrice())
                            .putExtra("psStoreName",list.get(position).getStoreName()));
                }
                else {
                    context.startActivity(new Intent(context, OrderDescActivity.class)
                            .putExtra("psMethod", list.get(position).getSelfExtract())
                            .putExtra("yhPrice",list.get(position).getDiscountMoney())
                            .putExtra("couponPrice",list.get(position).getCouponMoney())
                            .putExtra("psPrice", list.get(position).getSendPrice())
                            .putExtra("shopPrice",list.get(position).getTotalPrice())
                            .putExtra("addressInfo", list.get(position).getAddressInfo())
                            .putExtra("shopCartInfoList", (Serializable) goods)
                            .putExtra("sumPrice", list.get(position).getPayedMoney())
                            .putExtra("orderId", list.get(position).getUuid())
                            .putExtra("isShow", false)
                            .putExtra("orderMsg",list.get(position).getOrderMsg())
                            .putExtra("psStoreName",list.get(position).getStoreName()));
                }
            }
        });
        // Tapping the single-item layout opens the same details screen with the same extras as the
        // multi-item strip.
        holder.ll_onegooditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String stauts=list.get(position).getSellerStatus();
                if("1".equals(stauts)) {
                    context.startActivity(new Intent(context, OrderDescActivity.class)
                            .putExtra("psMethod", list.get(position).getSelfExtract())
                            .putExtra("yhPrice",list.get(position).getDiscountMoney())
                            .putExtra("couponPrice",list.get(position).getCouponMoney())
                            .putExtra("psMethod", list.get(position).getSelfExtract())
                            .putExtra("psPrice", list.get(position).getSendPrice())
                            .putExtra("shopPrice",list.get(position).getTotalPrice())
                            .putExtra("shopCartInfoList", (Serializable) goods)
                            .putExtra("sumPrice", list.get(position).getPayedMoney())
                            .putExtra("orderId", list.get(position).getUuid())
                            .putExtra("isShow", true)
                            .putExtra("psStoreName",list.get(position).getStoreName()));
                }
                else {
                    context.startActivity(new Intent(context, OrderDescActivity.class)
                            .putExtra("psMethod", list.get(position).getSelfExtract())
                            .putExtra("yhPrice",list.get(position).getDiscountMoney())
                            .putExtra("couponPrice",list.get(position).getCouponMoney())
                            .putExtra("psMethod", list.get(position).getSelfExtract())
                            .putExtra("psPrice", list.get(position).getSendPrice())
                            .putExtra("shopPrice",list.get(position).getTotalPrice())
                            .putExtra("addressInfo", list.get(position).getAddressInfo())
                            .putExtra("shopCartInfoList", (Serializable) goods)
                            .putExtra("sumPrice", list.get(position).getPayedMoney())
                            .putExtra("orderId", list.get(position).getUuid())
                            .putExtra("isShow", false)
                            .putExtra("orderMsg",list.get(position).getOrderMsg())
                            .putExtra("psStoreName",list.get(position).getStoreName()));
                }
            }
        });
        // Opens the goods list of the order for evaluation, passing the row's goods and the order
        // uuid.
        holder.tv_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderGoodListActivity.class)
                        .putExtra("shopCartInfoList", (Serializable) goods)
                        .putExtra("isShow", true)
                        .putExtra("orderId", list.get(position).getUuid()));
            }
        });
        // Opens the same screen with the same extras as the evaluate button.
        holder.tv_go_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderGoodListActivity.class)
                    .putExtra("shopCartInfoList", (Serializable) goods)
                    .putExtra("isShow", true)
                    .putExtra("orderId", list.get(position).getUuid()));
            }
        });
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen in its unpaid mode (isShow true). Unlike the item
                // clicks, it sends no store name.
                context.startActivity(new Intent(context, OrderDescActivity.class)
                        .putExtra("psMethod", list.get(position).getSelfExtract())
                        .putExtra("yhPrice",list.get(position).getDiscountMoney())
                        .putExtra("couponPrice",list.get(position).getCouponMoney())
                        .putExtra("psPrice", list.get(position).getSendPrice())
                        .putExtra("shopPrice",list.get(position).getTotalPrice())
                        .putExtra("shopCartInfoList", (Serializable) goods)
                        .putExtra("sumPrice", list.get(position).getPayedMoney())
                        .putExtra("orderId", list.get(position).getUuid())
                        .putExtra("isShow", true));
            }
        });
        holder.tv_qx_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new EditText is made for each click, so a reason typed earlier is not kept.
                final EditText editText = new EditText(context);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage("确定要取消订单吗");
                // Uses the status read at bind time. Only orders that are not unpaid are asked for
                // a reason; unpaid orders get a titled prompt instead.
                if (!"1".equals(stauts)) {
                    alertDialog.setView(editText);
                } else {
                    alertDialog.setTitle("系统提醒");
                }

                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty reason shows a tip and sends no request. The default positive
                        // button still closes the dialog, so the user has to tap cancel again.
                        if (!"1".equals(stauts)) {
                            if (StringUtils.isEmpty(editText.getText().toString())) {
                                Toasts.showTips(context, R.drawable.tips_success, "请填写取消内容");
                            } else {
                                qxOrder(list.get(position).getUuid(), editText.getText().toString());
                            }
                        } else {
                            // Unpaid orders are cancelled with an empty reason string.
                            qxOrder(list.get(position).getUuid(), "");
                        }
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing when RecyclerView asks for the size.
        return list==null?0:list.size();
    }

    /**
     * Looks up every row view once, when the row is created, so that each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_01,img_02,img_03,img_onegood_head;
        TextView tv_orderno,tv_good_num,tv_sum_price,tv_order_stauts,tv_delete_order, tv_pay,tv_comfirmOrder,
        tv_pingjia, tv_order_time, tv_qx_order,tv_onegood_name,tv_onegood_price,tv_onegood_num,tv_go_pl;
        RelativeLayout rl_go_goodList;
        LinearLayout ll_onegooditem;
        public ViewHolder(View itemView) {
            super(itemView);
            img_01=(ImageView)itemView.findViewById(R.id.img_01);
            img_02=(ImageView)itemView.findViewById(R.id.img_02);
            img_03=(ImageView)itemView.findViewById(R.id.img_03);
            tv_orderno=(TextView)itemView.findViewById(R.id.tv_orderno);
            tv_good_num=(TextView)itemView.findViewById(R.id.tv_good_num);
            tv_sum_price=(TextView)itemView.findViewById(R.id.tv_sum_price);
            tv_order_stauts=(TextView)itemView.findViewById(R.id.tv_order_stauts);
            tv_delete_order=(TextView)itemView.findViewById(R.id.tv_delete_order);
            tv_pay=(TextView)itemView.findViewById(R.id.tv_pay);
            tv_comfirmOrder=(TextView)itemView.findViewById(R.id.tv_comfirmOrder);
            tv_pingjia=(TextView)itemView.findViewById(R.id.tv_pingjia);
            rl_go_goodList=(RelativeLayout)itemView.findViewById(R.id.rl_go_goodList);
            tv_order_time=(TextView)itemView.findViewById(R.id.tv_order_time);
            tv_qx_order=(TextView)itemView.findViewById(R.id.tv_qx_order);
            ll_onegooditem=(LinearLayout) itemView.findViewById(R.id.ll_onegooditem);
            img_onegood_head=(ImageView)itemView.findViewById(R.id.img_onegood_head);
            tv_onegood_name=(TextView)itemView.findViewById(R.id.tv_onegood_name);
            tv_onegood_price=(TextView)itemView.findViewById(R.id.tv_onegood_price);
            tv_onegood_num=(TextView)itemView.findViewById(R.id.tv_onegood_num);
            tv_go_pl=(TextView)itemView.findViewById(R.id.tv_go_pl);
        }
    }
    //删除订单
     public  void    delOrder(String  orderId,final int position){
         // Sends the session token from AppConfig with the order uuid.
         Map<String,Object> map=new HashMap<>();
         map.put("token", AppConfig.token);
         map.put("orderId",orderId);
         // Shows the given progress text while the request runs; the result arrives through the
         // ResultListener callbacks.
         ApiClient.requestNetHandle(context, AppConfig.reqeust_buy_delOrder, "正在删除中...", map, new ResultListener() {
             @Override
             public void onSuccess(String json) {
             Toasts.showTips(context, R.drawable.tips_success,"删除成功");
                 // The order leaves the list as its row leaves the view, and the rows after it are
                 // bound again to their new positions. "refOrder" lets the owning screen reload.
                 list.remove(position);
                 notifyItemRemoved(position);
                 // Rebinds the rows that moved up so that their captured positions follow the
                 // list. For example, removing position 1 from five orders leaves four, and rows 1
                 // to 3 are rebound.
                 notifyItemRangeChanged(position, list.size() - position);
                 context.sendBroadcast(new Intent("refOrder"));
             }

             @Override
             public void onFailure(String msg) {
                 // On failure the list is unchanged, and the message from ApiClient is shown.
                 Toasts.showTips(context, R.drawable.tips_success,msg);
             }
         });

     }

    //确认收货
public void  comfirmOrder(String  orderId){
    // Asks the server to set the order to status "5" for the current user, with userType "4". The
    // local list is not changed here; the row updates only when the receiver of "refOrder" reloads
    // the data.
    Map<String,Object> map=new HashMap<>();
    map.put("token", AppConfig.token);
    map.put("orderId",orderId);
    map.put("status","5");
    map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
    map.put("userType","4");
    ApiClient.requestNetHandle(context, AppConfig.reqeust_update_order_stauts, "收货中...", map, new ResultListener() {
        @Override
        public void onSuccess(String json) {
            // The success tip comes before the broadcast; the adapter itself does not change the
            // row's status.
            Toasts.showTips(context,R.drawable.tips_success,"收货成功");
            context.sendBroadcast(new Intent("refOrder"));
        }

        @Override
        public void onFailure(String msg) {
            Toasts.showTips(context,R.drawable.tips_success,msg);
        }
    });
}
///取消订单
public  void   qxOrder(String orderId,String  msg){
    // Sets the order to status "-1" and sends the cancel reason as orderMsg, which is empty for
    // unpaid orders. Like comfirmOrder, it leaves the list for the "refOrder" receiver to refresh.
    Map<String,Object> map=new HashMap<>();
    map.put("token", AppConfig.token);
    map.put("orderId",orderId);
    map.put("status","-1");
    map.put("userId", AppContext.getInstance().getUserInfo().getUuid());
    map.put("userType","4");
    map.put("orderMsg",msg);
    ApiClient.requestNetHandle(context, AppConfig.reqeust_update_order_stauts, "取消中...", map, new ResultListener() {
        @Override
        public void onSuccess(String json) {
           Toasts.showTips(context,R.drawable.tips_success,"取消成功");
            context.sendBroadcast(new Intent("refOrder"));
        }

        @Override
        public void onFailure(String msg) {
            // On failure the order's local state is unchanged, and only the returned message is
            // shown.
            Toasts.showTips(context,R.drawable.tips_success,msg);
        }
    });
}

}
