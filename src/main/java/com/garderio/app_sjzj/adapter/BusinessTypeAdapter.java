/*
 * Lists category names for a ListView, and highlights the row whose index equals the shared
 * BusinessTypeView.mPosition. That row gets the type text color and a white background; every
 * other row gets the common text color and the img_type background. The adapter reads the list
 * passed to it in place, and clear() empties that same list.
 */
package com.garderio.app_sjzj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.TypeInfo;
import com.garderio.app_sjzj.view.BusinessTypeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class BusinessTypeAdapter extends BaseAdapter {
    private Context context;
    public ImageLoader imageLoader;
    private List<TypeInfo> list;
    private LayoutInflater mInflater;

    public BusinessTypeAdapter(Context context, List<TypeInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives a null item instead of throwing.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties the caller's list and refreshes, but only when there is something to remove; an
     * empty or null list causes no refresh.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView tv_type;
        LinearLayout ll_type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null || convertView.getTag(0x7f03000c + position) == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_type, null);

            mViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            mViewHolder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            convertView.setTag(0x7f03000c + position);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag(0x7f03000c + position);
        }
        return bindData(position, convertView, mViewHolder);
    }

    private View bindData(int position, View convertView, ViewHolder mViewHolder) {
        mViewHolder.tv_type.setText(""+list.get(position).getSortName());

        // The selection lives in BusinessTypeView rather than here, so after mPosition changes,
        // the highlight only moves when the list binds again.
        if (position==BusinessTypeView.mPosition){
            mViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.type));
            mViewHolder.ll_type.setBackgroundColor(Color.WHITE);
        }
        else{
            mViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.common_text));
            mViewHolder.ll_type.setBackgroundResource(R.drawable.img_type);
        }
        return convertView;
    }

}
