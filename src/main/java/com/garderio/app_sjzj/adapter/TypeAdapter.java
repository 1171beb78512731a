/*
 * List adapter for category names, where the entry at Fragment_03.mPosition is drawn highlighted
 * (type color on white) and the others use the common text color on the img_type background.
 * getView obtains or creates a holder and bindData fills it. The highlight is read from that
 * static field at bind time, so after the field changes the caller must call notifyDataSetChanged
 * for rows to repaint. clear empties the caller's list in place.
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
import com.garderio.app_sjzj.fragment.Fragment_03;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class TypeAdapter extends BaseAdapter {

    private Context context;
    private List<TypeInfo> list;
    private LayoutInflater mInflater;
    public ImageLoader imageLoader;

    public TypeAdapter(Context context, List<TypeInfo> list) {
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
        // Returns null when there is no list, matching getCount's 0.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears the caller's list object in place and notifies only when something was actually
     * removed.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            this.list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        // A recycled view is reused only when it carries a holder under the keyed tag for this
        // position; otherwise a fresh row is inflated without a parent and its views are looked
        // up.
        if (convertView != null && convertView.getTag(2130903052 + position) != null) {
            mViewHolder = (ViewHolder) convertView.getTag(2130903052 + position);
        } else {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_type, null);
            mViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            mViewHolder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            convertView.setTag(2130903052 + position);
        }
        return bindData(position, convertView, mViewHolder);
    }

    /**
     * 绑定数据
     *
     * @param convertView
     */
    private View bindData(final int position, View convertView, ViewHolder mViewHolder) {
        mViewHolder.tv_type.setText(list.get(position).getSortName());
        // Only the row whose position equals the static selection is highlighted; every other row
        // is reset, which matters when views are reused.
        if (position == Fragment_03.mPosition) {
            mViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.type));
            mViewHolder.ll_type.setBackgroundColor(Color.WHITE);
        } else {
            mViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.common_text));
            mViewHolder.ll_type.setBackgroundResource(R.drawable.img_type);
        }
        return convertView;
    }


    private class ViewHolder {
        TextView tv_type;
        LinearLayout ll_type;
    }

}
