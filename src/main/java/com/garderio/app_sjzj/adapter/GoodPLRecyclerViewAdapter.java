/*
 * Binds GoodPLInfo items to item_good_pl rows. It uses PLRecyclerViewAdapter's static maskMobile
 * and toMark for the phone and the score, so this list and that adapter's list format both values
 * the same way. The list passed to the constructor replaces the field's initial empty list.
 */
package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.GoodPLInfo;
import com.garderio.app_sjzj.view.StarBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Product comments on the product detail screen: the commenter's masked phone, the date, the
 * rating as stars and the text. Rows do nothing when tapped.
 */
public class GoodPLRecyclerViewAdapter extends RecyclerView.Adapter<GoodPLRecyclerViewAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, so this initial empty list is never read.
     */
    List<GoodPLInfo> list = new ArrayList<GoodPLInfo>();
    Context context;

    public GoodPLRecyclerViewAdapter(Context context, List<GoodPLInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GoodPLRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_pl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodPLRecyclerViewAdapter.ViewHolder holder, int position) {
        GoodPLInfo info = list.get(position);
        // The row shows the result of maskMobile, never the raw mobile number.
        holder.tv_mobile.setText(PLRecyclerViewAdapter.maskMobile(info.getMobile()));
        holder.tv_time.setText(info.getEvalDate());
        // The description score goes through toMark before it reaches the star bar.
        holder.starBar.setStarMark(PLRecyclerViewAdapter.toMark(info.getDesScore()));
        holder.tv_content.setText(info.getPingContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mobile;
        TextView tv_time;
        StarBar starBar;
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_good_pl_mobile);
            tv_time = (TextView) itemView.findViewById(R.id.tv_good_pl_time);
            starBar = (StarBar) itemView.findViewById(R.id.starBar_good_pl);
            tv_content = (TextView) itemView.findViewById(R.id.tv_good_pl_content);
        }
    }
}
