/*
 * Shows Baidu map search results (PoiInfo) as rows of name and address, and turns a tap on a row
 * into a choice. getView hands each row to bindData, which fills the two text views and attaches a
 * click listener. That listener broadcasts the chosen place's name, address, city and coordinates
 * within the app's own package, then finishes the hosting Activity. The list is held by reference,
 * so clear() empties the caller's list as well and then refreshes the view.
 */
package com.garderio.app_sjzj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.garderio.app_sjzj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @description: 搜索地址
 */

public class AddressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Kept by reference rather than copied, and may be null, in which case the adapter reports
     * zero rows.
     */
    private List<PoiInfo> list;
    public ImageLoader imageLoader;


    public AddressAdapter(Context context, List<PoiInfo> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, but a position outside a non-null list still throws from
        // List.get.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with an item if the list is
        // reordered.
        return position;
    }


    /**
     * Does nothing, and skips the refresh, when the list is null or already empty; otherwise it
     * empties the shared list and tells the view to redraw with zero rows.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        if (convertView == null || convertView.getTag(2130903052 + position) == null) {
            mViewHolder = new ViewHolder();
            // Inflated with a null parent, so layout params declared on the item's root element
            // are not applied.
            convertView = mInflater.inflate(R.layout.item_address, null);
            mViewHolder.tv_address_desc = (TextView) convertView.findViewById(R.id.tv_address_desc);
            mViewHolder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
            mViewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(2130903052 + position);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag(2130903052 + position);
        }
        return bindData(position, convertView, mViewHolder);
    }

    private View bindData(final int position, View convertView, final ViewHolder mViewHolder) {

        // Name and address come from the PoiInfo at this position, and the click listener below
        // captures the same position.
        mViewHolder.tv_address_name.setText(list.get(position).name);
        mViewHolder.tv_address_desc.setText(list.get(position).address);

        mViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the chosen address back to whoever listens for the "newAddressName"
                // broadcast in this app, then closes this screen. Coordinates travel as strings, so a
                // longitude of 116.4 arrives as "116.4". The cast means the adapter must be built
                // with an Activity context.
                context.sendBroadcast(new Intent("newAddressName").setPackage(context.getPackageName())
                        .putExtra("newAddressName", list.get(position).name)
                        .putExtra("newAddress", list.get(position).address)
                        .putExtra("newAddressCity", list.get(position).city)
                        .putExtra("lng", list.get(position).location.longitude + "")
                        .putExtra("lat", list.get(position).location.latitude + ""));
                ((Activity)context).finish();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_address_name;
        TextView tv_address_desc;
        LinearLayout ll_item;
    }
}
