/*
 * Lists the names at one level of an address picker, taken from a list of MyArea. The Tag given at
 * construction picks the field: 0 for the province name, 1 for the city name, 2 for the area name.
 * With any other value, a recycled row keeps its old text and a new row keeps its layout's text. A
 * ViewHolder kept in each row's tag avoids repeated view lookups.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.area.MyArea;

import java.util.ArrayList;

public class CommonAddressSelectAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MyArea> data;

	private int Tag = 0;

	public CommonAddressSelectAdapter(Context context, ArrayList<MyArea> data, int Tag) {
		this.context = context;
		this.data = data;
		this.Tag = Tag;
	}

	@Override
	public int getCount() {
		// data must not be null here, because the size is read directly.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewhold;
		if (convertView == null) {
			viewhold = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_address_select, null);
			viewhold.ll_selected = (LinearLayout) convertView.findViewById(R.id.ll_selected);
			viewhold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHolder) convertView.getTag();
		}

		switch (Tag) {
			case 0:
				viewhold.tv_content.setText(data.get(position).getProvinceName());
				break;
			case 1:
				viewhold.tv_content.setText(data.get(position).getCityName());
				break;
			case 2:
				viewhold.tv_content.setText(data.get(position).getAreaName());
				break;
		}

		return convertView;
	}

	class ViewHolder {
		private LinearLayout ll_selected;
		private TextView tv_content;
	}
}
