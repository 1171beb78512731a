package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.TypeInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * Category grid (fragment_03_new): second-level categories as cells under one header per
 * first-level category. Entries of one parent must follow each other in the list; the header id
 * is the parent id, the header text the parent's name. Taps are handled by the grid's owner.
 */
public class StickyTypeClassifyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private List<TypeInfo> list;
    private LayoutInflater mInflater;

    public StickyTypeClassifyGridAdapter(Context context, List<TypeInfo> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_name;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_classify_type, parent, false);
            tv_name = (TextView) convertView.findViewById(R.id.tv_classify_name);
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        tv_name.setText(list.get(position).getSortName());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return list.get(position).getParentIdLong();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header_name)).setText(list.get(position).getParentName());
        return convertView;
    }
}
