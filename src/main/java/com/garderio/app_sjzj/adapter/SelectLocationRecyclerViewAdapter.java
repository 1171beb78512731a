/*
 * Lists map search suggestions from Baidu's SuggestionInfo as address rows and turns a tap into a
 * chosen location. The tapped suggestion's point is rounded to six decimals. Then, depending on
 * toMap, the name and coordinates are either broadcast back to the map location page or stored as
 * the current location. In the second case, broadcasts also refresh the home title and shop list.
 * Either way the hosting screen is finished afterwards, so context must be an Activity for the
 * cast to succeed.
 */
package com.garderio.app_sjzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.http.L;
import com.garderio.app_sjzj.storage.Preference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectLocationRecyclerViewAdapter extends RecyclerView.Adapter<SelectLocationRecyclerViewAdapter.ViewHolder> {
    List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();

    Context context;
    //  1:从地图定位跳转过来的
    int toMap;
    /**
     * toMap selects what a tap does: 1 returns the pick to the map page, and any other value sets
     * the current location.
     */
    public SelectLocationRecyclerViewAdapter(List<SuggestionResult.SuggestionInfo> list,Context context,int toMap) {
        this.context = context;
        this.list = list;
        this.toMap = toMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_address, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position ) {
        holder.tv_address_name.setText(list.get(position).key);
        // The description is city and district joined with no separator.
        holder.tv_address_desc.setText(list.get(position).city + list.get(position).district);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng latLng;
                // A suggestion without a point (a whole city, say) is no place to send or store, so
                // the tap picks nothing.
                if(list.get(position).pt == null){
                    return;
                }else {
                    // Rounds half-up to six decimals, so 31.2345678 becomes 31.234568. new
                    // BigDecimal(double) starts from the exact binary value of the double.
                    double lat = new BigDecimal(list.get(position).pt.latitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double lng = new BigDecimal(list.get(position).pt.longitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                    latLng = new LatLng(lat, lng);
                }


                // 回到地图定位页面
                if (toMap == 1) {
                    // The name goes out under "newAddress", the key the address form reads, the
                    // coordinates as strings under "lat" and "lng"; then an "onClose" broadcast.
                    context.sendBroadcast(new Intent("newAddressName").setPackage(context.getPackageName()).putExtra("newAddress", list.get(position).key).putExtra("lng", latLng.longitude + "").putExtra("lat", latLng.latitude + ""));
                    context.sendBroadcast(new Intent("onClose"));
                } else {
                    // Coordinates are stored as strings under "Latitude" and "Longitude". The
                    // broadcasts that follow carry the suggestion's key as the new title and ask
                    // the home shop list to reload.
                    Preference.saveStringPreferences(context, "Latitude", latLng.latitude + "");
                    Preference.saveStringPreferences(context, "Longitude", latLng.longitude + "");

                    /**
                     * 刷新首页标题栏
                     */
                    context.sendBroadcast(new Intent("refTitle").setPackage(context.getPackageName()).putExtra("title", list.get(position).key));
                    /**
                     * 刷新首页商家列表
                     */
                    context.sendBroadcast(new Intent("locationrefBusiness"));

                    L.d("NEW", "lat" + latLng.latitude + "lng" + latLng.longitude);
                }



                ((Activity)context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_address_name;
        TextView tv_address_desc;
        LinearLayout ll_item;


        /**
         * Finds the name, the description and the tap target once per inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_address_name = (TextView)itemView.findViewById(R.id.tv_address_name);
            tv_address_desc = (TextView)itemView.findViewById(R.id.tv_address_desc);
            ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
        }
    }
}
