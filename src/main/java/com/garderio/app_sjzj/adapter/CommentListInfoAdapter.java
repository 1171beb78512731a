/*
 * A ListView adapter that inflates item_cook_comment rows and keeps their three text views in a
 * ViewHolder stored as the row's tag. It copies name, creation time and content from each
 * CommentInfoNew without formatting. It sets no click handling.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.CommentInfoNew;

import java.util.List;

/**
 * ListView adapter for the comments under a cooking article: who wrote it, when, and the text.
 */
public class CommentListInfoAdapter extends BaseAdapter {
    private Context context;
    private List<CommentInfoNew> list;
    private LayoutInflater mInflater;

    public CommentListInfoAdapter(Context context, List<CommentInfoNew> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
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
        ViewHolder mViewHolder;
        // Only a fresh row is inflated and tagged; a recycled row brings its holder back through
        // getTag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cook_comment, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        CommentInfoNew info = list.get(position);
        // All three fields are set on every call, so a reused row never keeps the text of an
        // earlier comment.
        mViewHolder.tv_name.setText(info.getUsername());
        mViewHolder.tv_time.setText(info.getCreateTime());
        mViewHolder.tv_content.setText(info.getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }
}
