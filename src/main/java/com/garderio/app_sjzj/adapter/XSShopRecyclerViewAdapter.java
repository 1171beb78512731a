package com.garderio.app_sjzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.FlashProductInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.garderio.app_sjzj.http.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 限时抢购: flash-sale rows with the flash price, the original price, the sale state and one
 * countdown shared by all rows. The state comes from showQG ("0" not started yet, "1" running,
 * anything else ended); setTime gives the seconds left until the sale starts or ends. When the
 * countdown reaches zero the adapter sends the "Countdown" broadcast, and XSShopListActivity
 * reloads the list with the next state. Tapping a row opens the product as "productId".
 */
public class XSShopRecyclerViewAdapter extends RecyclerView.Adapter<XSShopRecyclerViewAdapter.ViewHolder> {
    List<FlashProductInfo> list = new ArrayList<FlashProductInfo>();
    Context context;
    private String status = "";
    private int time;
    private Handler handler = new Handler();
    /** Every holder made so far; each tick rewrites their countdown text. */
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();

    /**
     * Counts one second down. It stops when the screen is finishing, and sends "Countdown" once
     * at zero.
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            time--;
            showTime();
            if (time > 0) {
                handler.postDelayed(this, 1000);
            } else {
                context.sendBroadcast(new Intent("Countdown"));
            }
        }
    };

    public XSShopRecyclerViewAdapter(List<FlashProductInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /**
     * Sets the sale state shown on every row: "0" 即将开抢, "1" 马上抢, anything else 已结束.
     */
    public void showQG(String status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Starts the countdown from count seconds, replacing any running one. 0 or less shows no
     * countdown and sends nothing.
     */
    public void setTime(int count) {
        handler.removeCallbacks(tick);
        time = count;
        showTime();
        if (time > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void showTime() {
        for (ViewHolder holder : holders) {
            holder.tv_time.setText(getTimeText());
        }
    }

    /**
     * "距开始 01:02:03" or "距结束 01:02:03" (hours are not cut at 24); "" once ended or at zero.
     */
    private String getTimeText() {
        if (time <= 0 || !("0".equals(status) || "1".equals(status))) {
            return "";
        }
        String left = String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        return ("0".equals(status) ? "距开始 " : "距结束 ") + left;
    }

    @Override
    public XSShopRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xs_shop, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(XSShopRecyclerViewAdapter.ViewHolder holder, final int position) {
        FlashProductInfo info = list.get(position);
        // Holders are recycled, so the placeholder goes in before any load.
        holder.img_icon.setImageResource(R.drawable.img_default);
        if (!StringUtils.isEmpty(info.getLogo())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl + info.getLogo(), holder.img_icon, AppUtils.image_display_options);
        }
        holder.tv_title.setText(info.getTitle());
        holder.tv_price.setText("￥" + info.getSalePrice());
        holder.tv_old_price.setText(StringUtils.isEmpty(info.getPrice()) ? "" : "￥" + info.getPrice());
        holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        if ("1".equals(status)) {
            holder.tv_state.setText("马上抢");
            holder.tv_state.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else if ("0".equals(status)) {
            holder.tv_state.setText("即将开抢");
            holder.tv_state.setBackgroundColor(context.getResources().getColor(R.color.my_gray));
        } else {
            holder.tv_state.setText("已结束");
            holder.tv_state.setBackgroundColor(context.getResources().getColor(R.color.my_gray));
        }
        holder.tv_time.setText(getTimeText());

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DetailsProductActivity.class).putExtra("productId", list.get(position).getUuid()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView img_icon;
        TextView tv_title;
        TextView tv_price;
        TextView tv_old_price;
        TextView tv_time;
        TextView tv_state;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_xs_item);
            img_icon = (ImageView) itemView.findViewById(R.id.img_xs_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_xs_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_xs_price);
            tv_old_price = (TextView) itemView.findViewById(R.id.tv_xs_old_price);
            tv_time = (TextView) itemView.findViewById(R.id.tv_xs_time);
            tv_state = (TextView) itemView.findViewById(R.id.tv_xs_state);
        }
    }
}
