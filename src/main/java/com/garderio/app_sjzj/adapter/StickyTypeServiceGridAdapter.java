/*
 * Feeds a sticky-header grid from one flat list of sub-channels: getCount and getView give the
 * cells, getHeaderId groups positions by parentId, and getHeaderView draws a group's header from
 * the entry at the given position. The grid starts a new header wherever the id changes between
 * neighbouring positions, so each channel's sub-channels must stay together in the list. Both
 * cells and headers reuse the convertView they are given.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.ServiceCenterInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * Service centre grid: sub-channels as cells under one header per channel. The header id is the
 * sub-channel's parentId (its channel's index), the header text its parentName; both are set by
 * ServiceCenterActivity. Taps are handled by the grid's owner.
 */
public class StickyTypeServiceGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    /**
     * May be null, which getCount treats as empty; the other methods assume a valid position.
     */
    private List<ServiceCenterInfo.SubChannelBean> list;
    private LayoutInflater mInflater;

    public StickyTypeServiceGridAdapter(Context context, List<ServiceCenterInfo.SubChannelBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_name;
        // On first use the name view goes into the tag, so recycled cells skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_service_channel, parent, false);
            tv_name = (TextView) convertView.findViewById(R.id.tv_channel_name);
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        tv_name.setText(list.get(position).getChannelName());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return list.get(position).getParentId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled header keeps its old text until it is set again below.
            convertView = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header_name)).setText(list.get(position).getParentName());
        return convertView;
    }
}
