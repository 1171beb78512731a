package com.garderio.app_sjzj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.app_sjzj.R;
import com.garderio.app_sjzj.entity.CommentInfo;
import com.garderio.app_sjzj.http.StringUtils;
import com.garderio.app_sjzj.view.StarBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop comments (PLView): the commenter's masked phone, the date, the rating as stars, the
 * service and delivery scores and the text. Rows do nothing when tapped.
 */
public class PLRecyclerViewAdapter extends RecyclerView.Adapter<PLRecyclerViewAdapter.ViewHolder> {
    List<CommentInfo> list = new ArrayList<CommentInfo>();
    Context context;

    public PLRecyclerViewAdapter(Context context, List<CommentInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PLRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PLRecyclerViewAdapter.ViewHolder holder, int position) {
        CommentInfo info = list.get(position);
        holder.tv_mobile.setText(maskMobile(info.getMobile()));
        holder.tv_time.setText(info.getEvalDate());
        holder.starBar.setStarMark(toMark(info.getDesScore()));
        holder.tv_score.setText("服务" + scoreText(info.getAttiScore()) + "分  物流" + scoreText(info.getLogisScore()) + "分");
        holder.tv_content.setText(info.getPingContent());
    }

    /**
     * An 11-digit number shows as 138****5678; anything else as it is ("匿名用户" when empty).
     */
    static String maskMobile(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            return "匿名用户";
        }
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /**
     * A score text as a number; 0 when it is missing or not a number.
     */
    static float toMark(String score) {
        return StringUtils.isNumeric(score) ? Float.parseFloat(score) : 0;
    }

    /**
     * A score as sent, or "0" when it is missing or not a number.
     */
    private String scoreText(String score) {
        return StringUtils.isNumeric(score) ? score : "0";
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mobile;
        TextView tv_time;
        StarBar starBar;
        TextView tv_score;
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_pl_mobile);
            tv_time = (TextView) itemView.findViewById(R.id.tv_pl_time);
            starBar = (StarBar) itemView.findViewById(R.id.starBar_pl);
            tv_score = (TextView) itemView.findViewById(R.id.tv_pl_score);
            tv_content = (TextView) itemView.findViewById(R.id.tv_pl_content);
        }
    }
}
