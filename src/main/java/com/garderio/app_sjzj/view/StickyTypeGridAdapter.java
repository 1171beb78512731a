/*
 * Feeds a sticky-header grid from one flat list of articles, using a cell per article and a header
 * per group. The grid asks getHeaderId for each position and starts a new section wherever the id
 * changes, so each group's articles must sit next to each other in the list. getHeaderView then
 * labels a section from the article at that position.
 */
package com.garderio.app_sjzj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.CookingListInfo;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * 厨艺吧 grid: article titles as cells under one header per article group. The header id is the
 * article's parentId (its group's index, set by CookingActivity), the header text the group name
 * the article carries. Taps are handled by the grid's owner.
 */
public class StickyTypeGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private List<CookingListInfo.ArticlesBean> list;
    private LayoutInflater mInflater;

    public StickyTypeGridAdapter(Context context, List<CookingListInfo.ArticlesBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The other methods index the list directly and rely on the
        // grid asking only for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow an article when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_title;
        // A new cell inflates the layout and caches its title view in the tag, and a recycled cell
        // reads it back. This requires the cell layout to contain tv_article_title.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cooking_article, parent, false);
            tv_title = (TextView) convertView.findViewById(R.id.tv_article_title);
            convertView.setTag(tv_title);
        } else {
            tv_title = (TextView) convertView.getTag();
        }
        tv_title.setText(list.get(position).getTitle());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent positions with equal parentId values share one header.
        return list.get(position).getParentId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled too, but the name view is looked up again on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sticky_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header_name)).setText(list.get(position).getParentName());
        return convertView;
    }
}
