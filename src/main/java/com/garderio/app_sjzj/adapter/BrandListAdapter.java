/*
 * Shows a list of brands as rows that contain only a logo image. getView hands each row to
 * bindData, which asks the shared ImageLoader to fetch the logo from AppConfig.mainUrl joined with
 * the brand's logo path, using the app-wide display options. The brand list is held by reference,
 * so clear() empties the caller's list and then refreshes the view.
 */
package com.garderio.app_sjzj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.app.AppUtils;
import com.garderio.app_sjzj.entity.BrandInfo;
import com.garderio.app_sjzj.http.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * This suppression covers the lint warning for inflating rows with a null parent in getView.
 */
@SuppressLint("InflateParams")
public class BrandListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Kept by reference and may be null, which getCount reports as zero rows.
     */
    private List<BrandInfo> list;


    public BrandListAdapter(Context context, List<BrandInfo> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does nothing on a null or empty list; otherwise it empties the shared list and redraws.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        if (convertView == null || convertView.getTag(2130903052 + position) == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_brand_shoping, null);
            mViewHolder.img_brand = (ImageView) convertView.findViewById(R.id.img_brand);

            convertView.setTag(2130903052 + position);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag(2130903052 + position);
        }
        return bindData(position, convertView, mViewHolder);
    }

    private View bindData(final int position, View convertView, final ViewHolder mViewHolder) {
        // The URL is plain string concatenation with no empty check, so a null logo path becomes
        // the text "null" at the end of the URL and the loader falls back to whatever the display
        // options set.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl + list.get(position).getBrandLogo(),
                mViewHolder.img_brand,
                AppUtils.image_display_options);

        return convertView;
    }

    private class ViewHolder {
        ImageView img_brand;

    }
}
