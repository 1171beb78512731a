/*
 * A ListView adapter in which each row is a product section with a title, a look-more link and a
 * grid of that section's products. Click listeners are attached only when a row is first inflated.
 * They therefore read the section's position from view tags that are rewritten on every bind,
 * instead of capturing a position. Look-more opens ClassificationGoodsActiviy with the section's
 * sort id and name. A grid tap opens DetailsProductActivity with the chosen product's id.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.activity.ClassificationGoodsActiviy;
import com.garderio.app_sjzj.activity.DetailsProductActivity;
import com.garderio.app_sjzj.entity.maininfo.ProductListInfo;
import com.garderio.app_sjzj.view.MyGridView;

import java.util.ArrayList;

public class MainProductListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProductListInfo> list;
    private LayoutInflater mInflater;


    public MainProductListAdapter(Context context, ArrayList<ProductListInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Inflation and listener setup happen only for a new row. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // The layout is inflated with a null parent, so the item root's layout attributes have
            // no parent to resolve against.
            convertView = mInflater.inflate(R.layout.product_list_adapter_item, null);
            mViewHolder.list_title = (TextView) convertView.findViewById(R.id.list_title);
            mViewHolder.look_more = (TextView) convertView.findViewById(R.id.look_more);
            mViewHolder.product_gridView = (MyGridView) convertView.findViewById(R.id.product_gridView);
            mViewHolder.view = (LinearLayout) convertView.findViewById(R.id.view);
            mViewHolder.look_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is cast back to the section's position, and that one section
                    // supplies both the typeId and title extras.
                    context.startActivity(new Intent(context, ClassificationGoodsActiviy.class).putExtra("typeId", list.get((int) v.getTag()).getSortId()).putExtra("title", list.get((int) v.getTag()).getName()));

                }
            });
            mViewHolder.product_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //如果是商品详情
                    int listPosition = (int) parent.getTag();
                    // parent is the grid, whose tag holds the section position. The position
                    // argument here is the product's index inside that section's productList.
                    Intent intent = new Intent(context, DetailsProductActivity.class);
                    intent.putExtra("productId", list.get(listPosition).getProductList().get(position).getProductId());
                    context.startActivity(intent);
                    Log.d("check_activity", list.get(listPosition).getEnglishName());

                }
            });

            convertView.setTag(mViewHolder);
        } else {

            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.list_title.setText(list.get(position).getName());
        mViewHolder.look_more.setTag(list.get(position).getSortId());
        mViewHolder.product_gridView.setTag(position);
        // The click listener casts this tag to int, so the position must be the last value written
        // to look_more's tag.
        mViewHolder.look_more.setTag(position);
        // A new AdapterProduct is built on every bind, so the grid always shows the products of
        // the section now in this row.
        mViewHolder.product_gridView.setAdapter(new AdapterProduct(context, list.get(position).getProductList()));

        return convertView;
    }


    private class ViewHolder {
        private TextView list_title;
        private TextView look_more;
        private MyGridView product_gridView;
        private LinearLayout view;
    }


}
